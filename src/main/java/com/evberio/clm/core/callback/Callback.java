package com.evberio.clm.core.callback;

/**
 * 无参数回调
 */
public interface Callback {

    void onCallback();

    /**
     * Finish-style notification (LiveNetworkStatusHelper); it runs the same action as onCallback.
     */
    default void onFinish() {
        onCallback();
    }
}
