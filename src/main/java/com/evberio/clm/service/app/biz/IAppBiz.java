package com.evberio.clm.service.app.biz;

import com.evberio.clm.service.app.entity.VersionBean;
import com.evberio.clm.service.protocol.ResponseCallback;

/**
 * App-level requests. Results reach the caller only through the callback.
 */
public interface IAppBiz {

    /**
     * 检查更新
     *
     * @param fixId 当前版本号
     */
    void checkUpdate(int fixId, ResponseCallback<VersionBean> callback);

    /**
     * 上传推送绑定信息
     */
    void savePushInfo(String pushUserId, String pushChannelId, ResponseCallback<Void> callback);

    /**
     * 意见反馈
     */
    void sendFeedback(String content, ResponseCallback<Void> callback);

    /**
     * 上传课程浏览记录
     */
    void statisticsCourseBrowser(String accessData, ResponseCallback<Void> callback);
}
