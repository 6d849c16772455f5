package cn.com.raltanor.assess.camera.opengl;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size, in px, for laying out the camera's preview.
 */
public class Constants {
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
