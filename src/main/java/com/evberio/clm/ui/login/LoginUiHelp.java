package com.evberio.clm.ui.login;

import android.content.Context;
import android.content.Intent;

import com.evberio.clm.ui.login.activity.AccountKickHintActivity;
import com.evberio.clm.ui.login.activity.ForgetPwdActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.login.activity.TryoutActivity;

/**
 * 登录相关界面跳转
 */
public final class LoginUiHelp {

    private LoginUiHelp() {
    }

    /**
     * 申请试用
     */
    public static void openTryoutActivity(Context context) {
        context.startActivity(new Intent(context, TryoutActivity.class));
    }

    /**
     * 忘记密码
     */
    public static void openForgetPwdActivity(Context context) {
        context.startActivity(new Intent(context, ForgetPwdActivity.class));
    }

    /**
     * 登录界面。Starts a fresh task holding only the login screen, so nothing from the previous
     * session stays below it. Works from a non-activity context as well.
     */
    public static void openLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 账号在其他设备登录的提示。Called with the application context from the registry task, and it
     * replaces whatever screens were open.
     */
    public static void openAccountKickHintActivity(Context context) {
        Intent intent = new Intent(context, AccountKickHintActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
