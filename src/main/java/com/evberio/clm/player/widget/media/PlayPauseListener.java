/*
 * Handles clicks on the play/pause button: it toggles playback or defers to the proxy handler,
 * then restarts the controller's auto-hide timer.
 */
package com.evberio.clm.player.widget.media;

import android.view.View;

class PlayPauseListener implements View.OnClickListener {

    final VideoMediaController controller;

    PlayPauseListener(VideoMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // While locked in landscape, clicks are ignored entirely, including the show() below.
        if (controller.mIsLandscape && controller.mIsLockScreen) {
            return;
        }
        if (controller.mOnPlayerHandler == null || !controller.mOnPlayerHandler.onProxyPlay()) {
            controller.doPauseResume();
        } else {
            // The proxy has taken over playback, so only the button icon is refreshed.
            controller.updatePausePlay();
        }
        controller.show();
    }

}
