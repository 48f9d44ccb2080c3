/*
 * Sends three asynchronous requests for the trial sign-up flow: creating a trial account, and
 * fetching the company-size and job lookup lists. Each method builds a CommonRequestBuilder with a
 * URL from RequestUrlManager, attaches the caller's callback and a converter, and enqueues it, so
 * results reach the caller only through that callback. One eagerly created instance is shared
 * through getInstance, and it keeps no state between requests.
 */
package com.evberio.clm.service.user.biz;

import com.evberio.clm.core.utils.CustomLongSparseArray;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.TryoutListConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;

/**
 * 试用体验业务逻辑
 */
public class TryoutBizImpl extends BasicBizImpl implements TryoutBiz {
    /**
     * Created when the class loads, and the private constructor blocks other instances, so every
     * caller of getInstance gets this same object.
     */
    private static TryoutBiz sInstance = new TryoutBizImpl();

    private TryoutBizImpl() {
    }

    public static TryoutBiz getInstance() {
        return sInstance;
    }

    @Override
    public void createTryoutAccount(long jobId, String jobName, String account, long customerNumId,
                                    String customerNum, ResponseCallback<Void> mCallback) {
       // Numeric ids go out as decimal strings (jobId 42 becomes "42"), type is always "1", and no
       // token map is added, so this call needs no logged-in user.
       new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getTryOutUrl())
                .addParam("jobId", String.valueOf(jobId))
                .addParam("phone", jobName)
                .addParam("linkman", account)
                .addParam("cmpScaleId", String.valueOf(customerNumId))
                .addParam("cmpName", customerNum)
                .addParam("type", "1")
                .callback(mCallback).converter(new BaseCallConverter<Void>() {
                })
                .build().enqueue();
    }

    @Override
    public void getCompanySizeList(ResponseCallback<CustomLongSparseArray<String>> mCallback) {
        // Takes no parameters; TryoutListConverter turns the reply into a CustomLongSparseArray of
        // strings for the callback.
        new CommonRequestBuilder<CustomLongSparseArray<String>>()
                .url(RequestUrlManager.getCompanySizeListUrl())
                .callback(mCallback)
                .converter(new TryoutListConverter()).build().enqueue();
    }

    @Override
    public void getJobList(ResponseCallback<CustomLongSparseArray<String>> mCallback) {

        // Built the same way as getCompanySizeList, with only the URL changed.
        new CommonRequestBuilder<CustomLongSparseArray<String>>()
                .url(RequestUrlManager.getJobListUrl())
                .callback(mCallback)
                .converter(new TryoutListConverter()).build().enqueue();
    }
}
