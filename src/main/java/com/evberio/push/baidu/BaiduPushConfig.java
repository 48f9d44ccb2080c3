/*
 * Stores the Baidu push binding state in the "push_config" shared preferences. It keeps a bind
 * flag and the channel and user ids, and every write is committed asynchronously with apply.
 */
package com.evberio.push.baidu;

import android.content.Context;
import android.content.SharedPreferences;

import com.evberio.clm.core.utils.SharePreferencesUtils;

/**
 * 百度推送本地配置
 * 
 */
public final class BaiduPushConfig {

	private SharedPreferences prefs;

	public BaiduPushConfig(Context context) {
		prefs = SharePreferencesUtils.getSharedPreferences(context,
				"push_config");
	}

	private SharedPreferences.Editor getEditor() {
		return prefs.edit();
	}

	/**
	 * 绑定成功
	 */
	public final void markBound() {
		getEditor().putBoolean("bind_flag", true).apply();
	}

	/**
	 * 保存可以唯一标识设备的信息
	 */
	public final void saveBindInfo(String channelId, String userId) {
		// Both ids go through one editor and one apply, so they are written together.
		getEditor().putString("pushChannelId", channelId)
				.putString("pushUserId", userId).apply();
	}

	/**
	 * 解绑
	 */
	public final void markUnbound() {
		getEditor().putBoolean("bind_flag", false).apply();
	}

}
