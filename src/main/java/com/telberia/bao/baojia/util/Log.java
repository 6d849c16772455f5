/*
 * A static wrapper around android.util.Log that drops every message while enabled is false, which
 * is its default, until setEnabled(true) is called. The int overloads convert the number to text
 * and delegate.
 */
package com.telberia.bao.baojia.util;

/**
 * 日志类，提供统一的管理
 */
public class Log {

    private static boolean enabled;

    public static void setEnabled(boolean isEnable) {
        enabled = isEnable;
    }

    public static void i(String tag, String msg) {
        if(enabled)
        android.util.Log.i(tag, msg);
    }

    public static void i(String tag, int msg) {
        i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if(enabled)
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, int msg) {
        e(tag, String.valueOf(msg));
    }

}
