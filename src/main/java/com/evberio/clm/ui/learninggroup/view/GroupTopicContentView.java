/*
 * Compound layout for a topic's title, text, stick and lock tags, the first attached course, and
 * an image area. Child views are found in onFinishInflate, so it works only when inflated from XML
 * containing those ids; setters called earlier would hit null fields. setMediaContent shows or
 * hides the course and picture sections for each topic. A course tap is forwarded through
 * OnContentHandler with the CourseGroup stored in the course view's tag.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.group.entity.CourseGroup;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;

public class GroupTopicContentView extends LinearLayout {

    private TextView mTopicTitle;
    private ImageView mTopicStickTag;
    private ImageView mTopicLockTag;
    private TextView mTopicTextContent;
    private GroupTopicCourseLayout mCourseContentLayout;
    private GroupTopicImageLayout mPicContentLayout;
    OnContentHandler mOnContentHandler;
    /**
     * One listener is shared across binds. It recognises the course view by id and reads the
     * course from the tag set in setMediaContent, so it holds no per-topic state.
     */
    private OnClickListener mOnCourseClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.topic_course_content:
                    // A missing tag or missing handler makes the click do nothing.
                    if (v.getTag() != null) {
                        CourseGroup course = (CourseGroup) v.getTag();
                        if (mOnContentHandler != null)
                            mOnContentHandler.onCourseContentClick(course);
                    }
                    break;
            }
        }
    };

    public GroupTopicContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GroupTopicContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupTopicContentView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTopicTitle = (TextView) findViewById(R.id.tv_topic_title);
        mTopicStickTag = (ImageView) findViewById(R.id.topic_stick_tag);
        mTopicLockTag = (ImageView) findViewById(R.id.topic_lock_tag);
        mTopicTextContent = (TextView) findViewById(R.id.tv_topic_content);
        mCourseContentLayout = (GroupTopicCourseLayout) findViewById(R.id.topic_course_content);
        mPicContentLayout = (GroupTopicImageLayout) findViewById(R.id.topic_pic_content);
    }

    public void setTopicTitle(CharSequence title) {
        mTopicTitle.setText(title);
    }

    public void setTopicContent(CharSequence content) {
        mTopicTextContent.setText(content);
    }

    public void setShowStick(boolean isShow) {
        mTopicStickTag.setVisibility(isShow ? View.VISIBLE : GONE);
    }

    public void setShowLockTag(boolean isShow) {
        mTopicLockTag.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 设置多媒体内容展示
     */
    public void setMediaContent(TopicBean item) {
        // 课程
        if (LearningGroupHelper.hasCourse(item)) {
            // Only the first course is shown, even when the topic lists more than one.
            CourseGroup course = item.course.get(0);

            mCourseContentLayout.setVisibility(View.VISIBLE);
            // The tag is reset on each bind, so a reused view forwards the course of the topic it
            // now shows.
            mCourseContentLayout.setTag(course);
            mCourseContentLayout.setOnClickListener(mOnCourseClickListener);
            mCourseContentLayout.setTopicCourseInfo(course);
        } else {
            // Each section is hidden explicitly, so a reused view does not keep the previous
            // topic's course or images.
            mCourseContentLayout.setVisibility(View.GONE);
        }

        // 图片
        if (LearningGroupHelper.hasPic(item)) {
            mPicContentLayout.setVisibility(View.VISIBLE);
            // The whole TopicBean is passed, and the image layout draws the pictures from it.
            mPicContentLayout.setImageList(item);
        } else {
            mPicContentLayout.setVisibility(View.GONE);
        }
    }

    public void setOnContentHandler(OnContentHandler onContentHandler) {
        this.mOnContentHandler = onContentHandler;
    }

    /**
     * Receives course taps from the content view; GroupTopicBaseHolder implements it to open the
     * course detail.
     */
    public interface OnContentHandler {
        void onCourseContentClick(CourseGroup course);
    }
}
