/*
 * Click listener shared by all banner page views. It reads the BannerItem that the adapter stored
 * as the clicked view's tag and passes it to the banner's click callback. It does nothing when no
 * callback is set.
 */
package com.evberio.banner;

import android.view.View;

final class BannerItemClickListener implements View.OnClickListener {
	final BannerPagerView bannerView;

	BannerItemClickListener( BannerPagerView bannerView ) {
		this.bannerView = bannerView;
	}

	@Override
	public final void onClick( View view ) {
		if ( bannerView.clickCallback != null ) {
			bannerView.clickCallback.onBannerClick( (BannerItem) view.getTag() );
		}
	}

}
