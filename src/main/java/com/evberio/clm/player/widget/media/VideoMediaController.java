/*
 * Abstract base for a video control overlay: subclasses draw the UI through the on* hooks, while
 * this class keeps visibility, drag and lock state. Visibility runs on two main-looper messages:
 * SHOW refreshes progress every second while visible, and a delayed FADE_OUT hides. Touches go to
 * VideoGestureHelper unless there is no player or the screen is locked in landscape. The helper
 * calls back into the gesture methods here. In landscape with the lock on, show, hide and the
 * play/pause click do nothing.
 */
package com.evberio.clm.player.widget.media;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.SeekBar;

import java.util.Formatter;
import java.util.Locale;

/**
 * 视频播放控制器, 实现控制器基本功能.(手势操作, 全屏, 暂停, 播放, 进度设置等)
 */
public abstract class VideoMediaController extends FrameLayout implements IMediaController, OnVideoGestureListener {

    /**
     * Must match the message codes that ControllerHandler switches on.
     */
    private final static int FADE_OUT = 1;

    private final static int SHOW = 2;

    private static final int DEFAULT_TIMEOUT = 5000;

    /**
     * Seek bar scale (0..1000). ControllerHandler also uses it as milliseconds per second.
     */
    protected static final int PROGRESS_MAX_VALUE = 1000;

    Handler mHandler = new ControllerHandler(this, Looper.getMainLooper());

    int mDefaultTimeout = DEFAULT_TIMEOUT;

    /**
     * Written by hide, onShow, onHide, onLockScreenHide and onConfigurationChanged.
     */
    boolean mShowing;

    /**
     * Set by seek bar touches and onSlide, and cleared on release or onEndGesture. While it is
     * set, setProgress returns 0 and the SHOW loop stops.
     */
    boolean mDragging;

    protected final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekListener(this);

    protected final View.OnClickListener mPlayPauseListener = new PlayPauseListener(this);

    protected MediaController.MediaPlayerControl mPlayer;

    /**
     * Shared buffer reused by stringForTime, which clears it first so each result holds one time.
     */
    final StringBuilder mFormatBuilder = new StringBuilder();

    final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    private final VideoGestureHelper mVideoGestureHelper = new VideoGestureHelper(this);

    boolean mIsLandscape;

    boolean mIsLockScreen;

    OnPlayerHandler mOnPlayerHandler;

    public VideoMediaController(Context context) {
        this(context, null);
    }

    public VideoMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gesture callbacks from the helper land on this class's OnVideoGestureListener methods.
        mVideoGestureHelper.setOnGestureListener(this);
    }

    /**
     * 播放暂停操作 , 自动读取状态获取
     */
    final void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        // Chooses the action from the player's current state, then lets the subclass redraw the
        // button.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        onUpdatePausePlay();
    }

    /**
     * 是否不支持手势操作(锁定屏幕, 未播放的情况下, 不能进行滑动操作)
     */
    private boolean noSupportGesture() {
        // When this is true, touches fall back to FrameLayout's default handling.
        if (mPlayer == null) {
            return true;
        } else {
            if (mIsLockScreen && isLandscape()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires mPlayer to be set; both callers in SeekListener check it first.
     */
    final long progressToPosition(int progress) {
        final long duration = mPlayer.getDuration();
        // Uses long math: a 7200000 ms duration times 1000 would overflow an int.
        return (duration * progress) / 1000L;
    }

    final int setProgress() {
        if (mPlayer == null || mDragging) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        // The duration check keeps an unknown or zero duration from dividing by zero. A position
        // of 30000 ms in 120000 ms gives 250.
        if (duration > 0) {
            onPlayProgressChanged((int) (1000L * position / duration));
        }
        int percent = mPlayer.getBufferPercentage();
        // Buffer percentage 0..100 is scaled by 10 to match the 0..1000 bar.
        onBufferPercentage(percent * 10);
        onUpdateTime(stringForTime(duration), stringForTime(position));
        // ControllerHandler uses the returned position to time the next refresh.
        return position;
    }

    /**
     * 更新按钮状态 ui
     */
    final void updatePausePlay() {
        if (mPlayer == null) {
            return;
        }
        onUpdatePausePlay();
    }

    @Override
    public void hide() {
        if (mIsLandscape && mIsLockScreen) {
            return;
        }
        if (!mShowing) {
            return;
        }
        try {
            mHandler.removeMessages(SHOW);
            onHide();
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }
        // The flag is cleared even when the catch branch runs.
        mShowing = false;
    }

    public boolean isLandscape() {
        return mIsLandscape;
    }

    public boolean isLockScreen() {
        return mIsLockScreen;
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    protected abstract void onUpdatePausePlay();

    protected abstract void onUpdateTime(String totalTime, String currentTime);

    /**
     * 缓存进度改变
     */
     protected  void onBufferPercentage(int percent){

     }

    protected void onPlayProgressChanged(int progress) {
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setLandscape(false);
                onScreenPortrait();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setLandscape(true);
                onScreenLandscape();
                break;
        }

        // Forced false so the show() below reruns setProgress and onShow for the new layout.
        mShowing = false;
        // 更新播放
        updatePausePlay();
        // Skipped whenever the lock is on, in either orientation.
        if (!isLockScreen()) {
            show();
        }
    }

    /**
     * 竖屏
     */
    protected void onScreenPortrait() {

    }

    /**
     * 横屏
     */
    protected void onScreenLandscape() {

    }

    protected void onHide() {
        mShowing = false;
    }

    /**
     * 锁屏界面隐藏
     */
    protected void onLockScreenHide() {
        mShowing = false;
    }

    protected void onShow() {
        mShowing = true;
    }

    @Override
    public void setAnchorView(View view) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void setLandscape(boolean landscape) {
        mIsLandscape = landscape;
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mPlayer = player;
        show();
    }

    public void setOnPlayerHandler(OnPlayerHandler playerHandler) {
        mOnPlayerHandler = playerHandler;
    }

    @Override
    public void show() {
        show(mDefaultTimeout);
    }

    @Override
    public void show(int timeout) {
        // 锁屏
        if (mIsLandscape && mIsLockScreen) {
            return;
        }
        // Only the first show refreshes and calls onShow, but every call restarts the refresh loop
        // and the fade timer.
        if (!mShowing) {
            setProgress();
            onShow();
        }
        mHandler.sendEmptyMessage(SHOW);

        // Dropping the pending fade makes the latest timeout win: show() at 0 ms and again at 3000
        // ms hides at 8000 ms.
        mHandler.removeMessages(FADE_OUT);

        Message msg = mHandler.obtainMessage(FADE_OUT);
        mHandler.sendMessageDelayed(msg, timeout);
    }

    protected void onDragProgress(int progress, String text) {
    }

    @Override
    public void showOnce(View view) {
    }

    /**
     * 3725000 ms gives "1:02:05"; 65000 ms gives "01:05", with no hours field.
     */
    protected String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    protected int positionToProgress(long position) {
        // Requires a set player and a non-zero duration. 45000 ms of 180000 ms gives 250.
        int pos = (int) (PROGRESS_MAX_VALUE * position / mPlayer.getDuration());
        return pos;
    }

    public void switchLockScreenStatus() {
        mIsLockScreen = !mIsLockScreen;
        // Locking stops the refresh loop but leaves any pending fade in place. Unlocking cancels
        // the fade and calls onShow without posting a new fade or SHOW.
        if (mIsLockScreen) {
            mHandler.removeMessages(SHOW);
            onLockScreenHide();
        } else {
            mHandler.removeMessages(FADE_OUT);
            onShow();
        }
    }

    @Override
    public void onDoubleTap(MotionEvent ev) {
        // Same play/pause logic as PlayPauseListener. No lock check is needed, since
        // noSupportGesture already blocks gestures when locked in landscape.
        if (mOnPlayerHandler == null || !mOnPlayerHandler.onProxyPlay()) {
            doPauseResume();
        } else {
            updatePausePlay();
        }
        show();
    }

    @Override
    public void onEndGesture() {
        // Only a slide sets mDragging here, so this resumes the refresh loop after a slide.
        if (mDragging) {
            mDragging = false;
            mHandler.sendEmptyMessage(SHOW);
        }
    }

    @Override
    public void onLeftSlide(float percent) {
    }

    @Override
    public void onRightSlide(float percent) {
    }

    @Override
    public void onSingleTapUp() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    @Override
    public void onSlide(float slideLength, float percent) {
        // Stops the SHOW loop and setProgress so they don't overwrite the slide.
        mDragging = true;
    }

    @Override
    public void onStartGesture() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noSupportGesture()) {
            return super.onTouchEvent(ev);
        }
        return mVideoGestureHelper.onTouchEvent(ev);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (noSupportGesture()) {
            return super.onTrackballEvent(ev);
        }
        return mVideoGestureHelper.onTouchEvent(ev);
    }

    /**
     * 代理播放. 返回 true 时控制器只刷新按钮状态, 不切换播放暂停.
     */
    public interface OnPlayerHandler {

        boolean onProxyPlay();
    }
}
