package com.telberia.bao.baojia.likit.util;

import android.app.Activity;

/**
 * 当前页面：BaseActivity 创建时登记自己，工具类和回调（桥接、推送、语音）由此拿到 Activity。
 */
public class LKContextUtil {

    private static Activity activity;

    /**
     * The activity created last. It is not cleared when that activity finishes, so after going
     * back it may be a finished one.
     */
    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        LKContextUtil.activity = activity;
    }
}
