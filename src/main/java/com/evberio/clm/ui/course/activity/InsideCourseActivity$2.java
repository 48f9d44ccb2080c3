package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evberio.clm.service.resource.entity.CourseBean;

import app.navigation.CourseNavigator;

class InsideCourseActivity$2 implements AdapterView.OnItemClickListener {
    final InsideCourseActivity activity;

    InsideCourseActivity$2(InsideCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CourseBean courseBean = activity.mCourseArr.get(position - activity.mXListView.getHeaderViewsCount());
        if (courseBean != null) {
            Intent i = CourseNavigator.createCourseDetailIntent(activity, courseBean.getId(), courseBean.getOriginType(), "C");
            i.putExtra("className", courseBean);
            i.putExtra("bottomStatus", -1);
            activity.startActivity(i);
        }
    }
}
