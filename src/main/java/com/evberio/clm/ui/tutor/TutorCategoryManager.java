/*
 * Adapts the shared category screen to tutors: the base class drives the flow, and this subclass
 * supplies the tutor adapter, fetches the tutor category list through the tutor business singleton
 * with itself as the callback, and hands out a tutor list fragment for each category.
 */
package com.evberio.clm.ui.tutor;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evberio.clm.service.tutor.biz.ITutorBiz;
import com.evberio.clm.service.tutor.biz.TutorBizImpl;
import com.evberio.clm.service.tutor.entity.TutorCategoryBean;
import com.evberio.clm.ui.course.BaseCategoryManager;
import com.evberio.clm.ui.course.adapter.AbstractCategoryAdapter;
import com.evberio.clm.ui.tutor.adapter.TutorCategoryAdapter;
import com.evberio.clm.ui.tutor.fragment.TutorListFragment;

public class TutorCategoryManager extends BaseCategoryManager<TutorCategoryBean> {
	private ITutorBiz mTutorBiz;

	public TutorCategoryManager(Activity mContext, FragmentManager mManager) {
		super(mContext, mManager);
		mTutorBiz = TutorBizImpl.getInstance();
	}

	@Override
	protected AbstractCategoryAdapter<TutorCategoryBean> createAdapter() {
		return new TutorCategoryAdapter(mContext);
	}

	@Override
	protected void requestCategoryList() {
		mTutorBiz.getTutorCategoriesList(0L, this);
	}

	@Override
	public Fragment getCategoryFragment(long type) {
		// The type argument is ignored, so every category gets a fresh, identical
		// TutorListFragment.
		return new TutorListFragment();
	}
}
