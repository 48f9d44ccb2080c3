package com.evberio.clm.ui.splash.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Leaves the splash screen once its fade-in has run: opens the screen the splash chose and closes
 * the splash.
 */
class SplashAnimatorListener extends AnimatorListenerAdapter {

	private final SplashActivity mActivity;

	SplashAnimatorListener(SplashActivity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The splash may already be closing (back key, or an earlier animation got here first).
		if (mActivity.isFinishing()) {
			return;
		}
		mActivity.startActivity(mActivity.mGotoIntent);
		mActivity.finish();
	}
}
