/*
 * Static entry points for screens in the "me" area; opening the avatar viewer starts
 * UserHeadBrowseActivity from the given activity, with no extras.
 */
package com.evberio.clm.ui.me;

import android.app.Activity;
import android.content.Intent;

import com.evberio.clm.ui.me.activity.UserHeadBrowseActivity;

/**
 * "我的"相关界面跳转
 */
public final class MeUiUtils {

    private MeUiUtils() {
    }

    /**
     * 查看用户头像大图
     */
    public static void openShowUserHeaderActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UserHeadBrowseActivity.class));
    }
}
