package com.telberia.bao.baojia.likit.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 目录工具：应用专属目录、创建、删除、列出子路径
 */
public class LKPathUtil {

    /**
     * The app's own files directory (on external storage when mounted, else internal), or its
     * sub-directory type when type is not null. The directory is created if missing.
     */
    public static File getFilesDir(String type, Context context) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = type == null ? context.getFilesDir() : new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The app's own cache directory (on external storage when mounted, else internal).
     */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /**
     * Creates the directory and its parents. True when it exists afterwards.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        if (dir.isDirectory()) {
            return true;
        }
        return dir.mkdirs();
    }

    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file, or a directory with everything in it. A missing path is left alone.
     */
    public static boolean deleteDir(String path) {
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Absolute paths under the directory; with deep, every level below it, each directory before
     * its contents. A missing directory gives an empty list.
     */
    public static List<String> subpathsOfDirectoryAtPath(String path, boolean deep) {
        List<String> subpaths = new ArrayList<>();
        addSubpaths(new File(path), deep, subpaths);
        return subpaths;
    }

    private static void addSubpaths(File dir, boolean deep, List<String> subpaths) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            subpaths.add(child.getAbsolutePath());
            if (deep && child.isDirectory()) {
                addSubpaths(child, true, subpaths);
            }
        }
    }
}
