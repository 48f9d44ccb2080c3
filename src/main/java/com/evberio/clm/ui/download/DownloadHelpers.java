/*
 * Gates download starts on the network state and throttles download progress redraws.
 * checkDownloadNetworkEnvironment runs the caller's action at once on Wi-Fi, asks for confirmation
 * in a dialog on any other connection, and shows a toast without running it when offline.
 * checkDownloadUpdateUiThreshold keeps one static timestamp, so every caller shares the same
 * window.
 */
package com.evberio.clm.ui.download;

import android.content.Context;
import android.os.SystemClock;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.CustomDialog.OnClickListener;
import com.evberio.clm.ui.util.ToastUtil;

public final class DownloadHelpers {

    /**
     * Minimum gap in milliseconds between two allowed refreshes, measured with
     * SystemClock.elapsedRealtime.
     */
    private static final long THRESHOLD = 1200L;

    /**
     * Time of the last allowed refresh, where zero means none has been allowed yet.
     */
    private static long sLastUpdateTime;

    private DownloadHelpers() {
    }


    public static void checkDownloadNetworkEnvironment(Context context, final Runnable run) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            if (!NetWorkUtil.isWifiConnected(context)) {
                CustomDialog dialog = new CustomDialog(context);
                dialog.setContent(R.string.download_no_wifi_message)
                        .setButtonRightText(R.string.canlcestring)
                        .setButtonLeft(R.string.continue_text, new OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog) {
                                if (run != null) {
                                    run.run();
                                }
                            }
                        }).show();
            } else {
                if (run != null) {
                    run.run();
                }
            }
        } else {
            ToastUtil.showCustomToast(context, R.string.download_network_error);
        }
    }

    /**
     * Returns false when a refresh may go ahead and true when it should be skipped. Example: a
     * first call at 5000 stores 5000 and returns false. At 5800 the gap is 800, so it returns
     * true. At 6300 the gap is 1300, so it returns false and stores 6300.
     */
    public static boolean checkDownloadUpdateUiThreshold() {
        long currentTime = SystemClock.elapsedRealtime();
        if (sLastUpdateTime == 0 || currentTime - sLastUpdateTime >= THRESHOLD) {
            sLastUpdateTime = currentTime;
            return false;
        }

        return true;
    }

}
