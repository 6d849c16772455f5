/*
 * Converts density-independent pixels to whole screen pixels.
 */
package com.telberia.bao.baojia.view.glideimageview.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 10dp at density 2.75 is 27.5, which
        // becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
