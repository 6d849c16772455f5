package com.telberia.bao.baojia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载更多的列表: the first commit's ScrollListView, at the height its parent gives
 * it, so it scrolls its own rows instead of laying them all out for a scrolling parent.
 */
public class ListView extends ScrollListView {

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY || (mode == MeasureSpec.AT_MOST && getMeasuredHeight() > height)) {
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }
}
