/*
 * Plays a media path through an ijkplayer instance inside a frame layout, keeping a current state
 * set from player callbacks and a target state set by callers, so start or seekTo called before
 * preparation take effect in onPrepared. The player is opened only once both a path and a surface
 * from the chosen render view exist; surface callbacks either rebind a kept player or open a new
 * one. onMeasure sizes the render view to the video's aspect ratio, and an attached controller
 * drives this view as its MediaPlayerControl.
 */
package com.evberio.clm.player.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 基于 ijkplayer 的视频播放控件. 画面由 SurfaceView 或 TextureView 承载, 按视频比例居中显示.
 */
public class QDVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    private static final String TAG = QDVideoView.class.getSimpleName();

    /**
     * RENDER_NONE adds no child view at all.
     */
    public static final int RENDER_NONE = 0;

    public static final int RENDER_SURFACE_VIEW = 1;

    public static final int RENDER_TEXTURE_VIEW = 2;

    // 播放状态
    private static final int STATE_ERROR = -1;
    /**
     * Only ERROR, IDLE and PREPARING count as outside playback in isInPlaybackState; PREPARED
     * through PLAYBACK_COMPLETED let calls reach the player.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Null or empty keeps openVideo from running; onDestroy sets it back to null.
     */
    private String mPath;

    private int mCurrentState = STATE_IDLE;

    /**
     * What the caller asked for; start before preparation sets PLAYING here and onPrepared then
     * starts playback.
     */
    private int mTargetState = STATE_IDLE;

    private IMediaPlayer mMediaPlayer;

    /**
     * -1 matches none of the render modes, so the first setRender call, from the constructor,
     * always runs, even for RENDER_NONE.
     */
    private int mRender = -1;

    private View mRenderView;

    /**
     * Non-null only between surfaceCreated and surfaceDestroyed of the current SurfaceView.
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * Wraps the TextureView's SurfaceTexture; released here when the texture is destroyed or the
     * render mode changes.
     */
    private Surface mSurface;

    /**
     * Last reported video size; zero or less leaves the render view at the size super.onMeasure
     * gives it.
     */
    private int mVideoWidth;

    private int mVideoHeight;

    /**
     * Last percent from the buffering callback, reset to 0 for each newly opened player.
     */
    private int mCurrentBufferPercentage;

    /**
     * 准备完成后跳转的位置(毫秒)
     */
    private int mSeekWhenPrepared;

    private IMediaController mMediaController;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;

    private IMediaPlayer.OnCompletionListener mOnCompletionListener;

    private IMediaPlayer.OnErrorListener mOnErrorListener;

    private IMediaPlayer.OnInfoListener mOnInfoListener;

    /**
     * Used to request audio focus when opening and give it up on release or stop.
     */
    private final AudioManager mAudioManager;

    public QDVideoView(Context context) {
        this(context, null);
    }

    public QDVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Opaque black fills the bars left around a video whose ratio differs from the view.
        setBackgroundColor(0xFF000000);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The listener fields below already exist here, since Java runs every instance field
        // initializer right after super, so mSurfaceCallback is ready for the new SurfaceView.
        setRender(RENDER_SURFACE_VIEW);
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // State moves to PREPARED before the seek and start below, since both reach the player
            // only in a playback state.
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            requestLayout();

            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            if (mMediaController != null) {
                mMediaController.setEnabled(true);
            }

            // seekTo 会清空 mSeekWhenPrepared
            int seekToPosition = mSeekWhenPrepared;
            // Zero stands for no pending seek, so nothing is replayed for it.
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            // Example: setVideoPath then start before preparation leaves the target at PLAYING, so
            // playback begins here and the controller is shown.
            if (mTargetState == STATE_PLAYING) {
                start();
                if (mMediaController != null) {
                    mMediaController.show();
                }
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // A failed player also reports completion; it keeps the error state.
            if (mCurrentState == STATE_ERROR) {
                return;
            }
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            // The target also becomes COMPLETED, so a later reopen through a new surface prepares
            // without starting on its own.
            mTargetState = STATE_PLAYBACK_COMPLETED;
            setKeepScreenOn(false);
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.d(TAG, "Error: " + what + "," + extra);
            // Both states become ERROR, which isInPlaybackState rejects, so start, pause and
            // seekTo stop reaching the player and onCompletion keeps the error.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            setKeepScreenOn(false);
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mp, what, extra);
            }
            // The result is true whatever the outer listener returns.
            return true;
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(mp, what, extra);
            }
            // The result is true whatever the outer listener returns.
            return true;
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            mCurrentBufferPercentage = percent;
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            mVideoWidth = width;
            mVideoHeight = height;
            // Relayout so onMeasure fits the render view to the new dimensions.
            requestLayout();
        }
    };

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            onSurfaceReady();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceHolder = null;
            // The player is kept; it gets the surface again when one is created.
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            mSurface = new Surface(surfaceTexture);
            onSurfaceReady();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (mMediaPlayer != null) {
                // The player is detached before the Surface is released, so it no longer draws
                // into it.
                mMediaPlayer.setSurface(null);
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    /**
     * Runs whenever a surface appears: a player kept across a surface loss is rebound, otherwise a
     * new player is opened if a path is set.
     */
    private void onSurfaceReady() {
        if (mMediaPlayer != null) {
            bindSurface(mMediaPlayer);
        } else {
            openVideo();
        }
    }

    private boolean hasSurface() {
        switch (mRender) {
            case RENDER_SURFACE_VIEW:
                return mSurfaceHolder != null;
            case RENDER_TEXTURE_VIEW:
                return mSurface != null;
            default:
                // Without a render view the sound plays on its own.
                return true;
        }
    }

    /**
     * For RENDER_NONE neither call is made, so the player gets no display.
     */
    private void bindSurface(IMediaPlayer mp) {
        if (mRender == RENDER_SURFACE_VIEW) {
            mp.setDisplay(mSurfaceHolder);
        } else if (mRender == RENDER_TEXTURE_VIEW) {
            mp.setSurface(mSurface);
        }
    }

    private void openVideo() {
        if (TextUtils.isEmpty(mPath) || !hasSurface()) {
            // 等待 surface 创建后再打开
            return;
        }
        // 不清除目标状态, 之前调用的 start() 仍然有效
        release(false);
        // Focus is requested with a null listener, so focus changes are not reported back to this
        // view.
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        IMediaPlayer mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(mPreparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
        mediaPlayer.setOnCompletionListener(mCompletionListener);
        mediaPlayer.setOnErrorListener(mErrorListener);
        mediaPlayer.setOnInfoListener(mInfoListener);
        mediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        // Stored before any call that can throw, so a later release or stopPlayback frees this
        // player even when opening failed.
        mMediaPlayer = mediaPlayer;
        mCurrentBufferPercentage = 0;
        try {
            mediaPlayer.setDataSource(mPath);
            bindSurface(mediaPlayer);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            // Set only after prepareAsync returns; onPrepared later moves it to PREPARED.
            mCurrentState = STATE_PREPARING;
            attachMediaController();
        } catch (IOException ex) {
            Log.w(TAG, "Unable to open content: " + mPath, ex);
            // Opening failures go through the same handler as player errors, so both states become
            // ERROR and the outer error listener is told.
            mErrorListener.onError(mediaPlayer, 1, 0);
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "Unable to open content: " + mPath, ex);
            mErrorListener.onError(mediaPlayer, 1, 0);
        } catch (IllegalStateException ex) {
            Log.w(TAG, "Unable to open content: " + mPath, ex);
            mErrorListener.onError(mediaPlayer, 1, 0);
        }
    }

    private void attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            // The parent is the anchor when it is a View, otherwise this view.
            View anchorView = getParent() instanceof View ? (View) getParent() : this;
            mMediaController.setAnchorView(anchorView);
            // Still disabled while PREPARING; onPrepared enables it.
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    private void toggleMediaControlsVisibility() {
        // Reached only with a non-null controller, which onTouchEvent checks first.
        if (mMediaController.isShowing()) {
            mMediaController.hide();
        } else {
            mMediaController.show();
        }
    }

    /**
     * 选择画面的承载方式: RENDER_NONE, RENDER_SURFACE_VIEW 或 RENDER_TEXTURE_VIEW.
     */
    public void setRender(int render) {
        if (render == mRender) {
            return;
        }
        // The player's display is cleared before the old view is removed, so it stops drawing to a
        // surface that is about to go.
        if (mRenderView != null) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
            removeView(mRenderView);
            mRenderView = null;
        }
        // Surface state of the old mode is dropped so hasSurface reflects only the new view's
        // callbacks.
        mSurfaceHolder = null;
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mRender = render;

        switch (render) {
            case RENDER_SURFACE_VIEW: {
                SurfaceView surfaceView = new SurfaceView(getContext());
                surfaceView.getHolder().addCallback(mSurfaceCallback);
                mRenderView = surfaceView;
                break;
            }
            case RENDER_TEXTURE_VIEW: {
                TextureView textureView = new TextureView(getContext());
                textureView.setSurfaceTextureListener(mSurfaceTextureListener);
                mRenderView = textureView;
                break;
            }
            case RENDER_NONE:
                break;
            default:
                Log.e(TAG, String.format("invalid render %d", render));
                // Unknown values fall back to RENDER_NONE, so no view is added and opening goes
                // ahead without a picture.
                mRender = RENDER_NONE;
                break;
        }
        if (mRenderView != null) {
            // Added at index 0, below any other children; onMeasure later gives it an exact size.
            addView(mRenderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        } else if (mMediaPlayer == null) {
            // With no view there is no surface callback to trigger opening, so it is called here
            // when no player exists yet.
            openVideo();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a render view or a known video size the measure from super stays.
        if (mRenderView == null || mVideoWidth <= 0 || mVideoHeight <= 0) {
            return;
        }
        // 按视频宽高比缩放到控件内, 居中显示
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Ratios are compared by cross-multiplying in long, avoiding division and int overflow.
        // Example: a 1920x1080 video in a 1080x1920 view gives 1920*1920 > 1080*1080, so height
        // becomes 1080*1080/1920 = 607 and the picture is 1080x607; a taller video fits the height
        // instead.
        if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
            height = (int) ((long) width * mVideoHeight / mVideoWidth);
        } else {
            width = (int) ((long) height * mVideoWidth / mVideoHeight);
        }
        // Only the render view is remeasured; the frame keeps the size from super.onMeasure, and
        // Gravity.CENTER centres the smaller picture.
        mRenderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Controls toggle on finger up only while the player can take commands.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && isInPlaybackState() && mMediaController != null) {
            toggleMediaControlsVisibility();
        }
        // Returning true whenever a controller is set keeps the gesture so ACTION_UP arrives here;
        // without one, the default handling decides.
        return mMediaController != null || super.onTouchEvent(ev);
    }

    /**
     * 设置播放地址(网络地址或本地文件路径)并开始准备
     */
    public void setVideoPath(String path) {
        mPath = path;
        // A new path drops any seek pending for the old one; openVideo does nothing until a
        // surface exists.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setMediaController(IMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        // Binds only if a player already exists; otherwise openVideo binds it after opening.
        attachMediaController();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    /**
     * 停止播放并释放播放器, 之后需重新 setVideoPath
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // Differs from release(true) in calling stop instead of reset before release; both
            // clear the target state and give up audio focus.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
            mAudioManager.abandonAudioFocus(null);
        }
        setKeepScreenOn(false);
    }

    /**
     * 释放播放器
     *
     * @param clearTargetState 是否同时清除目标状态(之前调用的 start)
     */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                // With false, as openVideo passes, a pending PLAYING target survives so the next
                // onPrepared still starts playback.
                mTargetState = STATE_IDLE;
            }
            mAudioManager.abandonAudioFocus(null);
        }
        // The screen-on flag is cleared even when no player was held.
        setKeepScreenOn(false);
    }

    /**
     * 页面销毁时调用, 释放播放器并清除播放地址
     */
    public void onDestroy() {
        release(true);
        mPath = null;
        // With the path null, a later surface callback finds nothing to open.
        mMediaController = null;
    }

    @Override
    public void start() {
        // Before preparation only the target is recorded below; onPrepared calls start again to
        // act on it.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            setKeepScreenOn(true);
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Called while not playing, this only changes the target, which cancels a start still
        // pending from before preparation.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
            setKeepScreenOn(false);
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            // The player's long milliseconds are narrowed to int; -1 means the duration is not
            // known yet.
            return (int) mMediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        // Before preparation only the last requested position is kept, and onPrepared replays it;
        // in a playback state the seek goes straight to the player.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Without a player the stored percent is ignored and 0 is returned.
        if (mMediaPlayer != null) {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        // Pausing and seeking both ways are always offered to the controller, whatever the stream.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // No audio session id is exposed; 0 is always returned.
        return 0;
    }
}
