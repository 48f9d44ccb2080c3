/*
 * One-method callback that passes a single value of type T.
 */
package com.evberio.clm.core.callback;

/**
 * 带参数回调
 */
public interface ParamCallback<T> {

    /**
     * Receives the value the caller hands over; the type T sets what it carries.
     */
    void onCallback(T t);
}
