package com.evberio.clm.core.cache;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.evberio.clm.core.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 轻量缓存: SharedPreferences键值与应用私有目录下的文本文件
 */
public final class LiteCache {

    private static final String TAG = LiteCache.class.getSimpleName();

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private LiteCache() {
    }

    /**
     * Puts val with the editor method matching its type, the same types PreObjectOperate reads
     * back: Short and Byte as int, Double as float, other objects as their string form. A null
     * value removes the key. The caller applies the editor.
     */
    public static void putPreferencesKeyValue(Editor editor, String key, Object val) {
        if (editor == null || key == null) {
            return;
        }
        if (val == null) {
            editor.remove(key);
        } else if (val instanceof String) {
            editor.putString(key, (String) val);
        } else if (val instanceof Boolean) {
            editor.putBoolean(key, (Boolean) val);
        } else if (val instanceof Integer || val instanceof Short || val instanceof Byte) {
            editor.putInt(key, ((Number) val).intValue());
        } else if (val instanceof Long) {
            editor.putLong(key, (Long) val);
        } else if (val instanceof Float || val instanceof Double) {
            editor.putFloat(key, ((Number) val).floatValue());
        } else {
            editor.putString(key, String.valueOf(val));
        }
    }

    /**
     * Reads the private file (context files dir) as UTF-8. Returns null when it is missing or
     * cannot be read.
     */
    public static String getPrivateDataFile(Context context, String fileName) {
        File file = context.getFileStreamPath(fileName);
        if (!file.exists()) {
            return null;
        }
        FileInputStream ins = null;
        try {
            ins = new FileInputStream(file);
            return IOUtils.readString(ins);
        } catch (IOException e) {
            Log.e(TAG, "Read " + fileName + " fail: " + e.getMessage());
            return null;
        } finally {
            IOUtils.closeQuietly(ins);
        }
    }

    /**
     * Replaces the private file with data as UTF-8. A null value deletes the file.
     */
    public static boolean savePrivateDataFile(Context context, String fileName, String data) {
        if (data == null) {
            return context.deleteFile(fileName);
        }
        FileOutputStream output = null;
        try {
            output = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            output.write(data.getBytes(UTF_8));
            output.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Save " + fileName + " fail: " + e.getMessage());
            return false;
        } finally {
            IOUtils.closeQuietly(output);
        }
    }
}
