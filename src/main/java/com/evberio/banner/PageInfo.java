/*
 * Mutable record for one page, holding its position, offset, item, width factor, index and
 * scrolling flag.
 */
package com.evberio.banner;

final class PageInfo {
	int position;
	float offset;
	Object item;
	float widthFactor;
	int index;
	boolean scrolling;
}
