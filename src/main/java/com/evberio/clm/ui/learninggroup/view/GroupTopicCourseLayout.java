/*
 * Shows an attached course's image and name. When the course status reports it unavailable, the
 * view disables itself and shows the name greyed out, prefixed by the status message in red. Child
 * views are found in onFinishInflate, so the class is meant to be inflated from XML.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.group.entity.CourseGroup;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.imageloader.AsyncLoaderImageView;

public class GroupTopicCourseLayout extends RelativeLayout {

    /**
     * The %s receives the HTML-escaped status message and appears in parentheses before the name.
     */
    private static final String FONT_HTML = "<font color=red>(%s)</font>";

    private AsyncLoaderImageView mCourseImage;
    private TextView mCourseName;

    public GroupTopicCourseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GroupTopicCourseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupTopicCourseLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mCourseImage = (AsyncLoaderImageView) findViewById(R.id.topic_item_course_image);
        mCourseName = (TextView) findViewById(R.id.topic_item_course_name);

    }

    /**
     * 设置课程信息
     */
    public void setTopicCourseInfo(CourseGroup course) {
        // A null course leaves the previous image, name and enabled state in place.
        if (course == null) {
            return;
        }
        mCourseImage.setImageUrl(course.courseImageURL);
        // 课程名称

        mCourseName.setTextColor(getResources().getColor(R.color.course_item_title_color));
        // The text colour and enabled state are reset on every call, so a reused view leaves the
        // disabled look of a previous course.
        setEnabled(true);
        String courseName = course.courseName;
        // 课程不可用时显示状态并禁用
        CourseStatus status = course.courseStatus;
        if (status != null && !status.isAvailable()) {
            setEnabled(false);
            // Both parts are escaped before Html.fromHtml, so markup characters appear as text,
            // and a null name becomes "null". For example, status "Offline" with name "A&B" gives
            // "<font color=red>(Offline)</font>A&amp;B", shown as "(Offline)A&B".
            courseName = String.format(FONT_HTML, TextUtils.htmlEncode(status.getStatusMsg()))
                    + TextUtils.htmlEncode(String.valueOf(courseName));
            Spanned html = Html.fromHtml(courseName);
            mCourseName.setTextColor(getResources().getColor(R.color.gray_c));
            mCourseName.setText(html);
        } else {
            mCourseName.setText(courseName);
        }
    }

}
