package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.home;
import static com.telberia.bao.baojia.ui.AccountSteps.route;
import static com.telberia.bao.baojia.ui.MainScreens.text;
import static com.telberia.bao.baojia.ui.MainScreens.toast;
import static com.telberia.bao.baojia.ui.MainScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * The login screen's own jobs besides logging in (LoginRegisterTest): WeChat sign-in over the
 * JShare stand-in, the two forms, the clear buttons, the code countdown, the links it opens, and
 * the input checks that keep a request from going out.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private WebActivity web;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        web = home();
        // no code sent yet in this run of the app (an earlier test's send is kept in a static field)
        Field lastSendTime = LoginActivity.class.getDeclaredField("lastSendTime");
        lastSendTime.setAccessible(true);
        lastSendTime.setLong(null, 0);
        login = route(web, "LoginActivity", LoginActivity.class);
    }

    @Test
    public void weChatSignInOnAPhoneWithoutWeChatFails() {
        login.findViewById(R.id.wechat_login_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(login.getToastDialog().isShowing());
        assertEquals("微信登录失败", toast(login));
        assertFalse(login.isFinishing());
        assertNull(BaseActivity.localUserInfo.getAuthority());
    }

    @Test
    public void theTypeButtonSwitchesBetweenTheCodeAndThePasswordForm() {
        // the screen opens on the code form
        assertForm(false);
        login.findViewById(R.id.login_type_btn).performClick();
        assertForm(true);
        login.findViewById(R.id.login_type_btn).performClick();
        assertForm(false);
    }

    private void assertForm(boolean password) {
        assertEquals(password ? "密码登录" : "登录/注册", text(login, R.id.title));
        assertEquals(password ? "登录" : "登录/注册", text(login, R.id.bt_log));
        assertEquals(password ? "手机验证码登录" : "账号密码登录", text(login, R.id.login_type_btn));
        assertEquals(password, login.findViewById(R.id.ll_set_password).getVisibility() == View.VISIBLE);
        assertEquals(password, login.findViewById(R.id.forget_password_btn).getVisibility() == View.VISIBLE);
        assertEquals(!password, login.findViewById(R.id.verify_code_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachClearButtonShowsWithTextAndEmptiesItsField() {
        login.findViewById(R.id.login_type_btn).performClick();
        int[][] pairs = {{R.id.ev_name, R.id.iv_close_name}, {R.id.et_password, R.id.iv_close_pass},
                {R.id.verify_code_input, R.id.close_verify_code}};
        for (int[] pair : pairs) {
            type(login, pair[0], "1380");
            View clear = login.findViewById(pair[1]);
            assertEquals(View.VISIBLE, clear.getVisibility());
            clear.performClick();
            assertEquals("", text(login, pair[0]));
            assertEquals(View.GONE, clear.getVisibility());
        }
    }

    @Test
    public void aSentCodeLocksTheButtonForSixtySecondsAlsoOnAReopenedScreen() throws Exception {
        String phone = "13913000001";
        type(login, R.id.ev_name, phone);
        login.findViewById(R.id.send_code).performClick();
        Backend.waitFor(() -> BackendServer.store().smsCode(phone, "08") != null);
        TextView send = login.findViewById(R.id.send_code);
        Backend.waitFor(() -> !send.isEnabled());
        assertSecondsLeft(60, send);

        // the screen counts down on the wall clock: let 20 s pass, then the rest
        passSeconds(20);
        assertSecondsLeft(40, send);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(again.findViewById(R.id.send_code).isEnabled());
        assertSecondsLeft(40, again.findViewById(R.id.send_code));

        passSeconds(40);
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
    }

    // the button reads "重新发送(Ns)", counted on the wall clock at the screen's last tick: at most
    // the seconds given, and no fewer than are left now (a slow machine's tick is seconds on)
    private static void assertSecondsLeft(int seconds, TextView button) throws Exception {
        Matcher m = Pattern.compile("重新发送\\((\\d+)s\\)").matcher(button.getText());
        assertTrue(button.getText().toString(), m.matches());
        int left = Integer.parseInt(m.group(1));
        Field lastSendTime = LoginActivity.class.getDeclaredField("lastSendTime");
        lastSendTime.setAccessible(true);
        int leftNow = 60 - (int) ((System.currentTimeMillis() - lastSendTime.getLong(null)) / 1000);
        assertTrue(left + " s left, " + leftNow + " s now", left <= seconds && left >= leftNow);
    }

    // moves the time of the last code back, as that much time passing would, and lets the
    // screen's one-second tick run
    private static void passSeconds(int seconds) throws Exception {
        Field lastSendTime = LoginActivity.class.getDeclaredField("lastSendTime");
        lastSendTime.setAccessible(true);
        lastSendTime.setLong(null, lastSendTime.getLong(null) - seconds * 1000L);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void theLinksOpenTheAgreementAndForgottenPassword() {
        TextView agreement = login.findViewById(R.id.agreement_btn);
        Spanned text = (Spanned) agreement.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("用户协议和隐私政策", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(agreement);
        Intent page = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        String url = BaseActivity.localUserInfo.getAllocation().getConfig().getSystem_regist_url();
        assertTrue(url.endsWith("h5/agreement.html"));
        assertTrue(page.getStringExtra("url").startsWith(url));

        login.findViewById(R.id.login_type_btn).performClick();
        login.findViewById(R.id.forget_password_btn).performClick();
        assertEquals(ForgetPwdActivity.class.getName(),
                Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachInputCheckStopsTheRequestWithItsMessage() {
        // a phone of the wrong length, for the code and for the login
        type(login, R.id.ev_name, "1380000");
        assertMessage(R.id.send_code, "请输入正确的手机号");
        assertMessage(R.id.bt_log, "请输入正确的手机号");
        // a number that is no mobile number
        type(login, R.id.ev_name, "23800000000");
        assertMessage(R.id.send_code, "请输入正确的手机号");
        // the code: none, then too short
        type(login, R.id.ev_name, "13913000002");
        assertMessage(R.id.bt_log, "请输入验证码");
        type(login, R.id.verify_code_input, "123");
        assertMessage(R.id.bt_log, "请输入完整的验证码");
        // the password: shorter than 6 once trimmed
        login.findViewById(R.id.login_type_btn).performClick();
        type(login, R.id.et_password, " 12345 ");
        assertMessage(R.id.bt_log, "密码长度为6-20位");

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(BackendServer.store().smsCode("23800000000", "08"));
        assertNull(BackendServer.store().userByPhone("13913000002"));
        assertFalse(login.isFinishing());
    }

    private void assertMessage(int button, String message) {
        login.getToastDialog().dismiss();
        login.findViewById(button).performClick();
        assertTrue(login.getToastDialog().isShowing());
        assertEquals(message, toast(login));
    }
}
