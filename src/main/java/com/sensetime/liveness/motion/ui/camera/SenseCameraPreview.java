/*
 * Wraps a SurfaceView of its own; the camera starts only once a SenseCamera has been handed over
 * by start() and the surface exists, whichever happens second calling startIfReady. stop() and the
 * surface's destruction stop the camera but keep the reference, so the next start or
 * surfaceCreated reopens it; release() also drops the reference.
 */
package com.sensetime.liveness.motion.ui.camera;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Shows a SenseCamera's preview. start() may come before the surface exists; the camera then
 * opens as soon as it does.
 */
public class SenseCameraPreview extends FrameLayout {
    private static final String TAG = "SenseCameraPreview";

    private final SurfaceView mSurfaceView;
    private boolean mSurfaceAvailable = false;
    private SenseCamera mCamera;

    public SenseCameraPreview(Context context) {
        this(context, null);
    }

    public SenseCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceAvailable = true;
                startIfReady();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceAvailable = false;
                if (mCamera != null) {
                    // mCamera is kept, so the camera opens again when the surface is recreated.
                    mCamera.stop();
                }
            }
        });
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start(SenseCamera camera) {
        mCamera = camera;
        startIfReady();
    }

    public void stop() {
        if (mCamera != null) {
            mCamera.stop();
        }
    }

    public void release() {
        stop();
        mCamera = null;
    }

    private void startIfReady() {
        if (mCamera == null || !mSurfaceAvailable) {
            return;
        }
        try {
            // Both a missing camera (IOException) and a camera in use (RuntimeException from
            // Camera.open) end here; the cast needs this view's context to be an Activity.
            mCamera.start(mSurfaceView.getHolder());
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "camera can't start", e);
            // without a camera the check can't run: the screen ends as if left, and its caller hears so
            ((Activity) getContext()).finish();
        }
    }
}
