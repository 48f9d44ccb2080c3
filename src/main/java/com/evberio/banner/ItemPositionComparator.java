/*
 * Orders PageInfo entries by ascending position; for example, 3 comes before 7 because 3 minus 7
 * is -4.
 */
package com.evberio.banner;

import java.util.Comparator;

final class ItemPositionComparator implements Comparator {

	@Override
	public final int compare( Object arg0, Object arg1 ) {
		return ( (PageInfo) arg0 ).position - ( (PageInfo) arg1 ).position;
	}

}
