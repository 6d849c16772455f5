/*
 * Draws five stars side by side from a bitmap pair chosen by the view's tag, filling whole stars
 * up to the integer part of the rate and a clipped slice for the fraction. Its size comes from the
 * bitmaps. When clickable, touches set a whole-number rate from the finger position, and setRate
 * clamps values into 0 to 5; both paths redraw and may notify the listener.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telberia.bao.baojia.R;

public class RatingBar extends View {

    private static final int STAR_NUMBER = 5;

    public interface OnRationChangeListener {
        void onRationChanged();
    }

    private double rate;

    private Bitmap[] starBitmap = new Bitmap[2];

    private int starWidth;

    private int starHeight;

    private int totalWidth;

    private Rect src;

    private Rect dst;

    private OnRationChangeListener listener;

    private double rateOrg;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tag is read once here, so it must come from the layout attributes; any other or
        // missing tag picks the default pair. Index 0 is the empty star and index 1 the filled
        // one.
        if ("big".equals(getTag())) {
            starBitmap[0] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_star_uncheck_big);
            starBitmap[1] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_star_checked_big);
        } else if ("small".equals(getTag())) {
            starBitmap[0] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_star_uncheck_small);
            starBitmap[1] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_star_checked_small);
        } else if ("comment".equals(getTag())) {
            starBitmap[0] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_star_uncheck_black);
            starBitmap[1] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_star_uncheck_red);
        } else if ("evaluation".equals(getTag())) {
            starBitmap[0] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_star_evaluation);
            starBitmap[1] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_star_evaluation_res);
        } else {
            starBitmap[0] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_star_uncheck);
            starBitmap[1] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_star_checked);
        }
        starWidth = starBitmap[0].getWidth();
        starHeight = starBitmap[0].getHeight();
        totalWidth = starWidth * STAR_NUMBER;
        src = new Rect(0, 0, 0, starHeight);
        dst = new Rect(0, 0, 0, starHeight);
        // rate is still 0 here, so the first touch that lands on a nonzero rate counts as a
        // change.
        rateOrg = rate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored, and the view is always five star widths by one
        // star height.
        setMeasuredDimension(totalWidth, starHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int i = (int) rate;
        for (int j = 0; j < STAR_NUMBER; j++) {
            if (j >= i) {
                canvas.drawBitmap(starBitmap[0], starWidth * j, 0, null);
            } else {
                canvas.drawBitmap(starBitmap[1], starWidth * j, 0, null);
            }
        }
        // draw the fractional part of the next star
        if (rate - i > 0.1) {
            src.right = (int) (starWidth * (rate - i));
            dst.left = starWidth * i;
            dst.right = dst.left + src.width();
            canvas.drawBitmap(starBitmap[1], src, dst, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClickable()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                float x = event.getX();
                if (x >= 0 && x <= totalWidth) {
                    // The arithmetic is in float before rounding. With totalWidth 200, x = 90
                    // gives 2.25 and rate 2, x = 110 gives 2.75 and rate 3, and x = 0 gives 0.
                    rate = Math.round(x * STAR_NUMBER / totalWidth);
                    invalidate();
                    // Touch notifies only when the rounded rate differs from the last touched
                    // value, so dragging within one star stays quiet.
                    if (null != listener && rateOrg != rate)
                        listener.onRationChanged();
                    rateOrg = rate;

                }
            }
            // A clickable bar consumes every touch, including ones outside the stars, which are
            // ignored.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setRate(double rate) {
        if (rate > STAR_NUMBER) {
            this.rate = STAR_NUMBER;
        } else if (rate < 0) {
            this.rate = 0;
        } else {
            this.rate = rate;
        }
        invalidate();
        // Unlike touch, setRate notifies on every call, even when the value is unchanged.
        if (null != listener)
            listener.onRationChanged();
    }

    public double getRate() {
        return rate;
    }

    public void setOnRationChangeListener(OnRationChangeListener l) {
        listener = l;
    }
}
