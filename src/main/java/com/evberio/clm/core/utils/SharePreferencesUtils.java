/*
 * Thin static wrappers over a named SharedPreferences file: each getter and putter opens the file
 * by name through getSharedPreferences and reads or writes one key. Each put method creates its
 * own editor and commits it on the calling thread, returning whether the value reached persistent
 * storage. apply instead hands an editor the caller has filled to the support library's
 * EditorCompat for an asynchronous write that reports no result.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.content.SharedPreferencesCompat;

/**
 * SharePreferences存储工具类
 */
public class SharePreferencesUtils {

    /**
     * Created on the first apply call; the second null check inside the lock stops two threads
     * from both creating it.
     */
    private static SharedPreferencesCompat.EditorCompat sPreferencesEdit;

    public static void apply(SharedPreferences.Editor pEditor) {
        if (null == sPreferencesEdit) {
            synchronized (SharePreferencesUtils.class) {
                if (null == sPreferencesEdit) {
                    sPreferencesEdit = SharedPreferencesCompat.EditorCompat.getInstance();
                }
            }
        }
        sPreferencesEdit.apply(pEditor);
    }

    public static boolean getBoolean(Context pContext, String pSPName, String pKey) {
        return getBoolean(pContext, pSPName, pKey, false);
    }

    public static boolean getBoolean(Context pContext, String pSPName,
                                     String pKey, boolean pDefaultValue) {
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // rather than returning the default.
        SharedPreferences sp = getSharedPreferences(pContext, pSPName);
        return sp.getBoolean(pKey, pDefaultValue);
    }

    /**
     * The short getters default to -1 for float, int and long, false for boolean and null for
     * string, so a stored -1 cannot be told apart from a missing key.
     */
    public static float getFloat(Context pContext, String pSPName, String pKey) {
        return getFloat(pContext, pSPName, pKey, -1.0F);
    }

    public static float getFloat(Context pContext, String pSPName,
                                 String pKey, float pDefaultValue) {
        SharedPreferences sp = getSharedPreferences(pContext, pSPName);
        return sp.getFloat(pKey, pDefaultValue);
    }

    public static int getInt(Context pContext, String pSPName, String pKey) {
        return getInt(pContext, pSPName, pKey, -1);
    }

    public static int getInt(Context pContext, String pSPName, String pKey, int pDefaultValue) {
        SharedPreferences sp = getSharedPreferences(pContext, pSPName);
        return sp.getInt(pKey, pDefaultValue);
    }

    public static long getLong(Context pContext, String pSPName, String pKey) {
        return getLong(pContext, pSPName, pKey, -1L);
    }

    public static long getLong(Context pContext, String pSPName,
                               String pKey, long pDefaultValue) {
        SharedPreferences sp = getSharedPreferences(pContext, pSPName);
        return sp.getLong(pKey, pDefaultValue);
    }

    public static SharedPreferences getSharedPreferences(Context pContext, String pSPName) {
        // All getters and putters open their file here, so a null context throws
        // NullPointerException.
        return pContext.getSharedPreferences(pSPName, Context.MODE_APPEND);
    }

    public static String getString(Context pContext, String pSPName, String pKey) {
        return getString(pContext, pSPName, pKey, null);
    }

    public static String getString(Context pContext, String pSPName,
                                   String pKey, String pDefaultValue) {
        SharedPreferences sp = getSharedPreferences(pContext, pSPName);
        return sp.getString(pKey, pDefaultValue);
    }

    /**
     * Writes and commits one key per call; to write several keys in one go, fill one editor and
     * pass it to apply.
     */
    public static boolean putBoolean(Context pContext, String pSPName, String pKey, boolean pValue) {
        SharedPreferences sp = getSharedPreferences(pContext, pSPName);
        Editor editor = sp.edit();
        editor.putBoolean(pKey, pValue);
        return editor.commit();
    }

    public static boolean putFloat(Context pContext, String pSPName, String pKey, float pValue) {
        SharedPreferences sp = getSharedPreferences(pContext, pSPName);
        Editor editor = sp.edit();
        editor.putFloat(pKey, pValue);
        return editor.commit();
    }

    public static boolean putInt(Context pContext, String pSPName, String pKey, int pValue) {
        SharedPreferences sp = getSharedPreferences(pContext, pSPName);
        Editor editor = sp.edit();
        editor.putInt(pKey, pValue);
        return editor.commit();
    }

    public static boolean putLong(Context pContext, String pSPName, String pKey, long pValue) {
        SharedPreferences sp = getSharedPreferences(pContext, pSPName);
        Editor editor = sp.edit();
        editor.putLong(pKey, pValue);
        return editor.commit();
    }

    public static boolean putString(Context pContext, String pSPName, String pKey, String pValue) {
        SharedPreferences sp = getSharedPreferences(pContext, pSPName);
        Editor editor = sp.edit();
        editor.putString(pKey, pValue);
		return editor.commit();
    }
}
