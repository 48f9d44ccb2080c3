/*
 * Handler that drives auto-scroll. Each tick message moves the pager forward by one item with
 * animation and then posts the next tick after the banner's loop delay.
 */
package com.evberio.banner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class BannerLoopHandler extends Handler {
	final BannerPagerView bannerView;
	
	BannerLoopHandler( BannerPagerView bannerView, Looper looper ) {
		super( looper );
		this.bannerView = bannerView;
	}

	@Override
	public final void handleMessage( Message msg ) {
		switch ( msg.what ) {
			// auto-scroll tick
			case 4096 :
				// If auto-scroll is not allowed or the banner is paused, pending ticks are removed
				// and no new tick is posted, so the loop stays stopped until another tick is sent.
				if ( bannerView.canAutoScroll() && !bannerView.paused ) {
					int next = bannerView.viewPager.getCurrentItem() + 1;
					bannerView.viewPager.scrollToItem( next, true );
					sendEmptyMessageDelayed( 4096, bannerView.loopDelay );
				} else {
					removeMessages( 4096 );
				}
				Log.e( BannerPagerView.TAG, "Banner looper" );
			default :
				break;
		}
	}
}
