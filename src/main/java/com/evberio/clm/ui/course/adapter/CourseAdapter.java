/*
 * Binds CourseBean items to item_course rows. onCreateView inflates the row and keeps its
 * CourseItemLayout in a CourseHolder, and onBindView copies the course's name, grade, image path
 * and release date into that layout. InsideCourseActivity shares its list with this adapter and
 * calls notifyDataSetChanged after changing it.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.course.view.CourseItemLayout;

import java.util.List;

public class CourseAdapter extends CommonAdapter<CourseBean> {

    public CourseAdapter(Context context,List<CourseBean> beans) {
        super(context,beans);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new CourseHolder(this, inflater(R.layout.item_course, null));
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, CourseBean bean) {
        CourseHolder courseHolder = (CourseHolder) holder;
        CourseItemLayout courseLayout = courseHolder.courseItemLayout;
        courseLayout.setCourseTitle(bean.getName());
        courseLayout.setCourseRating(bean.getGrade());
        courseLayout.setCourseImageUrl(bean.getImgPath());
        courseLayout.setUpdateDate(bean.getReleaseDate());
    }

    /**
     * Holds the CourseItemLayout found once per row, so binding needs no repeated view lookups.
     */
    static class CourseHolder extends com.evberio.clm.ui.base.ViewHolder {
        public CourseItemLayout courseItemLayout;

        public CourseHolder(CourseAdapter adapter, View contentView) {
            super(contentView);
            courseItemLayout = (CourseItemLayout) contentView.findViewById(R.id.item_course_layout);
        }

    }
}
