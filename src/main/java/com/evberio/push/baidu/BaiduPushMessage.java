/*
 * Holds the result of a Baidu push bind: the user, channel, request and app ids set through
 * setters, plus the error code kept by the PushRegistration base. Only the user and channel ids
 * have getters. toString formats all five values for the log.
 */
package com.evberio.push.baidu;

import com.evberio.push.PushRegistration;

/**
 * 百度推送消息
 * 
 */
public final class BaiduPushMessage extends PushRegistration {

	private String userId;

	private String channelId;

	private String requestId;

	private String appId;

	public final String getUserId() {
		return userId;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final String getChannelId() {
		return channelId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public final void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	@Override
	public final String toString() {
		return String.format(
				"BaiDu push errorCode=%s,appId=%s,userId=%s,channelId=%s,requestId=%s",
				getErrorCode(), appId, userId, channelId, requestId);
	}
}
