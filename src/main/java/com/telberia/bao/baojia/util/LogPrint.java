package com.telberia.bao.baojia.util;

/**
 * Debug output that always reaches logcat, unlike util.Log which is off until enabled.
 */
public class LogPrint {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
