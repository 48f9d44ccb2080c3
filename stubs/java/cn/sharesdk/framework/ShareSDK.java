// Stand-in for Mob ShareSDK's ShareSDK: keeps the application context and hands out one Platform per
// supported name; nothing goes over the network.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private static Context sContext;
    private static final Map<String, Platform> sPlatforms = new HashMap<String, Platform>();

    /**
     * @param enableStatistics ignored; no statistics are collected
     */
    public static synchronized void initSDK(Context context, boolean enableStatistics) {
        sContext = context.getApplicationContext();
    }

    static synchronized Context getContext() {
        return sContext;
    }

    /**
     * @param name "QQ", "QZone", "Wechat", "WechatMoments" or "WechatFavorite"
     * @return the platform, or null for any other name
     */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = sPlatforms.get(name);
        if (platform == null) {
            String clientPackage;
            if ("QQ".equals(name) || "QZone".equals(name)) {
                clientPackage = QQ_PACKAGE;
            } else if ("Wechat".equals(name) || "WechatMoments".equals(name) || "WechatFavorite".equals(name)) {
                clientPackage = WECHAT_PACKAGE;
            } else {
                return null;
            }
            platform = new Platform(name, clientPackage);
            sPlatforms.put(name, platform);
        }
        return platform;
    }
}
