/*
 * Landscape bottom bar that adds a menu item to the base controls and forwards its clicks to an
 * optional OnBottomMenuListener. Its screen-switch button turns the host activity to portrait.
 */
package com.evberio.clm.ui.video.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.DeviceUtils;
import com.evberio.clm.ui.view.MenuItemView;

public class LandscapeBottomControllerView extends BaseBottomControllerView {
	private MenuItemView mBottomMenu;
	private OnBottomMenuListener mBottomMenuListener;

	public interface OnBottomMenuListener {
		public void onMenuHandle(View v);
	}

	public LandscapeBottomControllerView(Context context) {
		super(context);
	}

	public LandscapeBottomControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LandscapeBottomControllerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onClick(View v) {
		// super handles the screen-switch id first; the menu id falls through there and is handled
		// below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bottom_menu:
			// With no listener set, menu clicks are ignored.
			if (mBottomMenuListener != null) {
				mBottomMenuListener.onMenuHandle(v);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mBottomMenu = (MenuItemView) findViewById(R.id.bottom_menu);
		mBottomMenu.setOnClickListener(this);
	}

	@Override
	protected void onSwitchScreen() {
		// The view's context must be an Activity, or this cast throws ClassCastException.
		DeviceUtils.switchToPortrait((Activity) getContext());
	}

	public void setBottomMenuListener(
			OnBottomMenuListener bottomMenuMenuListener) {
		this.mBottomMenuListener = bottomMenuMenuListener;
	}

	/**
	 * mBottomMenu is bound in onFinishInflate, so this must not be called before inflation
	 * completes.
	 */
	public void setMenuTitle(int resId) {
		mBottomMenu.setTitle(getResources().getString(resId));
	}
}
