package com.evberio.push;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Turns the custom content of a notification into a PushMessage.
 */
public final class MessageParser {

	private static final String TAG = MessageParser.class.getSimpleName();

	/**
	 * Key of the target type in the custom content; every key, this one included, is also copied
	 * into the extras as a string.
	 */
	public static final String KEY_TYPE = "type";

	private MessageParser() {
	}

	/**
	 * Never returns null. Content that is empty or not a JSON object gives a message without type
	 * and with empty extras.
	 */
	public static PushMessage parseMessage(PushType pushType, String content) {
		Bundle extras = new Bundle();
		String type = null;
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					if (!json.isNull(key)) {
						extras.putString(key, json.optString(key));
					}
				}
				type = extras.getString(KEY_TYPE);
			} catch (JSONException e) {
				Log.e(TAG, String.format("Invalid %s push content:%s", pushType, content), e);
			}
		}
		return new PushMessage(pushType, type, extras);
	}
}
