/*
 * Comparator for LoopViewPager child views that ranks them by the isDecor flag and page position
 * stored in their LoopViewPager.LayoutParams.
 */
package com.evberio.banner;

import android.view.View;

import java.util.Comparator;

final class ChildOrderComparator implements Comparator {

	// non-decor views first, then by position
	@Override
	public final int compare( Object left, Object right ) {
		View l = (View) left;
		View r = (View) right;
		LoopViewPager.LayoutParams lp = (LoopViewPager.LayoutParams) l.getLayoutParams();
		LoopViewPager.LayoutParams rp = (LoopViewPager.LayoutParams) r.getLayoutParams();
		// Two decor views are also ordered by position. For example, positions 2 and 5 give -3,
		// which puts position 2 first.
		return lp.isDecor != rp.isDecor ? ( lp.isDecor ? 1 : -1 ) : lp.position - rp.position;
	}

}
