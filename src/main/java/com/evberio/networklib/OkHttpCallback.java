/*
 * Receives OkHttp's asynchronous outcome for one HttpRequest and turns it into the request's
 * delivery calls. A parsed response goes to deliverSuccess and a status or parse error to
 * deliverFailure with its code. A transport failure goes to a cached value or to code 1001.
 */
package com.evberio.networklib;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class OkHttpCallback<T> implements Callback {

	public HttpRequest<T> request;
	private ResponseConverter<T> converter;

	public OkHttpCallback(HttpRequest<T> request, ResponseConverter<T> converter) {
		this.request = request;
		this.converter = converter;
	}


	private void deliverFailure(int statusCode, String errorMessage) {
		request.deliverFailure(statusCode, errorMessage);
	}


	private void deliverSuccess(T t) {
		request.deliverSuccess(t);
	}

	@Override
	public final void onFailure(Call call, IOException e) {
		request.logRequest();
		if (this.request != null && this.request.isShouldCache()) {
			// A non-null cached value is delivered as a success, on the same path as a fresh
			// response.
			T descendant = this.request.readCache();
			if (descendant != null) {
				deliverSuccess(descendant);
				return;
			}
		}
		Context context = NetworkManager.getInstance().getContext();
		Resources resources = context.getResources();
		deliverFailure(1001,
				resources.getString(R$string.not_network_message));
	}

	@Override
	public final void onResponse(Call call, Response response) {
		try {
			request.logRequest();
			// The returned value is not used; the converter's getResult supplies what is
			// delivered.
			converter.parserNetworkResponse(response);
			deliverSuccess(converter.getResult());
		} catch (NetworkException e) {
			deliverFailure(e.getErrorCode(), e.getMessage());
		}
	}
}
