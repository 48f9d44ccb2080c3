/*
 * Answers connectivity questions from the active network that ConnectivityManager reports, and
 * names the SIM operator through TelephonyManager. Each check asks the system again on every call,
 * with no caching. A missing system service or no active network counts as not connected, and the
 * operator lookup returns "" rather than null whenever it has no answer.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 网络状态工具类
 */
public final class NetWorkUtil {

    /**
     * 当前网络类型
     */
    public enum netType {
        /**
         * Results of getAPNType; noneNet covers both no active network and one that is not yet
         * connected.
         */
        wifi, mobile, noneNet
    }

    private NetWorkUtil() {
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络是否可用(已连接或正在连接)
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Unlike isNetworkConnected, this is also true while a connection is still being set up.
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * 当前连接的是否为WIFI
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Connected alone is not enough; the active network must also be of TYPE_WIFI, so ethernet
        // gives false here while getAPNType reports it as wifi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Mobile data gives mobile, any other connected network (wifi, ethernet) gives wifi.
     */
    public static netType getAPNType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is only connecting counts as none here, unlike isNetworkAvailable.
        if (info == null || !info.isConnected()) {
            return netType.noneNet;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? netType.mobile : netType.wifi;
    }

    /**
     * 运营商名称, from the SIM operator code (MCC+MNC); the SIM's own name for other operators,
     * "" without a SIM.
     */
    public static String getNetworkProviders(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "";
        }
        String operator = manager.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return "";
        }
        // Matching uses startsWith, so any longer code that begins with a listed prefix gives the
        // same name; the three groups are checked in order and the first hit wins.
        if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46004")
                || operator.startsWith("46007") || operator.startsWith("46008")) {
            return "中国移动";
        } else if (operator.startsWith("46001") || operator.startsWith("46006") || operator.startsWith("46009")) {
            return "中国联通";
        } else if (operator.startsWith("46003") || operator.startsWith("46005") || operator.startsWith("46011")) {
            return "中国电信";
        }
        String name = manager.getSimOperatorName();
        // getSimOperatorName may give null, which becomes "" so this method never returns null.
        return name != null ? name : "";
    }
}
