/*
 * Buffering indicator panel that finds its spinner and status text after inflation and appears or
 * disappears through show and hide.
 */
package com.evberio.clm.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.junlebao.clm.R;

public class PlayerBufferLayout extends LinearLayout {
	private TextView mBufferInfo;
	private ProgressBar mLoadingProgress;

	public PlayerBufferLayout(Context context) {
		super(context);
	}

	public PlayerBufferLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerBufferLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void hide() {
		// GONE also removes the panel from layout, so neighbouring views can take its space while
		// it is hidden.
		this.setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// These lookups depend on the inflated children carrying these ids; a layout without them
		// leaves the fields null.
		mLoadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
		mBufferInfo = (TextView) findViewById(R.id.buffer_progress_text);
	}

	public void show() {
		this.setVisibility(View.VISIBLE);
	}
}
