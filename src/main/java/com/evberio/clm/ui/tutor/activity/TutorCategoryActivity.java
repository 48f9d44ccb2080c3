/*
 * Hosts the tutor category screen by delegating to a TutorCategoryManager. The manager is created
 * and given the saved state before its view becomes the content, and state saving and right menu
 * clicks are forwarded to it.
 */
package com.evberio.clm.ui.tutor.activity;

import android.os.Bundle;
import android.view.View;

import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.tutor.TutorCategoryManager;

public class TutorCategoryActivity extends BaseStyleActivity {

	private TutorCategoryManager mTutorCategoryManager;

	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		mTutorCategoryManager = new TutorCategoryManager(this, getSupportFragmentManager());
		mTutorCategoryManager.onCreate(savedInstanceState);
		setContentView(mTutorCategoryManager.loadCategoryView());
		mTutorCategoryManager.setCategoryTitleBar(getTitleBarLayout());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the manager add its own state to the bundle that its onCreate receives on
		// recreation.
		mTutorCategoryManager.onSaveInstanceState(outState);
	}

	@Override
	public void onRightMenuClick(View v) {
		super.onRightMenuClick(v);
		mTutorCategoryManager.onRightMenuClick(v);
	}
}
