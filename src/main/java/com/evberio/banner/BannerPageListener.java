/*
 * Listener for banner page scrolls, scroll-state changes and page selections.
 */
package com.evberio.banner;

public interface BannerPageListener {
	public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels );

	public void onPageScrollStateChanged( int state );

	public void onPageSelected( int position );
}
