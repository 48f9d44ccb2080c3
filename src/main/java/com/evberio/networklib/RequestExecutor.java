/*
 * Abstracts running an HttpRequest either asynchronously (enqueue) or on the calling thread
 * (execute).
 */
package com.evberio.networklib;

public abstract interface RequestExecutor {

	public abstract <T> void enqueue(HttpRequest<T> request);

	public abstract <T> T execute(HttpRequest<T> request)
			throws NetworkException;
}
