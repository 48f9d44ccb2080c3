package com.evberio.clm.service.protocol;

import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.networklib.NetworkException;

import java.lang.reflect.Type;

/**
 * Converter whose values are parsed by the caller through parser. When the request has a
 * ResponseCacheWorker, the values text of each successful response is written to it.
 *
 * @param <T> 业务逻辑类型
 */
public abstract class ResponseConverter<T> extends BaseCallConverter<T> {

    private String mResponseContent;

    private ResponseCacheWorker<T> mCacheWorker;

    /**
     * @param response the whole response text; null when the values come from the cache
     * @param values   the "values" text of the response
     */
    public abstract T parser(String response, String values);

    protected T parserJson(String json, Type type) {
        return mGson.fromJson(json, type);
    }

    final void setCacheWorker(ResponseCacheWorker<T> cacheWorker) {
        mCacheWorker = cacheWorker;
    }

    @Override
    public Response<T> responseConverter(okhttp3.Response originalResponse, String responseContent)
            throws NetworkException {
        mResponseContent = responseContent;
        return super.responseConverter(originalResponse, responseContent);
    }

    @Override
    protected T onParseValueData(String vTopString) {
        return parser(mResponseContent, vTopString);
    }

    @Override
    protected void onParseValueFinish(String vTopString, T vTop) {
        super.onParseValueFinish(vTopString, vTop);
        if (mCacheWorker != null) {
            mCacheWorker.write(vTopString);
        }
    }
}
