/*
 * Fluent builder that collects what an HttpRequest needs. build requires a converter, swaps
 * missing header and parameter maps for empty ones, and passes itself to HttpRequest, whose
 * constructor reads these fields directly. Requests default to POST with UTF-8 parameter encoding.
 */
package com.evberio.networklib;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RequestBuilder<T> {
	/**
	 * Method code read by OkHttpRequestExecutor: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5
	 * OPTIONS, 6 TRACE, 7 PATCH.
	 */
	int mMethod;
	String mUrl;
	Map<String, Object> mParams;
	Map<String, String> mHeader;
	Object mTag;
	boolean mShouldCache;
	/**
	 * Raw types, so the callback, converter and cache are not checked against T at compile time.
	 */
	ResponseCallback2 mResponseCallback;
	ResponseConverter mConverter;
	ResponseCache mCache;
	String paramsEncode = "UTF-8";

	public RequestBuilder() {
		post();
	}

	public RequestBuilder<T> addHeader(String name, String value) {
		if (this.mHeader == null) {
			this.mHeader = new HashMap<>();
		}
		this.mHeader.put(name, value);
		return this;
	}

	public RequestBuilder<T> addHeaders(Map<String, String> headers) {
		if (this.mHeader == null) {
			this.mHeader = new HashMap<>();
		}
		this.mHeader.putAll(headers);
		return this;
	}

	/**
	 * A repeated key replaces the earlier value; to send one name several times, pass a
	 * Collection, which HttpRequest expands into repeated pairs.
	 */
	public RequestBuilder<T> addParam(String key, Object val) {
		if (this.mParams == null) {
			this.mParams = new HashMap<>();
		}
		this.mParams.put(key, val);
		return this;
	}

	public RequestBuilder<T> addParams(Map<String, Object> params) {
		if (this.mParams == null) {
			this.mParams = new HashMap<>();
		}
		this.mParams.putAll(params);
		return this;
	}

	public HttpRequest<T> build() {
		if (this.mConverter == null) {
			throw new IllegalArgumentException("Converter cannot null");
		}
		if (this.mHeader == null) {
			// HttpRequest keeps these same map instances rather than copies; the empty maps put
			// here are immutable.
			this.mHeader = Collections.emptyMap();
		}
		if (this.mParams == null) {
			this.mParams = Collections.emptyMap();
		}
		// Subclasses may override createRequest to supply their own HttpRequest; the default null
		// falls back to a plain one.
		HttpRequest request = createRequest();
		if (request == null) {
			return new HttpRequest(this);
		}
		return request;
	}

	public RequestBuilder<T> cacheResponse(ResponseCache cache) {
		this.mCache = cache;
		return this;
	}

	public RequestBuilder<T> callback(ResponseCallback2 callback) {
		this.mResponseCallback = callback;
		return this;
	}

	public RequestBuilder<T> converter(ResponseConverter converter) {
		this.mConverter = converter;
		return this;
	}

	public HttpRequest<T> createRequest() {
		return null;
	}

	public RequestBuilder<T> get() {
		return method(0);
	}

	public RequestBuilder<T> method(int method) {
		this.mMethod = method;
		return this;
	}

	public RequestBuilder<T> paramsEncode(String paramEncode) {
		this.paramsEncode = paramEncode;
		return this;
	}

	public RequestBuilder<T> post() {
		return method(1);
	}

	public RequestBuilder<T> shouldCache(boolean cache) {
		this.mShouldCache = cache;
		return this;
	}

	public RequestBuilder<T> tag(Object tag) {
		this.mTag = tag;
		return this;
	}

	public RequestBuilder<T> url(String url) {
		this.mUrl = url;
		return this;
	}

}
