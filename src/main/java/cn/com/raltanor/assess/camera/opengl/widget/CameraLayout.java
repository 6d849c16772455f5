package cn.com.raltanor.assess.camera.opengl.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import cn.com.raltanor.assess.camera.frame.util.SharedPreferencesUtil;
import cn.com.raltanor.assess.camera.frame.util.StrUtil;
import cn.com.raltanor.assess.camera.opengl.Constants;
import cn.com.raltanor.assess.camera.opengl.activity.RecordedActivity;

/**
 * Holds the camera's picture (CameraView) at the chosen ratio, centred.
 */
public class CameraLayout extends FrameLayout {

    public interface OnCameraInitListence {
        void onCameraInit();
    }

    // height over width of the ratios of camare_setlay (CameraBiliSet 0, 1, 2)
    private static final float[] RATIOS = {1f, 4f / 3f, 16f / 9f};

    private CameraView mCameraView;
    private OnCameraInitListence onCameraInitListence;
    private boolean init;
    private float ratio = RATIOS[2];

    public CameraLayout(Context context) {
        super(context);
    }

    public CameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCameraInitListence(OnCameraInitListence onCameraInitListence) {
        this.onCameraInitListence = onCameraInitListence;
    }

    /**
     * Makes the camera's view; the camera opens now when its permission is already given, else
     * once the screen's permission request is answered (initCamera).
     */
    public void init(Activity activity) {
        mCameraView = new CameraView(activity);
        addView(mCameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        freshBili();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initCamera();
        }
    }

    public CameraView getmCameraView() {
        return mCameraView;
    }

    /**
     * Opens the camera, then tells the screen (after its onCreate, which takes the camera view).
     */
    public void initCamera() {
        if (init || !mCameraView.open()) {
            return;
        }
        init = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onCameraInitListence != null) {
                    onCameraInitListence.onCameraInit();
                }
            }
        });
    }

    public boolean isInit() {
        return init;
    }

    public void onFocus() {
        if (init) {
            mCameraView.focus();
        }
    }

    /**
     * Sizes the picture to the ratio within this layout.
     */
    public void freshScale() {
        int width = getWidth() > 0 ? getWidth() : Constants.screenWidth;
        int height = getHeight() > 0 ? getHeight() : Constants.screenHeight;
        if (width <= 0 || height <= 0) {
            return;
        }
        int w = width;
        int h = Math.round(width * ratio);
        if (h > height) {
            h = height;
            w = Math.round(height / ratio);
        }
        LayoutParams params = (LayoutParams) mCameraView.getLayoutParams();
        params.width = w;
        params.height = h;
        mCameraView.setLayoutParams(params);
    }

    /**
     * Takes the ratio chosen in the settings (RecordedActivity.CameraBiliSet).
     */
    public void freshBili() {
        int index = StrUtil.nullToInt(SharedPreferencesUtil.read(RecordedActivity.CameraBiliSet), 2);
        ratio = RATIOS[index >= 0 && index < RATIOS.length ? index : 2];
        freshScale();
    }

    public void setAngle(int angle) {
        mCameraView.setAngle(angle);
    }
}
