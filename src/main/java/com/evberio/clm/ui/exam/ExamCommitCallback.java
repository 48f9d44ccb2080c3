/*
 * Reports the result of an exam submission to an activity it holds only weakly. On failure it
 * toasts the save-failure text joined to the server message, then closes the activity. On success
 * it toasts, sets the result code given at construction, then closes. onRequestFinish is empty, so
 * subclasses override it for cleanup.
 */
package com.evberio.clm.ui.exam;

import android.app.Activity;

import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.util.ToastUtil;

import java.lang.ref.WeakReference;

public class ExamCommitCallback implements ResponseCallback<Void> {
	/**
	 * The weak reference lets the activity be collected if it is destroyed before the response
	 * arrives; each handler then finds null and does nothing.
	 */
	private WeakReference<Activity> mContextReference;
	private int resultCode;

	public ExamCommitCallback(Activity context, int resultCode) {
		mContextReference = new WeakReference<Activity>(context);
		this.resultCode = resultCode;
	}

	@Override
	public void onFailure(int status, String errorMsg) {
		final Activity activity = mContextReference.get();
		if (activity != null) {
			// The message is the string resource and the server text joined by a colon, for
			// example "<fail text>:timeout".
			ToastUtil.showCustomToast(
					activity,
					String.format(
							"%s:%s",
							activity.getString(R.string.exam_save_fail),
							errorMsg));
			activity.finish();
		}
	}

	@Override
	public void onRequestFinish() {
		
	}

	@Override
	public void onSuccess(Response<Void> response) {
		final Activity activity = mContextReference.get();
		if (activity != null) {
			ToastUtil.showCustomToast(activity,activity.getString(R.string.exam_save_ok));
			activity.setResult(resultCode);
			activity.finish();
		}
	}

}
