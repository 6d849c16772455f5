/*
 * Static helpers with no shared state: matching a WheelCalendar against leading year, month, day
 * and hour values, hiding views, converting between pixels and dp, probing whether a URL opens,
 * and turning doubles into strings.
 */
package com.telberia.bao.baojia.util;

import android.content.Context;
import android.view.View;

import com.telberia.bao.baojia.model.WheelCalendar;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

public class Utils {
    /**
     * 比较年月
     * @param wheelCalendar
     * @param targetValues
     * @return
     */
    public static boolean isTimeEquals(WheelCalendar wheelCalendar, int... targetValues) {
        // The number of values chooses how many leading fields are compared, in the order year,
        // month, day, hour; two values compare only year and month. Zero or more than four values
        // give false.
        switch (targetValues.length) {
            case 1:
                return !(wheelCalendar.year != targetValues[0]);
            case 2:
                return !(wheelCalendar.year != targetValues[0] || wheelCalendar.month != targetValues[1]);
            case 3:
                return !(wheelCalendar.year != targetValues[0] || wheelCalendar.month != targetValues[1] || wheelCalendar.day != targetValues[2]);
            case 4:
                return !(wheelCalendar.year != targetValues[0] || wheelCalendar.month != targetValues[1] || wheelCalendar.day != targetValues[2] || wheelCalendar.hour != targetValues[3]);
            default:
                return false;
        }
    }

    /**
     * 影藏View
     * @param views
     */
    public static void hideViews(View... views) {
        for (View v: views) {
            // GONE also removes the view from layout, unlike INVISIBLE.
            v.setVisibility(View.GONE);
        }
    }

    /**
     * px与dp转换
     * @param context
     * @param pxValue
     * @return
     */

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to nearest: 45 px at density
        // 2.0 gives 22.5 + 0.5 = 23.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, cast to 15.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isImageUrl(String url) {
        // The result is true whenever the URL parses and a stream opens; any exception, such as a
        // malformed URL or a network error, gives false.
        boolean isImage = true;
        try {
            URL mUrl = new URL(url);
            URLConnection mConn = mUrl.openConnection();
            InputStream mInputStream = mConn.getInputStream();
            if (url.equalsIgnoreCase(mConn.getURL().toString())) {
                mInputStream.close();
            } else {
                mInputStream.close();
            }
        } catch (Exception e) {
            isImage = false;
        }
        return isImage;
    }

    public static String doubleTrans(double d) {
     // Whole values print without a trailing ".0": 3.0 gives "3", while 3.5 gives "3.5".
     if (Math.round(d)-d==0) { return String.valueOf((long)d); }
     return String.valueOf(d);}

    public static String doubleTransTwo(double d) {
        // The pattern always prints two decimals and no leading zero below one: 0.5 gives ".50",
        // 12 gives "12.00".
        DecimalFormat df   = new DecimalFormat("#.00");
        return  df.format(d);
    }
}
