/*
 * Reads the width in pixels of the display that the activity's window manager reports.
 */
package com.teltalia.photoselector;

import android.app.Activity;
import android.util.DisplayMetrics;

public class CommonUtils {

	/**
	 * 获取屏幕宽度, in pixels
	 */
	public static int getWidthPixels(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
