// Stand-in for ijkplayer's IMediaPlayer: the player interface and listeners the app's video views use;
// IjkMediaPlayer implements it on top of android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public interface IMediaPlayer {

    /** First video frame drawn (same value as MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START). */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    /** Playback paused to fill the buffer (MediaPlayer.MEDIA_INFO_BUFFERING_START). */
    int MEDIA_INFO_BUFFERING_START = 701;
    /** Playback resumed after buffering (MediaPlayer.MEDIA_INFO_BUFFERING_END). */
    int MEDIA_INFO_BUFFERING_END = 702;
    /** First audio played; reported for media without a video track. */
    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    /** An http(s) URL or a local file path. */
    void setDataSource(String path) throws IOException;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void setScreenOnWhilePlaying(boolean screenOn);

    void setAudioStreamType(int streamType);

    int getVideoWidth();

    int getVideoHeight();

    int getVideoSarNum();

    int getVideoSarDen();

    boolean isPlaying();

    /** Milliseconds. */
    void seekTo(long msec) throws IllegalStateException;

    /** Milliseconds. */
    long getCurrentPosition();

    /** Milliseconds. */
    long getDuration();

    void release();

    void reset();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        /** @return true if the error was handled, so no completion is reported */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
