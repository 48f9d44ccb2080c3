/*
 * Player controller overlay built on VideoMediaController. After inflation it wires a portrait and
 * a landscape bottom bar, a title bar, a lock button, a gesture progress label and the volume and
 * brightness overlays, then routes the base class's callbacks to them. Progress, buffer, time and
 * play/pause updates go to both bars, and each bar's visibility check decides which one shows
 * them. Orientation callbacks swap the visible bar and toggle window fullscreen and system UI
 * flags, while show/hide callbacks animate the title and bottom container. Horizontal slides
 * preview a seek that is applied only when the gesture ends.
 */
package com.evberio.clm.ui.video.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.player.widget.media.VideoMediaController;

public class VideoControllerView extends VideoMediaController implements
		View.OnClickListener {
	private static final int SETUP_SPEED = 1;

	private AudioControlLayout mAudioControlView;
	/**
	 * Container of both bottom bars, animated in and out as one view.
	 */
	View mBottomControllerView;
	private Animation mControllerInAnimation;

	private Animation mControllerOutAnimation;

	/**
	 * Target position from the latest horizontal slide; onEndGesture seeks to it.
	 */
	private int mCurrentPosition;
	private TextView mGestureProgress;

	private LandscapeBottomControllerView mLandscapeBottomControllerView;
	private ImageView mLockScreen;

	private ViewGroup mLockScreenView;
	private PortraitBottomControllerView mPortraitBottomControllerView;
	private ScreenLightLayout mScreenLightView;
	private Animation mTitleInAnimation;
	private Animation mTitleOutAnimation;
	VideoFullScreenTitleLayout mVideoTitleView;
	private Window mWindow;

	public VideoControllerView(Context context) {
		super(context);
	}

	public VideoControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoControllerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * View animations do not change visibility, so each listener sets the final visibility when
	 * its animation ends.
	 */
	private void initAnimation() {
		mControllerOutAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.video_controller_out_anim);
		mControllerOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				mBottomControllerView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		mControllerInAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.video_controller_in_anim);
		mControllerInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				mBottomControllerView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		mTitleInAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.video_title_in_anim);
		mTitleInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// The title only stays visible if the screen is still landscape when the fade-in
				// ends, so a rotation during the animation leaves it hidden.
				if (isLandscape()) {
					mVideoTitleView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		mTitleOutAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.video_title_out_anim);
		mTitleOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				mVideoTitleView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * When the screen is locked, the title and bottom controls stay hidden, leaving only the lock
	 * button to unlock.
	 */
	private void maybeShowControllerView() {
		int visi = View.VISIBLE;
		if (isLockScreen()) {
			visi = View.INVISIBLE;
		}
		mVideoTitleView.setVisibility(visi);
		mBottomControllerView.setVisibility(visi);
	}

	/**
	 * delta is a fraction of the total duration. With duration 600000 ms, current 100000 and delta
	 * 0.1, the target is 160000. Results are clamped to 0 through duration - 5.
	 */
	private void setSpeed(float delta) {
		// Making the label visible also marks a pending seek; onEndGesture seeks only if it is
		// showing.
		mGestureProgress.setVisibility(View.VISIBLE);

		int duration = mPlayer.getDuration();
		mCurrentPosition = (int) (mPlayer.getCurrentPosition() + duration
				* delta);
		if (mCurrentPosition < 0) {
			mCurrentPosition = 0;
		} else if (mCurrentPosition > duration - 5) {
			mCurrentPosition = duration - 5;
		}

		String currentTime = stringForTime(mCurrentPosition);
		mPortraitBottomControllerView.setCurrentTime(currentTime);
		mLandscapeBottomControllerView.setCurrentTime(currentTime);

		int progress = positionToProgress(mCurrentPosition);
		mPortraitBottomControllerView.setProgress(progress);
		mLandscapeBottomControllerView.setProgress(progress);

		mGestureProgress.setText(String.format("%s/%s", currentTime,
				stringForTime(mPlayer.getDuration())));
	}

	/**
	 * v false hides the navigation bar and, on API 16 and up, lays content out behind it; API 19
	 * adds sticky immersive mode. v true leaves flags at 0, which clears all of them.
	 */
	private void setSystemUiVisibility(boolean v) {
		int flags = 0;
		if (!v) {
			if (Build.VERSION.SDK_INT >= 14) {
				flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;// hide navigation
																// bar
				if (Build.VERSION.SDK_INT >= 16) {
					flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;// lay out behind navigation bar
					if (Build.VERSION.SDK_INT >= 19) {
						flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
					}
				}
			}
		} else {
			if (Build.VERSION.SDK_INT >= 14) {
				if (Build.VERSION.SDK_INT >= 16) {
				}
			}
		}
		// This calls View's int overload, not this boolean method, so it does not recurse.
		setSystemUiVisibility(flags);
	}

	public VideoFullScreenTitleLayout getVideoTitleView() {
		return mVideoTitleView;
	}

	@Override
	protected void onBufferPercentage(int percent) {
		super.onBufferPercentage(percent);

		// Both bars receive the value, but only a visible bar applies it.
		mPortraitBottomControllerView.setSecondaryProgress(percent);
		mLandscapeBottomControllerView.setSecondaryProgress(percent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lock_screen: {
			switchLockScreenStatus();
			int resId = R.drawable.icon_screen_lock;
			// The icon is chosen after toggling, so a locked screen shows the unlock icon.
			if (isLockScreen()) {
				resId = R.drawable.icon_screen_unlock;
			}
			mLockScreen.setImageResource(resId);
		}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDragProgress(int progress, String originTime) {
		super.onDragProgress(progress, originTime);
		mPortraitBottomControllerView.setCurrentTime(originTime);
		mLandscapeBottomControllerView.setCurrentTime(originTime);
	}

	/**
	 * Hiding both overlays resets their captured bases, so the next gesture starts from the
	 * current volume and brightness.
	 */
	@Override
	public void onEndGesture() {
		super.onEndGesture();
		mAudioControlView.hideAudiControl();
		mScreenLightView.hideScreenControl();
		// Volume and brightness gestures never show this label, so they never trigger a seek.
		if (mGestureProgress.getVisibility() == View.VISIBLE) {
			mPlayer.seekTo(mCurrentPosition);
		}
		mGestureProgress.setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mGestureProgress = (TextView) findViewById(R.id.gesture_progress);
		mAudioControlView = (AudioControlLayout) findViewById(R.id.audio_control);
		mScreenLightView = (ScreenLightLayout) findViewById(R.id.screen_light_control);
		mVideoTitleView = (VideoFullScreenTitleLayout) findViewById(R.id.full_video_title);
		mBottomControllerView = findViewById(R.id.bottom_controller);

		mLandscapeBottomControllerView = (LandscapeBottomControllerView) findViewById(R.id.landscape_controller);
		mPortraitBottomControllerView = (PortraitBottomControllerView) findViewById(R.id.portrait_controller);
		mLockScreen = (ImageView) findViewById(R.id.lock_screen);
		// The lock button's parent group is what gets shown and hidden, not the button alone.
		mLockScreenView = (ViewGroup) mLockScreen.getParent();

		mLandscapeBottomControllerView.setOnSeekBarChangeListener(mSeekListener);
		mPortraitBottomControllerView.setOnSeekBarChangeListener(mSeekListener);
		mLandscapeBottomControllerView.setPlayPauseListener(mPlayPauseListener);
		mPortraitBottomControllerView.setPlayPauseListener(mPlayPauseListener);
		mLockScreen.setOnClickListener(this);

		// Requires an Activity context; the window is used to toggle the fullscreen flag.
		mWindow = ((Activity) getContext()).getWindow();

		initAnimation();
	}

	@Override
	protected void onHide() {
		super.onHide();
		// Title, lock group and system bars are hidden only in landscape; the bottom controls
		// animate out in both orientations.
		if (isLandscape()) {
			mVideoTitleView.startAnimation(mTitleOutAnimation);
			mLockScreenView.setVisibility(View.INVISIBLE);
			setSystemUiVisibility(false);
		}
		mBottomControllerView.startAnimation(mControllerOutAnimation);
	}

	@Override
	public void onLeftSlide(float percentage) {
		super.onLeftSlide(percentage);
		mScreenLightView.showScreenControl();
		mScreenLightView.setScreenLight(percentage);
	}

	/**
	 * Unlike onHide, the lock group stays visible here so the locked screen can still be unlocked.
	 */
	@Override
	protected void onLockScreenHide() {
		super.onLockScreenHide();
		if (isLandscape()) {
			mVideoTitleView.startAnimation(mTitleOutAnimation);
			mLockScreenView.setVisibility(View.VISIBLE);
		}
		mBottomControllerView.startAnimation(mControllerOutAnimation);
	}

	@Override
	protected void onPlayProgressChanged(int progress) {
		super.onPlayProgressChanged(progress);
		mPortraitBottomControllerView.setProgress(progress);
		mLandscapeBottomControllerView.setProgress(progress);
	}

	@Override
	public void onRightSlide(float percentage) {
		mAudioControlView.showAudioControl();
		mAudioControlView.setVolume(percentage);
	}

	@Override
	protected void onScreenLandscape() {
		super.onScreenLandscape();
		// The portrait bar is made INVISIBLE, so its setters stop updating it until portrait
		// returns.
		mPortraitBottomControllerView.setVisibility(View.INVISIBLE);
		mLandscapeBottomControllerView.setVisibility(View.VISIBLE);

		mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mLockScreenView.setVisibility(View.VISIBLE);
		// Runs after the bars are swapped and respects the lock state, so a locked screen enters
		// landscape with its controls hidden.
		maybeShowControllerView();
		setSystemUiVisibility(false);
	}

	@Override
	protected void onScreenPortrait() {
		// Portrait always hides the title and lock group and restores the system bars, whatever
		// the lock state.
		super.onScreenPortrait();
		mLandscapeBottomControllerView.setVisibility(View.INVISIBLE);
		mVideoTitleView.setVisibility(View.INVISIBLE);

		mPortraitBottomControllerView.setVisibility(View.VISIBLE);
		mLockScreenView.setVisibility(View.INVISIBLE);

		mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setSystemUiVisibility(true);
	}

	@Override
	protected void onShow() {
		super.onShow();
		if (isLandscape()) {
			mVideoTitleView.startAnimation(mTitleInAnimation);
			mLockScreenView.setVisibility(View.VISIBLE);
		}
		mBottomControllerView.startAnimation(mControllerInAnimation);

	}

	@Override
	public void onSlide(float dx, float dy) {
		super.onSlide(dx, dy);
		// Only the horizontal distance drives seeking; dy is ignored here.
		setSpeed(dx);
	}

	@Override
	protected void onUpdatePausePlay() {
		if (mPlayer.isPlaying()) {
			mPortraitBottomControllerView
					.setPlayPauseIcon(R.drawable.media_controller_pause_bg);
			mLandscapeBottomControllerView
					.setPlayPauseIcon(R.drawable.media_controller_pause_bg);
		} else {
			mPortraitBottomControllerView
					.setPlayPauseIcon(R.drawable.media_controller_play_bg);
			mLandscapeBottomControllerView
					.setPlayPauseIcon(R.drawable.media_controller_play_bg);
		}
	}

	@Override
	protected void onUpdateTime(String endTime, String currentTime) {
		mPortraitBottomControllerView.setEndTime(endTime);
		mPortraitBottomControllerView.setCurrentTime(currentTime);

		mLandscapeBottomControllerView.setEndTime(endTime);
		mLandscapeBottomControllerView.setCurrentTime(currentTime);
	}

	public void setBottomMenuTitle(int resId) {
		mLandscapeBottomControllerView.setMenuTitle(resId);
	}

	public void setLandscapeBottomMenuListener(
			LandscapeBottomControllerView.OnBottomMenuListener bottomMenuMenuListener) {
		mLandscapeBottomControllerView
				.setBottomMenuListener(bottomMenuMenuListener);
	}

	@Override
	public void setMediaPlayer(MediaController.MediaPlayerControl player) {
		super.setMediaPlayer(player);
		// Both seek bars use a 0 to 1000 range, set when a player is attached.
		mLandscapeBottomControllerView.setMax(1000);
		mPortraitBottomControllerView.setMax(1000);
	}

	public void setVideoTitle(String title) {
		mVideoTitleView.setVideoTitle(title);
	}
}
