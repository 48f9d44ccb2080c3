// Stand-in for Baidu Cloud Push's PushManager: binds locally, with no push server. startWork keeps the
// api key, makes an app id, user id and channel id from the api key and the package, and sends onBind
// to the app's PushMessageReceiver; deliverMessage / deliverNotificationArrived /
// deliverNotificationClick hand a message in (e.g. from a test) until stopWork, which sends onUnbind.
// Events are broadcasts with action ACTION_MESSAGE limited to the app's package, so the receiver must
// be declared in the manifest with that action in its intent filter.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicLong;

public class PushManager {

    /** The action of every event broadcast; the app's receiver declares it. */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

    /** onBind error code when startWork got no api key. */
    private static final int BIND_ERROR_NO_API_KEY = 1;

    private static final String PREFS_NAME = "baidu_pushservice";
    private static final String KEY_API_KEY = "api_key";
    private static final String KEY_STARTED = "started";

    private static final AtomicLong sRequestId = new AtomicLong(System.currentTimeMillis());

    /**
     * Binds this app and reports the result to its receiver's onBind. Binding again delivers onBind
     * again with the same ids.
     *
     * @param loginType how apiKey is to be read; only the api key form (0) exists here
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        String requestId = nextRequestId();
        Intent intent = newEvent(context, PushMessageReceiver.EVENT_BIND)
                .putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, requestId);
        if (TextUtils.isEmpty(apiKey)) {
            prefs(context).edit().putBoolean(KEY_STARTED, false).apply();
            intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, BIND_ERROR_NO_API_KEY);
        } else {
            prefs(context).edit().putString(KEY_API_KEY, apiKey).putBoolean(KEY_STARTED, true).apply();
            String packageName = context.getPackageName();
            intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0)
                    .putExtra(PushMessageReceiver.EXTRA_APP_ID, String.valueOf(derive(apiKey, "app") % 100000000L))
                    .putExtra(PushMessageReceiver.EXTRA_USER_ID,
                            String.valueOf(derive(apiKey + "/" + packageName, "user")))
                    .putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID,
                            String.valueOf(derive(apiKey + "/" + packageName, "channel")));
        }
        context.sendBroadcast(intent);
    }

    /** Unbinds: the receiver hears onUnbind and no further deliveries are made until startWork. */
    public static void stopWork(Context context) {
        prefs(context).edit().putBoolean(KEY_STARTED, false).apply();
        context.sendBroadcast(newEvent(context, PushMessageReceiver.EVENT_UNBIND)
                .putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0)
                .putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, nextRequestId()));
    }

    private static boolean isStarted(Context context) {
        return prefs(context).getBoolean(KEY_STARTED, false);
    }

    /**
     * Hands a pass-through message to the receiver's onMessage.
     *
     * @return false if push is not started, so nothing was delivered
     */
    public static boolean deliverMessage(Context context, String message, String customContent) {
        if (!isStarted(context)) {
            return false;
        }
        context.sendBroadcast(newEvent(context, PushMessageReceiver.EVENT_MESSAGE)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message)
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent));
        return true;
    }

    /**
     * Reports a notification as arrived to the receiver's onNotificationArrived.
     *
     * @return false if push is not started, so nothing was delivered
     */
    public static boolean deliverNotificationArrived(Context context, String title, String description,
            String customContent) {
        return deliverNotification(context, PushMessageReceiver.EVENT_NOTIFICATION_ARRIVED, title, description,
                customContent);
    }

    /**
     * Reports a notification as clicked to the receiver's onNotificationClicked.
     *
     * @return false if push is not started, so nothing was delivered
     */
    public static boolean deliverNotificationClick(Context context, String title, String description,
            String customContent) {
        return deliverNotification(context, PushMessageReceiver.EVENT_NOTIFICATION_CLICKED, title, description,
                customContent);
    }

    private static boolean deliverNotification(Context context, String event, String title, String description,
            String customContent) {
        if (!isStarted(context)) {
            return false;
        }
        context.sendBroadcast(newEvent(context, event)
                .putExtra(PushMessageReceiver.EXTRA_TITLE, title)
                .putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, description)
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent));
        return true;
    }

    private static Intent newEvent(Context context, String event) {
        // Limited to this package: only the app's own receiver hears it.
        return new Intent(ACTION_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_EVENT, event);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String nextRequestId() {
        return Long.toHexString(sRequestId.incrementAndGet());
    }

    /** A stable non-negative number from the text and purpose (the first 8 bytes of a SHA-1). */
    private static long derive(String text, String purpose) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((purpose + ":" + text).getBytes("UTF-8"));
            long value = 0;
            for (int i = 0; i < 8; i++) {
                value = (value << 8) | (digest[i] & 0xff);
            }
            return value & Long.MAX_VALUE;
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return (purpose + ":" + text).hashCode() & Integer.MAX_VALUE;
        }
    }
}
