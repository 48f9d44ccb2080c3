/*
 * Counts playback time in whole seconds on its own background thread. startCountTime starts the
 * thread, binds a handler to its looper, resets the counter to zero and posts a first message.
 * Each handled message adds one and reposts itself one second later. stopCountTime reads the
 * count, quits the looper and clears both fields, which also ends the rescheduling. A thread can
 * be started only once, so startCountTime cannot be called again on an instance that has already
 * run.
 */
package com.evberio.clm.ui.course;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 计时线程
 *
 */
public class PlayCountTimeThread extends HandlerThread {

    /**
     * Passed to the HandlerThread constructor as the thread's name.
     */
    private static final String TAG = PlayCountTimeHandler.class.getSimpleName();

    private static final int MSG_COUNT_TIME = 1;

    private static final int DELAY_MILLIS = 1000;

    /*播放的计时*/
    AtomicInteger mPlayTime;

    /*计时线程的handler*/
    private Handler mPlayHandler;


    public PlayCountTimeThread() {
        super(TAG);
    }

    /**
     * 播放计时线程的handler
     */
    static class PlayCountTimeHandler extends Handler {

        final PlayCountTimeThread thread;

        PlayCountTimeHandler(PlayCountTimeThread thread, Looper looper) {
            super(looper);
            this.thread = thread;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler reads the counter through the thread each time, so a null counter after
            // stopCountTime ends the loop instead of rescheduling.
            AtomicInteger playTime = thread.mPlayTime;
            if (playTime == null) {
                return;
            }
            // The first message is handled as soon as the thread starts, so the count runs one
            // ahead of elapsed seconds. After 2.5 seconds it has handled messages at 0, 1 and 2
            // seconds and reads 3.
            playTime.incrementAndGet();
            sendEmptyMessageDelayed(MSG_COUNT_TIME, DELAY_MILLIS);
        }
    }

    /**
     * 获取当前计时的时间
     */
    public int getPlayTotalTime() {
        // Returns 0 before start and after stop, because the counter is null then.
        return mPlayTime != null ? mPlayTime.get() : 0;
    }

    /**
     * 开始为播放计时
     */
    public synchronized void startCountTime() {
        super.start();
        // getLooper waits until the started thread has prepared its looper, so the handler can be
        // built right after start.
        mPlayHandler = new PlayCountTimeHandler(this, this.getLooper());
        mPlayTime = new AtomicInteger(0);
        mPlayHandler.sendEmptyMessage(MSG_COUNT_TIME);
    }

    /**
     * 结束为播放计时，返回播放时间
     *
     * @return 返回播放时间
     */
    public synchronized int stopCountTime() {
        // Read before the counter is cleared; afterwards the getter would return 0.
        int totalPlayTime = getPlayTotalTime();
        super.quit();
        mPlayHandler = null;
        mPlayTime = null;
        return totalPlayTime;
    }
}
