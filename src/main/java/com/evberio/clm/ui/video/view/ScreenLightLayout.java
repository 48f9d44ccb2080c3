/*
 * Brightness overlay that inflates the shared controller layout and changes this window's
 * brightness, not the system setting. setScreenLight applies each fraction to a base brightness
 * captured on its first call after construction or after hideScreenControl. One gesture therefore
 * offsets from a fixed start. The result is clamped to 0.01 through 1.0 and mirrored on the
 * progress bar.
 */
package com.evberio.clm.ui.video.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.junlebao.clm.R;

/**
 * 屏幕亮度控制
 */
public class ScreenLightLayout extends FrameLayout {
	private ImageView mScreenIcon;
	private ProgressBar mScreenLightProgress;
	private Window mWindow;

	/**
	 * Base brightness for the current gesture; a negative value means none has been captured, and
	 * hideScreenControl restores -1.
	 */
	private float mScreenLight = -1;

	public ScreenLightLayout(Context context) {
		super(context);
		init();
	}

	public ScreenLightLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScreenLightLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The host context must be an Activity, since brightness is set through its Window.
		mWindow = ((Activity) getContext()).getWindow();
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.device_controller_layout, null);
		mScreenLightProgress = (ProgressBar) v
				.findViewById(R.id.control_progress);
		mScreenIcon = (ImageView) v.findViewById(R.id.top_control_icon);
		mScreenIcon.setImageResource(R.drawable.video_brightness_bg);
		this.addView(v);
	}

	public void hideScreenControl() {
		this.setVisibility(View.GONE);
		mScreenLight = -1;
	}

	/**
	 * 设置屏幕亮度
	 * 
	 * @param percentage
	 */
	public void setScreenLight(float percentage) {
		if (mScreenLight < 0) {
			// A negative window brightness means the window follows the user's system preference;
			// that value and 0 are replaced by a 0.5 base.
			mScreenLight = mWindow.getAttributes().screenBrightness;
			if (mScreenLight <= 0.00f) {
				mScreenLight = 0.50f;
			}
			// Catches small positive values; the base is never below 0.01, so the screen never
			// goes fully dark.
			if (mScreenLight < 0.01f) {
				mScreenLight = 0.01f;
			}
		}
		WindowManager.LayoutParams lpa = mWindow.getAttributes();
		// Example: base 0.5 with percentage 0.7 gives 1.2, clamped to 1.0; percentage -0.6 gives
		// -0.1, raised to 0.01.
		lpa.screenBrightness = mScreenLight + percentage;
		if (lpa.screenBrightness > 1.0f) {
			lpa.screenBrightness = 1.0f;
		} else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = 0.01f;
		}
		// Changing the attributes object alone has no effect; setAttributes is what makes the
		// window apply the new brightness.
		mWindow.setAttributes(lpa);
		// At 1.0 the bar shows its max, and at 0.01 with a max of 100 it shows 1.
		mScreenLightProgress.setProgress((int) (lpa.screenBrightness * mScreenLightProgress
				.getMax()));
	}

	public void showScreenControl() {
		this.setVisibility(View.VISIBLE);
	}
}
