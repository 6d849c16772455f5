// Stand-in for CameraX's ProcessCameraProvider (androidx.camera.lifecycle): hands on to
// android.hardware.Camera. bindToLifecycle opens the first camera with the selector's facing
// (IllegalArgumentException if there is none), shows its preview and lends it to the
// ImageCapture; the camera is released by unbindAll or when the owner is destroyed.
package androidx.camera.lifecycle;

import android.content.Context;
import android.hardware.Camera;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.common.util.concurrent.ListenableFuture;

public class ProcessCameraProvider {

    private Camera camera;
    private ImageCapture boundCapture;

    private ProcessCameraProvider() {
    }

    /**
     * Resolved before returning, unlike CameraX, whose future completes only after its
     * initialization finishes.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(new ProcessCameraProvider());
        return future;
    }

    /**
     * Opens the camera here and releases it only on destroy or unbindAll; CameraX opens and closes
     * it as the owner starts and stops, and returns a Camera.
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, Preview preview,
                                ImageCapture imageCapture) {
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == selector.getLensFacing()) {
                id = i;
                break;
            }
        }
        if (id < 0) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        unbindAll();
        camera = Camera.open(id);
        preview.attach(camera);
        imageCapture.attach(camera);
        boundCapture = imageCapture;
        owner.getLifecycle().addObserver(new ReleaseOnDestroy());
    }

    public void unbindAll() {
        if (boundCapture != null) {
            boundCapture.attach(null);
            boundCapture = null;
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private class ReleaseOnDestroy implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            unbindAll();
        }
    }
}
