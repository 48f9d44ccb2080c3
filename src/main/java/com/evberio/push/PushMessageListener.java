package com.evberio.push;

/**
 * 推送消息监听
 */
public interface PushMessageListener {

	/**
	 * 通知到达
	 */
	void onMessageReceive(PushMessage pushMessage);

	/**
	 * 通知被点击
	 */
	void onMessageClick(PushMessage pushMessage);
}
