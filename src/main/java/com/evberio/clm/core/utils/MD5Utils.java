/*
 * Turns a string into a stable cache key: its UTF-8 bytes are hashed with MD5 and the 16-byte
 * digest is written as 32 lower-case hex digits, with the string's hashCode as fallback.
 */
package com.evberio.clm.core.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public final class MD5Utils {

    private MD5Utils() {
    }

    /**
     * A file-name-safe key for disk caches: the lower-case hex MD5 of key, or its hashCode when
     * MD5 is unavailable.
     */
    public static String hashKeyForDisk(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes("UTF-8"));
            return bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(key.hashCode());
        }
    }

    static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF reads the byte as 0 to 255, so -1 gives "ff" and not "ffffffff"; a
            // value below 16, such as 10, gives "a" and gets a leading zero.
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }
}
