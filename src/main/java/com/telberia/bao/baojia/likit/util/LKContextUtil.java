package com.telberia.bao.baojia.likit.util;

import android.app.Activity;

/**
 * 当前页面：BaseActivity 创建和回到前台时登记自己，工具类和回调（桥接、推送、语音）由此拿到 Activity。
 */
public class LKContextUtil {

    private static Activity activity;

    /**
     * The BaseActivity created or resumed last: the one in front.
     */
    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        LKContextUtil.activity = activity;
    }
}
