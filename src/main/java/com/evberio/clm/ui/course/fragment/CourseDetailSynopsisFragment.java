/*
 * Shows a course's name, category, release date and description. updateUi runs both after the view
 * is built and from setData, so the course appears whether it arrives before or after the view
 * exists. It does nothing when the fragment is destroyed or no course is set. Each field is shown
 * only when its value is non-empty; a view is never hidden again, so a later course with an empty
 * field keeps the earlier text.
 */
package com.evberio.clm.ui.course.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.BaseFragment;

public class CourseDetailSynopsisFragment extends BaseFragment {
    private TextView mTVName;
    private TextView mTVCategory;
    private TextView mTVTime;
    private TextView mTVDesc;

    private CourseBean mCourseBean;

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.fragment_course_detail_jianjie, null);

        initView(root);
        updateUi();

        return root;
    }

    private void initView(View root) {
        mTVName = (TextView) root.findViewById(R.id.course_detail_sy_name);
        mTVCategory = (TextView) root.findViewById(R.id.course_detail_sy_category);
        mTVTime = (TextView) root.findViewById(R.id.course_detail_sy_time);
        mTVDesc = (TextView) root.findViewById(R.id.course_detail_sy_desc);
    }

    public void setData(CourseBean courseBean) {
        mCourseBean = courseBean;
        updateUi();
    }

    private void updateUi() {
        // Before onLoadView, mCourseBean is only stored here; the call in onLoadView displays it.
        if (isFragmentDestroy(this) || mCourseBean == null) {
            return;
        }

        Resources resources = getContext().getResources();
        String name = mCourseBean.getName();
        // The null checks on each view cover setData being called before initView has found the
        // views.
        if (mTVName != null && !TextUtils.isEmpty(name)) {
            mTVName.setVisibility(View.VISIBLE);
            mTVName.setText(resources.getString(R.string.course_detail_coursename, name));
        }

        String category = mCourseBean.getCategoryName();
        if (mTVCategory != null && !TextUtils.isEmpty(category)) {
            mTVCategory.setVisibility(View.VISIBLE);
            mTVCategory.setText(resources.getString(R.string.course_detail_coursecategory, category));
        }

        String releaseTime = mCourseBean.getReleaseDate();
        if (mTVTime != null && !TextUtils.isEmpty(releaseTime)) {
            mTVTime.setVisibility(View.VISIBLE);
            mTVTime.setText(resources.getString(R.string.course_detail_coursetime, releaseTime));
        }

        String description = mCourseBean.getDescription();
        if (mTVDesc != null && !TextUtils.isEmpty(description)) {
            mTVDesc.setVisibility(View.VISIBLE);
            // The description is shown as plain text, unlike the other fields, which go through
            // format strings.
            mTVDesc.setText(description);
        }
    }
}
