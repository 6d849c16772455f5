/*
 * Checks under Robolectric the invite QR screen reached from the centre tab of a logged-in user.
 * setUp gives the user a nickname, opens the screen and waits for the code image, which is set
 * asynchronously. The first test reads the QR code back with ZXing and unpacks its URL down to the
 * invite code the Store holds. The second shares through the first target in the share dialog. It
 * checks that the same code went both to the gallery and to a file in the external cache.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.centre;
import static com.telberia.bao.baojia.ui.AccountSteps.home;
import static com.telberia.bao.baojia.ui.AccountSteps.logIn;
import static com.telberia.bao.baojia.ui.AccountSteps.open;
import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.AccountSteps.user;
import static com.telberia.bao.baojia.ui.MainScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import backend.User;

/**
 * The invite QR code, opened from the centre tab: made from the invite code the server keeps for
 * the user, saved and shared.
 */
@RunWith(RobolectricTestRunner.class)
public class MyQRCodeActivityTest {

    private User user;
    private MyQRCodeActivity qr;

    @Before
    public void setUp() throws Exception {
        WebActivity web = home();
        user = user("abc123");
        // The nickname is set on the server's user before login, so the screen shows it.
        user.nickName = "小李";
        logIn(web, user.cellphone, "abc123");
        MainActivity main = centre(web);
        tap(main, R.id.my_code);
        qr = open(main, MyQRCodeActivity.class);
        ImageView code = qr.findViewById(R.id.code_image);
        // Both tests read the image, so setUp waits until a drawable is there.
        Backend.waitFor(() -> code.getDrawable() != null);
    }

    @Test
    public void theCodeOpensTheInstallPageWithTheUsersInviteCode() throws Exception {
        assertEquals("小李", text(qr, R.id.user_name));
        String url = decode(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.code_image)).getDrawable()).getBitmap());
        String install = BaseActivity.localUserInfo.getAllocation().getConfig().getApp_install_url();
        // The code holds the configured install URL, a "?", then the encoded payload.
        assertTrue(url, url.startsWith(install + "?"));
        // The text after "?" is URL-decoded, then Base64-decoded to UTF-8 JSON whose "data" field
        // is itself a JSON string.
        String payload = new String(Base64.decode(URLDecoder.decode(url.substring(install.length() + 1), "utf-8"), Base64.DEFAULT),
                StandardCharsets.UTF_8);
        JSONObject qrCode = JSON.parseObject(payload);
        assertEquals("AI", qrCode.getString("type"));
        assertEquals("Android", qrCode.getString("source"));
        JSONObject info = JSON.parseObject(qrCode.getString("data"));
        assertEquals("1", info.getString("type"));
        // The inner data must equal the invite code the store keeps for this user under type "1".
        assertEquals(BackendServer.store().inviteCode(user.userId, "1"), info.getString("data"));
    }

    @Test
    public void sharingSavesTheCodeToTheGalleryAndHandsItOn() throws Exception {
        // The gallery helper records the pictures saved during the test.
        AccountSteps.Gallery gallery = AccountSteps.Gallery.of();
        // The share button is found by the drawable id ic_title_share used as its view id.
        qr.findViewById(R.drawable.ic_title_share).performClick();
        // The share targets sit in the dialog's GridLayout; the first child is the one tapped.
        TextView weChat = (TextView) WebActivityTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridLayout.class).getChildAt(0);
        assertEquals("微信", weChat.getText().toString());
        weChat.performClick();
        ShadowLooper.idleMainLooper();

        // the stand-in shares nothing (no WeChat here); the waiting dialog closes
        assertFalse(qr.progressDialog.isShowing());
        // Sharing writes QR.png into the app's external cache directory.
        File shared = new File(qr.getExternalCacheDir(), "QR.png");
        assertTrue(shared.exists());
        // Exactly one picture is saved, and it must decode to the same URL as the shared file.
        assertEquals(1, gallery.pictures.size());
        String url = decode(BitmapFactory.decodeFile(gallery.pictures.get(0).getPath()));
        assertEquals(url, decode(BitmapFactory.decodeFile(shared.getPath())));
    }

    /**
     * Copies the bitmap's ARGB pixels into ZXing's luminance source and binarizes them;
     * QRCodeReader throws if no code is found, failing the test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
