/*
 * Lists the server URLs known to RequestUrlManager in a single-choice dialog, with the one in use
 * checked. Tapping a URL makes it the one in use and shows it in a toast.
 */
package com.evberio.clm.ui.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * Developer tool: switches the server that every later request goes to, for this run of the app.
 */
public final class SettingServerEnvUtils {

    private SettingServerEnvUtils() {
    }

    public static void switchServerEnvironment(final Context context) {
        final String[] urls = RequestUrlManager.getAllServerUrl();
        // If the current URL is not in the list, -1 leaves no item checked; otherwise the first
        // exact match is checked.
        int checked = -1;
        String current = RequestUrlManager.getUseServerUrl();
        for (int i = 0; i < urls.length; i++) {
            if (urls[i].equals(current)) {
                checked = i;
                break;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.setting_environment_title)
                .setSingleChoiceItems(urls, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice takes effect as soon as it is tapped, since there is no
                        // confirm button; cancel leaves the URL as it was.
                        RequestUrlManager.setUseServerUrl(urls[which]);
                        dialog.dismiss();
                        ToastUtil.showCustomToast(context, urls[which]);
                    }
                })
                .setNegativeButton(R.string.setting_environment_cancel, null)
                .show();
    }
}
