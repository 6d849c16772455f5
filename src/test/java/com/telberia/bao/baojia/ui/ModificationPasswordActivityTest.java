/*
 * Runs the password change end to end under Robolectric against the in-process backend. setUp logs
 * in the user returned by user("abc123") and walks from the centre tab through account settings to
 * the password screen. The tests then read the SMS code the server recorded straight from the
 * shared Store. One test sets a new password and logs in with it. The other checks the screen's
 * local length checks and the server's refusal of a code it never sent.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.centre;
import static com.telberia.bao.baojia.ui.AccountSteps.home;
import static com.telberia.bao.baojia.ui.AccountSteps.logIn;
import static com.telberia.bao.baojia.ui.AccountSteps.nextToast;
import static com.telberia.bao.baojia.ui.AccountSteps.open;
import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.AccountSteps.user;
import static com.telberia.bao.baojia.ui.MainScreens.text;
import static com.telberia.bao.baojia.ui.MainScreens.toast;
import static com.telberia.bao.baojia.ui.MainScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import backend.Store;
import backend.User;

/**
 * Changing the password of the logged-in user with a code sent to their phone, from the account
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ModificationPasswordActivityTest {

    private WebActivity web;
    private User user;
    private ModificationPasswordActivity change;
    private Store store;

    @Before
    public void setUp() throws Exception {
        web = home();
        // The same Store the server writes to, so the tests can read sent codes and the stored
        // user back.
        store = BackendServer.store();
        user = user("abc123");
        logIn(web, user.cellphone, "abc123");
        MainActivity main = centre(web);
        tap(main, R.id.account_setting);
        AccountSettingActivity settings = open(main, AccountSettingActivity.class);
        settings.findViewById(R.id.password_setting).performClick();
        // open returns the activity the previous click started; both tests work on this screen.
        change = open(settings, ModificationPasswordActivity.class);
    }

    @Test
    public void theNextLoginTakesTheNewPassword() throws Exception {
        // The phone shows its first three digits, four stars, then everything from index 7:
        // "13613000001" shows as "136****0001".
        assertEquals(user.cellphone.substring(0, 3) + "****" + user.cellphone.substring(7), text(change, R.id.phone));
        change.findViewById(R.id.send_code).performClick();
        // The code is sent asynchronously, so the test polls until the store holds a type "02"
        // code for this phone; reading it earlier would type null.
        Backend.waitFor(() -> store.smsCode(user.cellphone, "02") != null);
        type(change, R.id.code, store.smsCode(user.cellphone, "02"));
        type(change, R.id.pwd, "xyz789");
        change.findViewById(R.id.bu_register).performClick();
        assertEquals("修改成功", nextToast(change));
        change.getToastDialog().dismiss();
        // The screen is only expected to be finishing once the success toast is dismissed and the
        // main looper has run its pending tasks.
        ShadowLooper.idleMainLooper();
        assertTrue(change.isFinishing());

        // logIn returns the login screen, which finishes only on success; the user then stored
        // locally must be the same account.
        assertTrue(logIn(web, user.cellphone, "xyz789").isFinishing());
        assertEquals(user.userId, BaseActivity.localUserInfo.getAuthority().getUser().getUserId());
    }

    @Test
    public void aShortCodeOrPasswordIsRefusedBeforeTheServer() throws Exception {
        // Five digits are refused without a request, and so is a five-character password on the
        // next try.
        type(change, R.id.code, "12345");
        type(change, R.id.pwd, "xyz789");
        change.findViewById(R.id.bu_register).performClick();
        assertEquals("请输入正确的验证码", toast(change));
        type(change, R.id.code, "123456");
        type(change, R.id.pwd, "xyz78");
        change.findViewById(R.id.bu_register).performClick();
        assertEquals("密码不能少于6个字符", toast(change));
        // a code that was not sent: the server refuses it and the password stays
        type(change, R.id.pwd, "xyz789");
        // The dialog still shows the last local message, so it is closed first; the message after
        // the click can then only be the server's.
        change.getToastDialog().dismiss();
        change.findViewById(R.id.bu_register).performClick();
        assertEquals("验证码错误或已失效", nextToast(change));
        // The stored password is still MD5 applied twice to "abc123", and no type "02" code
        // exists, so the code was refused without one ever being sent.
        assertEquals(MD5Util.md5(MD5Util.md5("abc123")), user.password);
        assertNull(store.smsCode(user.cellphone, "02"));
    }
}
