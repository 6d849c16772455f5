// Stand-in for CameraX's ImageCapture (androidx.camera.core): takes a picture with the bound
// android.hardware.Camera and writes the JPEG bytes it gives to the output file. Results go to
// the callback on the given executor; with no bound camera, or if the file can't be written,
// onError.
package androidx.camera.core;

import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public class ImageCapture {

    private Camera camera;

    private ImageCapture() {
    }

    // Called by ProcessCameraProvider when the camera is bound (null when unbound).
    public void attach(Camera camera) {
        this.camera = camera;
    }

    public void takePicture(final OutputFileOptions options, final Executor executor,
                            final OnImageSavedCallback callback) {
        Camera bound = camera;
        if (bound == null) {
            fail(executor, callback, new ImageCaptureException("Not bound to a valid camera", null));
            return;
        }
        try {
            bound.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    // The preview stops once a picture is taken.
                    c.startPreview();
                    try (FileOutputStream out = new FileOutputStream(options.file)) {
                        out.write(data);
                    } catch (IOException e) {
                        fail(executor, callback, new ImageCaptureException("Failed to write " + options.file, e));
                        return;
                    }
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageSaved(new OutputFileResults());
                        }
                    });
                }
            });
        } catch (RuntimeException e) {
            fail(executor, callback, new ImageCaptureException("Failed to take the picture", e));
        }
    }

    private static void fail(Executor executor, final OnImageSavedCallback callback, final ImageCaptureException e) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }

    public interface OnImageSavedCallback {

        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static class OutputFileOptions {

        private final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static class Builder {

            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static class OutputFileResults {
    }

    public static class Builder {

        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
