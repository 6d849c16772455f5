/*
 * Drives the feedback screen under Robolectric against the in-process server. One test walks from
 * login through the settings of the 我的 tab to the feedback form. It fakes the camera by writing a
 * JPEG to the Uri the form asked for, waits for the upload to appear in the server's object store,
 * and then checks the stored feedback. The other test checks the form's title and content rules
 * without a login or a server call.
 */
package com.telberia.bao.baojia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.OssObject;

/**
 * 意见反馈, from the settings of the "我的" tab: a photo taken is uploaded to the storage with the
 * server's policy, and the feedback is stored with the photo's path.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The settings field is static, so it is cleared to keep a value from an earlier test from
        // carrying over.
        BaseActivity.settings = null;
    }

    @Test
    public void feedbackWithAPhotoIsStoredWithTheUploadedPhoto() throws Exception {
        MainScreens.home();
        MainScreens.login("13721000011");
        // The logged-in user's id names the upload folder and picks out this user's feedback
        // below.
        String userId = BaseActivity.localUserInfo.getAuthority().getUser().getUserId();
        MainActivity main = MainScreens.openMain();
        MainScreens.showCenter(main);
        main.findViewById(R.id.account_setting).performClick();
        Intent settings = Shadows.shadowOf(main).getNextStartedActivity();
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class, settings).setup().get();
        account.findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                Shadows.shadowOf(account).getNextStartedActivity()).setup().get();

        // the first slot, a photo taken with the camera onto the phone's storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage and granted permissions are set before the tap so that the form can
        // start the camera.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        feedback.findViewById(R.id.image1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take).performClick();
        Intent camera = Shadows.shadowOf(feedback).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The form chooses where the camera writes, and the test writes the photo there itself, as
        // a camera app would.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = feedback.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Handing back RESULT_OK makes the form pick up the file and upload it.
        Shadows.shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, null);
        // The upload key is "cache/", then the user id, then the photo's file name.
        String key = "cache/" + userId + "/" + output.getLastPathSegment();
        Backend.waitFor(() -> BackendServer.store().object(key) != null);
        OssObject uploaded = BackendServer.store().object(key);
        // Every JPEG starts with the bytes 0xFF 0xD8, so the stored object holds the compressed
        // photo.
        assertTrue(uploaded.data.length > 0 && uploaded.data[0] == (byte) 0xFF && uploaded.data[1] == (byte) 0xD8);

        MainScreens.type(feedback, R.id.title, "报价页打不开");
        MainScreens.type(feedback, R.id.tv_feedback, "选好保险公司后一直转圈");
        feedback.findViewById(R.id.submit).performClick();
        // The 成功 toast appears once the server has answered the submit.
        Backend.waitFor(() -> "成功".equals(MainScreens.toast(feedback)));
        JSONObject stored = null;
        // If the user has several suggestions, the last one in the store's order is kept.
        for (JSONObject s : BackendServer.store().suggestions()) {
            if (userId.equals(s.getString("userId"))) {
                stored = s;
            }
        }
        assertNotNull(stored);
        assertEquals("报价页打不开", stored.getString("title"));
        assertEquals("选好保险公司后一直转圈", stored.getString("content"));
        assertEquals("Android", stored.getString("source"));
        // sugUrl holds one entry: the bucket and the key joined by '*'.
        assertEquals(List.of(uploaded.bucket + "*" + key), stored.getJSONArray("sugUrl").toJavaList(String.class));
        // the message closes the screen
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The form's delayed close has run within the three seconds idled above.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void titleAndContentAreCheckedBeforeSending() throws Exception {
        // Built without an Intent or a login, since every check here fails before anything is
        // sent.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("请输入标题", MainScreens.toast(feedback));
        MainScreens.type(feedback, R.id.title, "标题");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("请输入反馈内容", MainScreens.toast(feedback));
        // Twenty-one characters, and the content is now filled, so only the title length check can
        // fail.
        MainScreens.type(feedback, R.id.title, "一二三四五六七八九十一二三四五六七八九十一");
        MainScreens.type(feedback, R.id.tv_feedback, "内容");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("您输入的标题过长", MainScreens.toast(feedback));
        // Idled as long as in the first test, the screen stays open after a failed check.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(feedback.isFinishing());
    }
}
