/*
 * Typed shortcuts that fetch Android system services from a Context by their Context constants and
 * cast each result to the matching manager class.
 */
package com.evberio.clm.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class SystemServiceUtils {

	public static ActivityManager getActivityManager(Context pContext) {
		// The result of getSystemService is cast as is, so a null for an unavailable service
		// passes through, and a null context throws.
		return (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static ConnectivityManager getConnectivityManager(Context pContext) {
		return (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static InputMethodManager getInputMethodManager(Context pContext) {
		return (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static PowerManager getPowerManager(Context pContext) {
		return (PowerManager) pContext.getSystemService(Context.POWER_SERVICE);
	}

	public static WifiManager getWifiManager(Context pContext) {
		return (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
	}

	public static WindowManager getWindowManager(Context pContext) {
		return (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
	}
}
