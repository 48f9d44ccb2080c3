package com.evberio.clm.ui.course.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.evberio.clm.service.resource.entity.CourseCategoryBean.CourseSubCategoryBean;

import java.util.List;

class CourseCategoryAdapter$1 implements AdapterView.OnItemClickListener {
    final CourseCategoryAdapter adapter;

    /** Row of the parent category in the outer list. */
    final int position;

    final List<CourseSubCategoryBean> subCategorys;

    CourseCategoryAdapter$1(CourseCategoryAdapter adapter, int position, List<CourseSubCategoryBean> subCategorys) {
        this.adapter = adapter;
        this.position = position;
        this.subCategorys = subCategorys;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        if (adapter.mOnGridItemClickListener != null && subCategorys != null && index < subCategorys.size()) {
            adapter.mOnGridItemClickListener.onItemClick(subCategorys.get(index));
        }
    }
}
