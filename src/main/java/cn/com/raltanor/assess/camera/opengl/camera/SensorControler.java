package cn.com.raltanor.assess.camera.opengl.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer: when the phone has moved and comes to rest the camera focuses again
 * (onFocus), and when it is turned to another side the screen turns its icons (onOrientationChange:
 * 0, 90, 180 or 270 degrees, the angle the icons turn by).
 */
public class SensorControler implements SensorEventListener {

    public interface CameraFocusListener {
        void onFocus();

        void onOrientationChange(int orientation);
    }

    // a change of more than this (m/s²) on an axis counts as a move
    private static final float MOVE = 1.4f;

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private CameraFocusListener cameraFocusListener;
    private float lastX, lastY, lastZ;
    private boolean hasLast, moving;
    private int orientation = -1;

    private SensorControler(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static SensorControler getInstance(Context context) {
        return new SensorControler(context);
    }

    public void setCameraFocusListener(CameraFocusListener cameraFocusListener) {
        this.cameraFocusListener = cameraFocusListener;
    }

    public void onStart() {
        hasLast = false;
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onStop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        if (hasLast) {
            boolean moved = Math.abs(x - lastX) > MOVE || Math.abs(y - lastY) > MOVE || Math.abs(z - lastZ) > MOVE;
            if (moved) {
                moving = true;
            } else if (moving) {
                moving = false;
                if (cameraFocusListener != null) {
                    cameraFocusListener.onFocus();
                }
            }
        }
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLast = true;

        // lying flat: gravity is mostly along z, so no side is down; keep the last orientation
        if (Math.abs(z) > Math.max(Math.abs(x), Math.abs(y))) {
            return;
        }

        // the side that is down: gravity along y is upright, along x is on its side
        int now;
        if (Math.abs(x) > Math.abs(y)) {
            now = x > 0 ? 90 : 270;
        } else {
            now = y > 0 ? 0 : 180;
        }
        if (now != orientation) {
            orientation = now;
            if (cameraFocusListener != null) {
                cameraFocusListener.onOrientationChange(now);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
