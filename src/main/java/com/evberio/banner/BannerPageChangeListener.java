/*
 * Pager listener that passes scroll and scroll-state events to BannerPagerView's static dispatch
 * methods. When a page is selected, it first converts the pager position to an item index. It then
 * notifies the banner view and updates the banner title.
 */
package com.evberio.banner;

final class BannerPageChangeListener implements BannerPageListener {
	final BannerPagerView bannerView;

	BannerPageChangeListener( BannerPagerView bannerView ) {
		this.bannerView = bannerView;
	}

	@Override
	public final void onPageScrolled( int actualPosition, float positionOffset, int positionOffsetPixels ) {
		BannerPagerView.dispatchPageScrolled( bannerView, actualPosition, positionOffset, positionOffsetPixels );
	}

	@Override
	public final void onPageScrollStateChanged( int state ) {
		BannerPagerView.dispatchScrollStateChanged( bannerView, state );
	}

	@Override
	public final void onPageSelected( int actualPosition ) {
		// A position rejected by isValidPosition causes neither a selection callback nor a title
		// change.
		if ( BannerPagerView.isValidPosition( bannerView, actualPosition ) ) {
			int index = BannerPagerView.toItemIndex( bannerView, actualPosition );
			BannerPagerView.onRealPageSelected( bannerView, index );
			bannerView.setBannerTitle( index );
		}
	}

}
