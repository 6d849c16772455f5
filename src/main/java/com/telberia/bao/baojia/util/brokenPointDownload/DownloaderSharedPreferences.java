/*
 * Stores the state of one download in the private "download" SharedPreferences file so it can be
 * resumed later: the file name, remote address, local output path, total size, bytes received so
 * far and a version string. Each save method writes one key and commits it. Each read method
 * returns a fixed fallback when its key is absent. removeDownLoader wipes the whole file. All
 * methods share one file and one key set, so only one download's state is held at a time, and each
 * new save overwrites the previous value.
 */
package com.telberia.bao.baojia.util.brokenPointDownload;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 操作
 */
public class DownloaderSharedPreferences {

    /**
     * 保存正在下载的FileName 文件名称(带扩展名)
     */
    public static void saveDownLoaderFileName(Context context, String imgName) {
        SharedPreferences preferences = context.getSharedPreferences("download", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("dlFileName", imgName);
        // commit() writes to storage before returning, so the saved value survives even if the
        // process ends right after this call.
        editor.commit();
    }

    /**
     * 保存正在下载的文件的总大小
     */
    public static void saveDownLoaderTotalFileSize(Context context, long pid) {
        SharedPreferences preferences = context.getSharedPreferences("download", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The total is stored as a long, but the downloaded count is stored as an int under its
        // own key.
        editor.putLong("dlTotalFileSize", pid);
        editor.commit();
    }

    /**
     * 保存文件网络地址
     */
    public static void saveDownLoaderFilePtah(Context context, String pid) {
        SharedPreferences preferences = context.getSharedPreferences("download", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The key string must match the one used in readDownLoaderFilePtah exactly, spelling
        // included, or the value will never be found.
        editor.putString("dlFilePtah", pid);
        editor.commit();
    }

    /**
     * 保存文件生成地址
     */
    public static void saveDownLoaderPtah(Context context, String price) {
        SharedPreferences preferences = context.getSharedPreferences("download", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("dlDownLoaderPtah", price);
        editor.commit();
    }

    /**
     * 保存当前下载文件的大小
     */
    public static void saveDownLoaderCurrentFileSize(Context context, int imgName) {
        SharedPreferences preferences = context.getSharedPreferences("download", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The value is stored with putInt and must be read with getInt, as
        // readDownLoaderCurrentFileSize does; reading this key with getLong would throw
        // ClassCastException.
        editor.putInt("dlcurrentFileSize", imgName);
        editor.commit();
    }

    /**
     * 保存版本号
     */
    public static void saveDownLoaderVersionCode(Context context, String tag) {
        SharedPreferences preferences = context.getSharedPreferences("download", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The version is stored as a String; readDownLoaderVersionCode returns "0" when nothing
        // has been saved.
        editor.putString("versionCode", tag);
        editor.commit();
    }

    /**
     * 读取下载文件的名称
     */
    public static String readDownLoaderrFileName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "download", Context.MODE_PRIVATE);
        // The fallback is the literal text "NULL", not a null reference, so callers must compare
        // against that string to detect a missing name.
        return preferences.getString("dlFileName", "NULL");
    }

    /**
     * 读取下载文件的网络地址
     */
    public static String readDownLoaderFilePtah(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "download", Context.MODE_PRIVATE);
        // Returns the text "NULL" when no address has been saved.
        return preferences.getString("dlFilePtah", "NULL");
    }

    /**
     * 读取下载文件的生成地址
     */
    public static String readDownLoaderPtah(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "download", Context.MODE_PRIVATE);
        // Returns the text "NULL" when no output path has been saved.
        return preferences.getString("dlDownLoaderPtah", "NULL");
    }


    /**
     * 读取正在下载的文件的总大小
     */
    public static long readDownLoaderTotalFileSize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "download", Context.MODE_PRIVATE);
        // Returns 0 when no total has been saved, such as before the first save or after
        // removeDownLoader.
        return preferences.getLong("dlTotalFileSize", 0);
    }

    /**
     * 读取版本号
     */
    public static String readDownLoaderVersionCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "download", Context.MODE_PRIVATE);
        return preferences.getString("versionCode", "0");
    }


    /**
     * 读取正在下载的文件 已经下载的大小
     */
    public static int readDownLoaderCurrentFileSize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "download", Context.MODE_PRIVATE);
        // Returns 0 when absent, such as before the first save or after removeDownLoader.
        return preferences.getInt("dlcurrentFileSize", 0);
    }

    /**
     * 删除正在下载的存储
     */
    public static void removeDownLoader(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "download", Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = preferences.edit();
        // clear() removes every key in the "download" file, including the version code, not only
        // the progress fields.
        localEditor.clear();
        localEditor.commit();
    }
}
