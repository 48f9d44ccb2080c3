/*
 * Delivers a parsed result on the executor, calling the callback's onRequestFinish before
 * onSuccess.
 */
package com.evberio.networklib;

final class DeliverSuccessRunnable implements Runnable {

	final HttpRequest request;
	final Object result;

	DeliverSuccessRunnable(HttpRequest request, Object result) {
		this.request = request;
		this.result = result;
	}

	@Override
	public final void run() {
		request.callback.onRequestFinish();
		request.callback.onSuccess(this.result);
	}
}
