/*
 * Helpers over java.io.File for existence, size, MD5, rename, reading and deletion. The String
 * path versions treat a null or empty path as missing and hand off to the File versions. Size and
 * delete walk directory trees recursively. Failures show up in return values (defaultSize, null,
 * "", false) and log lines, and an IOException is not passed on to the caller.
 */
package com.evberio.clm.core.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具类
 */
public final class FileUtil {

    private static final String TAG = FileUtil.class.getSimpleName();

    private FileUtil() {
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExist(File file) {
        return file != null && file.exists();
    }

    /**
     * Size in bytes of a file, or of everything under a directory. Returns defaultSize when the
     * file does not exist.
     */
    public static long getFileSize(File file, long defaultSize) {
        if (file == null || !file.exists()) {
            return defaultSize;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or a missing permission, and the directory then
        // counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children pass 0 as the default, so one that vanishes after listing adds nothing.
                // For example, a directory with files of 100 and 200 bytes and an empty
                // subdirectory gives 300.
                size += getFileSize(child, 0L);
            }
        }
        return size;
    }

    public static long getFileSize(String path, long defaultSize) {
        return TextUtils.isEmpty(path) ? defaultSize : getFileSize(new File(path), defaultSize);
    }

    /**
     * Lower-case hex MD5 of the file content, or "" when the file cannot be read.
     */
    public static String getMd5ByFile(File file) {
        InputStream ins = null;
        try {
            // Reads in 8 KB chunks, so a large file is never held whole in memory.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            ins = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = ins.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return MD5Utils.bytesToHexString(digest.digest());
        } catch (IOException e) {
            Log.e(TAG, "Md5 of " + file + " fail: " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Md5 fail: " + e.getMessage());
        } finally {
            IOUtils.closeQuietly(ins);
        }
        // Reached only after one of the caught exceptions.
        return "";
    }

    public static boolean renameTo(File src, File dest) {
        if (src == null || dest == null || !src.exists()) {
            return false;
        }
        // Creates missing parent directories first, because File.renameTo fails when they are
        // absent. The result of renameTo is what gets returned.
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // File.renameTo may fail across filesystems or when dest exists, depending on the
        // platform.
        return src.renameTo(dest);
    }

    /**
     * Reads the whole file with the given charset. Returns null when it cannot be read.
     */
    public static String readFile(String path, String charset) {
        if (!isFileExist(path)) {
            return null;
        }
        InputStream ins = null;
        try {
            ins = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Collects all bytes before decoding, so multi-byte characters are never split at
            // buffer edges.
            IOUtils.writeStream(ins, out);
            // An unsupported charset name throws UnsupportedEncodingException, which is an
            // IOException, so it also yields null.
            return new String(out.toByteArray(), charset);
        } catch (IOException e) {
            Log.e(TAG, "Read " + path + " fail: " + e.getMessage());
            return null;
        } finally {
            IOUtils.closeQuietly(ins);
        }
    }

    /**
     * Deletes a file, or a directory with everything under it.
     */
    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        // A missing path returns false.
        if (!file.exists()) {
            return false;
        }
        // Children are deleted first, because File.delete cannot remove a non-empty directory.
        // Their results are ignored, and the final delete returns false if anything is left.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
