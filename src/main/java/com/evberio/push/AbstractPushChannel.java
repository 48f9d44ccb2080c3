package com.evberio.push;

import android.content.Context;
import android.util.Log;

/**
 * One push service the app can receive from. PushManager2 starts, stops and releases it, and hands
 * it the registration once the service has bound the device.
 */
public abstract class AbstractPushChannel {

	private static final String TAG = AbstractPushChannel.class.getSimpleName();

	private final Context context;

	private PushRegisterListener registerListener;

	public AbstractPushChannel(Context context) {
		this.context = context;
	}

	public final Context getContext() {
		return context;
	}

	final void setRegisterListener(PushRegisterListener registerListener) {
		this.registerListener = registerListener;
	}

	/**
	 * Subclasses store what they need first, then call through so the register listener is told.
	 */
	public void register(PushRegistration registration) {
		Log.i(TAG, String.format("Push registered:%s", registration));
		if (registerListener != null) {
			registerListener.onRegister(registration);
		}
	}

	public abstract void start();

	public abstract void stop();

	public abstract void release();
}
