/*
 * Restarts MessageService from a broadcast when MessageClient reports a user with a non-empty
 * username. The intent's action is only logged, so every broadcast routed here runs the same
 * check.
 */
package com.evberio.message.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import account.Credentials;
import app.messaging.MessageClient;

public class MessageReceiver extends BroadcastReceiver {

    private static final String TAG = "MessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored without logging.
        if (intent != null) {
            Log.d(TAG, "Receive action:" + intent.getAction());
            Credentials user = MessageClient.getInstance().getUserInfo();
            // 当用户已登录的情况重启消息服务
            if (user != null && !user.isUsernameEmpty()) {
                MessageService.start(context);
            } else {
                Log.d(TAG, "User not logged in.");
            }
        }
    }
}
