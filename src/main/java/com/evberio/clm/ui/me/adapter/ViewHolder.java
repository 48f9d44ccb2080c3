package com.evberio.clm.ui.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one my_account_item row, kept as the row's tag by MyAccountAdapter.
 */
class ViewHolder {
	final MyAccountAdapter adapter;

	TextView spaceView;

	View nonSpaceView;

	TextView nameTxt;

	TextView valueText;

	ImageView headerView;

	View bottomDivider;

	ImageView arrowView;

	ViewHolder(MyAccountAdapter adapter) {
		this.adapter = adapter;
	}
}
