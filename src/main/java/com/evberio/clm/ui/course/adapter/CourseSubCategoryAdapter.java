/*
 * Shows course sub-categories, with one inflated grid cell per item showing its name and resource
 * count. onCreateView pairs each new cell with a CourseSubCategoryHolder, and onBindView casts the
 * holder back to reach its two text views.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.service.resource.entity.CourseCategoryBean.CourseSubCategoryBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;

public class CourseSubCategoryAdapter extends CommonAdapter<CourseSubCategoryBean> {

    public CourseSubCategoryAdapter(Context context) {
        super(context);
    }

    public CourseSubCategoryAdapter(Context context, List<CourseSubCategoryBean> datas) {
        super(context, datas);
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, CourseSubCategoryBean data) {
        CourseSubCategoryHolder courseHolder = (CourseSubCategoryHolder) holder;

        courseHolder.contentView.setText(data.getSubCategoryName());
        // The count is turned into a string and placed in the brackets format string, so a count
        // of 12 is passed as "12".
        courseHolder.countView.setText(getContext().getString(R.string.brackets_format,
                String.valueOf(data.getResourceCount())));
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        View view = View.inflate(getContext(), R.layout.item_all_course_gridview, null);
        CourseSubCategoryHolder viewHolder = new CourseSubCategoryHolder(this, view);
        return viewHolder;
    }

}
