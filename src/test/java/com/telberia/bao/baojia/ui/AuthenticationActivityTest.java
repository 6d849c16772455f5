/*
 * Tests that walk real-name verification end to end and check both what the screens show and the
 * user record the backend store keeps. `start` brings up the server and the app on every run, and
 * the other screen tests use it too. The steps log a phone in, feed the front scan, the back photo
 * and a signature to `AuthenticationActivity`, and submit. Each upload is confirmed through
 * `uploaded`, which waits for the object in storage and for the progress dialog to close. `next`
 * removes intents from the application's started-activity queue, so each step must take its own
 * intent before a later step starts another.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.MainScreens.bridge;
import static com.telberia.bao.baojia.ui.MainScreens.logInWithCode;
import static com.telberia.bao.baojia.ui.MainScreens.signIn;
import static com.telberia.bao.baojia.ui.MainScreens.text;
import static com.telberia.bao.baojia.ui.MainScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kernal.passportreader.sdk.CameraActivity;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.view.DrawableView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.stream.Collectors;

import backend.BackendServer;
import backend.Store;
import backend.User;
import kernal.idcard.android.RecogService;

/**
 * Real-name verification: a new user logging in is sent to AuthenticationActivity; the card OCR
 * SDK refuses its licence here, so the ID card's recognition is handed to the screen from behind
 * that check; the photos and the signature go up through ins/app/oss/postPolicy to the storage,
 * and createApply has the server decide.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {

    // a number with a valid check character (GB 11643)
    static final String ID = "11010519491231002X";
    /**
     * Granted in `start` so that the screens' runtime permission checks pass without a prompt; one
     * test takes the camera permission away from this set.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.VIBRATE, Manifest.permission.INTERNET};

    /**
     * The backend's store, read to look users up and changed to seed test data.
     */
    private Store store;
    private WebActivity home;
    /**
     * Kept so that a test can destroy the verification screen later and check what the screen does
     * on destroy.
     */
    private ActivityController<AuthenticationActivity> authScreen;

    @Before
    public void setUp() throws Exception {
        home = start();
        store = BackendServer.store();
    }

    // the server, then the app from its launcher to the home page, on a phone with a camera and
    // storage that the user lets the app use
    static WebActivity start() throws Exception {
        Backend.start();
        // A static field, cleared so that settings loaded in an earlier test of the same run do
        // not reach this one.
        BaseActivity.settings = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The scan, photo and album steps write picture files to external storage, which must be
        // reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return MainScreens.home();
    }

    @Test
    public void aNewUserIsScannedSignedAndVerifiedByTheServer() throws Exception {
        String phone = "13712340001";
        AuthenticationActivity auth = logInAsNewUser(phone);
        User user = store.userByPhone(phone);

        scanFront(auth, "姓名:张三,性别:男,民族:汉,公民身份号码:" + ID + ",");
        assertEquals("张三", text(auth, R.id.authent_name));
        assertEquals(ID, text(auth, R.id.authent_identification));
        takeReverse(auth);
        sign(auth);
        type(auth, R.id.depart_inv_code_input, "A002");
        tap(auth, R.id.modification);

        // Confirms the message box that appears after submitting; the screen only finishes once
        // the looper has run.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(auth.isFinishing());
        assertEquals("S", user.nameAuthStatus);
        assertEquals("张三", user.realName);
        assertEquals(ID, user.idCardNo);
        assertEquals("D0002", user.departCode);
        // Attachment types are sorted, and "05" entries are filtered out, so the check holds
        // whatever order the uploads finished in.
        assertEquals("[01, 02, 04]", user.attachList.stream().map(a -> a.getString("attachType"))
                .filter(t -> !t.equals("05")).sorted().collect(Collectors.toList()).toString());
        // the login audit ends the session; the next login of the verified user goes through
        authScreen.destroy();
        // Destroying the audit screen must leave no token.
        assertNull(BaseActivity.localUserInfo.getAuthorityHead().getTokenId());
        LoginActivity login = logIn(phone);
        // The login finishes instead of being sent to verification again.
        Backend.waitFor(login::isFinishing);
    }

    @Test
    public void aScanWithoutAFullIdNumberFillsNothingAndUploadsNothing() throws Exception {
        AuthenticationActivity auth = logInAsNewUser("13712340002");
        // The number has only ten characters, so the scan is rejected before anything is filled.
        scanFront(auth, "姓名:李四,公民身份号码:1101051949,");
        assertEquals("扫描失败，请重试", toast(auth));
        assertEquals("", text(auth, R.id.authent_name));
        // The failure path must also close the progress dialog.
        assertFalse(auth.progressDialog.isShowing());
        // nothing was uploaded: the form still asks for the papers
        tap(auth, R.id.modification);
        // The first missing part is reported, which shows that the front never counted as
        // uploaded.
        assertEquals("请上传身份证件", toast(auth));
    }

    @Test
    public void aPictureTheStorageRefusesIsNotCountedAsUploaded() throws Exception {
        AuthenticationActivity auth = logInAsNewUser("13712340007");
        scanFront(auth, "姓名:王五,公民身份号码:" + ID + ",");
        // the storage is out of service: the reverse side's upload is refused
        Object acl = store.seed().getJSONObject("ossBuckets").remove("acme-pro");
        try {
            photographReverse(auth);
            // Lets the refused upload's answer arrive before the form is checked.
            Backend.settle();
        } finally {
            store.seed().getJSONObject("ossBuckets").put("acme-pro", acl);
        }
        tap(auth, R.id.modification);
        // Only the reverse is reported missing: the front went up before the bucket was removed.
        assertEquals("请上传身份证反面", toast(auth));
    }

    @Test
    public void theUnlicensedSdkRefusesTheRecognitionAndTheScreenSaysSo() throws Exception {
        AuthenticationActivity auth = logInAsNewUser("13712340006");
        pickFront(auth);
        // Recognition answers asynchronously, so this polls until the refusal toast shows.
        Backend.waitFor(() -> "选择图无效!".equals(toast(auth)));
        assertEquals("", text(auth, R.id.authent_name));
        assertFalse(auth.progressDialog.isShowing());
    }

    @Test
    public void theFormAsksForEachMissingPartInTurn() throws Exception {
        AuthenticationActivity auth = logInAsNewUser("13712340003");
        // The back is supplied first so that the front becomes the first missing part.
        takeReverse(auth);
        tap(auth, R.id.modification);
        assertEquals("请上传身份证正面", toast(auth));

        scanFront(auth, "姓名:王五,公民身份号码:" + ID + ",");
        // A name in Latin letters and a digit is refused even though the scan filled a valid one.
        type(auth, R.id.authent_name, "W5");
        tap(auth, R.id.modification);
        assertEquals("请输入正确的姓名", toast(auth));
        type(auth, R.id.authent_name, "王五");
        tap(auth, R.id.modification);
        assertEquals("请输入机构邀请码", toast(auth));
        // the default organisation needs no code; the signature is still missing
        ((CompoundButton) auth.findViewById(R.id.depart_inv_code_switch)).setChecked(true);
        tap(auth, R.id.modification);
        assertEquals("请上传电子签名", toast(auth));
        // the pad, too, wants a signature before it hands anything back
        tap(auth, R.id.write_signature);
        // Opened from the form's signature button, with no stroke drawn before "完成".
        HandwritingActivity pad = Robolectric.buildActivity(HandwritingActivity.class, next(HandwritingActivity.class)).setup().get();
        pad.findViewById(R.id.changeColorButton).performClick();
        assertEquals("请在屏幕上书写您的个人签名", toast(pad));
        // No result intent is set, so nothing is handed back to the form.
        assertNull(shadowOf(pad).getResultIntent());
    }

    @Test
    public void aPadThatLostItsPermissionsAsksAgainThenHandsTheSignatureBack() throws Exception {
        // Built without an intent, since only the pad's own permission and saving steps are under
        // test.
        HandwritingActivity pad = Robolectric.buildActivity(HandwritingActivity.class).setup().get();
        stroke(pad);
        // With the camera permission gone, the click asks for permissions again instead of saving.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        pad.findViewById(R.id.changeColorButton).performClick();
        assertTrue(pad.progressDialog.isShowing());
        assertNull(shadowOf(pad).getResultIntent());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Answers the request as the system would, each entry being 0, which is
        // `PackageManager.PERMISSION_GRANTED`.
        pad.onRequestPermissionsResult(10001, HandwritingActivity.PERMISSION, new int[]{0, 0, 0, 0, 0, 0});
        // Runs the saving work posted to the main looper, after which the pad sets its result.
        ShadowLooper.idleMainLooper();
        assertEquals(100, shadowOf(pad).getResultCode());
        // The path extra names a file that now exists.
        assertTrue(new File(shadowOf(pad).getResultIntent().getStringExtra("path")).isFile());
        assertFalse(pad.progressDialog.isShowing());
    }

    @Test
    public void aNumberWithAWrongCheckCharacterIsSentBackForCorrection() throws Exception {
        String phone = "13712340004";
        AuthenticationActivity auth = logInAsNewUser(phone);
        // Differs from `ID` only in the last character, so the server's check-character test
        // fails.
        scanFront(auth, "姓名:赵六,公民身份号码:110105194912310021,");
        takeReverse(auth);
        sign(auth);
        ((CompoundButton) auth.findViewById(R.id.depart_inv_code_switch)).setChecked(true);
        tap(auth, R.id.modification);
        // Only waits for the box to appear; the server has already recorded its decision by then.
        alert();

        User user = store.userByPhone(phone);
        assertEquals("F", user.nameAuthStatus);
        assertEquals("F", user.applies.get(0).getString("applyStatus"));
        assertEquals("身份证号码校验不通过", user.applies.get(0).getString("remark"));
        // A refused apply leaves the real name unset.
        assertNull(user.realName);
    }

    @Test
    public void aVerifiedAgentSeesTheStatusAndVerifiesAgainFromTheProfile() throws Exception {
        User user = store.addUser("13712340005");
        user.realName = "钱七";
        user.idCardNo = ID;
        // The record is set as already verified, with no apply made yet.
        user.nameAuthStatus = "S";
        user.salesmanFlag = "1";
        UserDatumActivity datum = profile(home, user);
        tap(datum, R.id.autonym_relative);
        AutonymAuthenticationActivity autonym = Robolectric.buildActivity(AutonymAuthenticationActivity.class,
                next(AutonymAuthenticationActivity.class)).setup().get();
        assertEquals("已认证", text(autonym, R.id.authentication_autony));
        // The screen masks the number, keeping the first three and the last four of its 18
        // characters with 11 asterisks between.
        assertEquals("110***********002X", text(autonym, R.id.number));
        tap(autonym, R.id.autonym_relative);
        AutonyInformationActivity information = Robolectric.buildActivity(AutonyInformationActivity.class,
                next(AutonyInformationActivity.class)).setup().get();
        assertEquals("钱七", text(information, R.id.authent_name));
        assertEquals("110***********002X", text(information, R.id.authent_identification));

        assertEquals("重新认证", text(autonym, R.id.modification));
        tap(autonym, R.id.modification);
        Intent again = next(AuthenticationActivity.class);
        // Re-verification opens the form with the intent the status screen started.
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, again).setup().get();
        // an agent of an organisation is not asked for an invite code
        assertEquals(View.GONE, auth.findViewById(R.id.depart_inv_code_layout).getVisibility());
        scanFront(auth, "姓名:钱七,公民身份号码:" + ID + ",");
        assertEquals("钱七", text(auth, R.id.authent_name));
        takeReverse(auth);
        sign(auth);
        tap(auth, R.id.modification);
        Backend.waitFor(() -> "上传成功".equals(toast(auth)));
        // Dismissing the success toast is what makes the screen set `RESULT_OK` and finish.
        auth.getToastDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // Robolectric does not carry the result back to the caller by itself, so the status screen
        // is given it here.
        shadowOf(autonym).receiveResult(again, Activity.RESULT_OK, null);
        assertTrue(autonym.isFinishing());
        assertEquals("S", user.applies.get(0).getString("applyStatus"));
        // The verified agent's new apply is the first in the list and is accepted.
        assertEquals("01", user.applies.get(0).getString("applyType"));
    }

    // ---- the user's steps

    // the home page logs the user in (user:info), then its "我的" link and the centre's profile row
    static UserDatumActivity profile(WebActivity home, User user) throws Exception {
        // `centre` both signs in and opens the centre, so this returns the profile screen of the
        // signed-in user.
        MainActivity main = centre(home, user);
        tap(main, R.id.my_relative);
        return Robolectric.buildActivity(UserDatumActivity.class, next(UserDatumActivity.class)).setup().get();
    }

    static MainActivity centre(WebActivity home, User user) throws Exception {
        // The user is logged in through the page first; only then does the route open the centre.
        signIn(home, user);
        return Robolectric.buildActivity(MainActivity.class, route(home, "MainActivity")).setup().get();
    }

    // a link of the page: the bridge's navigation:route to the screen named there
    static Intent route(WebActivity page, String screen) throws Exception {
        // Sends the same message the page's link would send, with an empty args object.
        bridge(page).postMessage("{\"api\":\"navigation:route\",\"args\":{\"name\":\"" + screen + "\",\"args\":{}}}");
        // The screen name must be the simple name of a class in the `ui` package, or
        // `Class.forName` throws.
        return next(Class.forName("com.telberia.bao.baojia.ui." + screen));
    }

    // the home page's login link, an SMS code login of a phone the server does not know yet
    private AuthenticationActivity logInAsNewUser(String phone) throws Exception {
        // A phone the server does not know is logged in, which leads to the verification screen.
        logIn(phone);
        Intent audit = next(AuthenticationActivity.class);
        // The intent must mark this as the login audit.
        assertTrue(audit.getBooleanExtra("loginAudit", false));
        // The controller is stored so a test can destroy this screen later.
        authScreen = Robolectric.buildActivity(AuthenticationActivity.class, audit).setup();
        return authScreen.get();
    }

    private LoginActivity logIn(String phone) throws Exception {
        // The login screen is reached through the home page's route, as the page's link reaches
        // it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, route(home, "LoginActivity")).setup().get();
        logInWithCode(login, phone);
        return login;
    }

    // the front: the SDK's scan, answered from behind its licence check with the recognition
    // text ("name:value," per field) and the scanned page, as the scan screen's 1002
    private void scanFront(AuthenticationActivity auth, String recogResult) throws Exception {
        tap(auth, R.id.identity_layout);
        // The chooser dialog opened by the tap offers taking a picture or the album; this takes
        // the scan path.
        ShadowDialog.getLatestDialog().findViewById(R.id.take).performClick();
        Intent scan = next(CameraActivity.class);
        assertEquals(2, scan.getIntExtra("nMainId", 0));
        // Hands the recognition text and a scanned page to the screen and returns that page's
        // file.
        File page = CarQuoteSteps.scanAnswers(auth, scan, recogResult);
        // A failed scan uploads nothing, so waiting for an upload here would never end.
        if (!"扫描失败，请重试".equals(toast(auth))) {
            uploaded(auth, page.getName());
        }
    }

    // the front from the album: the picked picture goes to the recognition service
    private void pickFront(AuthenticationActivity auth) throws Exception {
        tap(auth, R.id.identity_layout);
        // Picks the album button in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_album).performClick();
        // The album request is taken as whatever was started next, with no class to match.
        Intent chooser = next(null);
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "idcard.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // The PNG quality argument is ignored, as PNG is lossless.
            card().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric binds no service by itself: it hands over the service's binder
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(auth, RecogService.class), new RecogService.recogBinder());
        // Returns the written picture's URI as the album's answer.
        shadowOf(auth).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    // the back, once it is in the storage
    private void takeReverse(AuthenticationActivity auth) throws Exception {
        // Waits until the photographed back has reached storage under its file name.
        uploaded(auth, photographReverse(auth));
    }

    // the back: the phone's camera app takes the picture, which the screen then uploads
    private String photographReverse(AuthenticationActivity auth) throws Exception {
        tap(auth, R.id.identity_layout_reverse);
        ShadowDialog.getLatestDialog().findViewById(R.id.take).performClick();
        // The camera request is an intent with an action rather than a screen class, so any
        // started intent is taken.
        Intent capture = next(null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        String name = photograph(capture, card());
        // The picture is already in place at `EXTRA_OUTPUT`, so the result carries no data, as
        // camera apps may do for this action.
        shadowOf(auth).receiveResult(capture, Activity.RESULT_OK, null);
        return name;
    }

    // the signature pad: a stroke, "完成", and the two pictures handed back
    private void sign(AuthenticationActivity auth) throws Exception {
        tap(auth, R.id.write_signature);
        Intent pad = next(HandwritingActivity.class);
        HandwritingActivity handwriting = Robolectric.buildActivity(HandwritingActivity.class, pad).setup().get();
        stroke(handwriting);
        handwriting.findViewById(R.id.changeColorButton).performClick();
        // Lets the posted save finish before the pad's result is read.
        ShadowLooper.idleMainLooper();
        assertEquals(100, shadowOf(handwriting).getResultCode());
        Intent signed = shadowOf(handwriting).getResultIntent();
        // Hands the pad's result code and intent to the form as the answer to the pad's own start
        // intent.
        shadowOf(auth).receiveResult(pad, 100, signed);
        uploaded(auth, new File(signed.getStringExtra("path")).getName());
        // The signature preview shows only after the form has taken the result.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.signature_image).getVisibility());
    }

    private static void stroke(HandwritingActivity pad) {
        DrawableView paint = pad.findViewById(R.id.paintView);
        long t = SystemClock.uptimeMillis();
        // All three events share the down time `t`; they move from (50,50) through (150,80) to
        // (200,90) over 40 ms, one continuous stroke, which the pad needs before it saves
        // anything.
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 80, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 90, 0));
    }

    // writes the picture where the capture intent asks; returns the file's name
    static String photograph(Intent capture, Bitmap picture) throws Exception {
        // The capture intent's `EXTRA_OUTPUT` names the file the screen reads back.
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The last path segment is the name `uploaded` expects under the user's storage folder.
        return uri.getLastPathSegment();
    }

    static Bitmap card() {
        // A plain 320×200 light-grey picture serves as either side of the card.
        Bitmap card = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.LTGRAY);
        return card;
    }

    // the file has reached the storage and the screen has recorded it
    private void uploaded(BaseActivity activity, String name) throws Exception {
        Backend.waitFor(() -> store.object("acme-pro", "user_identification/" + userId() + "/" + name) != null);
        // The screen keeps its progress dialog up until it has recorded the upload.
        Backend.waitFor(() -> !activity.progressDialog.isShowing());
    }

    private static String userId() {
        // Read from the static login state, so it holds only after a login.
        return BaseActivity.localUserInfo.getAuthority().getUser().getUserId();
    }

    // ---- helpers

    // the next screen of the class (null: any) opened, once the request before it has answered
    static Intent next(Class<?> screen) throws InterruptedException {
        // A one-slot array carries the match out of the lambda.
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> {
            Intent i;
            // Started intents that don't match are removed and lost; for example, if the queue
            // holds a `MainActivity` intent then a `WebActivity` one, `next(WebActivity.class)`
            // drops the first and returns the second.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // The `&&` binds first: a null `screen` takes any intent, otherwise the intent
                // needs a component whose class name matches.
                if (screen == null || i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    // the message box the screen shows next (not its progress dialog)
    static AlertDialog alert() throws InterruptedException {
        AlertDialog[] alert = new AlertDialog[1];
        Backend.waitFor(() -> {
            // Every shown dialog is scanned, and the last showing match wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // `ProgressDialog` extends `AlertDialog`, so it is excluded here by name.
                if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                    alert[0] = (AlertDialog) d;
                }
            }
            return alert[0] != null;
        });
        return alert[0];
    }

    static String toast(BaseActivity activity) {
        Dialog toast = activity.getToastDialog();
        // Null while no toast shows, so a check like `"x".equals(toast(a))` stays false until the
        // text appears.
        return toast.isShowing() ? ((TextView) toast.findViewById(R.id.info)).getText().toString() : null;
    }
}
