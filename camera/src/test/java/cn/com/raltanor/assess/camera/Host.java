package cn.com.raltanor.assess.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import cn.com.raltanor.assess.camera.activity.WelcomeActivity;
import cn.com.raltanor.assess.camera.frame.ui.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test support: the server replacement in this JVM, the camera app pointed at it, and the phone
 * the app runs on (its cameras, its free storage, the permissions the user gave).
 */
public final class Host {

    // Before Config is first read, so the app's server is this one.
    public static void start() throws Exception {
        if (System.getProperty("camera.server") == null) {
            int port = BackendServer.start(0);
            System.setProperty("camera.server", "http://127.0.0.1:" + port + BackendServer.BASE_PATH);
        }
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        freeSpace(2048);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseActivity.permissions);
    }

    /** The storage has mb MB free. */
    public static void freeSpace(int mb) {
        ShadowStatFs.reset();
        ShadowStatFs.registerStats("/", 4 * 1024 * 256, mb * 256, mb * 256);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** The app from its launcher until the agreement dialog shows. */
    public static WelcomeActivity welcome() throws InterruptedException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return welcome;
    }

    /** The app from its launcher, agreed to, on the screen it opens (the recorder). */
    public static <T extends Activity> ActivityController<T> agreed(Class<T> screen) throws InterruptedException {
        WelcomeActivity welcome = welcome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.text_right).performClick();
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        ActivityController<T> activity = Robolectric.buildActivity(screen, next).setup();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }
}
