/*
 * Bridges seek bar touches to the controller. Dragging marks the controller as dragging, which
 * pauses the once-per-second progress refresh. Moving the thumb reports a preview time. Releasing
 * it seeks the player and restarts the normal auto-hide timeout.
 */
package com.evberio.clm.player.widget.media;

import android.widget.SeekBar;

class SeekListener implements SeekBar.OnSeekBarChangeListener {

    final VideoMediaController controller;

    SeekListener(VideoMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (controller.mPlayer == null || !fromUser) {
            return;
        }
        // Maps the 0..1000 bar scale to milliseconds; with a 200000 ms duration, progress 250
        // gives 50000 ms, shown as "00:50".
        int position = (int) controller.progressToPosition(progress);
        controller.onDragProgress(position, controller.stringForTime(position));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // An hour-long timeout keeps the controls visible for the whole drag.
        controller.show(3600000);
        // show() has just posted a SHOW message; setting this flag and then removing that message
        // keeps the refresh from moving the thumb under the finger.
        controller.mDragging = true;
        // 停止 SHOW 消息的进度刷新
        controller.mHandler.removeMessages(2);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (controller.mPlayer == null) {
            return;
        }
        // Cleared before show() so the SHOW message it posts can refresh progress and keep
        // rescheduling.
        controller.mDragging = false;
        controller.mPlayer.seekTo((int) controller.progressToPosition(bar.getProgress()));
        controller.show(controller.mDefaultTimeout);
    }
}
