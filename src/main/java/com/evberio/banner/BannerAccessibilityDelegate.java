/*
 * Accessibility delegate that describes a LoopViewPager to accessibility services and carries out
 * their scroll requests. It reads the pager's countSource and currentIndex fields directly, so
 * those fields must be current whenever a query or action arrives. The pager is reported as
 * scrollable only when the count source holds more than one item. Forward and backward actions are
 * offered, and performed, by moving currentIndex one step through setCurrentItem.
 */
package com.evberio.banner;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

final class BannerAccessibilityDelegate extends AccessibilityDelegateCompat {
	final LoopViewPager pager;

	BannerAccessibilityDelegate( LoopViewPager pager ) {
		super();
		this.pager = pager;
	}

	private boolean hasMultiplePages() {
		// A null count source is treated like a single item, so a pager with a null source or a
		// count of 1 reports false here.
		return pager.countSource != null && pager.countSource.getCount() > 1;
	}

	@Override
	public final void onInitializeAccessibilityEvent( View host, AccessibilityEvent event ) {
		super.onInitializeAccessibilityEvent( host, event );
		event.setClassName( LoopViewPager.class.getName() );
		
		final AccessibilityRecordCompat record = AccessibilityEventCompat.asRecord( event );
		record.setScrollable( hasMultiplePages() );
		
		// Only scroll events get an item count and indices, and from and to are both set to the
		// current index.
		if ( event.getEventType() == AccessibilityEvent
				.TYPE_VIEW_SCROLLED && pager.countSource != null ) {
			record.setItemCount( pager.countSource.getCount() );
			record.setFromIndex( pager.currentIndex );
			record.setToIndex( pager.currentIndex );
		}

	}

	@Override
	public final void onInitializeAccessibilityNodeInfo( View host, AccessibilityNodeInfoCompat info ) {
		super.onInitializeAccessibilityNodeInfo( host, info );
		info.setClassName( LoopViewPager.class.getName() );
		info.setScrollable( hasMultiplePages() );

		// The offered actions follow the pager's own canScrollHorizontally bounds rather than the
		// page-count check above, so they can differ from the scrollable flag.
		if ( pager.canScrollHorizontally( 1 ) ) {
			info.addAction( AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD );
		}
		if ( pager.canScrollHorizontally( -1 ) ) {
			info.addAction( AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD );
		}
	}
	
	@Override
	public final boolean performAccessibilityAction( View host, int action, Bundle args ) {
		boolean rs = super.performAccessibilityAction( host, action, args );
		// The action is handled here only if the base delegate did not handle it, and the result
		// is true only if the pager could scroll that way and its index was changed.
		if ( !rs ) {
			switch ( action ) {
				case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD :
					if ( pager.canScrollHorizontally( 1 ) ) {
						pager.setCurrentItem( pager.currentIndex + 1 );
						rs = true;
					}
					break;
				case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD :
					if ( pager.canScrollHorizontally( -1 ) ) {
						pager.setCurrentItem( pager.currentIndex - 1 );
						rs = true;
					}
					break;
			}
		}
		return rs;
	}

}
