/*
 * Turns byte counts into a whole download percentage.
 */
package com.evberio.download.utils;

public final class Utils {

    private Utils() {
    }

    /**
     * 下载百分比，0 到 100；总大小未知时为 0
     */
    public static int getProgress(long currentSize, long totalSize) {
        if (totalSize <= 0 || currentSize <= 0) {
            return 0;
        }
        if (currentSize >= totalSize) {
            return 100;
        }
        // Example: 2500 of 10000 gives 25, rounded down; the multiply is done in long.
        return (int) (currentSize * 100 / totalSize);
    }
}
