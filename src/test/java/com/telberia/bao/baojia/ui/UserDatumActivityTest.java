/*
 * Robolectric tests for the profile screen (UserDatumActivity). Each test signs in through
 * AccountSteps, moves to the centre tab and opens the profile from there. Each test then drives
 * the screen's rows and reads the results in two places: the screen's own views and the backend's
 * User record, which the server in this process updates. `setUp` must run before `openProfile`,
 * and `openProfile` must run before any helper that touches `datum`. Tests that need a particular
 * profile, such as a bound account or a salesman flag, set those fields on `user` before calling
 * `openProfile`, so the screen loads them.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.centre;
import static com.telberia.bao.baojia.ui.AccountSteps.home;
import static com.telberia.bao.baojia.ui.AccountSteps.logIn;
import static com.telberia.bao.baojia.ui.AccountSteps.open;
import static com.telberia.bao.baojia.ui.AccountSteps.returnTo;
import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.AccountSteps.user;
import static com.telberia.bao.baojia.ui.MainScreens.text;
import static com.telberia.bao.baojia.ui.MainScreens.toast;
import static com.telberia.bao.baojia.ui.MainScreens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import backend.BackendServer;
import backend.OssObject;
import backend.User;

/**
 * The profile, opened from the centre tab: the avatar taken or picked and uploaded, the nickname,
 * WeChat binding, and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDatumActivityTest {

    /**
     * The server's record of the signed-in user. Tests write fields here before the profile opens,
     * and read fields here afterwards to see what the app sent back to the server.
     */
    private User user;
    private WebActivity web;
    /**
     * Set only by `openProfile`. Until then it is null, so `choose`, `assertOpens` and
     * `assertAvatarUploaded` all need `openProfile` to have run first.
     */
    private UserDatumActivity datum;

    @Before
    public void setUp() throws Exception {
        // The web home screen that the sign-in starts from.
        web = home();
        // a phone with a memory card, whose user lets the app use the camera and the pictures
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The permissions are granted up front so that tapping a picture source starts its intent
        // straight away instead of asking the user first.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The user is created with the same password that `logIn` passes below.
        user = user("abc123");
        user.nickName = "小李";
    }

    private void openProfile() throws Exception {
        // The steps run in order: sign in on the web screen, switch to the centre tab, tap its
        // profile row, then take the activity that this tap started.
        logIn(web, user.cellphone, "abc123");
        MainActivity main = centre(web);
        tap(main, R.id.my_relative);
        datum = open(main, UserDatumActivity.class);
    }

    @Test
    public void aTakenPhotoIsUploadedAndBecomesTheAvatar() throws Exception {
        openProfile();
        Intent camera = choose(R.id.take);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its picture where it was asked to
        byte[] photo = jpeg(0xff3366cc);
        // The output Uri is the one the screen put into the capture intent, so writing through the
        // content resolver leaves the bytes exactly where the screen will read them back.
        try (OutputStream out = datum.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        // The result carries no data. The screen has to find the picture through the output Uri it
        // chose itself.
        Shadows.shadowOf(datum).receiveResult(camera, Activity.RESULT_OK, null);
        assertAvatarUploaded();
    }

    @Test
    public void aPickedPictureIsUploadedAndBecomesTheAvatar() throws Exception {
        openProfile();
        Intent album = choose(R.id.photo_album);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // the gallery answers with one of its pictures
        File picture = new File(datum.getExternalFilesDir(null), "IMG_1.jpg");
        // Each test uses its own colour, so the two tests upload different bytes.
        Files.write(picture.toPath(), jpeg(0xff33cc66));
        AccountSteps.Gallery.of(picture);
        Shadows.shadowOf(datum).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertAvatarUploaded();
    }

    // the picture source the sheet under the avatar starts
    private Intent choose(int source) {
        // Clicking the avatar row opens a sheet, and `source` picks the button to press on it.
        // `getNextStartedActivity` takes the intent that this press started, and each call removes
        // that intent from the queue.
        datum.findViewById(R.id.portrait_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return Shadows.shadowOf(datum).getNextStartedActivity();
    }

    private void assertAvatarUploaded() throws Exception {
        // The upload runs off the main thread, so the test polls until the server has recorded the
        // attachment.
        Backend.waitFor(() -> !user.attachList.isEmpty());
        JSONObject avatar = user.attachList.get(0);
        assertEquals("00", avatar.getString("attachType"));
        String url = avatar.getString("attachUrl");
        String bucket = BackendServer.ossEndpoint() + "/acme-pro-public/";
        // The key must sit under user_icon/<userId>/ in the public bucket. The URL is passed as
        // the assertion message so a failure shows it.
        assertTrue(url, url.startsWith(bucket + "user_icon/" + user.userId + "/"));
        // The object key is the URL with the endpoint and bucket prefix removed. For example,
        // <endpoint>/acme-pro-public/user_icon/7/a.jpg becomes user_icon/7/a.jpg.
        OssObject stored = BackendServer.store().object("acme-pro-public", url.substring(bucket.length()));
        assertTrue(stored.data.length > 0);
        // the profile comes back with it, and the screen downloads it into its avatar cache
        File cached = new File(new File(datum.getExternalCacheDir(), "avatar"), url.substring(url.lastIndexOf('/') + 1));
        Backend.waitFor(() -> cached.length() == stored.data.length); // written whole: it is made empty first
        assertArrayEquals(stored.data, Files.readAllBytes(cached.toPath()));
    }

    private static byte[] jpeg(int color) {
        // The picture is a 64×64 image of one flat colour, encoded as a JPEG at quality 90. This
        // keeps the upload small, and it is always a valid JPEG.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void theNicknameScreenChangesTheNickname() throws Exception {
        openProfile();
        assertEquals("小李", text(datum, R.id.user_name));
        datum.findViewById(R.id.nickname).performClick();
        NicknameActivity nickname = open(datum, NicknameActivity.class);
        assertEquals("小李", text(nickname, R.id.ev_name));
        // The close icon empties the field, so the first save has no name. It only shows a toast,
        // and the screen stays open.
        nickname.findViewById(R.id.iv_close_name).performClick();
        nickname.findViewById(R.id.modification).performClick();
        assertEquals("请输入昵称", toast(nickname));
        type(nickname, R.id.ev_name, "小王");
        nickname.findViewById(R.id.modification).performClick();
        assertTrue(nickname.isFinishing());

        // After returning, the name row is refreshed asynchronously, so the test waits for the new
        // text instead of asserting at once.
        returnTo(datum, nickname);
        Backend.waitFor(() -> "小王".equals(text(datum, R.id.user_name)));
        assertEquals("小王", user.nickName);
    }

    @Test
    public void aBoundWeChatIsUnboundAndBindingNeedsWeChatOnThePhone() throws Exception {
        // Both ids are set before the profile loads, so the screen opens showing the account as
        // bound.
        user.appWeixin = "union-" + user.userId;
        user.wxOpenId = "open-" + user.userId;
        openProfile();
        assertEquals("已绑定", text(datum, R.id.weixin));
        datum.findViewById(R.id.weixin_layout).performClick();
        // The first tap unbinds, and the server clears the stored id.
        Backend.waitFor(() -> "未绑定".equals(text(datum, R.id.weixin)));
        assertNull(user.appWeixin);

        // the JShare stand-in answers as a phone without WeChat
        datum.findViewById(R.id.weixin_layout).performClick();
        // The failure toast is posted to the main looper, so the looper is drained before the
        // toast is read.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("授权失败未安装Wechat客户端"));
        // A failed binding leaves the row and the server record unchanged.
        assertEquals("未绑定", text(datum, R.id.weixin));
        assertNull(user.appWeixin);
    }

    @Test
    public void theRowsOpenTheirScreensAndPages() throws Exception {
        user.salesmanFlag = "1";
        openProfile();
        assertOpens(R.id.autonym_relative, AutonymAuthenticationActivity.class);
        assertOpens(R.id.ownership_institution, ApplyJoinActivity.class);
        Intent practice = assertOpens(R.id.practice_relative, WebActivity.class);
        assertEquals("执业认证", practice.getStringExtra("title"));
        // The page URL must start with the configured route base, followed by
        // job_auth_basic?user=<userId>. The URL is also the assertion message.
        assertTrue(practice.getStringExtra("url"), practice.getStringExtra("url").startsWith(
                BaseActivity.localUserInfo.getAllocation().getConfig().getReact_router() + "job_auth_basic?user=" + user.userId));
        // no bank card before the real name is verified
        datum.findViewById(R.id.bank_card).performClick();
        assertEquals("请实名认证在填写银行卡信息", toast(datum));
        // Only the toast appears. No screen is started.
        assertNull(Shadows.shadowOf(datum).getNextStartedActivity());
    }

    @Test
    public void theComplementScreenSavesTheWeChatId() throws Exception {
        openProfile();
        datum.findViewById(R.id.datum_complement).performClick();
        DatumComplementActivity complement = open(datum, DatumComplementActivity.class);
        // Saving with the field empty only shows a toast, and the screen stays open.
        complement.findViewById(R.id.preserve).performClick();
        assertEquals("请输入微信号", toast(complement));
        type(complement, R.id.weixin, "wx_li");
        complement.findViewById(R.id.preserve).performClick();
        // The save goes through the server, so the test waits until the screen finishes.
        Backend.waitFor(complement::isFinishing);
        assertEquals("wx_li", user.weixin);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(complement).getResultCode());
    }

    /**
     * Each call takes the next started intent off the queue, so consecutive calls each see only
     * the screen their own click opened. The intent is returned so callers can check its extras.
     */
    private Intent assertOpens(int row, Class<? extends Activity> screen) {
        datum.findViewById(row).performClick();
        Intent next = Shadows.shadowOf(datum).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
