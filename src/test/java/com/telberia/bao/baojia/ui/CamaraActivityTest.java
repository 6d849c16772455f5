package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.camera.CamaraActivity;
import com.telberia.bao.baojia.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

/**
 * The app's own camera: a document slot asks for a photo, the camera takes it (over the CameraX
 * stand-in on the device's camera) and hands it back into the slot's file; a photo is stamped
 * with the app's mark, the time and the place last located.
 */
@RunWith(RobolectricTestRunner.class)
public class CamaraActivityTest {

    @Test
    public void aPhotoAskedForIsTakenAndHandedBack() throws Exception {
        // the people's screen asks for the insured's papers
        ActivityController<PrivyInformationActivity> privy = newCarToPeople();
        privy.get().findViewById(R.id.add_image).performClick();
        ImageUploadingActivity uploading = openForResult(privy, ImageUploadingActivity.class).get();
        ocrReady(uploading);
        uploading.findViewById(R.id.identification_front).performClick();
        waitForDialog(R.id.take).findViewById(R.id.take).performClick();
        Intent capture = Shadows.shadowOf(uploading).getNextStartedActivity();
        // the app's camera answers the request
        assertEquals(CamaraActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(capture, 0).activityInfo.name);

        // the phone's back camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ActivityController<CamaraActivity> controller = Robolectric.buildActivity(CamaraActivity.class,
                new Intent(capture).setClass(uploading, CamaraActivity.class));
        Shadows.shadowOf(controller.get()).setCallingActivity(uploading.getComponentName());
        CamaraActivity camera = controller.setup().get();
        camera.findViewById(R.id.camera_capture_button).performClick();
        Backend.waitFor(camera::isFinishing);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(camera).getResultCode());
        File taken = new File(Shadows.shadowOf(camera).getResultIntent().getData().getPath());
        assertTrue(taken.getName().matches("IMG_\\d{14}\\.jpg"));
        Uri slot = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(new File(uploading.getExternalCacheDir(), "temp/" + slot.getLastPathSegment()).exists());
    }

    @Test
    public void aPhotoIsStampedWithTheMarkTheTimeAndThePlace() {
        SharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "GdAdress", "广东省深圳市南山区科技园");
        Bitmap photo = Bitmap.createBitmap(2048, 1536, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 30, 30));
        Bitmap stamped = CamaraActivity.createWaterMaskBitmap(photo, RuntimeEnvironment.getApplication());
        assertEquals(2048, stamped.getWidth());
        assertEquals(1536, stamped.getHeight());
        // the mark at the top left, white text at the bottom right, the rest as it was
        assertNotEquals(Color.rgb(30, 30, 30), stamped.getPixel(20, 20));
        assertEquals(Color.rgb(30, 30, 30), stamped.getPixel(1024, 768));
        int white = 0;
        for (int x = 1024; x < 2048; x += 2) {
            for (int y = 1200; y < 1536; y += 2) {
                white += Color.red(stamped.getPixel(x, y)) > 200 ? 1 : 0;
            }
        }
        assertTrue(white > 100);
    }
}
