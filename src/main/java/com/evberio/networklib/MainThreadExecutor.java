package com.evberio.networklib;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Delivery executor for request results: every runnable is posted to the main thread, so
 * callbacks may touch views.
 */
final class MainThreadExecutor implements Executor {

	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void execute(Runnable command) {
		handler.post(command);
	}
}
