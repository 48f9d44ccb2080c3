/*
 * A topic author block showing the author's round photo, name, send time, department and an
 * optional content-tag icon. Child views are looked up in onFinishInflate, and each setter writes
 * to one of them. Text setters take values ready to display, except the department, which is
 * formatted into a string resource. The photo is loaded through LearningGroupHelper using the
 * topic's creator id and photo path.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.view.RoundImageView;

public class GroupTopicUserInfoView extends LinearLayout {

    private RoundImageView mUserPhoto;
    private TextView mTopicSendTime;
    private TextView mUserName;

    private TextView mUserDepartment;

    private ImageView mTopicContentTag;

    public GroupTopicUserInfoView(Context context) {
        super(context);
    }

    public GroupTopicUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupTopicUserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mUserPhoto = (RoundImageView) findViewById(R.id.topic_user_photo);
        mUserName = (TextView) findViewById(R.id.topic_user_name);
        mTopicSendTime = (TextView) findViewById(R.id.topic_send_time);
        mUserDepartment = (TextView) findViewById(R.id.topic_user_department);
        mTopicContentTag = (ImageView) findViewById(R.id.topic_content_tag);
    }

    public void setTopicContentTag(int resId) {
        // Any positive resource id shows that image; 0 or a negative value clears the tag, so
        // callers can pass 0 to mean no tag.
        if (resId > 0) {
            mTopicContentTag.setImageResource(resId);
        } else {
            mTopicContentTag.setImageDrawable(null);
        }
    }

    public void setTopicSendTime(String sendTime) {
        mTopicSendTime.setText(sendTime);
    }

    public void setTopicUserName(String userName) {
        mUserName.setText(userName);
    }

    public void setUserDepartment(String department) {
        // The department is inserted into the topic_user_department format string, so the label
        // text is not the raw department name.
        mUserDepartment.setText(getResources().getString(R.string.topic_user_department, department));
    }

    public void setUserPhoto(TopicBean topic) {
        // Needs a non-null topic, since both creatorId and photoPath are read from it.
        LearningGroupHelper.setTopicUserPhoto(getContext(), mUserPhoto, topic.creatorId, topic.photoPath);
    }
}
