/*
 * Holds one process-wide Context, created by initialize with double-checked locking on a volatile
 * field so concurrent first calls build a single instance. It keeps the application context when
 * there is one, otherwise the context passed in; getInstance throws until initialize has run.
 */
package com.evberio.clm.core;

import android.content.Context;

/**
 * 全局Application Context
 */
public final class AppGlobalContext {

    private static volatile AppGlobalContext sInstance;

    private final Context mContext;

    private AppGlobalContext(Context context) {
        Context appContext = context.getApplicationContext();
        mContext = appContext != null ? appContext : context;
    }

    /**
     * Called once at startup; later calls keep the first context.
     */
    public static void initialize(Context context) {
        if (sInstance == null) {
            synchronized (AppGlobalContext.class) {
                if (sInstance == null) {
                    sInstance = new AppGlobalContext(context);
                }
            }
        }
    }

    public static AppGlobalContext getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("AppGlobalContext is not initialized.");
        }
        return sInstance;
    }

    public Context get() {
        return mContext;
    }
}
