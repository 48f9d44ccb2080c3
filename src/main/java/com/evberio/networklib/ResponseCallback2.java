/*
 * Receives an asynchronous request's outcome; the delivery runnables call onRequestFinish first,
 * then onSuccess or onFailure.
 */
package com.evberio.networklib;

public abstract interface ResponseCallback2<T> {

	/**
	 * 请求完成后回调
	 */
	public void onRequestFinish();
	/**
	 * 请求成功处理
	 */
	public void onSuccess(T t);

	/**
	 *
	 * 请求失败处理
	 */
	public void onFailure(int statusCode, String errorMessage);

}
