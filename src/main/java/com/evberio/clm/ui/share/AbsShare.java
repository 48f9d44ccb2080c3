/*
 * Base for share targets: keeps the context, the last ShareParam given to share, and a weak
 * reference to the activity set through setActivity. getActivity returns null until setActivity is
 * called, or after the activity has been collected. Subclasses call super.share so the param is
 * stored before they act on it.
 */
package com.evberio.clm.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.lang.ref.WeakReference;

public abstract class AbsShare implements Share {
	private WeakReference<Activity> mActivityReference;

	private Context mContext;

	private ShareParam mShareParam;

	public AbsShare(Context context) {
		mContext = context;
	}

	public Activity getActivity() {
		return mActivityReference == null ? null : mActivityReference.get();
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getRequestCode() {
		return 0;
	}

	@Override
	public Resources getResource() {
		return mContext.getResources();
	}

	public ShareParam getShareParam() {
		return mShareParam;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void setActivity(Activity activity) {
		mActivityReference = new WeakReference<Activity>(activity);
	}

	@Override
	public void share(ShareParam param) {
		mShareParam = param;
	}
}
