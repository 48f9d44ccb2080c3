/*
 * Volume overlay that inflates the shared controller layout (an icon plus a 0 to 100 progress bar)
 * and moves the music stream volume by a fraction of its maximum. The fraction is applied to a
 * base volume that setVolume captures on its first call after construction or after
 * hideAudiControl. All calls in one gesture therefore offset from the same starting level instead
 * of compounding.
 */
package com.evberio.clm.ui.video.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.junlebao.clm.R;

/**
 * 系统音量控制
 */
public class AudioControlLayout extends FrameLayout {
	private ImageView mAudioIcon;
	private AudioManager mAudioManager;
	private int mMaxVolume;
	private ProgressBar mVolumeProgress;

	/**
	 * Base volume for the current gesture; -1 means none has been captured yet, and
	 * hideAudiControl sets it back to -1.
	 */
	private int mVolume = -1;

	public AudioControlLayout(Context context) {
		super(context);
		init();
	}

	public AudioControlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AudioControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		View v = LayoutInflater.from(getContext()).inflate(R.layout.device_controller_layout, null);
		mVolumeProgress = (ProgressBar) v.findViewById(R.id.control_progress);
		mAudioIcon = (ImageView) v.findViewById(R.id.top_control_icon);
		mAudioIcon.setImageResource(R.drawable.video_volumn_bg);
		mVolumeProgress.setMax(100);
		this.addView(v);
	}

	public void hideAudiControl() {
		this.setVisibility(View.GONE);
		mVolume = -1;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * 调节系统音量并更新进度条
	 * 
	 * @param percentage
	 *            percentage
	 */
	public void setVolume(float percentage) {
		if (mVolume == -1) {
			mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0) {
				mVolume = 0;
			}
		}

		// 变更后的声音
		int index = (int) (mMaxVolume * percentage) + mVolume;
		if (index > mMaxVolume) {
			index = mMaxVolume;
		} else if (index < 0) {
			index = 0;
		}

		// Flags 0 asks AudioManager to show no system volume panel, so only this overlay reflects
		// the change.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
		// Scales the stream index onto the bar's 0 to 100 range: index 9 of max 15 gives 9 * 100 /
		// 15 = 60.
		int i = (int) index * mVolumeProgress.getMax() / mMaxVolume;
		System.out.println(String.format("progress:%s", i));
		mVolumeProgress.setProgress(i);
	}

	public void showAudioControl() {
		this.setVisibility(View.VISIBLE);
	}
}
