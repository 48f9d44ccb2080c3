/*
 * Lists category names, with one inflated row per CategoryBean, each bound through an
 * InsideCourseCategoryHolder.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

public class InsideCourseCategoryAdapter extends CommonAdapter<CategoryBean>{

	public InsideCourseCategoryAdapter(Context context) {
		super(context);
	}

	@Override
	protected void onBindView(int position, ViewHolder holder,
			CategoryBean courseClassifyBean) {
		// A null item is skipped, so the row keeps whatever text its view last showed.
		if (courseClassifyBean != null) {
			((InsideCourseCategoryHolder)holder).mTvCategoryName.setText(courseClassifyBean.getName());
		}
	}

	@Override
	protected ViewHolder onCreateView(int position, ViewGroup parent) {
		return new InsideCourseCategoryHolder(this, inflater(R.layout.item_inside_course_category, null));
	}

}
