package com.evberio.clm.service.protocol;

import android.text.TextUtils;

import com.evberio.networklib.ResponseCache;

/**
 * Keeps the values text of the last successful response, and when a request that may use the cache
 * fails, hands back that text parsed by the request's ResponseConverter.
 *
 * @param <T> 业务逻辑类型
 */
public abstract class ResponseCacheWorker<T> extends ResponseCache<Response<T>> {

    private ResponseConverter<T> mConverter;

    /**
     * Stores the values text of a successful response.
     */
    public abstract void write(String json);

    /**
     * @return the stored values text, or null when there is none
     */
    protected abstract String read();

    @Override
    public void attach(com.evberio.networklib.ResponseConverter<Response<T>> converter) {
        if (converter instanceof ResponseConverter) {
            mConverter = (ResponseConverter<T>) converter;
            mConverter.setCacheWorker(this);
        }
    }

    @Override
    public Response<T> readCache() {
        String json = read();
        if (TextUtils.isEmpty(json) || mConverter == null) {
            return null;
        }
        Response<T> response = new Response<>();
        response.setExecuteStatus(0);
        response.setValues(mConverter.parser(null, json));
        return response;
    }
}
