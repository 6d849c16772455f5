/*
 * Animates a car drawable across a transparent surface drawn above other views. run() starts a
 * background thread that redraws each frame and moves the car right. After stop() clears the flag,
 * the thread keeps going at a faster step until the car wraps back to zero, then exits. Surface
 * callbacks set the ready flag, which the thread checks before it locks the canvas.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telberia.bao.baojia.R;

public class SuperCar extends SurfaceView implements SurfaceHolder.Callback,Car {

    private LayerDrawable mCarDrawable;
    private int mCarWidth;
    private int mCarHeight;
    private int mCarLeft;
    private boolean ready;
    private boolean run;
    private DrawThread drawThread;
    private SurfaceHolder holder;

    public SuperCar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setId(R.id.car);
        mCarDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.img_car);
        mCarWidth = mCarDrawable.getIntrinsicWidth();
        mCarHeight = mCarDrawable.getIntrinsicHeight();
        setZOrderOnTop(true);
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to the drawable's intrinsic height, while the width follows the
        // parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mCarHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ready = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ready = false;
        drawThread = null;
    }

    @Override
    public void run() {
        run = true;
        // The check for position zero means that after a mid-pass stop(), no new thread starts
        // until the old one finishes its pass.
        if (drawThread == null && mCarLeft == 0) {
            drawThread = new DrawThread();
            drawThread.start();
        }
    }

    @Override
    public void stop() {
        run = false;
        drawThread = null;
    }

    class DrawThread extends Thread {
        @Override
        public void run() {
            try {
                while (run || mCarLeft > 0) {
                    if (ready && holder.getSurface().isValid()) {
                        Canvas canvas = holder.lockCanvas();
                        if (canvas != null) {
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            mCarDrawable.setBounds(mCarLeft - mCarWidth, 0, mCarLeft, mCarHeight);
                            // % binds before >>, so the layer index alternates between 0 and 1
                            // every 64 px: at 70, 70 % 128 = 70, and 70 >> 6 = 1.
                            mCarDrawable.getDrawable(mCarLeft % 128 >> 6).draw(canvas);
                            mCarLeft += run ? 6 : 12;
                            // Resets once the car's left edge has passed the view's width plus 12.
                            // With run false, this reset also ends the loop.
                            if (mCarLeft > mCarWidth + getWidth() + 12)
                                mCarLeft = 0;
                            holder.unlockCanvasAndPost(canvas);
                        }
                    } else {
                        sleep(100);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
