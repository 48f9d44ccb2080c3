package com.evberio.push;

import com.evberio.push.baidu.BaiduPushMessage;

/**
 * Result of binding the device to a push channel. Each channel has its own subclass with the ids
 * it was given.
 */
public abstract class PushRegistration {

	private PushType type;

	private int errorCode;

	public static PushRegistration create(PushType type) {
		PushRegistration registration;
		switch (type) {
		case BAIDU:
			registration = new BaiduPushMessage();
			break;
		default:
			throw new IllegalArgumentException("Unknown push type " + type);
		}
		registration.type = type;
		return registration;
	}

	public final PushType getType() {
		return type;
	}

	/**
	 * 0 means the bind succeeded.
	 */
	public final int getErrorCode() {
		return errorCode;
	}

	public final void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
