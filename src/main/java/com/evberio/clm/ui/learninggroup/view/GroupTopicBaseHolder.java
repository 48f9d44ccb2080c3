/*
 * Base holder that fills a topic layout from a TopicBean. The layout defaults to
 * group_topic_details_layout and must contain topic_user_layout and topic_content_layout. The
 * holder registers itself as the content view's handler, so tapping an attached course opens the
 * course detail through CourseNavigator. setGroupTopicInfo stores the topic and its group id,
 * fills the user and content views, and ends with setTopicPraiseInfo and setTopicCommentInfo.
 * Those two methods do nothing here; subclasses override them to add praise and comment details.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.junlebao.clm.R;
import com.evberio.clm.service.group.entity.CourseGroup;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;

import app.navigation.CourseNavigator;

public class GroupTopicBaseHolder extends ViewHolder implements GroupTopicContentView.OnContentHandler {


    private Context mContext;
    protected int mGroupId;

    private GroupTopicUserInfoView mGroupTopicUserInfoView;
    private GroupTopicContentView mGroupTopicContentView;
    protected TopicBean mTopic;

    public GroupTopicBaseHolder(Context context) {
        this(context, R.layout.group_topic_details_layout);
    }

    public GroupTopicBaseHolder(Context context, int layoutId) {
        // The layout is inflated with no parent; the context is kept for getContext and
        // navigation.
        super(LayoutInflater.from(context).inflate(layoutId, null));
        this.mContext = context;
        mGroupTopicUserInfoView = (GroupTopicUserInfoView) findViewById(R.id.topic_user_layout);
        mGroupTopicContentView = (GroupTopicContentView) findViewById(R.id.topic_content_layout);
        // Without this registration, course taps inside the content view would reach no handler
        // and be ignored.
        mGroupTopicContentView.setOnContentHandler(this);
    }

    @Override
    public final Context getContext() {
        return mContext;
    }

    @Override
    public void onCourseContentClick(CourseGroup course) {
        CourseNavigator.startCourseDetail(getContext(), course.courseId, course.originType);
    }

    public void setGroupTopicInfo(TopicBean item) {
        // A null topic leaves the previous topic, group id and views unchanged.
        if (item == null) return;
        mTopic = item;
        mGroupId = mTopic.groupId;

        mGroupTopicUserInfoView.setUserPhoto(mTopic);
        mGroupTopicUserInfoView.setTopicSendTime(mTopic.createDate);
        mGroupTopicUserInfoView.setTopicUserName(mTopic.creatorName);
        String sentDepartment = mTopic.departmentName;
        // An empty department clears the view, so a reused holder shows no stale value.
        if (!TextUtils.isEmpty(sentDepartment)) {
            mGroupTopicUserInfoView.setUserDepartment(sentDepartment);
        } else {
            mGroupTopicUserInfoView.setUserDepartment("");
        }
        mGroupTopicUserInfoView.setTopicContentTag(LearningGroupHelper.getTopicTitleRightIconId(item));
        mGroupTopicContentView.setTopicTitle(mTopic.title);
        mGroupTopicContentView.setTopicContent(mTopic.content);

        // Stick and lock go through public setters, so callers can change these tags later without
        // rebinding the whole topic.
        setStickStatus(mTopic.isStick());

        setLockStatus(mTopic.isLock());

        mGroupTopicContentView.setMediaContent(mTopic);
        // These hooks run last, after mTopic is set, so overrides can read the stored topic as
        // well as the argument.
        setTopicPraiseInfo(mTopic);
        setTopicCommentInfo(mTopic);
    }


    public void setStickStatus(boolean isStick) {
        mGroupTopicContentView.setShowStick(isStick);
    }

    public void setLockStatus(boolean isLock) {
        mGroupTopicContentView.setShowLockTag(isLock);
    }

    /**
     * Empty here; GroupTopicDetailHolder overrides it to show the first praising user.
     */
    public void setTopicPraiseInfo(TopicBean item) {
    }

    /**
     * Empty here; GroupTopicDetailHolder overrides it to show the comment count.
     */
    public void setTopicCommentInfo(TopicBean item) {
    }

}
