/*
 * Watches network changes for a live screen through the app's shared network monitor. A switch to
 * mobile data shows a confirm dialog whose left button calls callback.onFinish, and losing the
 * network shows a toast. registerNetworkMonitor and unregisterNetworkMonitor add and remove this
 * object from the monitor and are meant to be called as a pair.
 */
package com.evberio.clm.ui.live;

import android.app.Activity;
import android.view.View;

import app.AppInitializer;

import com.junlebao.clm.R;
import com.evberio.clm.core.callback.Callback;
import com.evberio.clm.core.monitor.DefaultNetworkChange;
import com.evberio.clm.core.monitor.NetworkMonitor;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.ToastUtil;

import java.lang.ref.WeakReference;

public final class LiveNetworkStatusHelper extends DefaultNetworkChange {
	private WeakReference<Activity> mActivityWeak;
	private NetworkMonitor mNetworkMonitor;
	private CustomDialog mNetworkMessageDialog;
	
	public LiveNetworkStatusHelper(Activity activity, final Callback callback) {
		mActivityWeak = new WeakReference<Activity>(activity);
		mNetworkMonitor = AppInitializer.getInstance().getNetworkMonitor();
		// Built once here; the right button only gets its text.
		mNetworkMessageDialog = new CustomDialog(activity);
		mNetworkMessageDialog.setContent(R.string.live_network_mobile_hint);
		mNetworkMessageDialog.setButtonRightText(R.string.yes_text);
		mNetworkMessageDialog.setButtonLeft(R.string.not_text, new CustomDialog.OnClickListener() {
			@Override
			public void onClick(CustomDialog v) {
				if(callback != null){ // 用户选择退出直播间
					callback.onFinish();
				}
			}
		});
	}

	private boolean checkActivityFinish(){
		// True only while the activity is still referenced and finishing; a cleared reference
		// counts as not finishing.
		return mActivityWeak.get() != null && mActivityWeak.get().isFinishing();
	}
	@Override
	public final void onMobile() {
		super.onMobile();
		if(!checkActivityFinish()){
			mNetworkMessageDialog.show();
		}
	}

	@Override
	public final void onNone() {
		super.onNone();
		if(!checkActivityFinish()){
			ToastUtil.showCustomToast(mActivityWeak.get(), R.string.no_network_tips);
		}
	}
	
	public final void registerNetworkMonitor(){
		mNetworkMonitor.addNetworkMonitor(this);
	}
	
	public final void unregisterNetworkMonitor(){
		mNetworkMonitor.removeNetworkMonitor(this);
	}
}
