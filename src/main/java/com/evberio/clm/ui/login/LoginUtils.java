package com.evberio.clm.ui.login;

import android.content.Context;

import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.push.PushManager2;

import app.messaging.MessageClient;

/**
 * 退出登录
 */
public final class LoginUtils {

    private LoginUtils() {
    }

    /**
     * Ends the session and shows the login screen.
     *
     * @param context      any context; the login screen is started in a new task
     * @param serverForced true when the server already ended the session (token invalid), so no
     *                     logout request is sent
     */
    public static void exitLogin(Context context, boolean serverForced) {
        if (!serverForced) {
            // The request takes the token now, before the saved user is cleared below.
            UserBizImpl.getInstance().logout(null);
        }
        LoginUserUtils.clearUserInfo(context);

        PushManager2.getInstance(context).stop();
        MessageClient messageClient = MessageClient.getInstance();
        // Null when the message client was never initialised in this process.
        if (messageClient != null) {
            messageClient.disconnect();
        }

        LoginUiHelp.openLoginActivity(context);
    }
}
