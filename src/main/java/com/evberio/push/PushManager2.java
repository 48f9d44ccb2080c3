package com.evberio.push;

import android.content.Context;

import com.evberio.push.baidu.BaiduPushPlatform;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 推送管理
 * <p>
 * Process-wide singleton that drives the push channels and fans their events out: arrivals and
 * clicks to the message listeners, a finished bind to the register listener.
 */
public final class PushManager2 {

	private static PushManager2 instance;

	private final Context context;

	private final Map<PushType, AbstractPushChannel> channels = new EnumMap<PushType, AbstractPushChannel>(
			PushType.class);

	/**
	 * Copy-on-write, so a listener may remove itself while a message is being dispatched.
	 */
	private final List<PushMessageListener> messageListeners = new CopyOnWriteArrayList<PushMessageListener>();

	private PushRegisterListener registerListener;

	private final PushRegisterListener channelRegisterListener = new PushRegisterListener() {

		@Override
		public void onRegister(PushRegistration registration) {
			PushRegisterListener listener = registerListener;
			if (listener != null) {
				listener.onRegister(registration);
			}
		}
	};

	private PushManager2(Context context) {
		this.context = context.getApplicationContext();
		addChannel(PushType.BAIDU, new BaiduPushPlatform(this.context));
	}

	public static synchronized PushManager2 getInstance(Context context) {
		if (instance == null) {
			instance = new PushManager2(context);
		}
		return instance;
	}

	private void addChannel(PushType type, AbstractPushChannel channel) {
		channel.setRegisterListener(channelRegisterListener);
		channels.put(type, channel);
	}

	public final Context getContext() {
		return context;
	}

	public final void addMessageListener(PushMessageListener listener) {
		if (listener != null && !messageListeners.contains(listener)) {
			messageListeners.add(listener);
		}
	}

	public final void removeMessageListener(PushMessageListener listener) {
		messageListeners.remove(listener);
	}

	public final void setRegisterListener(PushRegisterListener listener) {
		this.registerListener = listener;
	}

	/**
	 * Hands a bind result to the channel of its type, which stores it and then tells the register
	 * listener.
	 */
	public final void register(PushRegistration registration) {
		AbstractPushChannel channel = channels.get(registration.getType());
		if (channel != null) {
			channel.register(registration);
		}
	}

	public final void dispatchReceive(PushMessage message) {
		for (PushMessageListener listener : messageListeners) {
			listener.onMessageReceive(message);
		}
	}

	public final void dispatchClick(PushMessage message) {
		for (PushMessageListener listener : messageListeners) {
			listener.onMessageClick(message);
		}
	}

	public final void start() {
		for (AbstractPushChannel channel : channels.values()) {
			channel.start();
		}
	}

	public final void stop() {
		for (AbstractPushChannel channel : channels.values()) {
			channel.stop();
		}
	}

	/**
	 * Called once the channels report they are unbound. Listeners stay registered.
	 */
	public final void release() {
		for (AbstractPushChannel channel : channels.values()) {
			channel.release();
		}
	}
}
