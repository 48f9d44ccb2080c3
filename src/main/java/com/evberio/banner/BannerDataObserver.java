/*
 * Data set observer that sends both change and invalidation notices to the LoopViewPager's
 * onDataChanged, so the pager handles the two cases alike.
 */
package com.evberio.banner;

import android.database.DataSetObserver;

final class BannerDataObserver extends DataSetObserver {
	final LoopViewPager pager;
	
	BannerDataObserver( LoopViewPager pager ) {
		super();
		this.pager = pager;
	}
	
	@Override
	public final void onChanged() {
		pager.onDataChanged();
	}

	@Override
	public final void onInvalidated() {
		pager.onDataChanged();
	}
}
