package com.evberio.clm.core.async;

import java.util.concurrent.Callable;

/**
 * 在工作线程执行call, 结果由ThreadUtils.executeWorkThread在主线程通过onResult返回
 */
public abstract class WorkRunnable<V> implements Callable<V> {

    /**
     * Runs on the main thread with the value returned by call. It is not called when call throws.
     */
    public abstract void onResult(V result);
}
