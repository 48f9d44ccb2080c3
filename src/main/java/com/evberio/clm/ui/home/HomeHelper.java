package com.evberio.clm.ui.home;

import android.content.Context;

import com.evberio.clm.core.utils.SharePreferencesUtils;
import com.evberio.clm.service.user.LoginUserUtils;

/**
 * Keeps the id of the newest message the user has seen, per user, so the home grid can tell
 * whether the notice item has something new.
 */
public final class HomeHelper {

	private static final String PREFERENCES_NAME = "home";
	private static final String KEY_MESSAGE_LATEST_ID = "message_latest_id_";

	private HomeHelper() {
	}

	private static String makeKey(Context context) {
		return KEY_MESSAGE_LATEST_ID + LoginUserUtils.getLoginUserId(context);
	}

	/**
	 * Returns 0 when nothing was saved for the current user.
	 */
	public static long getMessageLatestId(Context context) {
		return SharePreferencesUtils.getLong(context, PREFERENCES_NAME, makeKey(context), 0L);
	}

	public static void saveMessageLatestId(Context context, long latestId) {
		SharePreferencesUtils.putLong(context, PREFERENCES_NAME, makeKey(context), latestId);
	}
}
