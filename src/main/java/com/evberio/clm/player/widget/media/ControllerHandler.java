/*
 * Runs VideoMediaController's timed work on the looper passed in, which the controller sets to the
 * main looper. Message 1 hides the controls. Message 2 refreshes the button and progress, then
 * reschedules itself while the controls show and no drag is active.
 */
package com.evberio.clm.player.widget.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ControllerHandler extends Handler {

    final VideoMediaController controller;

    ControllerHandler(VideoMediaController controller, Looper looper) {
        // 指定looper. 防止线程不安全
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // FADE_OUT
            case 1:
                controller.hide();
                break;
            // SHOW
            case 2: {
                controller.updatePausePlay();
                int pos = controller.setProgress();
                if (!controller.mDragging && controller.mShowing) {
                    msg = obtainMessage(2);
                    // The delay lands on the next whole second of playback. Position 2350 ms gives
                    // 1000 - 350 = 650 ms. setProgress returns 0 with no player, which gives 1000
                    // ms.
                    sendMessageDelayed(msg, VideoMediaController.PROGRESS_MAX_VALUE - (pos % VideoMediaController.PROGRESS_MAX_VALUE));
                }
            }
        }
    }
}
