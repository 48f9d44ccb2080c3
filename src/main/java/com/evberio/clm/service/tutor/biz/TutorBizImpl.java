/*
 * Sends the tutoring and Q&A requests. Each method builds a request from a RequestUrlManager URL,
 * the token parameters from makerTokenMap, its own parameters, a callback and a converter, then
 * enqueues it. Results therefore arrive through the callback, not as return values. A single
 * shared instance is reached through getInstance.
 */
package com.evberio.clm.service.tutor.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.service.tutor.entity.TutorCategoryBean;

import java.util.List;

/**
 * 辅导答疑
 */
public class TutorBizImpl extends BasicBizImpl implements ITutorBiz{

    /**
     * Private, so the instance held in sInstance is the only one that can exist.
     */
    private TutorBizImpl() {

    }

    public static ITutorBiz getInstance() {
        return sInstance;
    }

    /**
     * Created once when the class is initialised, before any caller can reach getInstance.
     */
    private static ITutorBiz sInstance = new TutorBizImpl();

    @Override
    public void getTutorDetails(long id, ResponseCallback<TutorBean> callback) {
        // The empty braces make an anonymous subclass whose generic superclass records TutorBean,
        // and reflection can read that type even after erasure.
        new CommonRequestBuilder<TutorBean>().url(RequestUrlManager.getTutorDetailUrl())
                .addParams(makerTokenMap())
                .addParam("id", id).callback(callback)
                .converter(new BaseCallConverter<TutorBean>(){}).build().enqueue();
    }

    @Override
    public void getTutorCategoriesList(long id, ResponseCallback<List<TutorCategoryBean>> callback) {
        // The id argument is sent under the name parentId, so it selects the children of that
        // category rather than the category itself.
        new CommonRequestBuilder<List<TutorCategoryBean>>().url(RequestUrlManager.getTutorCategoriesListUrl())
                .addParams(makerTokenMap())
                .addParam("parentId", id).callback(callback)
                .converter(new BaseCallConverter<List<TutorCategoryBean>>(){}).build().enqueue();
    }

    @Override
    public void getTutorList(int pageNo, int pageSize, String key, String state, long categoryId, PageResponseCallback<TutorBean> callback) {
        // pageNo and pageSize go to the PageRequestBuilder constructor, not to addParam. The user
        // id comes from getUser(), so a null user fails here before anything is enqueued. The
        // state argument is sent as the status parameter.
        new PageRequestBuilder<TutorBean>(pageNo, pageSize).url(RequestUrlManager.getTutorListUrl())
                .addParams(makerTokenMap())
                .addParam("userId", getUser().getUserId())
                .addParam("key", key)
                .addParam("status", state)
                .addParam("categoryId", categoryId)
                .callback(callback).converter(new PageConverter<TutorBean>() { })
                .build().enqueue();
    }


}
