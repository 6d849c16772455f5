// Stand-in for CameraX's Preview (androidx.camera.core): shows the bound camera's preview on the
// surface its SurfaceProvider (a PreviewView) gives.
package androidx.camera.core;

import android.hardware.Camera;

public class Preview {

    public interface SurfaceProvider {
        // Puts the camera's preview on this provider's surface.
        void onSurfaceRequested(Camera camera);
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    // Called by ProcessCameraProvider when the camera is bound.
    public void attach(Camera camera) {
        if (surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(camera);
        }
        camera.startPreview();
    }

    public static class Builder {

        public Preview build() {
            return new Preview();
        }
    }
}
