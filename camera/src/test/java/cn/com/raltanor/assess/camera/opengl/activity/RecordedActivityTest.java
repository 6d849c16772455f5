/*
 * These tests drive RecordedActivity, reached from the start through Host.agreed. The capture
 * button toggles recording, and the hint text switches between the start and end prompts at once.
 * Recording itself begins later, seen by the clock turning black and counting. Every test
 * therefore polls with Host.waitFor and ends any recording it starts, by back or a second tap. The
 * hint, time and recording helpers read the screen the way the assertions need it.
 */
package cn.com.raltanor.assess.camera.opengl.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.raltanor.assess.camera.Host;
import cn.com.raltanor.assess.camera.R;
import cn.com.raltanor.assess.camera.frame.util.MediaUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Collections;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The recorder, reached from the start: recording, its minimum length and the space it needs,
 * the cameras and the light, and leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordedActivityTest {

    @Before
    public void setUp() throws Exception {
        // The free space starts at 2048 MB, above both thresholds that
        // lowSpaceWarnsAndTooLittleRefuses tests.
        Host.start();
    }

    @Test
    public void aVideoIsRecordedSavedAndHandedBack() throws Exception {
        RecordedActivity recorder = Host.agreed(RecordedActivity.class).get();
        // The hint turns to the end prompt as soon as the button is tapped, before the camera is
        // actually recording.
        Host.click(recorder, R.id.mCapture);
        assertEquals(recorder.getString(R.string.vedio_end_ts), hint(recorder));
        Host.waitFor(() -> recording(recorder));

        // a stop before the minimum length is not taken
        Host.click(recorder, R.id.mCapture);
        // The early tap changes nothing: the hint still shows the end prompt and recording goes
        // on.
        assertEquals(recorder.getString(R.string.vedio_end_ts), hint(recorder));

        // the minimum as the recorder counts it (its clock shows the wall clock, which a busy
        // machine's count of recorded time falls behind)
        Host.waitFor(() -> time(recorder).compareTo("00:00:03") >= 0 && recorder.timeCount >= 3000);
        Host.click(recorder, R.id.mCapture);
        Host.waitFor(recorder::isFinishing);
        // A recording that is long enough finishes with result code 911. The extra carries the
        // saved file's path.
        assertEquals(911, Shadows.shadowOf(recorder).getResultCode());
        String path = Shadows.shadowOf(recorder).getResultIntent().getStringExtra("PictureSelectorConfig");
        assertTrue(path, new File(path).isFile());
        // The new video is the first entry in the app's media list.
        assertEquals(path, MediaUtil.getMediaBeans().get(0).path);
    }

    @Test
    public void aRecordingEndedTooSoonIsDropped() throws Exception {
        RecordedActivity recorder = Host.agreed(RecordedActivity.class).get();
        Host.click(recorder, R.id.mCapture);
        Host.waitFor(() -> time(recorder).compareTo("00:00:01") >= 0);
        // Back during a recording of about 1 s stops it early. The short-recording toast comes
        // after the stop, so it is polled for.
        recorder.onBackPressed();
        Host.waitFor(() -> "录像时间太短".equals(ShadowToast.getTextOfLatestToast()));
        // The screen is back to idle: start prompt, clock at zero, nothing saved, and the screen
        // still open.
        assertEquals(recorder.getString(R.string.vedio_start_ts), hint(recorder));
        assertEquals("00:00:00", time(recorder));
        assertEquals(0, MediaUtil.getMediaBeansSize());
        assertFalse(recorder.isFinishing());

        // the camera is free for the next one
        Host.click(recorder, R.id.mCapture);
        Host.waitFor(() -> time(recorder).compareTo("00:00:01") >= 0);
        recorder.onBackPressed();
        Host.waitFor(() -> recorder.getString(R.string.vedio_start_ts).equals(hint(recorder)));
    }

    @Test
    public void aRecordingTheCameraCannotStartReturnsToIdleAndCanStartAgain() throws Exception {
        ActivityController<RecordedActivity> screen = Host.agreed(RecordedActivity.class);
        RecordedActivity recorder = screen.get();
        // the screen left: the camera is given back, so the recorder can't start on it
        screen.pause();
        // The tap is taken, but recording fails while paused. The screen has to come back to the
        // start prompt and zero clock, not stay half-started.
        Host.click(recorder, R.id.mCapture);
        Host.waitFor(() -> recorder.getString(R.string.vedio_start_ts).equals(hint(recorder)));
        assertEquals("00:00:00", time(recorder));
        assertFalse(recording(recorder));

        // back on the screen, the next tap records
        screen.resume();
        Host.click(recorder, R.id.mCapture);
        assertEquals(recorder.getString(R.string.vedio_end_ts), hint(recorder));
        // After resume the same button records, seen by the clock turning black.
        Host.waitFor(() -> recording(recorder));
        recorder.onBackPressed();
        Host.waitFor(() -> recorder.getString(R.string.vedio_start_ts).equals(hint(recorder)));
    }

    @Test
    public void lowSpaceWarnsAndTooLittleRefuses() throws Exception {
        RecordedActivity recorder = Host.agreed(RecordedActivity.class).get();
        // 50 MB is 50 × 256 = 12,800 blocks of 4096 bytes. That is below the 100 MB threshold, so
        // recording is refused and the hint stays on the start prompt.
        Host.freeSpace(50);
        Host.click(recorder, R.id.mCapture);
        assertEquals("存储空间不足100M，无法录像", ShadowToast.getTextOfLatestToast());
        assertEquals(recorder.getString(R.string.vedio_start_ts), hint(recorder));

        // 500 MB is above 100 MB but below 1000 MB, so the recorder warns with a toast and still
        // records.
        Host.freeSpace(500);
        Host.click(recorder, R.id.mCapture);
        assertEquals("存储空间不足1000M，", ShadowToast.getTextOfLatestToast());
        assertEquals(recorder.getString(R.string.vedio_end_ts), hint(recorder));
        Host.waitFor(() -> recording(recorder));
        recorder.onBackPressed();
        Host.waitFor(() -> recorder.getString(R.string.vedio_start_ts).equals(hint(recorder)));
    }

    @Test
    public void theCameraAndTheLightSwitch() throws Exception {
        RecordedActivity recorder = Host.agreed(RecordedActivity.class).get();
        // The back camera, id 0, opens first. Each switch then opens the other id.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Host.click(recorder, R.id.btn_camera_switch);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Host.click(recorder, R.id.btn_camera_switch);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        ImageView light = recorder.findViewById(R.id.light);
        // The light's icon is checked by the resource it was made from: the off icon first, then
        // the on icon, then off again.
        assertEquals(R.mipmap.shanguangdengguanbi, Shadows.shadowOf(light.getDrawable()).getCreatedFromResId());
        Host.click(recorder, R.id.light);
        assertEquals(R.mipmap.sgdkq, Shadows.shadowOf(light.getDrawable()).getCreatedFromResId());
        Host.click(recorder, R.id.light);
        assertEquals(R.mipmap.shanguangdengguanbi, Shadows.shadowOf(light.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aNewerVersionOnTheServerIsOffered() throws Exception {
        // versionCode 2 is put at the front of the server's versions list, ahead of what the store
        // already holds. The app should then offer it.
        JSONObject newer = new JSONObject();
        newer.put("versionCode", 2);
        newer.put("versionName", "1.1");
        newer.put("file", "assess_camera_1.1.apk");
        newer.put("content", Collections.singletonList("录像画面显示地点"));
        BackendServer.store().camera().getJSONArray("versions").add(0, newer);
        try {
            RecordedActivity recorder = Host.agreed(RecordedActivity.class).get();
            Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The offer's title carries the new versionName.
            assertEquals("发现新版本 1.1", Shadows.shadowOf(dialog).getTitle().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            Intent download = Shadows.shadowOf(recorder).getNextStartedActivity();
            // Accepting starts an intent whose URL ends in the download path built from the
            // entry's file name.
            assertTrue(download.getDataString(), download.getDataString().endsWith("/download/app/assess_camera/assess_camera_1.1.apk"));
        } finally {
            // The store is shared across tests in this JVM, so the added version is removed even
            // if an assertion fails.
            BackendServer.store().camera().getJSONArray("versions").remove(newer);
        }
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        RecordedActivity recorder = Host.agreed(RecordedActivity.class).get();
        recorder.onBackPressed();
        // The first back only shows the exit toast and keeps the screen. The second back finishes
        // it.
        assertEquals(recorder.getString(R.string.ts_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(recorder.isFinishing());
        recorder.onBackPressed();
        assertTrue(recorder.isFinishing());
    }

    private static String hint(RecordedActivity recorder) {
        return ((TextView) recorder.findViewById(R.id.hint)).getText().toString();
    }

    // the clock shows the recording's time (black on the theme's colour)
    private static boolean recording(RecordedActivity recorder) {
        // The clock is black only while recording, so its text colour tells recording from idle.
        return ((TextView) recorder.findViewById(R.id.time)).getCurrentTextColor() == Color.BLACK;
    }

    private static String time(RecordedActivity recorder) {
        return ((TextView) recorder.findViewById(R.id.time)).getText().toString();
    }
}
