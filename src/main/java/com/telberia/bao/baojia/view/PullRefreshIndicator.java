package com.telberia.bao.baojia.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Base for pull-to-refresh indicators. Subclasses follow the drag offset, choose on release
 * whether to refresh, and reset when it completes.
 */
public abstract class PullRefreshIndicator extends LinearLayout {

    public PullRefreshIndicator(Context context) {
        super(context);
    }

    /**
     * 刷新拖动
     * 
     * @param offset 偏移位置
     */
    public abstract void onPulling(int offset);

    /**
     * 刷新结束
     * 
     * @param loadHeaderFooter 是否翻页刷新
     */
    public abstract void onRefreshComplete(boolean loadHeaderFooter);

    /**
     * 刷新释放
     * 
     * @return true 立即刷新 false 不刷新
     */
    public abstract boolean onRelease();

}
