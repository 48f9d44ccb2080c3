/*
 * Supplies the tutor category list to the shared category adapter base class, which is given the
 * ID of each category, a test for whether a category matches an ID, and the text for each row's
 * name. It works on TutorCategoryBean items.
 */
package com.evberio.clm.ui.tutor.adapter;

import android.content.Context;

import com.junlebao.clm.R;
import com.evberio.clm.service.tutor.entity.TutorCategoryBean;
import com.evberio.clm.ui.course.adapter.AbstractCategoryAdapter;
import com.evberio.clm.ui.course.adapter.AbstractCategoryAdapter.ParentCategoryHolder;

/**
 * 导师领域Adapter
 *
 */
public class TutorCategoryAdapter extends AbstractCategoryAdapter<TutorCategoryBean> {

	public TutorCategoryAdapter(Context context) {
		super(context);
		// The selected-row background is set to white once, at construction, so every selection
		// made later uses it.
		setSelectBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	public long getCategoryId(int position) {
		return getItem(position).getId();
	}

	@Override
	protected boolean matching(long categoryId, TutorCategoryBean item) {
		// A category matches only when its own ID equals the requested ID exactly.
		return categoryId == item.getId();
	}

	@Override
	protected void onFullData(int position, ParentCategoryHolder holder,
			TutorCategoryBean bean) {
		holder.mCategoryName.setText(bean.getName());
	}
}
