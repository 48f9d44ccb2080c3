/*
 * Turns HttpRequest objects into OkHttp calls on one client with 5-second connect, read and write
 * timeouts. buildRequest sets the URL, tag, user agent and headers, and picks the method from the
 * request's numeric code. execute runs the call synchronously and returns the converted body,
 * while enqueue gives OkHttp an OkHttpCallback that delivers through the request. Each call stores
 * its OkHttp Call on the request.
 */
package com.evberio.networklib;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("All")
public final class OkHttpRequestExecutor implements RequestExecutor {

    private final String userAgent;

    private Call.Factory client;

    public OkHttpRequestExecutor(String userAgent) {
        this.userAgent = userAgent;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(5000L, TimeUnit.MILLISECONDS)
                .readTimeout(5000L, TimeUnit.MILLISECONDS)
                .writeTimeout(5000L, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 构造okhttp请求
     */

    private <T> Request buildRequest(HttpRequest<T> request) throws
            UnsupportedEncodingException {
        Request.Builder builder = new Request.Builder();
        builder.url(request.getUrl()).tag(request.getTag());
        // addHeader appends, so a User-Agent among the request's own headers is sent as a second
        // value next to this one.
        builder.addHeader("User-Agent", userAgent);
        Map<String, String> headers = request.getHeaders();
        // Requests from RequestBuilder.build always have a header map, since build substitutes an
        // empty one.
        for (String headerName : headers.keySet()) {
            builder.addHeader(headerName, headers.get(headerName));
        }
        int method = request.getMethod();
        // Codes match RequestBuilder's. Any other value throws IllegalStateException, which
        // neither execute nor enqueue catches.
        switch (method) {
            case 4:
                builder.head();
                break;
            case 1:
                // POST, PUT and PATCH always get a body, which OkHttp requires for these methods;
                // the other methods send no form parameters.
                builder.post(buildRequestBody(request));
                break;
            case 2:
                builder.put(buildRequestBody(request));
                break;
            case 7:
                builder.patch(buildRequestBody(request));
                break;
            case 5:
                builder.method("OPTIONS", null);
                break;
            case 6:
                builder.method("TRACE", null);
                break;
            case 3:
                builder.delete();
                break;
            case 0:
                builder.get();
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
        return builder.build();
    }

    /**
     * 构造请求体
     */
    private static RequestBody buildRequestBody(HttpRequest<?> request)
            throws UnsupportedEncodingException {
        byte[] body = request.getBody();
        // A request without parameters still gets an empty form body.
        if (body == null) {
            body = "".getBytes("UTF-8");
        }
        MediaType mediaType = MediaType.parse(request.getContentType());
        return RequestBody.create(mediaType, body);
    }

    @Override
    public final <T> T execute(HttpRequest<T> request) throws NetworkException {
        ResponseConverter<T> converter = request.getConverter();
        try {
            Request okHttpRequest = buildRequest(request);
            Call call = request.call = this.client.newCall(okHttpRequest);
            Response response = call.execute();
            request.logRequest();
            // Runs on the caller's thread; the converter's return value goes straight back without
            // the callback or executor.
            return converter.parserNetworkResponse(response);
        } catch (IOException e) {
            // An IOException from the call becomes a NetworkException built with the cause
            // constructor, so its error code is 0.
            throw new NetworkException(e.getMessage(), e);
        }
    }

    @Override
    public final <T> void enqueue(HttpRequest<T> request) {
        try {
            Request okHttpRequest = buildRequest(request);
            Call call = request.call = this.client.newCall(okHttpRequest);
            call.enqueue(request.createCallback());
        } catch (IOException e) {
            // A failure while building the request takes the normal failure path with code 1002,
            // since no OkHttp callback exists yet.
            request.deliverFailure(1002, e.getMessage());
        }
    }

}
