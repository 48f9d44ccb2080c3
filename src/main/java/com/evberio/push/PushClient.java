package com.evberio.push;

import android.content.Context;

/**
 * Entry point the app uses to turn push on once a user is logged in.
 */
public final class PushClient {

	private static PushClient instance;

	private final Context context;

	private PushClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushClient getInstance(Context context) {
		if (instance == null) {
			instance = new PushClient(context);
		}
		return instance;
	}

	/**
	 * Starts every channel; each reports its bind result through PushManager2.
	 */
	public final void start() {
		PushManager2.getInstance(context).start();
	}
}
