/*
 * Supplies an item count, which the accessibility delegate reads to decide whether the pager is
 * scrollable.
 */
package com.evberio.banner;

public interface ItemCountSource {
	public int getCount();
}
