/*
 * Hands the category screen to a CourseCategoryManager, which is created and restored in
 * onInitView, then supplies the content view and sets up the title bar, and afterwards receives
 * the saved-state and right-menu events.
 */
package com.evberio.clm.ui.course.activity;

import android.os.Bundle;
import android.view.View;

import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.CourseCategoryManager;

/**
 * Hosts the course category manager, which builds the whole content view.
 */
public class CourseCategoryActivity extends BaseStyleActivity {

	private CourseCategoryManager mCourseCategoryManager;

	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		mCourseCategoryManager = new CourseCategoryManager(this, getSupportFragmentManager());
		// Runs before loadCategoryView, so the saved state reaches the manager before the view is
		// built.
		mCourseCategoryManager.onCreate(savedInstanceState);
		setContentView(mCourseCategoryManager.loadCategoryView());
		mCourseCategoryManager.setCategoryTitleBar(getTitleBarLayout());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mCourseCategoryManager.onSaveInstanceState(outState);
	}

	@Override
	public void onRightMenuClick(View v) {
		super.onRightMenuClick(v);
		mCourseCategoryManager.onRightMenuClick(v);
	}
}
