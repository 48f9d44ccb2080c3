/*
 * Mutable banner entry that holds an optional title and an arbitrary data object. Each setter
 * returns the item itself, so calls can be chained.
 */
package com.evberio.banner;

public final class BannerItem {
	private String title;
	private Object data;

	public final BannerItem setData( Object data ) {
		this.data = data;
		return this;
	}

	public final BannerItem setTitle( String title ) {
		this.title = title;
		return this;
	}

	public final String getTitle() {
		return title;
	}

	public final Object getData() {
		return data;
	}
}
