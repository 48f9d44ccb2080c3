/*
 * Operations a playback control panel offers to the video view: showing and hiding, enabling, and
 * binding to a player control and an anchor view.
 */
package com.evberio.clm.player.widget.media;

import android.view.View;
import android.widget.MediaController;

/**
 * 播放控制器, 由 QDVideoView 驱动.
 */
public interface IMediaController {

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void showOnce(View view);
}
