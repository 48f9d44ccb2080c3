package com.evberio.banner;

import android.content.Context;
import android.widget.Scroller;

final class BannerScroller extends Scroller {
	/**
	 * The 1200 ms default applies until setDuration is called. The new value affects later
	 * scrolls.
	 */
	private int duration = 1200;

	BannerScroller( Context context ) {
		super( context );
	}

	final void setDuration( int duration ) {
		this.duration = duration;
	}

	// the requested duration is ignored in favour of the configured one
	@Override
	public final void startScroll( int startX, int startY, int dx, int dy, int duration ) {
		super.startScroll( startX, startY, dx, dy, this.duration );
	}
}
