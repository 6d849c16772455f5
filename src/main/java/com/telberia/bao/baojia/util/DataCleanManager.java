/*
 * Measures and empties the app's cache folders: the internal one always, the external one only
 * while storage is mounted. Byte counts come from a recursive walk in getFolderSize, which
 * getFormatSize turns into a label. Clearing walks the same folders through deleteContents.
 */
package com.telberia.bao.baojia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理: the app's cache folders, internal and (when mounted) external.
 */
public class DataCleanManager {

    /**
     * Size of the caches for display, e.g. "0B", "12.5KB", "3.27MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        return getFormatSize(getTotalCacheSizeComm(context));
    }

    /**
     * Size of the caches in bytes.
     */
    public static long getTotalCacheSizeComm(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return size;
    }

    /**
     * Deletes everything inside the caches; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, which then counts as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A folder is emptied before it is deleted, because File.delete fails on a folder
                // that still holds files.
                deleteContents(child);
                child.delete();
            }
        }
    }

    private static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches GB. For example, 12800
        // bytes gives 12.5 and "KB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes stay whole, e.g. "512B".
        if (unit == 0) {
            return size + units[0];
        }
        // Rounds half up to two decimals and drops trailing zeros, so 3429000 bytes gives 3.27 and
        // "3.27MB".
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()
                + units[unit];
    }
}
