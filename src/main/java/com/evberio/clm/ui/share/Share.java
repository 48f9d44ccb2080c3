package com.evberio.clm.ui.share;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * A share target shown in the share dialog. ShareManager keeps one per platform and routes
 * activity results to it by request code.
 */
public interface Share {

	/**
	 * 0 topic group, 1 colleagues.
	 */
	int getSharePlatform();

	int getRequestCode();

	Resources getResource();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void share(ShareParam param);

	Drawable getShareIcon();

	CharSequence getShareName();
}
