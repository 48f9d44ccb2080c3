package com.evberio.clm.ui.course.adapter;

import android.content.Context;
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
        return new CourseAdapter$CourseHolder(this, inflater(R.layout.item_course, null));
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, CourseBean bean) {
        CourseAdapter$CourseHolder courseHolder = (CourseAdapter$CourseHolder) holder;
        CourseItemLayout courseLayout = courseHolder.courseItemLayout;
        courseLayout.setCourseTitle(bean.getName());
        courseLayout.setCourseRating(bean.getGrade());
        courseLayout.setCourseImageUrl(bean.getImgPath());
        courseLayout.setUpdateDate(bean.getReleaseDate());
    }

}
