/*
 * Process-wide singleton around the "Application" SharedPreferences file, holding the stored
 * version code, the push-notification toggle and the wifi/3g switch. Each setter opens a new
 * editor, writes one key and applies it through EditorCompat. Each getter supplies its own default
 * when the key is absent.
 */
package app.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat.EditorCompat;

import com.evberio.clm.core.utils.SharePreferencesUtils;

/**
 * Application global preferences
 */
public class AppSettings {
    private SharedPreferences prefs;
    private EditorCompat editorCompat;

    private AppSettings() {

    }

    private static AppSettings instance;

    private AppSettings(Context context) {
        // The context is used only here to open the preferences and is not kept.
        this.prefs = SharePreferencesUtils.getSharedPreferences(context,"Application");
        this.editorCompat = EditorCompat.getInstance();
    }

    /**
     * Creates the instance lazily on the first call. The context passed then decides which
     * preferences are opened, and contexts passed on later calls are ignored.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings(context);
                }
            }
        }
        return instance;
    }

    public final void setVersionCode(int versionCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("version_code", versionCode);
        editorCompat.apply(editor);
    }

    public final void setReceivePush(boolean isReceivePush) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("receive_push", isReceivePush);
        editorCompat.apply(editor);
    }

    public final boolean isReceivePush() {
        // Defaults to true, so push stays on until it is explicitly turned off.
        return prefs.getBoolean("receive_push", true);
    }

    public final void setWifi3gSwitch(boolean isOn) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("wifi_3g_switch", isOn);
        editorCompat.apply(editor);
    }

    /**
     * Whether the wifi/3g switch is on
     *
     * @return true / false
     */
    public final boolean isWifi3gSwitch() {
        // Reads false when the switch has never been stored.
        return prefs.getBoolean("wifi_3g_switch", false);
    }

    /**
     * Get version
     *
     * @return int
     */
    public final int getVersionCode() {
        // Returns 0 when setVersionCode has never been called.
        return prefs.getInt("version_code", 0);
    }
}
