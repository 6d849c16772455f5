/*
 * Drives the password reset screen under Robolectric against the in-process server. setUp opens
 * the web home page, routes to the login screen and taps through to ForgetPwdActivity, which each
 * test then fills field by field. The server's store supplies the code that was sent and holds the
 * user whose password is checked. A reset is proven by logging in with the new password through
 * the web page.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.home;
import static com.telberia.bao.baojia.ui.AccountSteps.logIn;
import static com.telberia.bao.baojia.ui.AccountSteps.nextToast;
import static com.telberia.bao.baojia.ui.AccountSteps.open;
import static com.telberia.bao.baojia.ui.AccountSteps.route;
import static com.telberia.bao.baojia.ui.AccountSteps.user;
import static com.telberia.bao.baojia.ui.MainScreens.toast;
import static com.telberia.bao.baojia.ui.MainScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.Store;
import backend.User;

/**
 * A forgotten password, reset from the login screen with a code sent to the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    private WebActivity web;
    private ForgetPwdActivity forget;
    private Store store;

    @Before
    public void setUp() throws Exception {
        // The login screen is reached through the page's route, its two buttons lead to the reset
        // screen, and open builds that screen from the Intent the login screen started.
        web = home();
        store = backend.BackendServer.store();
        LoginActivity login = route(web, "LoginActivity", LoginActivity.class);
        login.findViewById(R.id.login_type_btn).performClick();
        login.findViewById(R.id.forget_password_btn).performClick();
        forget = open(login, ForgetPwdActivity.class);
    }

    @Test
    public void theNewPasswordIsTheOneTheNextLoginTakes() throws Exception {
        User user = user("old123");
        String phone = user.cellphone;
        type(forget, R.id.number, phone);
        forget.findViewById(R.id.send_code).performClick();
        // The server sends the code in the background, so the test reads it from the store once it
        // exists.
        Backend.waitFor(() -> store.smsCode(phone, "02") != null);
        type(forget, R.id.code, store.smsCode(phone, "02"));
        type(forget, R.id.pwd, "new456");
        forget.findViewById(R.id.bu_register).performClick();

        assertEquals("修改成功", nextToast(forget));
        // The store keeps the password hashed twice with MD5.
        assertEquals(MD5Util.md5(MD5Util.md5("new456")), user.password);
        // the message closes the screen
        forget.getToastDialog().dismiss();
        // The screen closes only after the message dialog has been dismissed and the looper has
        // run.
        ShadowLooper.idleMainLooper();
        assertTrue(forget.isFinishing());

        LoginActivity login = logIn(web, phone, "new456");
        assertTrue(login.isFinishing());
        assertEquals(phone, BaseActivity.localUserInfo.getAuthority().getUser().getCellphone());
    }

    @Test
    public void theChecksOfTheScreenAndOfTheServer() throws Exception {
        User user = user("old123");
        String phone = user.cellphone;
        // Ten digits fail the phone check before any code is requested; an eleven-digit number
        // starting with 2 fails it too.
        type(forget, R.id.number, phone.substring(1));
        assertMessage(R.id.send_code, "请输入正确的手机号");
        type(forget, R.id.number, "2" + phone.substring(1));
        assertMessage(R.id.bu_register, "请输入正确的手机号");
        type(forget, R.id.number, phone);
        type(forget, R.id.code, "12345");
        // Five digits are one short for the code, and a five-character password fails the
        // six-character minimum.
        assertMessage(R.id.bu_register, "请输入正确的验证码");
        type(forget, R.id.code, "123456");
        type(forget, R.id.pwd, "12345");
        assertMessage(R.id.bu_register, "密码不能少于6个字符");

        // the server: a code nobody sent, and a phone with no account
        type(forget, R.id.pwd, "new456");
        forget.getToastDialog().dismiss();
        // A well-formed code that was never sent is rejected by the server, and the password stays
        // the old one.
        forget.findViewById(R.id.bu_register).performClick();
        assertEquals("验证码错误或已失效", nextToast(forget));
        assertEquals(MD5Util.md5(MD5Util.md5("old123")), user.password);
        // A code request for a phone with no account is refused by the server.
        type(forget, R.id.number, "13913000013"); // no account
        forget.getToastDialog().dismiss();
        forget.findViewById(R.id.send_code).performClick();
        assertEquals("该账号不存在", nextToast(forget));
        assertFalse(forget.isFinishing());
    }

    /**
     * Dismissing first means isShowing proves that the click raised a new message, not that an old
     * one was still on screen.
     */
    private void assertMessage(int button, String message) {
        forget.getToastDialog().dismiss();
        forget.findViewById(button).performClick();
        assertTrue(forget.getToastDialog().isShowing());
        assertEquals(message, toast(forget));
    }
}
