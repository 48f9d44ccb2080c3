/*
 * Base for response parsers. parserNetworkResponse checks the HTTP status, reads a 2xx body as
 * text and passes it to the subclass's responseConverter. Every other outcome becomes a
 * NetworkException with a library error code and a localized message. The subclass also exposes
 * its parsed value through getResult, which OkHttpCallback delivers.
 */
package com.evberio.networklib;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ResponseConverter<T> {

	private static final String TAG = ResponseConverter.class
			.getSimpleName();

	private final Type mReturnType;

	/**
	 * Read once when the converter is created, so NetworkManager.init must have run before any
	 * converter is constructed.
	 */
	private Context mContext = NetworkManager.getInstance().getContext();

	/**
	 * 获取外部处理后的数据
	 */
	public abstract T getResult();

	public ResponseConverter() {
		// The type comes from TypeUtils.getSupertypeArgument applied to the concrete subclass; the
		// Class constructor sets it directly instead.
		this.mReturnType = TypeUtils.getSupertypeArgument(getClass());
	}

	public ResponseConverter(Class<?> clazz) {
		this.mReturnType = clazz;
	}

	public final Type getReturnType() {
		return mReturnType;
	}

	public abstract T responseConverter(Response response, String body)
			throws NetworkException;

	/**
	 * 包装一层Response
	 */
	public T parserNetworkResponse(Response response) throws NetworkException {
		Resources resources = mContext.getResources();
		try {
			int statusCode = response.code();
			if (NetworkManager.isDebug()) {
				Log.d(TAG, String.format("Request url:%s,code:%s,message:%s",
						response.request().url().url(), response.code(),
						response.message()));
			}
			// 请求成功
			if (statusCode >= 200 && statusCode < 300) {
				ResponseBody body = response.body();
				if (body == null) {
					// A 2xx response without a body is reported like a network failure, with code
					// 1001.
					throw new NetworkException(1001,
							resources.getString(R$string.not_network_message));
				}
				String contentText = body.string();
				if (NetworkManager.isDebug()) {
					Log.d(TAG, "Response body:%s" + contentText);
				}
				// 请求成功,转化返回结果
				return responseConverter(response, contentText);

			}
			// Non-2xx bodies are closed unread so OkHttp releases the connection before the error
			// is thrown.
			ResponseBody errorBody = response.body();
			if (errorBody != null) {
				errorBody.close();
			}
			// 404 is tested before the general 4xx range, so it alone gets 1003. For example, 503
			// gives 1004, 401 gives 1002, and 304 falls through with 304 itself as the code.
			if (statusCode == 404) {// 找不到
				throw new NetworkException(1003,
						resources.getString(R$string.request_failure));
			} else if (statusCode >= 500 && statusCode < 600) {// 服务器错误
				throw new NetworkException(1004,
						resources.getString(R$string.server_error_message));
			} else if (statusCode >= 400 && statusCode < 500) {
				throw new NetworkException(1002,
						resources.getString(R$string.request_failure));
			} else {
				throw new NetworkException(statusCode,
						resources
								.getString(R$string.request_failure));
			}
		} catch (IOException e) {
			Log.e(TAG, String.format("parser network response error:%s", e.getMessage()), e);
			// Only IOException is caught here; the NetworkExceptions thrown above pass through
			// unchanged. A socket timeout maps to 1000, any other I/O error to 1001.
			if (e instanceof SocketTimeoutException) {
				throw new NetworkException(1000, resources.getString(R$string.time_out_message));
			} else {
				throw new NetworkException(1001,
						resources.getString(R$string.not_network_message));
			}
		}
	}

}
