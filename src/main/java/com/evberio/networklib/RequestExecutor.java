package com.evberio.networklib;

/**
 * Transport that NetworkManager delegates to for synchronous and queued requests.
 */
public abstract interface RequestExecutor {

	public abstract <T> void enqueue2(HttpRequest<T> request);

	public abstract <T> T execute2(HttpRequest<T> request)
			throws NetworkException;
}
