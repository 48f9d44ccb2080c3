package com.evberio.push;

/**
 * Empty PushMessageListener; override only the callbacks needed.
 */
public class DefaultMessageListener implements PushMessageListener {

	@Override
	public void onMessageReceive(PushMessage pushMessage) {
	}

	@Override
	public void onMessageClick(PushMessage pushMessage) {
	}
}
