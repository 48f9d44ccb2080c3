/*
 * Connects Baidu's PushManager to the AbstractPushChannel contract. start and stop call startWork
 * and stopWork with this channel's context. register records the bind in BaiduPushConfig before
 * handing the registration to the base class, and release only clears the stored bind flag.
 */
package com.evberio.push.baidu;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.push.AbstractPushChannel;
import com.evberio.push.PushRegistration;

/**
 * 百度消息推送
 * 
 */
public class BaiduPushPlatform extends AbstractPushChannel {
	private static final String TAG = BaiduPushPlatform.class.getSimpleName();

	private final String apiKey;

	private BaiduPushConfig pushConfig;

	public BaiduPushPlatform(Context context) {
		super(context);
		// The key is read once, from the manifest meta-data entry "api_key", and start passes it
		// to startWork.
		apiKey = AppUtils.getManifestMetaValue(context, "api_key");
		pushConfig = new BaiduPushConfig(context);
	}

	@Override
	public final void register(PushRegistration message) {
		// register expects a BaiduPushMessage; any other PushRegistration subtype makes this cast
		// throw ClassCastException.
		BaiduPushMessage pushMessage = (BaiduPushMessage) message;
		pushConfig.markBound();
		pushConfig.saveBindInfo(pushMessage.getChannelId(),
				pushMessage.getUserId());
		super.register(message);
	}

	@Override
	public final void start() {
		PushManager.startWork(getContext(), 0,
				apiKey);
	}

	@Override
	public final void stop() {
		PushManager.stopWork(getContext());
	}

	@Override
	public final void release() {
		Log.e(TAG, "BaiDu platform disable push");
		pushConfig.markUnbound();
	}

}
