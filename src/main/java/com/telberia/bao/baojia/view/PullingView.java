/*
 * A LinearLayout whose height measure spec can be swapped by a listener before normal measuring,
 * letting other code control the height it is measured with.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PullingView extends LinearLayout {

    public interface OnMeasureListener {
        /**
         * 测量变量
         */
        public int onMeasured(int heightMeasureSpec);

    }

    private OnMeasureListener mOnMeasureListener;

    public PullingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        mOnMeasureListener = onMeasureListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mOnMeasureListener != null) {
            // The returned spec is used in place of the parent's; with no listener set, the
            // parent's spec passes through unchanged.
            heightMeasureSpec = mOnMeasureListener.onMeasured(heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
