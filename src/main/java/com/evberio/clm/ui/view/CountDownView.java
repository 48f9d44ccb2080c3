package com.evberio.clm.ui.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as mm:ss and counts it down once a second. The listener hears about a
 * cancel, with the time left, or about the count reaching zero.
 */
public class CountDownView extends TextView {

    private static final long INTERVAL = 1000L;

    private long mStartTime;
    private long mCurrentTime;
    private long mEndRealtime;
    private boolean mRunning;
    private OnCountDownListener mOnCountDownListener;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mCurrentTime = Math.max(0, mEndRealtime - SystemClock.elapsedRealtime());
            updateText();
            if (mCurrentTime <= 0) {
                mRunning = false;
                if (mOnCountDownListener != null) {
                    mOnCountDownListener.onFinish();
                }
            } else {
                // Aligns the next tick with the next whole second of the time left.
                long delay = mCurrentTime % INTERVAL;
                postDelayed(this, delay == 0 ? INTERVAL : delay);
            }
        }
    };

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Time to count down from, in milliseconds.
     */
    public void setStartTime(long startTime) {
        mStartTime = Math.max(0, startTime);
        mCurrentTime = mStartTime;
        updateText();
    }

    public void startCountDown() {
        removeCallbacks(mTicker);
        mCurrentTime = mStartTime;
        mEndRealtime = SystemClock.elapsedRealtime() + mStartTime;
        mRunning = true;
        mTicker.run();
    }

    public void cancelCountDown() {
        removeCallbacks(mTicker);
        if (mRunning) {
            mRunning = false;
            mCurrentTime = Math.max(0, mEndRealtime - SystemClock.elapsedRealtime());
            if (mOnCountDownListener != null) {
                mOnCountDownListener.onCancel(mCurrentTime);
            }
        }
    }

    /**
     * True when no count down is running: not started, cancelled or finished.
     */
    public boolean isCanceled() {
        return !mRunning;
    }

    /**
     * Time left in milliseconds.
     */
    public long getCurrentTime() {
        if (mRunning) {
            mCurrentTime = Math.max(0, mEndRealtime - SystemClock.elapsedRealtime());
        }
        return mCurrentTime;
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        mOnCountDownListener = listener;
    }

    private void updateText() {
        // Rounds up, so the display reaches 00:00 only when the time is up.
        long seconds = (mCurrentTime + INTERVAL - 1) / INTERVAL;
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTicker);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mTicker);
            mTicker.run();
        }
    }

    public interface OnCountDownListener {
        void onCancel(long stopTime);

        void onFinish();
    }
}
