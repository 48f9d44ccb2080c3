package com.evberio.networklib;

public abstract class ResponseCache<T> {

	/**
	 * Returning null means there is no cached value, and the network failure is delivered instead.
	 */
	public abstract T readCache();

	/**
	 * Called with the request's converter when a request is built with this cache, so a cache
	 * that stores responses can parse what it reads back.
	 */
	public void attach(ResponseConverter<T> converter) {
	}
}
