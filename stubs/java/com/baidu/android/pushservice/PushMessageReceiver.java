// Stand-in for Baidu Cloud Push's PushMessageReceiver: the BroadcastReceiver an app extends to hear
// bind, unbind, message and notification events; here they come as local broadcasts from the
// PushManager stand-in (action PushManager.ACTION_MESSAGE, sent to this package only).
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    static final String EXTRA_EVENT = "push_event";
    static final String EXTRA_ERROR_CODE = "error_code";
    static final String EXTRA_APP_ID = "app_id";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_CHANNEL_ID = "channel_id";
    static final String EXTRA_REQUEST_ID = "request_id";
    static final String EXTRA_MESSAGE = "message";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_DESCRIPTION = "description";
    static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    static final String EVENT_BIND = "bind";
    static final String EVENT_UNBIND = "unbind";
    static final String EVENT_MESSAGE = "message";
    static final String EVENT_NOTIFICATION_ARRIVED = "notification_arrived";
    static final String EVENT_NOTIFICATION_CLICKED = "notification_clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PushManager.ACTION_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String event = intent.getStringExtra(EXTRA_EVENT);
        if (EVENT_BIND.equals(event)) {
            onBind(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_APP_ID),
                    intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_CHANNEL_ID),
                    intent.getStringExtra(EXTRA_REQUEST_ID));
        } else if (EVENT_UNBIND.equals(event)) {
            onUnbind(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_REQUEST_ID));
        } else if (EVENT_MESSAGE.equals(event)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (EVENT_NOTIFICATION_ARRIVED.equals(event)) {
            onNotificationArrived(context, intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_DESCRIPTION), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (EVENT_NOTIFICATION_CLICKED.equals(event)) {
            onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_DESCRIPTION), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        }
    }

    /** Result of PushManager.startWork; errorCode 0 means bound. */
    public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId,
            String requestId);

    /** Result of PushManager.stopWork. */
    public abstract void onUnbind(Context context, int errorCode, String requestId);

    /** A pass-through message. */
    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
            String customContentString);

    /**
     * In this stub nothing ever calls onSetTags, onDelTags or onListTags, because its PushManager
     * sends no tag events. In Baidu's SDK these callbacks report the results of
     * PushManager.setTags, delTags and listTags.
     */
    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);
}
