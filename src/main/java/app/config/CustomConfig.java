/*
 * Reads feature flags and branding strings from the bundled asset custom.properties, loading it
 * lazily on the first getter call and caching it in a static field for the life of the process.
 * Every public getter first calls loadProperties and then reads one key. The boolean getters use
 * Boolean.parseBoolean, so a missing value or any value other than "true" reads as false. The
 * string getters return null for a missing key.
 */
package app.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Definition of the configuration file
 *
 */
public final class CustomConfig {

    /**
     * Null until the first load attempt. After that it is never reassigned, so a later change to
     * the asset is not seen until the process restarts.
     */
    private static volatile Properties properties;

    /**
     * To detect new version
     */
    public static boolean isCheckSoftUpdate(Context context) {
        loadProperties(context);
        return Boolean.parseBoolean(properties.getProperty("checkSoftUpdate"));
    }

    /**
     * Loading dynamic login logo or login interface
     */
    public static boolean isLoadLoginLogo(Context context) {
        loadProperties(context);
        return Boolean.parseBoolean(properties.getProperty("loadLoginLogo"));
    }

    /**
     * Brief name of the company
     */
    public static String getCompanyShortName(Context context) {
        loadProperties(context);
        return properties.getProperty("companyShortName");
    }

    /**
     * Customize non-universal account numbers
     */
    public static boolean isAccountCustomized(Context context) {
        loadProperties(context);
        return Boolean.parseBoolean(properties.getProperty("accountCustomized"));
    }

    /**
     * Whether to upload crash information
     */
    public static boolean isCrashUpload(Context context) {
        loadProperties(context);
        return Boolean.parseBoolean(properties.getProperty("crashUpload"));
    }

    /**
     * Directory name
     */
    public static String getDirName(Context context) {
        loadProperties(context);
        return properties.getProperty("dirName");
    }

    /**
     * The package id of the application
     */
    public static String getPkgId(Context context) {
        loadProperties(context);
        return properties.getProperty("pkgId");
    }

    /**
     * Synchronized so only one thread creates and fills the Properties. If the asset cannot be
     * opened or read, the IOException is swallowed and the field keeps the empty or partly filled
     * object. The load is then not attempted again, and the getters fall back to null or false.
     */
    private synchronized static void loadProperties(Context context) {
        try {
            if (properties == null) {
                properties = new Properties();
                // try-with-resources closes the asset stream even when load throws.
                try (InputStream in = context.getAssets().open("custom.properties")) {
                    properties.load(in);
                }
            }
        } catch (IOException e) {
        }
    }

}
