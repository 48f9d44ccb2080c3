/*
 * Holds one configured HTTP call, copied from a RequestBuilder, and routes its outcome.
 * OkHttpRequestExecutor reads the URL, headers, method and form body to build the OkHttp request.
 * The response is parsed with this request's converter, and deliverSuccess or deliverFailure post
 * the result to the NetworkManager executor. Form parameters are URL-encoded in getBody, which
 * also records the encoded string for logRequest.
 */
package com.evberio.networklib;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import registry.Dispatchable;
import registry.Registry;

public class HttpRequest<T> {

	private static final String TAG = HttpRequest.class
			.getSimpleName();

	private final ResponseConverter<T> converter;

	private final ResponseCache<T> cache;

	/**
	 * Set by OkHttpRequestExecutor to the OkHttp Call it creates each time this request is
	 * executed or enqueued.
	 */
	public Call call;

	private final String url;

	private String encodedParams;

	private final int method;

	private final Map<String, Object> params;

	private final Map<String, String> headers;

	private final Object tag;

	private final String paramsEncoding;

	private final boolean shouldCache;

	protected final ResponseCallback2<T> callback;

	protected final Executor executor;

	private Registry cacheManager = Registry.getInstance();

	private final NetworkManager networkManager = NetworkManager.getInstance();

	public HttpRequest(RequestBuilder<T> builder) {
		this.url = builder.mUrl;
		this.headers = builder.mHeader;
		this.params = builder.mParams;
		this.shouldCache = builder.mShouldCache;
		this.tag = builder.mTag;
		this.method = builder.mMethod;
		this.paramsEncoding = builder.paramsEncode;
		this.callback = builder.mResponseCallback;
		this.converter = builder.mConverter;
		this.cache = builder.mCache;
		// A cache gets the converter up front so it can parse what it reads back.
		if (cache != null) {
			cache.attach(converter);
		}
		// Taken once here, so NetworkManager.init must have run before a request is built, or
		// delivery has no executor.
		this.executor = networkManager.getExecutor();
	}

	private static void appendEncoded(StringBuilder builder, Object value,
			String encoding) throws UnsupportedEncodingException {
		builder.append(URLEncoder.encode(String.valueOf(value), encoding));
	}

	private static void appendEncoded(StringBuilder builder, String value,
			String encoding) throws UnsupportedEncodingException {
		builder.append(URLEncoder.encode(value, encoding));
	}

	private static void appendEncodedCollection(StringBuilder builder,
			String name, Collection<?> values, String encoding)
			throws UnsupportedEncodingException {
		// Each element becomes its own pair: a list [x, y] under key b adds "b=x&b=y&".
		for (Object value : values) {
			appendEncoded(builder, name, encoding);
			builder.append('=');
			appendEncoded(builder, value, encoding);
			builder.append('&');
		}
	}

	private byte[] encodeParameters(Map<String, ?> params, String paramsEncoding) {
		try {
			// Kept for logRequest; it stays null until getBody encodes a non-empty parameter map.
			this.encodedParams = buildQuery(params, paramsEncoding);
			return encodedParams.getBytes(paramsEncoding);
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(
					"[Method:encodeParameters]Encoding not supported: "
							+ paramsEncoding, uee);
		}
	}

	/**
	 * Joins every entry as name=value&, both URL-encoded in the given charset, and keeps the
	 * trailing '&': {a=1} gives "a=1&". A null value goes through String.valueOf and is sent as
	 * "null". Entry order is the map's iteration order.
	 */
	private static String buildQuery(Map<String, ?> params, String encoding) {
		StringBuilder builder = new StringBuilder();
		try {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				String name = entry.getKey();
				Object value = entry.getValue();

				if (value instanceof Collection) {
					appendEncodedCollection(builder, name, (Collection<?>) value,
							encoding);
				} else {
					appendEncoded(builder, name, encoding);
					builder.append('=');
					appendEncoded(builder, value, encoding);
					builder.append('&');
				}
			}
			return builder.toString();
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(
					"[Method:convertParams]Encoding not supported: " + encoding,
					uee);
		}
	}

	/**
	 * 获取请求标示
	 */
	public final Object getTag() {
		return tag;
	}

	/**
	 * 请求错误后回调
	 */
	public final void deliverFailure(int statusCode, String message) {
		// A Dispatchable registered in Registry for this status code takes over the failure and
		// the callback is skipped; otherwise the callback, if any, gets onFailure on the executor.
		Dispatchable entry = cacheManager.get(statusCode);
		if (entry != null) {
			executor.execute(new CacheHitRunnable(this, entry));
		} else {
			if (callback != null) {
				executor.execute(new DeliverFailureRunnable(this, statusCode,
						message));
			}
		}
	}

	/**
	 * 请求成功回调
	 */
	public final void deliverSuccess(T result) {
		// With no callback the result is dropped; execute() callers get their value from the
		// return instead.
		if (callback != null) {
			executor.execute(new DeliverSuccessRunnable(this, result));
		}
	}

	public final boolean isShouldCache() {
		return shouldCache;
	}

	public final String getUrl() {
		return url;
	}

	public final Map<String, String> getHeaders() {
		return headers;
	}

	public final int getMethod() {
		return this.method;
	}

	public final ResponseConverter<T> getConverter() {
		return this.converter;
	}

	public final Callback createCallback() {
		return new OkHttpCallback<T>(this, converter);
	}

	public final void logRequest() {
		if (NetworkManager.isDebug()) {
			Log.d(TAG,
					String.format("Request url=%s, params:%s", url,
							encodedParams));
		}
	}

	public final T execute() throws NetworkException {
		return networkManager.execute(this);
	}

	public final void enqueue() {
		networkManager.enqueue(this);
	}

	public final T readCache() {
		// Requires a ResponseCache from the builder, since cache is dereferenced directly;
		// OkHttpCallback calls this only when shouldCache is true.
		return cache.readCache();
	}

	public final byte[] getBody() {
		// An empty or missing parameter map yields null, which buildRequestBody turns into an
		// empty body; each call encodes the map again.
		if (params != null && params.size() > 0) {
			return encodeParameters(params, paramsEncoding);
		}
		return null;
	}

	public final String getContentType() {
		// Names the same charset getBody encodes with, e.g. "application/x-www-form-urlencoded;
		// charset=UTF-8" by default.
		return "application/x-www-form-urlencoded; charset=" + paramsEncoding;
	}

}
