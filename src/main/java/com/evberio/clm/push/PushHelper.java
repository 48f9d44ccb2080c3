package com.evberio.clm.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evberio.clm.service.app.biz.AppBizImpl;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.rank.activity.RankActivity;
import com.evberio.push.DefaultMessageListener;
import com.evberio.push.PushMessage;
import com.evberio.push.PushRegisterListener;
import com.evberio.push.PushRegistration;
import com.evberio.push.baidu.BaiduPushMessage;

/**
 * App side of push: sends the bind result to the server and opens a screen when a notification is
 * clicked.
 */
public final class PushHelper extends DefaultMessageListener implements PushRegisterListener {

	private static final String TAG = PushHelper.class.getSimpleName();

	/**
	 * Marks an activity started from a notification; PushActivity then opens the main screen when
	 * it is closed.
	 */
	public static final String EXTRA_FROM_PUSH = "push_start";

	private final Context context;

	public PushHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static boolean isMessagePushStart(Intent intent) {
		return intent != null && intent.getBooleanExtra(EXTRA_FROM_PUSH, false);
	}

	/**
	 * The channel has already stored the ids locally; here they are sent to the server so it can
	 * push to this device.
	 */
	@Override
	public void onRegister(PushRegistration registration) {
		if (!(registration instanceof BaiduPushMessage)) {
			return;
		}
		BaiduPushMessage message = (BaiduPushMessage) registration;
		AppBizImpl.getInstance().savePushInfo(message.getUserId(), message.getChannelId(),
				new DefaultResponseCallback<Void>() {

					@Override
					public void onSuccess(Response<Void> response) {
						Log.i(TAG, "Push info saved.");
					}

					@Override
					public void onFailure(int errorCode, String errorMsg) {
						Log.e(TAG, String.format("Save push info failed, code:%s,msg:%s",
								errorCode, errorMsg));
					}
				});
	}

	/**
	 * Type "R" opens the ranking; every other type opens the main screen, which refreshes itself.
	 */
	@Override
	public void onMessageClick(PushMessage pushMessage) {
		Class<?> target = "R".equals(pushMessage.getType()) ? RankActivity.class
				: ClmMainActivity.class;
		Intent intent = new Intent(context, target);
		intent.putExtras(pushMessage.getExtras());
		intent.putExtra(EXTRA_FROM_PUSH, true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
