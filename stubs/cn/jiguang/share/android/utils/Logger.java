// Stand-in for the JShare SDK's Logger (cn.jiguang.share): writes to android.util.Log.
package cn.jiguang.share.android.utils;

import android.util.Log;

public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void dd(String tag, String msg) {
        Log.d(tag, msg);
    }
}
