/*
 * Reports device and display facts and supplies a device id that is worked out once and then
 * reused. getDeviceId checks the static sDeviceId cache first, then the id saved in preferences,
 * and only then queries system sources, saving whatever it finds. ensurePreference opens the
 * preferences object lazily and keeps it in a static field. getDisplayMetrics refills one shared
 * DisplayMetrics, which the orientation checks read.
 */
package com.evberio.clm.core.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.UUID;

public final class DeviceUtils {
    private static final String TAG = DeviceUtils.class.getSimpleName();
    private static final DisplayMetrics DISPLAY_METRICS = new DisplayMetrics();
    private static SharedPreferences mDevicePreferences;
    private static final String PREF_DEVICE_ID = "base_device_info";
    private static final String DEVICE_ID = "deviceId";
    private static final String VIRTUAL_DEVICE_ID = "00000000000000";
    private static String sDeviceId;

    private static void ensurePreference(Context context) {
        if (mDevicePreferences == null) {
            mDevicePreferences = SharePreferencesUtils.getSharedPreferences(context, PREF_DEVICE_ID);
        }

    }

    public static String getAndroidVersion() {
        return String.format("Android-%s", getVersionRelease());
    }

    /**
     * The class lock makes concurrent first calls resolve and save the id only once. The telephony
     * id is tried first, and a random UUID replaces it when it equals the fixed virtual id.
     * ANDROID_ID comes next, then Build.SERIAL on SDK 10 and up, or else the Wi-Fi MAC address. A
     * random UUID stays stable only because it is saved.
     */
    public static String getDeviceId(Context context) {
        synchronized (DeviceUtils.class) {
            if (!isEmpty(DeviceUtils.sDeviceId)) {
                return DeviceUtils.sDeviceId;
            } else {
                DeviceUtils.sDeviceId = readDeviceIdForPref(context);
                if (isEmpty(DeviceUtils.sDeviceId)) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    DeviceUtils.sDeviceId = telephonyManager.getDeviceId();
                    if ("00000000000000".equals(DeviceUtils.sDeviceId)) {
                        DeviceUtils.sDeviceId = UUID.randomUUID().toString();
                    } else if (isEmpty(DeviceUtils.sDeviceId)) {
                        ContentResolver resover = context.getContentResolver();
                        DeviceUtils.sDeviceId = Settings.Secure.getString(resover, Settings.Secure.ANDROID_ID);
                        if (isEmpty(DeviceUtils.sDeviceId)) {
                            if (Build.VERSION.SDK_INT >= 10) {
                                DeviceUtils.sDeviceId = Build.SERIAL;
                            } else {
                                DeviceUtils.sDeviceId = getMacAddress(context);
                            }
                        }
                    }

                    saveDeviceIdToPreference(context);
                }

                return DeviceUtils.sDeviceId;
            }
        }
    }

    public static String getDevicesInfo() {
        return String.format("%s-%s-%s-%s", Build.MANUFACTURER, Build.MODEL, getVersionSdk(), getAndroidVersion());
    }

    /**
     * Returns the same static instance on every call, refilled from the default display, so a
     * reference kept by a caller changes whenever a later call runs.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager localWindowManager = SystemServiceUtils.getWindowManager(context);
        localWindowManager.getDefaultDisplay().getMetrics(DISPLAY_METRICS);
        return DISPLAY_METRICS;
    }

    /**
     * Returns an empty string when there is no connection info.
     */
    private static String getMacAddress(Context context) {
        String macAddress = "";
        WifiManager wifiManager = SystemServiceUtils.getWifiManager(context);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            macAddress = wifiInfo.getMacAddress();
        }

        return macAddress;
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionSdk() {
        return Build.VERSION.SDK;
    }

    public static boolean isEmpty(String string) {
        return TextUtils.isEmpty(string);
    }

    /**
     * A square screen counts as neither horizontal nor vertical.
     */
    public static boolean isHorizontalScreen(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return displayMetrics.widthPixels > displayMetrics.heightPixels;
    }

    /**
     * Estimates the diagonal in inches from pixels divided by dpi on each axis and counts 6 inches
     * or more as a pad. Example: 1080x1920 at 420 dpi is about 2.57 by 4.57 inches, which gives a
     * 5.24 inch diagonal and so false.
     */
    public static boolean isPad(Context context) {
        WindowManager windowManager = SystemServiceUtils.getWindowManager(context);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        double x = displayMetrics.widthPixels / displayMetrics.xdpi;
        double y = displayMetrics.heightPixels / displayMetrics.ydpi;
        double screenDiagonal = Math.sqrt(Math.pow(x, 2.0D) + Math.pow(y, 2.0D));
        return screenDiagonal >= 6.0D;
    }

    public static boolean isVerticalScreen(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return displayMetrics.heightPixels > displayMetrics.widthPixels;
    }

    private static String readDeviceIdForPref(Context context) {
        ensurePreference(context);
        // Gives an empty string when nothing has been saved.
        return mDevicePreferences.getString(DEVICE_ID, "");
    }

    /**
     * Stores the current cached sDeviceId, and apply updates memory at once while writing to disk
     * in the background.
     */
    public static void saveDeviceIdToPreference(Context context) {
        ensurePreference(context);
        SharedPreferences.Editor editor = mDevicePreferences.edit();
        editor.putString(DEVICE_ID, sDeviceId);
        editor.apply();
    }

    public static void switchToLandscape(Activity activity) {
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, and the 1 in switchToPortrait is
        // SCREEN_ORIENTATION_PORTRAIT.
        activity.setRequestedOrientation(0);
    }

    public static void switchToPortrait(Activity activity) {
        activity.setRequestedOrientation(1);
    }

    private DeviceUtils() {
    }
}
