package cn.com.raltanor.assess.camera.opengl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.com.raltanor.assess.camera.opengl.gpufilter.SlideGpuFilterGroup;

import java.io.IOException;
import java.util.List;

/**
 * The camera's picture, and the video recorded from it, on Android's Camera and MediaRecorder.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnTakePicture {
        void onTakePicture(Bitmap bmp, String path);
    }

    private static final String TAG = "CameraView";

    private final SlideGpuFilterGroup filterGroup = new SlideGpuFilterGroup();
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean surfaceReady;
    private boolean light;
    private MediaRecorder recorder;
    private String savePath;
    private int angle;
    private OnTakePicture onTakePicture;

    public CameraView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * Opens the camera (the back one first); false when the phone has none.
     */
    public boolean open() {
        if (camera != null) {
            return true;
        }
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return false;
        }
        if (cameraId >= count) {
            cameraId = 0;
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "camera " + cameraId + " can't be opened", e);
            return false;
        }
        light = false;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - info.orientation) % 360 : info.orientation);
        startPreview();
        return true;
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "no preview", e);
        }
    }

    private void close() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * The other camera (back or front), when the phone has two and nothing is being recorded.
     */
    public void switchCamera() {
        if (recorder != null || Camera.getNumberOfCameras() < 2) {
            return;
        }
        close();
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        open();
    }

    public int getCameraId() {
        return cameraId;
    }

    public void changeBeautyLevel(int level) {
        filterGroup.setBeautyLevel(level);
    }

    /**
     * The light on or off, where the camera has one: lit all along (torch), or else as the camera
     * lights for a picture.
     */
    public void switchLight() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null) {
            return;
        }
        String on = modes.contains(Camera.Parameters.FLASH_MODE_TORCH) ? Camera.Parameters.FLASH_MODE_TORCH
                : modes.contains(Camera.Parameters.FLASH_MODE_ON) ? Camera.Parameters.FLASH_MODE_ON : null;
        if (on == null) {
            return;
        }
        light = !light;
        parameters.setFlashMode(light ? on : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    /**
     * 1 with the light on, else 0.
     */
    public int getLightStatus() {
        return light ? 1 : 0;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * The angle the phone is turned by, which the next video is marked with.
     */
    public void setAngle(int angle) {
        this.angle = angle;
    }

    /**
     * Records the camera's picture and the microphone into the save path.
     */
    public void startRecord() throws IOException {
        if (camera == null || recorder != null) {
            throw new IOException("the camera is not ready");
        }
        camera.unlock();
        recorder = new MediaRecorder();
        try {
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            CamcorderProfile profile = CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)
                    ? CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P) : null;
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(profile != null ? profile.videoFrameWidth : 1280, profile != null ? profile.videoFrameHeight : 720);
            recorder.setVideoEncodingBitRate(profile != null ? profile.videoBitRate : 4 * 1024 * 1024);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            recorder.setOrientationHint(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (info.orientation - angle + 360) % 360 : (info.orientation + angle) % 360);
            recorder.setOutputFile(savePath);
            recorder.setPreviewDisplay(getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            throw e;
        }
    }

    /**
     * Ends the video: the file at the save path is complete.
     */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame arrived: the file holds no video
            Log.e(TAG, "stop", e);
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        recorder.reset();
        recorder.release();
        recorder = null;
        if (camera != null) {
            camera.lock();
        }
    }

    /**
     * Pauses the video; auto tells a pause of the system's (the screen left) from the user's.
     */
    public void pause(boolean auto) {
        if (recorder != null) {
            recorder.pause();
        }
    }

    public void resume(boolean auto) {
        if (recorder != null) {
            recorder.resume();
        }
    }

    /**
     * The screen is left: the camera is given back, unless a video holds it.
     */
    public void onPause() {
        if (recorder == null) {
            close();
        }
    }

    public void onResume() {
        open();
    }

    /**
     * Focuses on the middle of the picture.
     */
    public void focus() {
        if (camera != null && recorder == null) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                Log.e(TAG, "focus", e);
            }
        }
    }

    public void setOnFilterChangeListener(SlideGpuFilterGroup.OnFilterChangeListener listener) {
        filterGroup.setOnFilterChangeListener(listener);
    }

    public void setOnTakePicture(OnTakePicture onTakePicture) {
        this.onTakePicture = onTakePicture;
    }
}
