/*
 * Fills the header of a tutor detail page: lecturer name, avatar, summary and a course count shown
 * in red. The child views are found once in onFinishInflate, so setTutorLecturer and
 * setOnClickListener may only be called after the view has been inflated from its layout.
 */
package com.evberio.clm.ui.tutor.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.ui.tutor.TutorHelper;

public class TutorDetailsHeaderView extends LinearLayout {
    /**
     * The colour sent to SpannedUtils to mark up the course count before the count is placed in
     * the detail string.
     */
    private static final String COUNT_RED_COLOR = "#E84E4E";
    private TextView mTutorLecturerName;  // 导师名称
    private ImageView mTutorLecturerImage; // 导师头像
    private TextView mTutorSummary;  //导师简介
    private TextView mTutorCourseCount;  //导师 -- 课程数
    private View mShowAll;   //显示全部

    public TutorDetailsHeaderView(Context context) {
        super(context);
    }

    public TutorDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TutorDetailsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTutorLecturerName = (TextView) findViewById(R.id.lecturer_name);
        mTutorLecturerImage = (ImageView) findViewById(R.id.lecturer_img);
        mTutorSummary = (TextView) findViewById(R.id.tutor_summary);
        mTutorCourseCount = (TextView) findViewById(R.id.course_count);
        mShowAll = findViewById(R.id.tutor_show_all);
    }

    /**
     * Click listeners are set on the "show all" view, not on this header. A tap anywhere else on
     * the header does not reach the listener, and calling this before inflation finds mShowAll
     * null.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mShowAll.setOnClickListener(l);
    }

    public void setTutorLecturer(TutorBean tutorBean) {
       mTutorLecturerName.setText(tutorBean.lecturerName);
        // TutorHelper loads the avatar from the lecturer image path.
        TutorHelper.displayLecturerHeader(mTutorLecturerImage, tutorBean.lecturerImgPath);
        mTutorSummary.setText(tutorBean.introduction);
        // If courses is null, the course count text is left as it was.
        if (tutorBean.courses != null) {
            String html = SpannedUtils.convertHtmStringNoPrefixSuffix(COUNT_RED_COLOR, tutorBean.courses.size());
            // The red count markup goes into the tutor_detail_course_count string, and
            // Html.fromHtml turns the whole string into styled text, so the colour is applied.
            mTutorCourseCount.setText(Html.fromHtml(getResources().getString(R.string.tutor_detail_course_count, html)));
        }
    }
}
