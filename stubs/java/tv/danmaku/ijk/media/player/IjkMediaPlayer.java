// Stand-in for ijkplayer's IjkMediaPlayer: hands the work on to android.media.MediaPlayer
// (http(s) URLs and local files; formats MediaPlayer cannot open, such as RTMP, end in onError).
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STOPPED = 3;
    private static final int STATE_ERROR = 4;
    private static final int STATE_RELEASED = 5;

    private final MediaPlayer mPlayer;
    private int mState = STATE_IDLE;

    // Calls made before the media is prepared are kept and applied in onPrepared.
    private boolean mStartWhenPrepared;
    private long mSeekWhenPrepared = -1;
    // Media without a video track never gets a video rendering start, so audio start is reported once.
    private boolean mAudioOnly;
    private boolean mRenderingStartSent;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    /**
     * The native player has no libraries here; there is nothing to load.
     *
     * @param libLoader ignored
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /** No native profiler; does nothing. */
    public static void native_profileBegin(String libName) {
    }

    /** No native profiler; does nothing. */
    public static void native_profileEnd() {
    }

    public IjkMediaPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mState = STATE_PREPARED;
                mAudioOnly = mp.getVideoWidth() == 0 && mp.getVideoHeight() == 0;
                if (mSeekWhenPrepared >= 0) {
                    mp.seekTo((int) mSeekWhenPrepared);
                    mSeekWhenPrepared = -1;
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                if (mStartWhenPrepared && mState == STATE_PREPARED) {
                    start();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, percent);
                }
            }
        });
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (width > 0 && height > 0) {
                    mAudioOnly = false;
                }
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, width, height,
                            getVideoSarNum(), getVideoSarDen());
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mState = STATE_ERROR;
                mStartWhenPrepared = false;
                // false makes MediaPlayer report completion next, as the listener contract says.
                return mOnErrorListener != null && mOnErrorListener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
                    mRenderingStartSent = true;
                }
                return notifyInfo(what, extra);
            }
        });
    }

    private boolean notifyInfo(int what, int extra) {
        return mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (mState != STATE_RELEASED) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (mState != STATE_RELEASED) {
            mPlayer.setSurface(surface);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mRenderingStartSent = false;
        mPlayer.prepareAsync();
        mState = STATE_PREPARING;
    }

    @Override
    public void start() throws IllegalStateException {
        if (mState == STATE_PREPARED) {
            mStartWhenPrepared = false;
            mPlayer.start();
            if (mAudioOnly && !mRenderingStartSent) {
                mRenderingStartSent = true;
                // ijkplayer's native player reports audio rendering start for any media with
                // sound, including media that also has video, and delivers it through its event
                // handler. This stub sends it only for media without a video track, once per
                // prepare, and calls the listener directly from inside start().
                notifyInfo(MEDIA_INFO_AUDIO_RENDERING_START, 0);
            }
        } else if (mState == STATE_PREPARING) {
            mStartWhenPrepared = true;
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        mStartWhenPrepared = false;
        if (mState == STATE_PREPARED || mState == STATE_PREPARING) {
            mPlayer.stop();
            mState = STATE_STOPPED;
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        mStartWhenPrepared = false;
        if (mState == STATE_PREPARED) {
            mPlayer.pause();
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        // ijkplayer's own setAudioStreamType ignores its argument, while this stub passes the
        // stream type on to MediaPlayer.
        mPlayer.setAudioStreamType(streamType);
    }

    @Override
    public int getVideoWidth() {
        return mState == STATE_RELEASED ? 0 : mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mState == STATE_RELEASED ? 0 : mPlayer.getVideoHeight();
    }

    /** MediaPlayer reports display sizes, so the sample aspect ratio is always 1:1. */
    @Override
    public int getVideoSarNum() {
        // ijkplayer returns the stream's own sample aspect ratio here and refreshes it with each
        // video size change. With this stub's fixed 1 over 1, a view that scales the picture by
        // num/den never corrects the shape of anamorphic video.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_PREPARED && mPlayer.isPlaying();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (mState == STATE_PREPARED) {
            mPlayer.seekTo((int) msec);
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mState == STATE_PREPARED) {
            return mPlayer.getCurrentPosition();
        }
        return mSeekWhenPrepared > 0 ? mSeekWhenPrepared : 0;
    }

    @Override
    public long getDuration() {
        // Live streams have no duration; MediaPlayer gives -1 for them.
        return mState == STATE_PREPARED ? Math.max(0, mPlayer.getDuration()) : 0;
    }

    @Override
    public void release() {
        if (mState == STATE_RELEASED) {
            return;
        }
        mState = STATE_RELEASED;
        mStartWhenPrepared = false;
        mSeekWhenPrepared = -1;
        mPlayer.release();
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnBufferingUpdateListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
    }

    @Override
    public void reset() {
        if (mState == STATE_RELEASED) {
            return;
        }
        mPlayer.reset();
        mState = STATE_IDLE;
        mStartWhenPrepared = false;
        mSeekWhenPrepared = -1;
        mAudioOnly = false;
        mRenderingStartSent = false;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
}
