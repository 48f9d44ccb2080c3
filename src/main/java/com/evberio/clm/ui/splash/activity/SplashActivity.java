/*
 * Shows a splash screen whose root view fades in, and decides which screen comes next. onInitView
 * builds mGotoIntent: it sets task flags, copies account and password query parameters from a VIEW
 * deep link, and picks the guide, main or login screen. onResume shows a toast when storage is
 * low, then starts the fade, and hands this activity to SplashAnimatorListener. onDestroy detaches
 * the root view's bitmap background.
 */
package com.evberio.clm.ui.splash.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.core.utils.StorageUtils;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.guide.activity.GuidePageActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.util.ToastUtil;

import app.setting.AppSettings;

public class SplashActivity extends BaseActivity {
	private static final long DURATION = 3000;
	/**
	 * 100 * 1024 * 1024 = 104,857,600 bytes is the free-space threshold passed to
	 * StorageUtils.isAvailable.
	 */
	private static final long AVAILABLE_SIZE = 100 * 1024 * 1024; // 100M
	private static final String KEY_ACCOUNT = "account";
	private static final String KEY_PASSWORD = "password";
	
	private View mRootView;

	/**
	 * Filled in by onInitView with flags, optional extras and a destination class; this class
	 * never starts it, and it is package-visible.
	 */
	final Intent mGotoIntent = new Intent();

	@Override
	protected void onPostResume() {
		super.onPostResume();

	}

	/**
	 * True only when the stored version code is lower than the installed one: stored 5 and
	 * installed 6 gives true (guide page); equal or higher gives false.
	 */
	private boolean checkCurrentVersionFirstShould() {
		AppSettings setting = AppSettings.getInstance(this);
		int lastVersionCode = setting.getVersionCode();
		int currentVersionCode = AppUtils.getAppCurrentVersionCode(this);
		return lastVersionCode < currentVersionCode;
	}

	/**
	 * Animates root-view alpha from 0 to 1 over DURATION (3000 ms). Because onResume calls this,
	 * every resume starts a new animator.
	 */
	private void startDelayedActivity() {
		ValueAnimator animator = ObjectAnimator.ofFloat(mRootView, "alpha",
				0.0f, 1.0f);
		animator.setDuration(DURATION);
		animator.addListener(new SplashAnimatorListener(this));
		animator.start();
	}
	/**
	 * 处理从网页登录到app的情况
	 */
	private void loginWithWIFI(){
		// Only a VIEW action with a data URI adds extras; a missing query parameter is stored as a
		// null extra.
		Intent it = getIntent();  
		if(it!=null){
		   String action = it.getAction();
		   if(Intent.ACTION_VIEW.equals(action)) {
			   Uri uri = it.getData();
			   if(uri!=null){
				   String account = uri.getQueryParameter(KEY_ACCOUNT);
				   String password = uri.getQueryParameter(KEY_PASSWORD);
				   mGotoIntent.putExtra(KEY_ACCOUNT, account);
				   mGotoIntent.putExtra(KEY_PASSWORD, password);
			   }
		   }
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Low storage only shows a toast; the fade still starts.
		if (!StorageUtils.isAvailable(AVAILABLE_SIZE)) {
			ToastUtil.showCustomToast(this, getString(R.string.storage_not_available));
		}
		startDelayedActivity();
	}

	/**
	 * Only clears the background when it is a BitmapDrawable holding a live, non-recycled bitmap;
	 * the bitmap itself is not recycled here.
	 */
	private void recycle() {
		if (mRootView.getBackground() instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable) mRootView.getBackground()).getBitmap();
			if (b != null && !b.isRecycled()) {
				mRootView.setBackgroundDrawable(null);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		recycle();
	}

	@Override
	public void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.splash);
		mRootView = (View) findViewById(R.id.splash_view);
		// NEW_TASK with CLEAR_TASK makes the destination the root of a fresh task, so back from it
		// does not return here.
		mGotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Extras are added before the destination is chosen, so they reach whichever screen is
		// picked below.
		loginWithWIFI();
		// A version upgrade takes precedence over login state: the guide page wins even for a
		// logged-in user.
		if (checkCurrentVersionFirstShould()) {
			mGotoIntent.setClass(this, GuidePageActivity.class);
		} else {
			boolean isAlreadyLogin = LoginUserUtils
					.isAlreadyLogin(SplashActivity.this);
			if (isAlreadyLogin) {
				mGotoIntent.setClass(this, ClmMainActivity.class);
			} else {
				mGotoIntent.setClass(this, LoginActivity.class);
			}
		}
	}

}
