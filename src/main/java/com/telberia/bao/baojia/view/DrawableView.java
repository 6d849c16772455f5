/*
 * Every touch event goes to the scale detector first. Single-finger events then build mCurrentPath
 * in canvas coordinates, mapping each view point through mInverse, and on finger up the stroke
 * joins mPaths. Pinching changes mZoom and the translation, and updateMatrix rebuilds mMatrix and
 * mInverse from them. onDraw applies mMatrix to draw the bounds and every stroke, while
 * obtainBitmap draws the same strokes without it. Nothing is drawn and no touch is taken until
 * setConfig supplies a config.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.telberia.bao.baojia.model.DrawableViewConfig;
import com.telberia.bao.baojia.tool.SerializablePath;

import java.util.ArrayList;

/**
 * 手写签名画板。一根手指书写，两根手指缩放（在 DrawableViewConfig 的最小、最大倍数之间）和拖动。
 * <p>
 * Strokes are kept in canvas coordinates (the config's canvas width and height), which fit the
 * view at zoom 1, so obtainBitmap draws them at the canvas size whatever the zoom. The strokes
 * survive a saved instance state through DrawableViewSaveState.
 */
public class DrawableView extends View {

    private DrawableViewConfig mConfig;
    private ArrayList<SerializablePath> mPaths = new ArrayList<SerializablePath>();
    /**
     * This is the stroke in progress. It is null between strokes and after a second finger lands,
     * and that null is what makes the later move and up events ignore it.
     */
    private SerializablePath mCurrentPath;
    /**
     * The last point in canvas coordinates; it becomes the control point of the next quad.
     */
    private float mLastX;
    private float mLastY;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBoundsPaint = new Paint();

    // canvas -> view
    private final Matrix mMatrix = new Matrix();
    /**
     * The inverse of mMatrix, which maps touch points from view to canvas. It is rebuilt together
     * with mMatrix.
     */
    private final Matrix mInverse = new Matrix();
    /**
     * A reused scratch point for toCanvas, so no array is allocated for each touch sample.
     */
    private final float[] mPoint = new float[2];
    /**
     * The scale that fits the whole canvas into the view; strokes are drawn at mBaseScale * mZoom.
     */
    private float mBaseScale = 1;
    private float mZoom = 1;
    private float mTranslateX;
    private float mTranslateY;

    private final ScaleGestureDetector mScaleDetector;
    private float mLastFocusX;
    private float mLastFocusY;

    public DrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mBoundsPaint.setStyle(Paint.Style.STROKE);
        mBoundsPaint.setColor(Color.LTGRAY);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setConfig(DrawableViewConfig config) {
        mConfig = config;
        // A new config resets the zoom to 1. updateMatrix needs a laid-out view, and until then
        // the matrix waits for onSizeChanged.
        mZoom = 1;
        updateMatrix();
        invalidate();
    }

    /**
     * 撤销最后一笔
     */
    public void undo() {
        if (!mPaths.isEmpty()) {
            mPaths.remove(mPaths.size() - 1);
            invalidate();
        }
    }

    /**
     * 已写下的笔画
     */
    public ArrayList<SerializablePath> getPaths() {
        // Returns the list itself, not a copy.
        return mPaths;
    }

    /**
     * 按画布大小画出所有笔画，背景透明
     */
    public Bitmap obtainBitmap() {
        // The bitmap has the config's canvas size, so a stroke at canvas point (x, y) lands on
        // pixel (x, y) whatever the zoom.
        Bitmap bitmap = Bitmap.createBitmap(mConfig.getCanvasWidth(), mConfig.getCanvasHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (SerializablePath path : mPaths) {
            drawPath(canvas, path);
        }
        return bitmap;
    }

    private void drawPath(Canvas canvas, SerializablePath path) {
        mPaint.setColor(path.getColor());
        mPaint.setStrokeWidth(path.getWidth());
        canvas.drawPath(path, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    // Fits the canvas into the view at zoom 1 and keeps it centred, or covering the view once
    // it is larger.
    private void updateMatrix() {
        if (mConfig == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 1080x540 view and a 1000x400 canvas give min(1.08, 1.35) = 1.08. At zoom 1
        // the canvas is drawn 1080x432, so the x offset is 0 and the y offset is (540 - 432) / 2 =
        // 54.
        mBaseScale = Math.min(getWidth() / (float) mConfig.getCanvasWidth(),
                getHeight() / (float) mConfig.getCanvasHeight());
        float scale = mBaseScale * mZoom;
        float width = mConfig.getCanvasWidth() * scale;
        float height = mConfig.getCanvasHeight() * scale;
        // When the scaled canvas is larger than the view, the offset is kept between view size
        // minus scaled size and 0. At 2160 px wide in a 1080 px view it stays between -1080 and 0,
        // so no blank edge shows.
        mTranslateX = width <= getWidth() ? (getWidth() - width) / 2
                : Math.max(getWidth() - width, Math.min(0, mTranslateX));
        mTranslateY = height <= getHeight() ? (getHeight() - height) / 2
                : Math.max(getHeight() - height, Math.min(0, mTranslateY));
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(mTranslateX, mTranslateY);
        mMatrix.invert(mInverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mConfig == null) {
            return;
        }
        canvas.save();
        canvas.concat(mMatrix);
        if (mConfig.isShowCanvasBounds()) {
            canvas.drawRect(0, 0, mConfig.getCanvasWidth(), mConfig.getCanvasHeight(), mBoundsPaint);
        }
        for (SerializablePath path : mPaths) {
            drawPath(canvas, path);
        }
        if (mCurrentPath != null) {
            drawPath(canvas, mCurrentPath);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mConfig == null) {
            return false;
        }
        // The detector sees every event, including the ones handled below, so a pinch is tracked
        // from its first finger.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPath = new SerializablePath();
                mCurrentPath.setColor(mConfig.getStrokeColor());
                mCurrentPath.setWidth(mConfig.getStrokeWidth());
                toCanvas(event.getX(), event.getY());
                mCurrentPath.moveTo(mPoint[0], mPoint[1]);
                mCurrentPath.addPathPoints(new float[]{mPoint[0], mPoint[1]});
                mLastX = mPoint[0];
                mLastY = mPoint[1];
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger zooms or moves the canvas; the stroke it interrupts is dropped.
                mCurrentPath = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentPath != null) {
                    // Samples batched into this move event are added first, in order, so fast
                    // strokes keep their detail.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        addPoint(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    addPoint(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrentPath != null) {
                    mPaths.add(mCurrentPath);
                    mCurrentPath = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mCurrentPath = null;
                break;
        }
        invalidate();
        // Returning true claims the whole gesture, so the later move and up events arrive here.
        return true;
    }

    // The same curve SerializablePath.loadPathPointsAsQuadTo rebuilds: a quad through the previous
    // point to the midpoint.
    private void addPoint(float x, float y) {
        toCanvas(x, y);
        mCurrentPath.quadTo(mLastX, mLastY, (mLastX + mPoint[0]) / 2, (mLastY + mPoint[1]) / 2);
        mCurrentPath.addPathPoints(new float[]{mPoint[0], mPoint[1]});
        mLastX = mPoint[0];
        mLastY = mPoint[1];
    }

    private void toCanvas(float x, float y) {
        mPoint[0] = x;
        mPoint[1] = y;
        mInverse.mapPoints(mPoint);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mLastFocusX = detector.getFocusX();
            mLastFocusY = detector.getFocusY();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zoom is clamped to the config's minimum and maximum. At a limit zoom / mZoom is 1,
            // so the canvas only pans with the fingers.
            float zoom = Math.max(mConfig.getMinZoom(), Math.min(mConfig.getMaxZoom(), mZoom * detector.getScaleFactor()));
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();
            // The point under the fingers stays under them, then follows them.
            mTranslateX = focusX - (mLastFocusX - mTranslateX) * zoom / mZoom;
            // Example: with offset 0, zoom going from 1 to 2 and focus at 100 both times, the
            // offset becomes 100 - 100 * 2 = -100. The content at view x 100 moves to 200 - 100 =
            // 100, which is under the fingers again.
            mTranslateY = focusY - (mLastFocusY - mTranslateY) * zoom / mZoom;
            mZoom = zoom;
            mLastFocusX = focusX;
            mLastFocusY = focusY;
            // updateMatrix then clamps the offsets, so at the canvas edges the point can drift
            // from the fingers.
            updateMatrix();
            return true;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        DrawableViewSaveState state = new DrawableViewSaveState(super.onSaveInstanceState());
        // Only the finished strokes are saved; zoom, offsets and an unfinished stroke are not.
        state.setPaths(mPaths);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof DrawableViewSaveState) {
            DrawableViewSaveState savedState = (DrawableViewSaveState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // This replaces the list, so a list returned earlier by getPaths no longer follows the
            // view.
            mPaths = savedState.getPaths();
        } else {
            super.onRestoreInstanceState(state);
        }
    }
}
