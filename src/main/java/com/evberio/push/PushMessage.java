package com.evberio.push;

import android.os.Bundle;

/**
 * A push notification as the app sees it: the target type ("T", "C", "R", ...) and the custom
 * key/value content that came with it.
 */
public final class PushMessage {

	private final PushType pushType;

	private final String type;

	private final Bundle extras;

	public PushMessage(PushType pushType, String type, Bundle extras) {
		this.pushType = pushType;
		this.type = type;
		this.extras = extras != null ? extras : new Bundle();
	}

	public final PushType getPushType() {
		return pushType;
	}

	/**
	 * Null when the custom content carried no type.
	 */
	public final String getType() {
		return type;
	}

	/**
	 * Never null; empty when the custom content was missing or not a JSON object.
	 */
	public final Bundle getExtras() {
		return extras;
	}

	@Override
	public final String toString() {
		return String.format("PushMessage pushType=%s,type=%s,extras=%s", pushType,
				type, extras);
	}
}
