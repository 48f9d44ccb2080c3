/*
 * A list-item holder for a single group topic that adds a praise and reply control bar to the
 * shared topic holder. It sets itself as the bar's TopicControlHandler, so a praise tap sends a
 * praise request through the learning-group business layer, and a reply tap opens the topic's
 * detail screen. The praise callback updates the bar's icon, count and animation when the request
 * succeeds, or shows the error text as a toast when it fails. The base setters for comment and
 * praise info are overridden so that the bar's counts stay in step with the bound topic.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.junlebao.clm.R;
import com.evberio.clm.service.group.biz.ILearningGroupBiz;
import com.evberio.clm.service.group.biz.LearningGroupBizImpl;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.learninggroup.GroupIntentHelper;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 群组话题
 */
public class GroupTopicItemHolder extends GroupTopicBaseHolder implements GroupTopicContentView.OnContentHandler,
        TopicItemControlLayout.TopicControlHandler {


    /**
     * Must be set through setGroupDetail before a reply tap, because onReplyTopic reads its name
     * and ownerId.
     */
    private GroupBean mGroupDetail;
    /**
     * One callback instance is shared by every praise request from this holder, so it always reads
     * the holder's current mTopic.
     */
    private ResponseCallback<Void> mPraiseResponseCallback = new DefaultResponseCallback<Void>() {

        @Override
        public void onFailure(int errorCode, String error) {
            super.onFailure(errorCode, error);
            ToastUtil.showCustomToast(getContext(), error);
        }

        @Override
        public void onSuccess(Response<Void> info) {
            // Sets the praised icon without checking anything, and shows whatever praiseCount the
            // topic holds when the callback runs.
            mTopicItemControlLayout.setPraiseStatusIcon(LearningGroupHelper.getPraiseStatusIcon(true));
            mTopicItemControlLayout.setPraiseCount(mTopic.praiseCount);
            mTopicItemControlLayout.playPraiseAnimation();
        }
    };
    private ILearningGroupBiz mLearningGroup = LearningGroupBizImpl.getInstance();

    TopicItemControlLayout mTopicItemControlLayout;

    public GroupTopicItemHolder(Context context) {
        // The layout must contain topic_control_layout, because the bar is looked up and wired
        // straight after the base class inflates it.
        super(context, R.layout.grouptopic_list_item);

        mTopicItemControlLayout = (TopicItemControlLayout) findViewById(R.id.topic_control_layout);
        mTopicItemControlLayout.setTopicControlHandler(this);
    }

    @Override
    public void onPraiseTopic(View view) {
        mLearningGroup.praiseTopic(mGroupId, mTopic, mPraiseResponseCallback);
    }

    @Override
    public void onReplyTopic(View view) {
        // Casts the holder's context, so the holder must be created with an Activity context.
        GroupIntentHelper.openTopicDetails((Activity) getContext(), mGroupDetail.name, mGroupDetail.ownerId, mTopic);
    }

    public void setGroupDetail(GroupBean groupDetail) {
        mGroupDetail = groupDetail;
    }


    @Override
    public void setTopicCommentInfo(TopicBean topic) {
        super.setTopicCommentInfo(topic);
        // A count of 0 leaves the reply label empty (see setReplyCount).
        mTopicItemControlLayout.setReplyCount(topic.postCount);
    }

    @Override
    public void setTopicPraiseInfo(TopicBean topic) {
        super.setTopicPraiseInfo(topic);
        mTopicItemControlLayout.setPraiseCount(topic.praiseCount);
        mTopicItemControlLayout.setPraiseStatusIcon(LearningGroupHelper.getPraiseStatusIcon(topic.isPraise()));
    }

}
