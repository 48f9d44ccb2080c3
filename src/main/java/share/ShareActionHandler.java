/*
 * Moves ShareSDK platform callbacks onto the main thread. Each SDK callback wraps the matching
 * SharePlatform, and any error, in a Message sent to this handler. handleMessage unpacks the
 * message and calls the abstract onSuccess, onFailed or onCancel. Subclasses therefore implement
 * only those three and receive SharePlatform values instead of SDK Platform objects.
 */
package share;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public abstract class ShareActionHandler extends Handler implements PlatformActionListener {

	/**
	 * These three values identify the outcome in Message.what and must stay distinct.
	 */
	private static final int MESSAGE_SUCCESS = 0;

	private static final int MESSAGE_FAIL = 1;

	private static final int MESSAGE_CANCEL = -1;

	private static final String KEY_ERROR = "share_error";

	public ShareActionHandler() {
		// Binding to the main looper makes every subclass callback run on the main thread,
		// whatever thread posts the message.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		SharePlatform platform;
		// Messages with any other what value are ignored.
		switch (msg.what) {
			case MESSAGE_SUCCESS:
				platform = (SharePlatform) msg.obj;
				onSuccess(platform);
				break;
			case MESSAGE_FAIL:
				platform = (SharePlatform) msg.obj;
				// The error travels in the message's Bundle, because obj already carries the
				// platform.
				Throwable throwable = (Throwable) msg.getData().getSerializable(KEY_ERROR);
				onFailed(platform, throwable);
				break;
			case MESSAGE_CANCEL:
				platform = (SharePlatform) msg.obj;
				onCancel(platform);
				break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
		Message msg = Message.obtain(this, MESSAGE_SUCCESS);
		// An SDK platform name with no matching label arrives as SharePlatform.NONE.
		msg.obj = SharePlatform.fromLabel(platform.getName());
		msg.sendToTarget();
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message msg = Message.obtain(this, MESSAGE_FAIL);
		msg.obj = SharePlatform.fromLabel(platform.getName());
		Bundle bundle = new Bundle();
		// Throwable is Serializable, which is what lets it be stored in the Bundle.
		bundle.putSerializable(KEY_ERROR, throwable);
		msg.setData(bundle);
		msg.sendToTarget();
	}

	public abstract void onFailed(SharePlatform platform, Throwable throwable);

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = Message.obtain(this, MESSAGE_CANCEL);
		msg.obj = SharePlatform.fromLabel(platform.getName());
		msg.sendToTarget();
	}

	public abstract void onCancel(SharePlatform platform);

	public abstract void onSuccess(SharePlatform platform);
}
