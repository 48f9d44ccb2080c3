/*
 * Declares fetching a course plan's detail by id and origin, delivered through a callback.
 */
package com.evberio.clm.service.resource.biz;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.PlaneDetailBean;

public interface IPlanBiz {
    void getPlanDetail(long id, String origin, ResponseCallback<PlaneDetailBean> onCall);
}
