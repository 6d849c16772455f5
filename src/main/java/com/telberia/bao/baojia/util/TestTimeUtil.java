/*
 * Measures elapsed milliseconds from one shared static start mark: initStart sets the mark, and
 * logTime and getTestTime report the time since it.
 */
package com.telberia.bao.baojia.util;

import android.util.Log;

public class TestTimeUtil {
    /**
     * Zero until initStart runs, so earlier calls give milliseconds since the epoch.
     */
    private static long start = 0;
    public static void initStart(){
        start = System.currentTimeMillis();
    }

    public static void logTime(String log){
        long now = System.currentTimeMillis();
        Log.e(log, now - start + "");
    }

    /**
     * The milliseconds since the last initStart.
     */
    public static long getTestTime() {
        return System.currentTimeMillis() - start;
    }
}
