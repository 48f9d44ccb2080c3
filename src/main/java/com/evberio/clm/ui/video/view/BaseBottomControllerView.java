/*
 * Base for the bottom playback bars. After inflation it binds the seek bar, play/pause icon, time
 * labels and screen-switch button from child ids, and each subclass decides what a screen switch
 * does through onSwitchScreen. The time, progress and secondary-progress setters write only while
 * the bar is VISIBLE. A hidden bar in a portrait/landscape pair keeps stale values until it is
 * shown and updated again. The owner supplies the seek and play/pause listeners.
 */
package com.evberio.clm.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.junlebao.clm.R;

public abstract class BaseBottomControllerView extends LinearLayout implements
		View.OnClickListener {
	protected TextView mCurrentTime;
	protected TextView mEndTime;
	protected ImageView mPlayPause;
	protected SeekBar mSeekBar;
	protected ImageView mSwitchScreen;

	public BaseBottomControllerView(Context context) {
		super(context);
	}

	public BaseBottomControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseBottomControllerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only the screen-switch button is handled here; subclasses call super and then handle their
	 * own ids.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switch_screen:
			onSwitchScreen();
			break;

		default:
			break;
		}
	}

	/**
	 * The children exist only after inflation, so every field is null until this runs; calling a
	 * setter earlier throws NullPointerException.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mSeekBar = (SeekBar) findViewById(R.id.video_controller_seekbar);
		mPlayPause = (ImageView) findViewById(R.id.video_play_pause);
		mCurrentTime = (TextView) findViewById(R.id.video_current_time);
		mEndTime = (TextView) findViewById(R.id.video_end_time);
		mSwitchScreen = (ImageView) findViewById(R.id.switch_screen);
		mSwitchScreen.setOnClickListener(this);
	}

	protected abstract void onSwitchScreen();

	/**
	 * Updates made while the bar is INVISIBLE or GONE are dropped, not queued.
	 */
	public void setCurrentTime(String text) {
		if (getVisibility() == View.VISIBLE) {
			mCurrentTime.setText(text);
		}
	}

	public void setEndTime(String text) {
		if (getVisibility() == View.VISIBLE) {
			mEndTime.setText(text);
		}
	}

	/**
	 * Unlike the progress setters, this applies the max whatever the visibility, so both bars of a
	 * pair share one scale.
	 */
	public void setMax(int max) {
		mSeekBar.setMax(max);
	}

	public void setOnSeekBarChangeListener(
			SeekBar.OnSeekBarChangeListener seekBarListener) {
		mSeekBar.setOnSeekBarChangeListener(seekBarListener);
	}

	public void setPlayPauseIcon(int resId) {
		mPlayPause.setImageResource(resId);
	}

	public void setPlayPauseListener(View.OnClickListener playPauseListener) {
		mPlayPause.setOnClickListener(playPauseListener);
	}

	public void setProgress(int progress) {
		if (getVisibility() == View.VISIBLE) {
			mSeekBar.setProgress(progress);
		}
	}

	public void setSecondaryProgress(int secondaryProgress) {
		if (getVisibility() == View.VISIBLE) {
			mSeekBar.setSecondaryProgress(secondaryProgress);
		}
	}
}
