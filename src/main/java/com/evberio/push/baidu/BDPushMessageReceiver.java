package com.evberio.push.baidu;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.evberio.push.MessageParser;
import com.evberio.push.PushManager2;
import com.evberio.push.PushRegistration;
import com.evberio.push.PushType;

import java.util.List;

/**
 * Receives callbacks from the Baidu push service and forwards bind, click, arrival and unbind
 * events to PushManager2.
 */
public class BDPushMessageReceiver extends PushMessageReceiver {

	private static final String TAG = BDPushMessageReceiver.class
            .getSimpleName();

	/**
	 * 调用PushManager.startWork后，绑定请求的结果通过onBind返回。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 */
	@Override
	public void onBind(Context context, int errorCode, String appId,
			String userId, String channelId, String requestId) {
		String responseString = String
				.format("errorCode=%s,appid=%s,userId=%s,channelId=%s,requestId=%s",
						errorCode, appId, userId, channelId, requestId);
		Log.i(TAG, String.format("Clm push bind response:%s", responseString));
		// Only error code 0 counts as a successful bind. On any other code nothing is registered,
		// and only the log line above records the response.
		if (errorCode == 0) {
			// 绑定成功
			PushManager2 pushManager = PushManager2
					.getInstance(context);
			// The cast holds only if PushRegistration.create returns a BaiduPushMessage for
			// PushType.BAIDU.
			BaiduPushMessage pushMessage = (BaiduPushMessage) PushRegistration
					.create(PushType.BAIDU);
			pushMessage.setAppId(appId);
			pushMessage.setChannelId(channelId);
			pushMessage.setUserId(userId);
			pushMessage.setRequestId(requestId);
			// errorCode is always 0 here, since this branch runs only on success.
			pushMessage.setErrorCode(errorCode);
			pushManager.register(pushMessage);
		}
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {

	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		Log.i(TAG, String
				.format("[onNotificationClicked] push title=%s,description=%s,customContentString=%s",
						title, description, customContentString));
		PushManager2 pushManager = PushManager2.getInstance(context);
		// The custom content string is what gets parsed and dispatched as a click. Title and
		// description are only logged.
		pushManager.dispatchClick(MessageParser.parseMessage(PushType.BAIDU,
				customContentString));
	}

	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		Log.i(TAG, String
				.format("[onNotificationArrived] push title=%s,description=%s,customContentString=%s",
						title, description, customContentString));
		PushManager2 pushManager = PushManager2.getInstance(context);
		// Parsed the same way as clicks, but dispatched as a receive.
		pushManager.dispatchReceive(MessageParser.parseMessage(PushType.BAIDU,
				customContentString));
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param successTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId) {

	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param successTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List successTags, List failTags, String requestId) {

	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List tags,
			String requestId) {

	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		// Release runs whatever errorCode is, so a failed unbind still releases the manager.
		Log.i(TAG, String.format("[onUnbind]Clm push unbind code:%s", errorCode));
		PushManager2 pushManager = PushManager2
				.getInstance(context);
		pushManager.release();

	}

}
