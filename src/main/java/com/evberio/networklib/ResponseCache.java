package com.evberio.networklib;

public abstract class ResponseCache<T> {

	/**
	 * Returning null means there is no cached value, and the network failure is delivered instead.
	 */
	public abstract T readCache();
}
