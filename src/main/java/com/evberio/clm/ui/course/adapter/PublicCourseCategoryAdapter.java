/*
 * Fills the generic category list with CategoryBean rows that show only the name. Each row is
 * identified by the bean's own id, both when a position's id is asked for and when a selected id
 * is matched against items.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;

import com.junlebao.clm.R;
import com.evberio.clm.service.resource.entity.CategoryBean;

/**
 * 公开课分类Adapter
 *
 */
public class PublicCourseCategoryAdapter extends AbstractCategoryAdapter<CategoryBean> {

	public PublicCourseCategoryAdapter(Context context) {
		super(context);
		// Rows of the selected category are drawn with a white background.
		setSelectBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	public long getCategoryId(int position) {
		// This is the same value that matching compares against, so a selected id reported here
		// maps back to its row.
		return getItem(position).getId();
	}

	@Override
	protected boolean matching(long categoryId, CategoryBean item) {
		return categoryId == item.getId();
	}

	@Override
	protected void onFullData(int position, AbstractCategoryAdapter.ParentCategoryHolder holder,
			CategoryBean bean) {
		holder.mCategoryName.setText(bean.getName());
	}
}
