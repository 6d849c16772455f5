/*
 * Custom view that draws a car crossing its width again and again while run is true, using a
 * linear Scroller to move the car and swap its frame. Each pass goes from fully off the left edge
 * to fully off the right edge in 1600 ms. After stop, the pass in progress ends and no new one
 * starts.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.telberia.bao.baojia.R;

public class NormalCar extends View implements Car {

    private Scroller mScroller;
    private LayerDrawable mCarDrawable;
    private int mCarLeft;
    private int mCarWidth;
    private int mCarHeight;
    private boolean run;

    public NormalCar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setId(R.id.car);
        mScroller = new Scroller(context, new LinearInterpolator(context, null));
        mCarDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.img_car);
        mCarWidth = mCarDrawable.getIntrinsicWidth();
        mCarHeight = mCarDrawable.getIntrinsicHeight();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the car drawable's own height; the width comes from the parent as
        // given.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mCarHeight, MeasureSpec.EXACTLY));
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The right edge is placed at mCarLeft, so at 0 the car is just off the left and at width
        // plus car width it is just past the right.
        mCarDrawable.setBounds(mCarLeft - mCarWidth, 0, mCarLeft, mCarHeight);
        // Picks layer 0 for mCarLeft % 128 in 0..63 and layer 1 for 64..127, so the frame changes
        // every 64 px; e.g. 200 gives 72, then 1. img_car needs at least two layers.
        mCarDrawable.getDrawable((mCarLeft % 128) >> 6).draw(canvas);
    }

    @Override public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mCarLeft = mScroller.getCurrX();
            invalidate();
        } else if (run) {
            // The scroll ends at getWidth() + mCarWidth, so the whole car leaves the view before
            // the next pass starts again from 0.
            mScroller.startScroll(0, 0, getWidth() + mCarWidth, 0, 1600);
            invalidate();
        }
    }

    @Override public void run() {
        run = true;
        invalidate();
    }

    /**
     * The scroller is not stopped, so the current pass runs to its end.
     */
    @Override public void stop() {
        run = false;
        invalidate();
    }
}
