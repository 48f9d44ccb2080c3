/*
 * Callback that receives the BannerItem attached to a clicked banner page.
 */
package com.evberio.banner;

public interface BannerClickCallback {
	public void onBannerClick( BannerItem item );
}
