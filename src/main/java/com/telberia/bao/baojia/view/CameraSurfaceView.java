package com.telberia.bao.baojia.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telberia.bao.baojia.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 签名时的前置摄像头预览，签名确认时拍一张照片存到 setPictureFile 给的文件。
 * The preview runs while the surface exists. Without a usable camera no photo is taken and the
 * callback gets a null path, so the signature is still saved.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraSurfaceView";

    public interface TakedPictureCallback {
        /**
         * @param path 照片路径，没有拍到时为 null
         */
        void onPictureTacked(String path);
    }

    private Camera mCamera;
    private File mPictureFile;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setPictureFile(File pictureFile) {
        mPictureFile = pictureFile;
    }

    public void takePicture(final TakedPictureCallback callback) {
        if (mCamera == null || mPictureFile == null) {
            callback.onPictureTacked(null);
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                String path = null;
                try {
                    FileOutputStream out = new FileOutputStream(mPictureFile);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                    path = mPictureFile.getAbsolutePath();
                } catch (IOException e) {
                    Log.e(TAG, "保存照片失败 " + e.getMessage());
                }
                // takePicture stops the preview; it goes on for the next picture.
                camera.startPreview();
                callback.onPictureTacked(path);
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open(findFrontCamera());
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            // No camera, no permission or the camera is in use: no photo this time.
            Log.e(TAG, "打开摄像头失败 " + e.getMessage());
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    // The front camera if there is one, otherwise the first.
    private static int findFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
