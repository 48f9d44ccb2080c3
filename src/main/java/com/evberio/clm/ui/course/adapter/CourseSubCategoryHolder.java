/*
 * Keeps the name and count views of one sub-category grid cell, found once when the holder is
 * created, for CourseSubCategoryAdapter to fill.
 */
package com.evberio.clm.ui.course.adapter;

import android.view.View;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.ViewHolder;

/**
 * 
 * 全部课程：课程子分类项
 * 
 */
class CourseSubCategoryHolder extends ViewHolder {

    /**
     * Back-reference to the adapter that created this holder.
     */
    final CourseSubCategoryAdapter adapter;

    public TextView contentView;
    public TextView countView;

    public CourseSubCategoryHolder(CourseSubCategoryAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        contentView = (TextView) itemView.findViewById(R.id.item_all_course_gv_tv);
        countView = (TextView) itemView.findViewById(R.id.item_all_course_gv_count);
    }

}
