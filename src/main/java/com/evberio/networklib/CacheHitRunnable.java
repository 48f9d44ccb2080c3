/*
 * Runs, on the request executor, the Dispatchable that Registry holds for a failed request's
 * status code, in place of the request's callback.
 */
package com.evberio.networklib;

import registry.Dispatchable;

final class CacheHitRunnable implements Runnable {

	final HttpRequest request;

	final Dispatchable cacheEntry;

	CacheHitRunnable(HttpRequest request, Dispatchable cacheEntry) {
		this.request = request;
		this.cacheEntry = cacheEntry;
	}

	@Override
	public final void run() {
		cacheEntry.process();
	}
}
