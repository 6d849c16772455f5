/*
 * Builder fixes the facing and the requested preview size, then start() picks a camera id, sets
 * the preview size, focus mode and display orientation, and starts the preview on the given
 * holder; stop() stops the preview and releases the camera. start and stop are synchronized and
 * share mCamera, which is set only after the preview is running, so a failed start leaves it null
 * and the next start tries again.
 */
package com.sensetime.liveness.motion.ui.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The camera of the liveness check: opens the camera facing the requested way and previews into a
 * surface, at the preview size nearest the requested one.
 */
@SuppressWarnings("deprecation")
public class SenseCamera {
    private final Activity mActivity;
    /**
     * The front camera and a 640x480 request apply unless the Builder sets otherwise.
     */
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int mRequestedWidth = 640;
    private int mRequestedHeight = 480;

    private Camera mCamera;

    private SenseCamera(Activity activity) {
        mActivity = activity;
    }

    /**
     * Opens the camera and starts the preview on holder.
     */
    public synchronized void start(SurfaceHolder holder) throws IOException {
        // Already open: returns at once, so a different holder or new settings are not applied
        // until stop() runs.
        if (mCamera != null) {
            return;
        }
        int cameraId = findCameraId();
        if (cameraId < 0) {
            throw new IOException("no camera");
        }
        Camera camera = Camera.open(cameraId);
        if (camera == null) {
            throw new IOException("camera " + cameraId + " can't be opened");
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);

            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(displayOrientation(info));
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // The camera is released before the exception is rethrown, so a failed start does not
            // keep the device; mCamera is not yet assigned.
            camera.release();
            throw e;
        }
        mCamera = camera;
    }

    public synchronized void stop() {
        if (mCamera == null) {
            return;
        }
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    private int findCameraId() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < count; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == mFacing) {
                return id;
            }
        }
        // With no camera facing the requested way, camera 0 is used; -1 comes only when the phone
        // has no camera, and start turns that into an IOException.
        return count > 0 ? 0 : -1;
    }

    // the size nearest the requested one
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Distance is the sum of the width and height gaps. For a 640x480 request, 720x480
            // scores 80 and 640x360 scores 120, so 720x480 wins; on a tie the size listed first
            // stays, as the test is strict, and an empty list gives null, leaving the default
            // size.
            int diff = Math.abs(size.width - mRequestedWidth) + Math.abs(size.height - mRequestedHeight);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }

    private int displayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's picture is mirrored, so the angle is turned the other way. With
            // orientation 270 and no rotation this gives (360 - 270) % 360 = 90; a back camera at
            // 90 with the display at 90 gives 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public static class Builder {
        private final SenseCamera mSenseCamera;

        public Builder(Activity activity) {
            mSenseCamera = new SenseCamera(activity);
        }

        /**
         * @param facing Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1)
         */
        public Builder setFacing(int facing) {
            // Each setter writes into the single instance made in the constructor, so build()
            // returns that same object and later setters still change it.
            mSenseCamera.mFacing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            mSenseCamera.mRequestedWidth = width;
            mSenseCamera.mRequestedHeight = height;
            return this;
        }

        public SenseCamera build() {
            return mSenseCamera;
        }
    }
}
