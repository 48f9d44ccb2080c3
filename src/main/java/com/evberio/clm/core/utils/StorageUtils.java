/*
 * Reports the size and state of the primary external storage directory. The size methods return
 * bytes, or -1 when the directory is missing or StatFs rejects its path. They use the long StatFs
 * getters on API 18 and above and the int ones below. isAvailable compares a byte count with
 * getAvailableSize.
 */
package com.evberio.clm.core.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

/**
 * SD卡系统工具库.
 *
 */
public class StorageUtils {

    private final static String TAG = StorageUtils.class.getSimpleName();

    /**
     * 获取SD卡可用空间大小
     */
    public static long getAvailableSize() {
        long size = getUsableSpace(Environment.getExternalStorageDirectory());
        return size;
    }

    /**
     * 获取SD卡总空间大小
     */
    public static long getTotalSize() {
        long size = -1;
        File file = Environment.getExternalStorageDirectory();
        if (file.exists()) {
            try{
                StatFs statFs = new StatFs(file.getAbsolutePath());
                long blockSize, blockCount;
                if (Build.VERSION.SDK_INT >= 18){
                    blockSize = statFs.getBlockSizeLong();
                    blockCount = statFs.getBlockCountLong();
                }else{
                    blockSize = statFs.getBlockSize();
                    blockCount = statFs.getBlockCount();
                }
                // Both factors are long, so for example 3,000,000 blocks of 4096 bytes give
                // 12,288,000,000 without int overflow.
                size = blockCount * blockSize;
            }catch (IllegalArgumentException e){
                Log.e(TAG, e.getMessage());
            }

        }

        return size;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long getUsableSpace(File path) {
        long space = -1;
        if(path.exists()){
            // File.getUsableSpace is used when VersionUtils.hasGingerbread() is true; otherwise
            // StatFs counts the available blocks.
            if(VersionUtils.hasGingerbread()){
                space = path.getUsableSpace();
            }else{
                try{
                    StatFs statFs = new StatFs(path.getAbsolutePath());
                    long blockSize, nBlocks;
                    if(Build.VERSION.SDK_INT >= 18){
                        nBlocks = statFs.getAvailableBlocksLong();
                        blockSize = statFs.getBlockSizeLong();
                    }else{
                        nBlocks = statFs.getAvailableBlocks();
                        blockSize = statFs.getBlockSize();
                    }
                    space = nBlocks * blockSize;
                }catch (IllegalArgumentException e){
                    Log.e(TAG, e.getMessage());
                }

            }
        }
        return space;
    }

    /**
     * 外包存储空间是否足够
     */
    public static boolean isAvailable(long size) {
        long free = getAvailableSize();
        // Strictly greater: free 100 and size 100 give false, and the -1 error value gives false
        // for any size of -1 or more.
        return free > size;
    }


    /**
     * 外部存储是否可用
     */
    public static boolean isExternalStorageAvailable() {
        // Only the read-write mounted state counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储是否可移除
     */
    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }
}
