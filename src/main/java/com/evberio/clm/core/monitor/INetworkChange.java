package com.evberio.clm.core.monitor;

/**
 * 网络变化回调
 */
public interface INetworkChange {

    /**
     * 切换到WIFI(或其它非移动网络)
     */
    void onWifi();

    /**
     * 切换到移动网络
     */
    void onMobile();

    /**
     * 网络断开
     */
    void onNone();
}
