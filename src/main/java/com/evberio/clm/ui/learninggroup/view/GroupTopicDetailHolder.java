/*
 * Header holder for the topic detail screen. It reuses the base holder with the
 * group_topic_detail_header layout and adds a line for the source group, a comment count and the
 * first praising user. The last two are filled by overriding the hooks that setGroupTopicInfo
 * calls at its end. The group name must be set separately through setGroupName.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;

public class GroupTopicDetailHolder extends GroupTopicBaseHolder {

    private TextView mTopicSourceView;
    private TextView mTopicCommentCountView;
    private TextView mTopicPraiseView;
    private String mGroupName;

    public GroupTopicDetailHolder(Context context) {
        super(context, R.layout.group_topic_detail_header);
        mTopicSourceView = (TextView) findViewById(R.id.topic_detail_source);
        mTopicCommentCountView = (TextView) findViewById(R.id.topic_comment_count);
        mTopicPraiseView = (TextView) findViewById(R.id.topic_praise);
    }

    private void setTopicSource(String groupName) {
        // The group name is placed into the topic_source_title string resource.
        String source = getString(R.string.topic_source_title, groupName);
        mTopicSourceView.setText(source);
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;

        setTopicSource(groupName);
    }


    public void setTopicCommentCount(int count) {
        // The count is formatted through the topic_comment_count string resource.
        String titleText = getString(R.string.topic_comment_count, count);
        mTopicCommentCountView.setText(titleText);
    }

    @Override
    public void setTopicCommentInfo(TopicBean item) {
        // The comment count comes from the topic's postCount field.
        setTopicCommentCount(item.postCount);
    }

    @Override
    public void setTopicPraiseInfo(TopicBean item) {
        // The name of the first praising member comes from LearningGroupHelper. The text is
        // updated only when that name is non-empty; otherwise the view keeps its previous text.
        String userName = LearningGroupHelper.getFirstTopicPraiseUser(item).memberName;
        if (!TextUtils.isEmpty(userName)) {
            String content = getString(R.string.topic_praise, userName);
            mTopicPraiseView.setText(content);
        }
    }
}
