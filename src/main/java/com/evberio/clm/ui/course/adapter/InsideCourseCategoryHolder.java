/*
 * Finds the category name text view once per row, so InsideCourseCategoryAdapter can set it on
 * each bind.
 */
package com.evberio.clm.ui.course.adapter;

import android.view.View;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.ViewHolder;

class InsideCourseCategoryHolder extends ViewHolder {

	final InsideCourseCategoryAdapter adapter;

	TextView mTvCategoryName;

	public InsideCourseCategoryHolder(InsideCourseCategoryAdapter adapter,
			View itemView) {
		super(itemView);
		this.adapter = adapter;
		mTvCategoryName = (TextView) itemView
				.findViewById(R.id.tv_course_category_name);
	}
}
