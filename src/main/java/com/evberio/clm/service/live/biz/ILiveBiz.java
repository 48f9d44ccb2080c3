package com.evberio.clm.service.live.biz;

import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;

/**
 * Live requests. Results reach the caller only through the callback passed last.
 */
public interface ILiveBiz {

    /**
     * 校验直播密码
     */
    void checkLivePassword(long liveId, String password, ResponseCallback<Void> callback);

    /**
     * 校验用户观看直播的权限
     */
    void checkUserLiveWatchPermission(ResponseCallback<Void> callback);

    /**
     * 进入直播间
     */
    void enterLiveRoom(long liveId, ResponseCallback<Live> callback);

    /**
     * 退出直播间
     *
     * @param watchTime 观看时长
     */
    void exitLiveRoom(long liveId, long watchTime, ResponseCallback<Live> callback);

    /**
     * 直播列表
     */
    void getAllLiveList(int pageNo, int pageSize, PageResponseCallback<Live> callback);

    /**
     * 直播详情
     */
    void getLiveDetails(long liveId, ResponseCallback<Live> callback);

    /**
     * 查询直播在线人数
     */
    void queryLiveWatchOnlineUserCount(long liveId, ResponseCallback<Live> callback);

    /**
     * 记录直播分享
     */
    void recordLiveShare(long liveId, ResponseCallback<Void> callback);
}
