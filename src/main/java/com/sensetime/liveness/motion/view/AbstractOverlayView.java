package com.sensetime.liveness.motion.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * Covers the camera preview with its background, leaving a round window for the face, ringed by
 * the mask path in its colour and width.
 */
public class AbstractOverlayView extends View {
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMaskPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AbstractOverlayView(Context context) {
        this(context, null);
    }

    public AbstractOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the window is cut out of the background, which needs an offscreen layer
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mMaskPathPaint.setStyle(Paint.Style.STROKE);
        mMaskPathPaint.setColor(Color.GRAY);
        mMaskPathPaint.setStrokeWidth(dp(2));
    }

    public void setMaskPathColor(int color) {
        mMaskPathPaint.setColor(color);
        invalidate();
    }

    /**
     * @param width in dp
     */
    public void setMaskPathWidth(int width) {
        mMaskPathPaint.setStrokeWidth(dp(width));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getWidth() * 0.35f;
        float cx = getWidth() / 2f;
        float cy = Math.min(getHeight() * 0.4f, getHeight() - radius);
        canvas.drawCircle(cx, cy, radius, mClearPaint);
        canvas.drawCircle(cx, cy, radius, mMaskPathPaint);
    }

    private float dp(int value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
