package com.evberio.clm.core.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * 播放时保持屏幕常亮(WakeLock), needs the WAKE_LOCK permission
 */
public class PowerUtils {

    private final PowerManager mPowerManager;

    private PowerManager.WakeLock mWakeLock;

    public PowerUtils(Context context) {
        mPowerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
    }

    /**
     * Keeps the screen on until release. A lock still held from an earlier call is released first.
     */
    @SuppressWarnings("deprecation")
    public synchronized void acquire(String tag) {
        release();
        if (mPowerManager == null) {
            return;
        }
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, tag);
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();
    }

    public synchronized void release() {
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
        }
    }
}
