/*
 * Holds one pending callback in a static slot, to be fetched later and handed a WebActivity.
 */
package com.telberia.bao.baojia.likit.util;

import com.telberia.bao.baojia.ui.WebActivity;

/**
 * 待处理事项：页面还没加载好时先放在这里，网页桥接初始化完成（WebActivity 加载完毕）后执行。
 */
public class LKNeedDealtWith {

    public interface NeedDealWithListener {
        void run(WebActivity webActivity);
    }

    /**
     * Only one slot: a second set replaces the first, and reading it does not clear it.
     */
    private static NeedDealWithListener needDealWithListener;

    public static NeedDealWithListener getNeedDealWithListener() {
        return needDealWithListener;
    }

    public static void setNeedDealWithListener(NeedDealWithListener listener) {
        needDealWithListener = listener;
    }
}
