/*
 * Runs the app once inside Robolectric and records what a user would see. It starts the in-JVM
 * server on a free port and points the app at it through a system property. It then registers two
 * cameras and the storage figures, builds the launcher, waits for its dialog and accepts it. Next
 * it builds whatever screen the launcher started, asks for and grants that screen's permissions,
 * and hands each screen to show. show settles the main looper, prints the visible texts through
 * print and writes a PNG.
 */
package cn.com.raltanor.assess.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.raltanor.assess.camera.activity.WelcomeActivity;
import cn.com.raltanor.assess.camera.frame.ui.BaseActivity;
import cn.com.raltanor.assess.camera.frame.ui.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * Starts the camera app as a new user would, with Robolectric as its host (a phone with a back and
 * a front camera and room on its storage): the server replacement, then the launcher
 * (WelcomeActivity) and its agreement; "同意" opens the recorder, which asks for its permissions,
 * given here as the user would. Prints what each screen shows and saves it as
 * target/start/<screen>.png. Run by the README's start command; it is an example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port. The port it returns builds the URL the app
        // uses, and Config.getAppUrl is printed next so the output shows the app picked it up.
        int port = BackendServer.start(0);
        System.setProperty("camera.server", "http://127.0.0.1:" + port + BackendServer.BASE_PATH);
        System.out.println("server: " + Config.getAppUrl());
        // Id 0 is given facing 0, which is Android's back camera, and id 1 facing 1, the front
        // camera. These are the same two cameras that Host.addCamera registers.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        // At Robolectric's 4096-byte blocks this is 1,048,576 blocks in all, with 524,288 free and
        // available. That is 524,288 × 4096 bytes = 2048 MB free, the same as
        // Host.freeSpace(2048).
        ShadowStatFs.registerStats("/", 1024 * 1024, 512 * 1024, 512 * 1024);

        // setup takes the launcher through create, start and resume, so its own start-up work is
        // queued by the time polling begins.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The dialog is not shown during setup, so this polls for up to 15 s. Each round runs the
        // queued main-thread work, then sleeps 10 ms so work from other threads can post back.
        // Past the deadline the loop just stops.
        long end = System.currentTimeMillis() + 15000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        Dialog agreement = ShadowDialog.getLatestDialog();
        show(welcome, agreement);
        // text_right is the accepting button, the one the agreement tests also click to reach the
        // recorder.
        agreement.findViewById(R.id.text_right).performClick();

        // Robolectric only records the intent the launcher started. The next screen is built here
        // from that intent's class name, so the example follows whatever screen agreeing opens.
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        Activity recorder = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // This reads the permission request the recorder made while it was set up, giving its
        // request code and the permissions it named.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(recorder).getLastRequestedPermission();
        System.out.println("asks for " + Arrays.toString(asked.requestedPermissions));
        // Permissions are granted at application level first, so later permission checks pass. The
        // granted result is then delivered for the same request, as a user tapping allow would.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseActivity.permissions);
        // There is one PERMISSION_GRANTED entry per requested permission, so the two arrays stay
        // the same length.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        recorder.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        show(recorder, null);
    }

    private static void show(Activity activity, Dialog dialog) throws Exception {
        // Advancing the main looper by 500 ms lets delayed posts run before the views are read and
        // drawn.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name);
        print(root);
        // With the w360dp-h640dp-xhdpi qualifiers (density 2), the decor view measures 720 × 1280
        // px, and so does the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog has its own window, outside the activity's decor view, so it is measured, laid
        // out and drawn onto the same canvas separately.
        if (dialog != null) {
            View box = dialog.getWindow().getDecorView();
            System.out.println("  -- dialog");
            print(box);
            // The dialog is 80% of the screen width, 720 × 4 / 5 = 576 px. Its height is at most
            // the screen's.
            int width = root.getWidth() * 4 / 5;
            box.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
            box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
            // A half-transparent black wash (alpha 0x80) dims the screen under the dialog.
            canvas.drawARGB(0x80, 0, 0, 0);
            // This centres the dialog. At 576 px wide on 720 px, it moves (720 − 576) / 2 = 72 px
            // right.
            canvas.translate((root.getWidth() - box.getWidth()) / 2f, (root.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        // Each screen is saved under its class's simple name, so a later screen of the same class
        // would overwrite the file.
        File png = new File("target/start/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getPath());
    }

    // the texts a user sees
    private static void print(View view) {
        // isShown also checks the ancestors, so a hidden group skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are skipped, so only text a user could read is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
