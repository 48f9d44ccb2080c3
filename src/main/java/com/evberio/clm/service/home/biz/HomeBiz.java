package com.evberio.clm.service.home.biz;

import com.evberio.clm.service.home.entity.HomeBannerItem;
import com.evberio.clm.service.home.entity.HomeBean;
import com.evberio.clm.service.home.entity.HomeSubBean;
import com.evberio.clm.service.protocol.ResponseCallback;

import java.util.List;

/**
 * Home page requests. Results reach the caller only through the callback.
 */
public interface HomeBiz {

    /** 首页banner **/
    void getBanners(ResponseCallback<List<HomeBannerItem>> callback);

    /**
     * 首页数据
     *
     * @param cache true to fall back to the cached home data when the request fails
     */
    void getHomeInfo(boolean cache, ResponseCallback<HomeBean> callback);

    /** 首页摘要 **/
    void getHomeSummary(ResponseCallback<List<HomeSubBean>> callback);
}
