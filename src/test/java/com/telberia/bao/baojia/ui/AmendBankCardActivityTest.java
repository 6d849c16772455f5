/*
 * Drives the bank-card screens from a user's profile. Users are made directly in the backend
 * store, and their record is read back after each submit. Shared helpers in
 * AuthenticationActivityTest start the app, open the profile, fetch the next started intent and
 * fake a camera photo. photographCard uses them to upload a picture, then waits until the screen
 * holds the upload's attachment, which submit requires. The tests cover a successful add followed
 * by the card view and the change screen, the form's checks before anything is applied, and an
 * unverified user sent to the real-name check.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.AuthenticationActivityTest.ID;
import static com.telberia.bao.baojia.ui.AuthenticationActivityTest.centre;
import static com.telberia.bao.baojia.ui.AuthenticationActivityTest.next;
import static com.telberia.bao.baojia.ui.AuthenticationActivityTest.photograph;
import static com.telberia.bao.baojia.ui.AuthenticationActivityTest.profile;
import static com.telberia.bao.baojia.ui.AuthenticationActivityTest.toast;
import static com.telberia.bao.baojia.ui.MainScreens.text;
import static com.telberia.bao.baojia.ui.MainScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import backend.BackendServer;
import backend.User;

/**
 * The bank card, from the profile of a verified agent: a photo of the card uploaded, the number
 * checked by the card-check service (the server's replacement, Config.CARD_CHECK_URL), then
 * createApply (type 04); BankCardActivity shows the card kept.
 */
@RunWith(RobolectricTestRunner.class)
public class AmendBankCardActivityTest {

    // 中国工商银行, with a valid check digit
    private static final String CARD = "6222020000123456782";

    /**
     * The home screen from start(), rebuilt before every test.
     */
    private WebActivity home;
    /**
     * Set by verified() or by the test itself; photographCard reads its userId to find the
     * uploaded object.
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        home = AuthenticationActivityTest.start();
    }

    @Test
    public void aVerifiedAgentAddsACardThatTheProfileThenShows() throws Exception {
        // verified() fills the real name and ID number, so the screen opens with them filled in
        // and the ID masked.
        UserDatumActivity datum = profile(home, verified("13712340401"));
        tap(datum, R.id.bank_card);
        Intent adding = next(AmendBankCardActivity.class);
        AmendBankCardActivity amend = Robolectric.buildActivity(AmendBankCardActivity.class, adding).setup().get();
        assertEquals("孙八", text(amend, R.id.name));
        assertEquals("110***********002X", text(amend, R.id.number_id));
        photographCard(amend);
        type(amend, R.id.bank_card_name, CARD);
        type(amend, R.id.deposit_bank_name, "中国工商银行北京分行");
        tap(amend, R.id.submit);
        // The toast is polled because the card check and the apply run in the background.
        Backend.waitFor(() -> "上传成功".equals(toast(amend)));
        // The result code is read only after the toast is dismissed and the looper has run.
        amend.getToastDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(amend).getResultCode());
        // The server keeps both the number and a bank code that goes with it.
        assertEquals(CARD, user.cardInfo.getString("cardNo"));
        assertEquals("ICBC", user.cardInfo.getString("bankCode"));

        // Hands RESULT_OK back to the profile as the finished screen would; the wait is for the
        // reloaded card info to reach localUserInfo.
        shadowOf(datum).receiveResult(adding, Activity.RESULT_OK, null);
        Backend.waitFor(() -> BaseActivity.localUserInfo.getAuthority().getUser().getCardInfo() != null);
        tap(datum, R.id.bank_card);
        BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class, next(BankCardActivity.class)).setup().get();
        assertEquals("孙八", text(card, R.id.username));
        assertEquals("中国工商银行北京分行", text(card, R.id.bank_name));
        // The 19-digit number shows its first four and last four digits, with 11 asterisks for the
        // 11 digits between.
        assertEquals("6222***********6782", text(card, R.id.bank_no));
        tap(card, R.id.modification_bank);
        AmendBankCardActivity change = Robolectric.buildActivity(AmendBankCardActivity.class,
                next(AmendBankCardActivity.class)).setup().get();
        // Opened from the card view, the screen is in change mode, shown by the text of its submit
        // button.
        assertEquals("修改银行卡", text(change, R.id.submit));
    }

    @Test
    public void theCardIsCheckedBeforeAnythingIsApplied() throws Exception {
        tap(profile(home, verified("13712340402")), R.id.bank_card);
        AmendBankCardActivity amend = Robolectric.buildActivity(AmendBankCardActivity.class,
                next(AmendBankCardActivity.class)).setup().get();
        // Clearing the prefilled name brings up the first check, the account name.
        type(amend, R.id.name, "");
        tap(amend, R.id.submit);
        assertEquals("请输入户名", toast(amend));
        type(amend, R.id.name, "孙八");
        type(amend, R.id.bank_card_name, "6222020000123456781");
        type(amend, R.id.deposit_bank_name, "中国工商银行");
        tap(amend, R.id.submit);
        // With the number and bank filled in, the missing picture is reported before any request
        // is made.
        assertEquals("请上传银行卡图片", toast(amend));

        photographCard(amend);
        // one digit off: the card check turns it down
        tap(amend, R.id.submit);
        Backend.waitFor(() -> "银行卡真实性校验不通过".equals(toast(amend)));
        // the check's address does not answer as the service does: its error is shown
        String address = Config.CARD_CHECK_URL;
        // Pointing the check at a file the server does not have gives a 404, whose status code the
        // toast shows. finally restores the address, because Config is static and later tests
        // share it.
        Config.CARD_CHECK_URL = Config.SERVER_URL_AJMBASE + "h5/none.json";
        try {
            tap(amend, R.id.submit);
            Backend.waitFor(() -> "请求失败，状态码：404".equals(toast(amend)));
        } finally {
            Config.CARD_CHECK_URL = address;
        }
        // Neither failure wrote a card to the user or closed the screen.
        assertNull(user.cardInfo);
        assertFalse(amend.isFinishing());
    }

    @Test
    public void aPagesCardForAnUnverifiedUserLeadsToTheRealNameCheck() throws Exception {
        // A user without real-name verification, unlike the ones verified() makes.
        user = BackendServer.store().addUser("13712340403");
        centre(home, user);
        // the page's call: window.webkit.TunsAppAction("BankCardController", "")
        home.TunsAppAction("BankCardController", "");
        AmendBankCardActivity amend = Robolectric.buildActivity(AmendBankCardActivity.class,
                next(AmendBankCardActivity.class)).setup().get();
        type(amend, R.id.name, "周九");
        type(amend, R.id.number_id, ID);
        photographCard(amend);
        type(amend, R.id.bank_card_name, CARD);
        type(amend, R.id.deposit_bank_name, "中国工商银行");
        tap(amend, R.id.submit);
        Backend.waitFor(() -> "请先完成实名认证".equals(toast(amend)));
        // next() asserts that the real-name screen was started after the refusal.
        next(AutonymAuthenticationActivity.class);
        assertNull(user.cardInfo);
    }

    /**
     * Adds a user with a verified real name and ID number, and keeps it in user for the later
     * checks.
     */
    private User verified(String phone) {
        user = BackendServer.store().addUser(phone);
        user.realName = "孙八";
        user.idCardNo = ID;
        user.nameAuthStatus = "S";
        return user;
    }

    /**
     * Chooses take-photo in the picture dialog and writes a 320×200 blue bitmap where the capture
     * intent points; photograph returns the file's name. It then reports the capture as RESULT_OK
     * and waits for the object under the user's folder in the store.
     */
    private void photographCard(AmendBankCardActivity amend) throws Exception {
        tap(amend, R.id.else_image_ll);
        ShadowDialog.getLatestDialog().findViewById(R.id.take).performClick();
        Intent capture = next(null);
        Bitmap card = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.BLUE);
        String name = photograph(capture, card);
        shadowOf(amend).receiveResult(capture, Activity.RESULT_OK, null);
        Backend.waitFor(() -> BackendServer.store().object("acme-pro", "user_identification/" + user.userId + "/" + name) != null);
        // and the screen has the upload's answer (its list of attachments, which the submit checks)
        Field attaches = AmendBankCardActivity.class.getDeclaredField("attachLists");
        attaches.setAccessible(true);
        Backend.waitFor(() -> {
            try {
                return !((java.util.List<?>) attaches.get(amend)).isEmpty();
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so IllegalAccessException is
                // rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        });
    }
}
