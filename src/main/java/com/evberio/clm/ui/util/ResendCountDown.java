package com.evberio.clm.ui.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * The wait before a verification code can be asked for again: the button counts the seconds down
 * and is enabled again, with its own text, when they run out.
 */
public final class ResendCountDown {

    private static final long WAIT_TIME = 60 * 1000;

    private final Button mButton;
    private final int mWaitText;
    private final int mButtonText;
    private CountDownTimer mTimer;

    /**
     * @param waitText   text with the seconds left as its argument
     * @param buttonText the button's text once the wait is over
     */
    public ResendCountDown(Button button, int waitText, int buttonText) {
        mButton = button;
        mWaitText = waitText;
        mButtonText = buttonText;
    }

    public void start() {
        cancel();
        mTimer = new CountDownTimer(WAIT_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mButton.setText(mButton.getContext().getString(mWaitText,
                        (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                mButton.setText(mButtonText);
                mButton.setEnabled(true);
            }
        };
        mTimer.start();
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
