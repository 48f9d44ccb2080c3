/*
 * Full-screen video title bar that inflates video_title_layout into itself, whichever constructor
 * is used. The back button switches the hosting activity to portrait. The left menu calls onNote
 * and the right menu calls onShare on the listener the host sets, and both do nothing while no
 * listener is set. The host supplies the title text and the menu icons through the setters.
 */
package com.evberio.clm.ui.video.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.DeviceUtils;

/**
 * 全屏播放时的标题栏: 返回(切回竖屏), 视频标题, 左右两个菜单(笔记, 分享)
 */
public class VideoFullScreenTitleLayout extends LinearLayout implements View.OnClickListener {

	private ImageView mBackView;
	private TextView mTitleView;
	private ImageView mMenuLeft;
	private ImageView mMenuRight;

	private OnMenuListener mOnMenuListener;

	public interface OnMenuListener {
		void onShare();

		void onNote();
	}

	public VideoFullScreenTitleLayout(Context context) {
		super(context);
		init();
	}

	public VideoFullScreenTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VideoFullScreenTitleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Attaching to this LinearLayout puts the inflated views inside it, so the findViewById
		// calls below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.video_title_layout, this, true);
		mBackView = (ImageView) findViewById(R.id.video_title_back);
		mTitleView = (TextView) findViewById(R.id.video_title_text);
		mMenuLeft = (ImageView) findViewById(R.id.video_title_menu_left);
		mMenuRight = (ImageView) findViewById(R.id.video_title_menu_right);
		mBackView.setOnClickListener(this);
		mMenuLeft.setOnClickListener(this);
		mMenuRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_title_back:
			// The view's context must be an Activity; a view built from any other context throws
			// ClassCastException on the back tap.
			DeviceUtils.switchToPortrait((Activity) getContext());
			break;
		case R.id.video_title_menu_left:
			if (mOnMenuListener != null) {
				mOnMenuListener.onNote();
			}
			break;
		case R.id.video_title_menu_right:
			if (mOnMenuListener != null) {
				mOnMenuListener.onShare();
			}
			break;
		default:
			break;
		}
	}

	public void setMenuLeftIcon(int resId) {
		mMenuLeft.setImageResource(resId);
	}

	public void setMenuRightIcon(int resId) {
		mMenuRight.setImageResource(resId);
	}

	public void setOnMenuListener(OnMenuListener listener) {
		mOnMenuListener = listener;
	}

	public void setVideoTitle(String title) {
		mTitleView.setText(title);
	}
}
