package com.evberio.clm.ui.live;

import android.os.SystemClock;

/**
 * Counts how long the live video has really been playing. Each start opens a segment and each stop
 * closes it; the total of all segments is reported to the server as the watch time in seconds.
 */
public class LivePlayerTimeHandler {

    private long mStartTime = -1;

    private long mTotalTime;

    /**
     * Does nothing while a segment is already open, so repeated render-start events count once.
     */
    public void startCountTime() {
        if (mStartTime < 0) {
            mStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Closes the open segment, if any, and returns the total watch time in seconds. Calling it
     * again without a start returns the same total.
     */
    public long stopCountTime() {
        if (mStartTime >= 0) {
            mTotalTime += SystemClock.elapsedRealtime() - mStartTime;
            mStartTime = -1;
        }
        return mTotalTime / 1000;
    }
}
