/*
 * Wraps four server calls: checking for an update, registering push identifiers, sending user
 * feedback and reporting course browsing. Every method follows one path. It builds a
 * CommonRequestBuilder with a URL from RequestUrlManager, the token parameters from the inherited
 * makerTokenMap(), its own fixed and caller-supplied parameters, the caller's callback and a
 * converter, then calls build() and enqueue(). The methods return nothing, so results reach the
 * caller only through the callback. One shared instance is exposed through getInstance().
 */
package com.evberio.clm.service.app.biz;

import android.content.Context;

import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.core.utils.DeviceUtils;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.app.entity.VersionBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;

public class AppBizImpl extends BasicBizImpl implements IAppBiz {

    private AppBizImpl() {
    }

    /**
     * Created eagerly when the class loads, so getInstance() never returns null and needs no
     * locking.
     */
    private static IAppBiz sInstance = new AppBizImpl();

    public static IAppBiz getInstance() {
        return sInstance;
    }

    @Override
    public void checkUpdate(int fixId, ResponseCallback<VersionBean> callback) {
        // The empty anonymous converter subclass records VersionBean as the type argument of its
        // generic superclass, where it can be read at runtime; the other methods do the same with
        // Void.
        new CommonRequestBuilder<VersionBean>()
                .url(RequestUrlManager.getCheckUpgradeUrl())
                .addParams(makerTokenMap())
                .addParam("type", VersionBean.CLIENT_TYPE_PHONE)
                .addParam("appId", "CLM")
                .addParam("fixId", fixId)
                .callback(callback)
                .converter(new BaseCallConverter<VersionBean>() {
                })
                .build().enqueue();

    }

    @Override
    public void savePushInfo(String pushUserId, String pushChannelId, ResponseCallback<Void> callback) {
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getClientCreateUrl())
                .addParams(makerTokenMap())
                .addParam("appName", "CLM")
                .addParam("pushUserId", pushUserId)
                .addParam("pushChannelId", pushChannelId)
                .addParam("pushChannelType", "A")
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {
                })
                .build().enqueue();

    }

    @Override
    public void sendFeedback(String content, ResponseCallback<Void> callback) {
        // The context is read once and reused for three lookups. router.do takes the token.
        Context context = getContext();
        // osType is "A1" when DeviceUtils.isPad(context) is true and "A2" otherwise.
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getSendFeedbackUrl())
                .addParams(makerTokenMap())
                .addParam("content", content)
                .addParam("appVersion", AppUtils.getAppCurrentVersionName(context))
                .addParam("isp", NetWorkUtil.getNetworkProviders(context))
                .addParam("phoneInfo", DeviceUtils.getDevicesInfo())
                .addParam("appId", "CLM")
                .addParam("osType", DeviceUtils.isPad(context) ? "A1" : "A2")
                .addParam("osVersion", DeviceUtils.getAndroidVersion())
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {
                })
                .build().enqueue();
    }

    @Override
    public void statisticsCourseBrowser(String accessData, ResponseCallback<Void> callback) {
        // accessData is passed through unchanged, so any formatting is up to the caller.
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getBrowseRecordUrl())
                .addParams(makerTokenMap())
                .addParam("accessData", accessData)
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {
                })
                .build().enqueue();
    }
}
