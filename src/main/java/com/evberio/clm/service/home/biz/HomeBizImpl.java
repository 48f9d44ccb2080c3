/*
 * Fetches home-screen data from the server: banners, the home record and a summary list. Each
 * request gets the token map from makerTokenMap. It also gets a converter that passes the parser's
 * second argument to parserJson with the target type, plus the caller's callback, and is then
 * enqueued. Only getHomeInfo attaches a cache worker, which writes and reads the raw JSON in the
 * private file home_data; getHomeCache parses that same file directly.
 */
package com.evberio.clm.service.home.biz;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evberio.clm.core.cache.LiteCache;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.home.entity.HomeBannerItem;
import com.evberio.clm.service.home.entity.HomeBean;
import com.evberio.clm.service.home.entity.HomeSubBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCacheWorker;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.ResponseConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class HomeBizImpl extends BasicBizImpl implements HomeBiz {
    /**
     * File key shared by saveHomeCache, getHomeCache and the cache worker's read; changing it
     * leaves earlier saved data unread.
     */
    private static final String HOME_DATA = "home_data";

    /**
     * Created eagerly; the private constructor makes getInstance the only way to obtain it.
     */
    private static HomeBiz sInstance = new HomeBizImpl();

    private HomeBizImpl() {
    }

    /**
     * Returns null when the stored text is null or empty; malformed JSON makes Gson throw
     * JsonSyntaxException.
     */
    final HomeBean getHomeCache() {
        String json = LiteCache.getPrivateDataFile(getContext(), HOME_DATA);
        HomeBean result = null;
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<HomeBean>() {
            }.getType();
            result = new Gson().fromJson(json, type);
        }
        return result;
    }

    public static HomeBiz getInstance() {
        return sInstance;
    }

    /**
     * Overwrites the file with the raw JSON string exactly as given.
     */
    final void saveHomeCache(String json) {
        LiteCache.savePrivateDataFile(getContext(), HOME_DATA, json);
    }

    /** 首页banner **/
    @Override
    public void getBanners(ResponseCallback<List<HomeBannerItem>> callback) {
        new CommonRequestBuilder<List<HomeBannerItem>>().url(RequestUrlManager.getBannersUrl())
                .addParams(makerTokenMap()).converter(new ResponseConverter<List<HomeBannerItem>>() {
                    @Override
                    public List<HomeBannerItem> parser(String response, String jsonList) {
                        // A TypeToken keeps the List element type, which is erased at runtime;
                        // with plain List.class Gson would produce maps instead of HomeBannerItem
                        // objects.
                        return parserJson(jsonList,
                                new TypeToken<List<HomeBannerItem>>() {
                                }.getType());
                    }
                }).callback(callback).build().enqueue();
    }

    @Override
    public void getHomeInfo(boolean cache, ResponseCallback<HomeBean> callback) {
        // The caller's cache flag goes to shouldCache, and the worker below provides the storage
        // it reads and writes.
        new CommonRequestBuilder<HomeBean>().url(RequestUrlManager.getHomeUrl())
                .addParams(makerTokenMap())
                .shouldCache(cache)
                .callback(callback)
                .converter(new ResponseConverter<HomeBean>() {
                    @Override
                    public HomeBean parser(String response, String data) {
                        return parserJson(data, HomeBean.class);
                    }
                })
                .cacheResponse(new ResponseCacheWorker() {

                    @Override
                    public void write(String json) {
                        saveHomeCache(json);
                    }

                    @Override
                    protected String read() {
                        // Reads the same file as getHomeCache but returns the unparsed string.
                        return LiteCache.getPrivateDataFile(getContext(), HOME_DATA);
                    }
                })
                .build()
                .enqueue();
    }

    @Override
    public void getHomeSummary(ResponseCallback<List<HomeSubBean>> callback) {
        // Built the same way as getBanners, without any cache worker.
        new CommonRequestBuilder<List<HomeSubBean>>().url(RequestUrlManager.getHomeSummaryUrl())
                .addParams(makerTokenMap())
                .converter(new ResponseConverter<List<HomeSubBean>>() {
                    @Override
                    public List<HomeSubBean> parser(String response, String jsonList) {
                        return parserJson(
                                jsonList,
                                new TypeToken<List<HomeSubBean>>() {
                                }.getType());
                    }
                })
                .callback(callback)
                .build()
                .enqueue();
    }
}
