/*
 * Runnable that, when run, makes its LoopViewPager drop cached views and rebuild its pages.
 */
package com.evberio.banner;

final class AutoScrollRunnable implements Runnable {
	final LoopViewPager pager;

	AutoScrollRunnable( LoopViewPager pager ) {
		this.pager = pager;
	}

	@Override
	public final void run() {
		pager.clearCachedViews();
		pager.rebuildPages();
	}

}
