/*
 * Drives the login and register screens under Robolectric against the local backend server, taking
 * each SMS code from the server's store as a user would read it from the message. Each test starts
 * the backend, clears the static settings and runs LauncherActivity before it builds a screen. The
 * test then types into the fields, clicks, and waits with Backend.waitFor for the server's answer,
 * a toast or the next activity. Success is judged by BaseActivity.localUserInfo, whose token must
 * lead back to the same store user; failure is judged by the toast and by no authority being set.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.MainScreens.toast;
import static com.telberia.bao.baojia.ui.MainScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.Store;
import backend.User;

/**
 * Logging in (password, SMS code) and registering, through the real screens against the server
 * replacement; SMS codes are read from the server's store, as a user reads the message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    // the seed user of stubs/backend/seed.json
    private static final String SEED_PHONE = "13800000000";

    /**
     * The running server's store: tests add users to it and read sent codes and created users back
     * from it.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        // The backend has to be running before its store is fetched below and before the launcher
        // makes any request.
        Backend.start();
        // settings is static and shared across tests; clearing it makes this run's launcher fill
        // it again instead of reusing an earlier test's value.
        BaseActivity.settings = null;
        store = BackendServer.store();
        // the app starts from its launcher, which loads the settings and the device's head
        Backend.nextActivity(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    @Test
    public void passwordLoginKeepsTheUserAndAsksForRealName() throws Exception {
        String phone = "13700000003";
        // The store keeps passwords as MD5 applied twice to the plain text, the same form that
        // registration writes (checked in the register test), so typing "abc123" must match this
        // user.
        store.addUser(phone).password = MD5Util.md5(MD5Util.md5("abc123"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The screen opens on the code form; this click switches it to the password form so
        // et_password is shown.
        login.findViewById(R.id.login_type_btn).performClick();
        type(login, R.id.ev_name, phone);
        type(login, R.id.et_password, "abc123");
        login.findViewById(R.id.bt_log).performClick();

        // a new user's real name is not verified: the real-name screen opens in its login mode
        Intent next = Backend.nextActivity(login);
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
        // The extra tells the real-name screen it was opened by a login.
        assertTrue(next.getBooleanExtra("loginAudit", false));
        assertLoggedIn(phone);
    }

    @Test
    public void smsCodeLoginOfAVerifiedUserReturns() throws Exception {
        String phone = "13700000001";
        // "S" marks the real name as verified, so the login closes the screen instead of opening
        // the real-name screen as in the password test.
        store.addUser(phone).nameAuthStatus = "S";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ev_name, phone);
        login.findViewById(R.id.send_code).performClick();
        // The code is sent in the background; reading the store before it holds the code would
        // type null.
        Backend.waitFor(() -> store.smsCode(phone, "08") != null);
        type(login, R.id.verify_code_input, store.smsCode(phone, "08"));
        login.findViewById(R.id.bt_log).performClick();

        Backend.waitFor(login::isFinishing);
        assertLoggedIn(phone);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_type_btn).performClick();
        type(login, R.id.ev_name, SEED_PHONE);
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.bt_log).performClick();

        // The server's refusal reaches the screen asynchronously, so the test waits for the toast
        // before reading it.
        Backend.waitFor(() -> login.getToastDialog().isShowing());
        assertEquals("密码错误", toast(login));
        assertFalse(login.isFinishing());
        assertNull(BaseActivity.localUserInfo.getAuthority());
    }

    @Test
    public void registeringANewPhoneCreatesTheAccountWithItsPassword() throws Exception {
        String phone = "13700000002";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, phone);
        register.findViewById(R.id.send_code).performClick();
        // The register screen's code is filed under a different type string than the login
        // screen's "08", so it is looked up with "01".
        Backend.waitFor(() -> store.smsCode(phone, "01") != null);
        type(register, R.id.code, store.smsCode(phone, "01"));
        type(register, R.id.et_password, "abc123");

        // the agreement must be accepted first
        register.findViewById(R.id.bu_register).performClick();
        // With the box unchecked the check fails at once on the click, so no wait is needed and no
        // request goes out.
        assertEquals("请阅读示例用户保险协议", toast(register));
        ((CheckBox) register.findViewById(R.id.accept_cb)).setChecked(true);
        register.findViewById(R.id.bu_register).performClick();

        Backend.waitFor(() -> "注册成功".equals(toast(register)));
        User user = store.userByPhone(phone);
        assertEquals(MD5Util.md5(MD5Util.md5("abc123")), user.password);
        // the message closes the screen
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(register.isFinishing());
    }

    private void assertLoggedIn(String phone) {
        assertEquals(phone, BaseActivity.localUserInfo.getAuthority().getUser().getCellphone());
        AuthorityHead head = BaseActivity.localUserInfo.getAuthorityHead();
        // The token the app holds must resolve to the very same User object the phone finds, which
        // proves the session belongs to that account.
        assertSame(store.userByPhone(phone), store.userByToken(head.getTokenId()));
    }
}
