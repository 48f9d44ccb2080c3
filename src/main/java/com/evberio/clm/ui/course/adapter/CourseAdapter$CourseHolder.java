package com.evberio.clm.ui.course.adapter;

import android.view.View;

import com.junlebao.clm.R;
import com.evberio.clm.ui.course.view.CourseItemLayout;

class CourseAdapter$CourseHolder extends com.evberio.clm.ui.base.ViewHolder {
    public CourseItemLayout courseItemLayout;

    public CourseAdapter$CourseHolder(CourseAdapter adapter, View contentView) {
        super(contentView);
        courseItemLayout = (CourseItemLayout) contentView.findViewById(R.id.item_course_layout);
    }

}
