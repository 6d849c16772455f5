/*
 * Lets a screen draw under the status bar and paints the bar through the window. An instance from
 * with() keeps the activity's window. statusBarColor() applies its colour at once, and init() sets
 * the layout flags and applies the stored colour again, so the two work in either order. The
 * static helpers do the same work for a transparent bar and switch the bar's icons to dark.
 */
package com.telberia.bao.baojia.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 沉浸式状态栏：页面内容延伸到状态栏下面，状态栏颜色由窗口绘制。
 * 只用窗口自己的状态栏接口（Window.setStatusBarColor 和 decor view 的 system UI 标志）。
 */
public class ImmersionBar {

    private final Activity mActivity;
    private final Window mWindow;
    // 状态栏颜色，默认透明
    private int mStatusBarColor = Color.TRANSPARENT;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        mWindow = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * Lays the content out under the status bar and lets the window paint the bar in the chosen
     * colour.
     */
    public void init() {
        // Window.setStatusBarColor only takes effect when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = mWindow.getDecorView();
        // The flags are OR-ed onto the current ones, so a light status bar set earlier by
        // StatusBarLightMode is kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        mWindow.setStatusBarColor(mStatusBarColor);
    }

    /**
     * Sets the status bar colour from a colour resource; it shows at once.
     */
    public ImmersionBar statusBarColor(int statusBarColor) {
        // The argument is a colour resource id, not a colour value; ContextCompat resolves it
        // against the activity's theme.
        mStatusBarColor = ContextCompat.getColor(mActivity, statusBarColor);
        mWindow.setStatusBarColor(mStatusBarColor);
        return this;
    }

    /**
     * 状态栏透明，内容延伸到状态栏下
     */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 状态栏亮色模式：状态栏文字和图标变为深色，用于浅色背景（Android 6.0 起）
     */
    public static void StatusBarLightMode(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M), so older devices keep light
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
