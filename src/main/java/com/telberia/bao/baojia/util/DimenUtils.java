/*
 * Converts dp and sp sizes to whole pixels using the display metrics of the given context,
 * rounding to the nearest pixel. It also reads the width in pixels of the window's screen.
 */
package com.telberia.bao.baojia.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Window;

public class DimenUtils {

    public static int dp2px(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Unlike dp2px, the result also follows the user's font scale setting.
     */
    public static int sp2px(Context context, int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Width in px of the screen the window is shown on.
     */
    public static int getWindowWidth(Window window) {
        return window.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
