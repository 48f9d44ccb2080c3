package com.evberio.clm.ui.me.adapter;

import android.content.Intent;
import android.view.View;

import com.evberio.clm.service.bean.CommonItem;

/**
 * Opens the jump intent of the clicked row; the row index is the view's tag. An intent carrying
 * an int "requestCode" is started for a result, so the activity hears back (the avatar row).
 */
class ItemClickListener implements View.OnClickListener {
	final MyAccountAdapter adapter;

	ItemClickListener(MyAccountAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (!(tag instanceof Integer)) {
			return;
		}
		CommonItem item = adapter.getItems().get((Integer) tag);
		Intent intent = item.getJumpIntent();
		if (intent == null) {
			return;
		}
		if (intent.hasExtra("requestCode")) {
			adapter.activity.startActivityForResult(intent, intent.getIntExtra("requestCode", 0));
		} else {
			adapter.activity.startActivity(intent);
		}
	}
}
