/*
 * Loading dialog with an animated image and optional tip text, tied to an Activity held by weak
 * reference. show() and dismiss() only reach the window while that activity still exists and is
 * not finishing, and they start or cancel the animation loaded at construction. Tip text set
 * before creation is stored and applied in onCreate.
 */
package com.evberio.clm.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;

import java.lang.ref.WeakReference;

public class LoadingDialog extends Dialog {

	private ImageView mSpaceshipImage;

	private TextView mTvTips;

	private WeakReference<Activity> mActivityReference;

	private CharSequence mTipsText;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		// The cast requires an Activity context; any other Context throws ClassCastException here.
		mActivityReference=new WeakReference<Activity>((Activity) context);
		hyperspaceJumpAnimation=AnimationUtils.loadAnimation(context, R.anim.loading_anim_dialog);
	}

	public LoadingDialog(Context context, CharSequence tipsText) {
		this(context);

		mTipsText = tipsText;
	}

	private void setText(CharSequence text) {
		// Empty tips hide the text view; callers set mTipsText before calling this.
		if (TextUtils.isEmpty(text)) {
			mTvTips.setVisibility(View.GONE);
		} else {
			mTvTips.setVisibility(View.VISIBLE);
			mTvTips.setText(mTipsText);
		}
	}

	@Override
	public void dismiss() {
		// The animation is cancelled even when the activity is gone and the window is left alone.
		stopAnimation();
		Activity activity=mActivityReference.get();
		if (activity != null && !activity.isFinishing()) {
			super.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.loading_dialog, null);

		LinearLayout dialogView = (LinearLayout) contentView
				.findViewById(R.id.dialog_view);

		mSpaceshipImage = (ImageView) contentView.findViewById(R.id.img);
		
		mTvTips = (TextView) contentView.findViewById(R.id.tipTextView);

		// Only the dialog_view child becomes the content, with layout params that fill the window.
		setContentView(dialogView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// Applies tips passed to the constructor or set before creation.
		setText(mTipsText);
	}

	public void setTipsText(int resId) {
		mTipsText = getContext().getString(resId);

		setTipsText(mTipsText);
	}

	public void setTipsText(CharSequence tips) {
		mTipsText = tips;

		// Before onCreate mTvTips is null, so the text is only stored.
		if (mTvTips != null) {
			setText(mTipsText);
		}
	}

	@Override
	public void show() {
		Activity activity=mActivityReference.get();
		if (activity != null && !activity.isFinishing()) {
			// The first super.show() runs onCreate, so mSpaceshipImage exists by the time
			// startAnimation is called.
			super.show();
			startAnimation();
		}
	}

	public void show(CharSequence tips) {
		setTipsText(tips);
		show();
	}

	/**
	 * Needs onCreate to have run, since mSpaceshipImage is null until then.
	 */
	public void startAnimation(){
		mSpaceshipImage.startAnimation(hyperspaceJumpAnimation);
	}

	public void stopAnimation(){
		hyperspaceJumpAnimation.cancel();
	}
	
	Animation hyperspaceJumpAnimation ;
}
