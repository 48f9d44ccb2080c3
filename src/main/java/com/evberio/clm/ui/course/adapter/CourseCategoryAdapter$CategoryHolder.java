package com.evberio.clm.ui.course.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.view.FullGridView;

class CourseCategoryAdapter$CategoryHolder extends com.evberio.clm.ui.base.ViewHolder {
    public ImageView iconView;

    public TextView titleView;

    public GridView gridView;

    public CourseCategoryAdapter$CategoryHolder(CourseCategoryAdapter adapter, View contentView) {
        super(contentView);
        iconView = (ImageView) contentView.findViewById(R.id.item_all_course_icon);
        titleView = (TextView) contentView.findViewById(R.id.item_all_course_title);
        gridView = (FullGridView) contentView.findViewById(R.id.item_all_course_gv);
    }

}
