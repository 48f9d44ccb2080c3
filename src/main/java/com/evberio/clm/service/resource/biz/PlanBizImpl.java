/*
 * Single instance that requests a course plan's detail by id and origin type, adds the token
 * parameters, and delivers the parsed PlaneDetailBean to the caller's callback.
 */
package com.evberio.clm.service.resource.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.resource.entity.PlaneDetailBean;

public class PlanBizImpl extends BasicBizImpl implements IPlanBiz {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static IPlanBiz instance = new PlanBizImpl();

    private PlanBizImpl() {
    }

    public static IPlanBiz getInstance() {
        return instance;
    }

    @Override
    public void getPlanDetail(long id, String origin, ResponseCallback<PlaneDetailBean> onCall) {
        // The converter is an anonymous BaseCallConverter with no overrides, so parsing follows
        // the base converter.
        new CommonRequestBuilder<PlaneDetailBean>().url(RequestUrlManager.getCoursePlanDetailUrl())
                .addParams(makerTokenMap()).addParam("id", id)
                .addParam("originType", origin)
                .callback(onCall).converter(new BaseCallConverter<PlaneDetailBean>() {
        }).build().enqueue();
    }
}
