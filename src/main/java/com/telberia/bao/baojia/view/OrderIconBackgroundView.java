/*
 * Circular progress badge: it animates a gradient ring from 0 to a percentage over 3000 ms and
 * writes the matching percent into a given TextView. setAngle starts a decelerating Scroller,
 * computeScroll turns its value into a sweep angle and label each frame, and onDraw paints the
 * ring.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.util.DimenUtils;

public class OrderIconBackgroundView extends View {
    private Scroller scroller;
    private Paint paint;
    private int radius;
    private int innerRadius;
    private int angle;
    private RectF rectF;
    Shader mShader;

    public OrderIconBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator(3));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // radius is half the icon drawable's width plus 20 px, so the badge is 40 px wider than
        // the icon; the ring is 1 dp thick.
        radius = getResources().getDrawable(R.drawable.bg_title_box_icon).getIntrinsicWidth() >> 1;
        radius = radius + 20;
        innerRadius = radius - DimenUtils.dp2px(context, 1);
        rectF = new RectF(0, 0, radius << 1, radius << 1);
        mShader = new SweepGradient(radius, radius, 0xff32d6ff, 0xff566efe);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(radius << 1, radius << 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating by -90 makes arcs start at the top and run clockwise.
        canvas.rotate(-90, radius, radius);
        paint.setColor(0xffeeeeee);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setColor(0xffffffff);
        canvas.drawCircle(radius, radius, innerRadius, paint);
        paint.setShader(mShader);
        // With useCenter true the arc is a filled wedge; the white inner circle drawn next covers
        // its middle, leaving only the ring segment.
        canvas.drawArc(rectF, 0, angle, true, paint);
        paint.setShader(null);
        paint.setColor(0xffffffff);
        canvas.drawCircle(radius, radius, innerRadius, paint);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Scroller x runs to percent * 36, so x / 10 gives degrees and x / 36 gives percent;
            // e.g. 50 ends at 1800, giving 180 degrees and "50%".
            angle = scroller.getCurrX() / 10;
            invalidate();
            if (textView != null) {
                textView.setText(scroller.getCurrX() / 36 + "%");
            }
        }
    }

    private TextView textView;

    public void setAngle(TextView textView, int angle) {
        this.textView = textView;
        // The percent is scaled by 36 so integer division still yields whole degrees and whole
        // percents; invalidate starts the computeScroll cycle.
        scroller.startScroll(0, 0, angle * 36, 0, 3000);
        invalidate();
    }
}
