/*
 * Hook that shows a BannerItem's image in a page view the adapter has just added.
 */
package com.evberio.banner;

import android.content.Context;
import android.view.View;

public interface BannerImageLoader {
	public void displayBannerImage( Context context, View view, BannerItem item );
}
