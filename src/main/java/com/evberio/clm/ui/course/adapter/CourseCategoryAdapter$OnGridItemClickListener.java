package com.evberio.clm.ui.course.adapter;

import com.evberio.clm.service.resource.entity.CourseCategoryBean.CourseSubCategoryBean;

/**
 * Reports the sub-category whose grid cell was tapped.
 */
public interface CourseCategoryAdapter$OnGridItemClickListener {

    void onItemClick(CourseSubCategoryBean subCategory);
}
