// Stand-in for CameraX's CameraSelector (androidx.camera.core): which camera to use, by lens
// facing (android.hardware.Camera.CameraInfo facing).
package androidx.camera.core;

import android.hardware.Camera;

public final class CameraSelector {

    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(Camera.CameraInfo.CAMERA_FACING_BACK);

    private final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    // Read by ProcessCameraProvider to pick the camera.
    public int getLensFacing() {
        return lensFacing;
    }
}
