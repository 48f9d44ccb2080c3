/*
 * Delivers a failed request on the executor: the callback gets onRequestFinish first, then
 * onFailure with the code and message captured at construction.
 */
package com.evberio.networklib;

final class DeliverFailureRunnable implements Runnable {

	final HttpRequest request;
	final int code;
	final String message;

	DeliverFailureRunnable(HttpRequest request, int code, String message) {
		this.request = request;
		this.code = code;
		this.message = message;
	}

	@Override
	public final void run() {
		request.callback.onRequestFinish();
		request.callback.onFailure(code, message);
	}
}
