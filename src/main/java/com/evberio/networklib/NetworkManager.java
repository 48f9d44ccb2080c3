/*
 * Process-wide singleton that owns the networking setup. init runs once and stores the given
 * context, a MainThreadExecutor for result delivery, and an OkHttpRequestExecutor built with the
 * app's user agent. HttpRequest takes its executor from here and forwards execute and enqueue to
 * the request executor, so init must come before any request is built or run.
 */
package com.evberio.networklib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.concurrent.Executor;

public final class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private RequestExecutor requestExecutor;

    private Executor executor;

    private Context context;

    /**
     * Set after all three fields, so a repeated init call keeps the first context and executors.
     */
    private volatile boolean initialized = false;

    /**
     * Gates request and response logging in HttpRequest and ResponseConverter; false by default.
     */
    private static boolean debugEnabled;

    private final static String TAG = NetworkManager.class.getSimpleName();

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void disableDebug() {
        debugEnabled = false;
    }

    public final Context getContext() {
        return context;
    }

    private String buildUserAgent() {
        // This bare prefix is the fallback when the package lookup fails. With package
        // com.example.app, versionName 2.1 and versionCode 21 the result is
        // "Android-CLM/com.example.app/2.1-21".
        String ua = "Android-CLM";
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            ua = String.format("%s/%s/%s-%s", ua, packageName, packageInfo.versionName,
                    packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return ua;
    }

    /**
     * 同步请求
     *
     * @param request 当前请求
     * @throws NetworkException 网络请求异常
     */
    public final <T> T execute(HttpRequest<T> request) throws NetworkException {
        // Blocks the calling thread; failures come back as NetworkException rather than through
        // the callback.
        return requestExecutor.execute(request);
    }

    /**
     * 初始化网络请求层
     *
     * @param context 上下文
     */
    public final void init(final Context context) {
        if (!initialized) {
            this.executor = new MainThreadExecutor();
            this.context = context;
            // context is assigned on the line before because buildUserAgent reads it.
            this.requestExecutor = new OkHttpRequestExecutor(buildUserAgent());
            initialized = true;
        }
    }

    public final Executor getExecutor() {
        return this.executor;
    }

    /**
     * 线程请求
     */
    public final <T> void enqueue(HttpRequest<T> request) {
        requestExecutor.enqueue(request);
    }
}
