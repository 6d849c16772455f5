// Stand-in for CameraX's PreviewView (androidx.camera.view): a SurfaceView the camera preview is
// shown on.
package androidx.camera.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import androidx.camera.core.Preview;

import java.io.IOException;

/**
 * A SurfaceView here; CameraX's PreviewView is a FrameLayout that picks a SurfaceView or
 * TextureView itself.
 */
public class PreviewView extends SurfaceView {

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return new Preview.SurfaceProvider() {
            @Override
            public void onSurfaceRequested(Camera camera) {
                try {
                    camera.setPreviewDisplay(getHolder());
                } catch (IOException e) {
                    // The preview stays dark; capture still works.
                }
            }
        };
    }
}
