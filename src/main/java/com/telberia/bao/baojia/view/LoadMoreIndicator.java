/*
 * Abstract LinearLayout base for a load-more indicator: subclasses define what happens when
 * loading more starts and when it completes.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 加载更多的指示器控件
 */
public abstract class LoadMoreIndicator extends LinearLayout {

    public LoadMoreIndicator(Context context) {
        super(context);
    }

    public abstract void onLoadMoreStart();     //开始加载更多

    public abstract void onLoadMoreComplete();  //加载更多完成

}
