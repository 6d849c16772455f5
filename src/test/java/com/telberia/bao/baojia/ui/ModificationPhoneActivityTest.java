/*
 * Runs the two-screen phone change under Robolectric against the in-process backend, starting from
 * the profile screen reached through the centre tab. bindingScreen confirms the current phone with
 * its type "04" code and opens BindingActivity, where the new phone gets a type "05" code. After
 * binding, the result is handed back screen by screen: BindingActivity to
 * ModificationPhoneActivity, then to UserDatumActivity. The next login must then work with the new
 * number. The second test walks each screen's local messages in order, then the server's refusals
 * of an unsent code and of a number already registered.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.centre;
import static com.telberia.bao.baojia.ui.AccountSteps.home;
import static com.telberia.bao.baojia.ui.AccountSteps.logIn;
import static com.telberia.bao.baojia.ui.AccountSteps.nextToast;
import static com.telberia.bao.baojia.ui.AccountSteps.open;
import static com.telberia.bao.baojia.ui.AccountSteps.returnTo;
import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.AccountSteps.user;
import static com.telberia.bao.baojia.ui.MainScreens.text;
import static com.telberia.bao.baojia.ui.MainScreens.toast;
import static com.telberia.bao.baojia.ui.MainScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import backend.Store;
import backend.User;

/**
 * Changing the phone from the profile: a code to the current phone (ModificationPhoneActivity),
 * then a code to the new one (BindingActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ModificationPhoneActivityTest {

    private WebActivity web;
    private Store store;
    private User user;
    private UserDatumActivity datum;
    /**
     * The first screen, which confirms the current phone; the binding screen is opened from it.
     */
    private ModificationPhoneActivity check;

    @Before
    public void setUp() throws Exception {
        web = home();
        store = BackendServer.store();
        user = user("abc123");
        logIn(web, user.cellphone, "abc123");
        MainActivity main = centre(web);
        tap(main, R.id.my_relative);
        datum = open(main, UserDatumActivity.class);
        datum.findViewById(R.id.modification_phone).performClick();
        check = open(datum, ModificationPhoneActivity.class);
    }

    @Test
    public void theNewPhoneIsTheProfilesAndTheNextLoginsOne() throws Exception {
        String old = user.cellphone;
        String phone = "13613000001";
        // masked(old) turns "13613000001" into "136****0001".
        assertEquals(masked(old), text(check, R.id.phone));
        BindingActivity binding = bindingScreen();

        type(binding, R.id.phone, phone);
        binding.findViewById(R.id.send_code).performClick();
        // the countdown starts once the app has the server's answer
        Backend.waitFor(() -> store.smsCode(phone, "05") != null && !binding.findViewById(R.id.send_code).isEnabled());
        type(binding, R.id.code, store.smsCode(phone, "05"));
        binding.findViewById(R.id.modification).performClick();
        assertEquals("修改成功", nextToast(binding));
        // The server updates the shared User object itself, so its cellphone already holds the new
        // number once the toast shows.
        assertEquals(phone, user.cellphone);
        binding.getToastDialog().dismiss();
        ShadowLooper.idleMainLooper();
        // Dismissing the toast and idling the main looper is what lets the screen finish;
        // asserting before that would fail.
        assertTrue(binding.isFinishing());

        // each screen hands the change back: the profile reloads and shows the new phone
        returnTo(check, binding);
        assertTrue(check.isFinishing());
        returnTo(datum, check);
        // The profile reloads asynchronously, so the test waits until it shows the new masked
        // number.
        Backend.waitFor(() -> masked(phone).equals(text(datum, R.id.phone)));

        assertTrue(logIn(web, phone, "abc123").isFinishing());
        assertEquals(user.userId, BaseActivity.localUserInfo.getAuthority().getUser().getUserId());
        // The old number no longer belongs to any user in the store.
        assertEquals(null, store.userByPhone(old));
    }

    // the current phone confirmed with its code: the binding screen opens
    private BindingActivity bindingScreen() throws Exception {
        check.findViewById(R.id.send_code).performClick();
        Backend.waitFor(() -> store.smsCode(user.cellphone, "04") != null);
        type(check, R.id.code, store.smsCode(user.cellphone, "04"));
        check.findViewById(R.id.modification).performClick();
        // BindingActivity is only started after the server accepts the code, so the test waits for
        // a started activity before open takes it.
        Backend.waitFor(() -> Shadows.shadowOf(check).peekNextStartedActivity() != null);
        return open(check, BindingActivity.class);
    }

    @Test
    public void theChecksOfBothScreensAndOfTheServer() throws Exception {
        // Each assertMessage fixes nothing, so the order matters: empty code, then five digits,
        // then a well-formed code the server never sent.
        assertMessage(check, R.id.modification, "请输入验证码");
        type(check, R.id.code, "12345");
        assertMessage(check, R.id.modification, "请输入正确的验证码");
        type(check, R.id.code, "123456");
        check.getToastDialog().dismiss();
        check.findViewById(R.id.modification).performClick();
        assertEquals("验证码错误或已失效", nextToast(check));

        BindingActivity binding = bindingScreen();
        assertMessage(binding, R.id.send_code, "请输入手机号码");
        // Ten digits is one short, so the number is refused before any code is asked for.
        type(binding, R.id.phone, "1361300000");
        assertMessage(binding, R.id.modification, "请输入正确的手机号码");
        type(binding, R.id.phone, "13613000002");
        assertMessage(binding, R.id.modification, "请输入验证码");
        type(binding, R.id.code, "1234");
        assertMessage(binding, R.id.modification, "请输入正确的验证码");
        // a phone another account has
        type(binding, R.id.phone, user("abc123").cellphone);
        binding.getToastDialog().dismiss();
        binding.findViewById(R.id.send_code).performClick();
        assertEquals("该手机号已注册", nextToast(binding));
        // A refused send leaves the binding screen open.
        assertFalse(binding.isFinishing());
    }

    /**
     * Closes any showing toast before the click, so isShowing proves that this click raised a new
     * one, and toast reads its text.
     */
    private static void assertMessage(BaseActivity screen, int button, String message) {
        screen.getToastDialog().dismiss();
        screen.findViewById(button).performClick();
        assertTrue(screen.getToastDialog().isShowing());
        assertEquals(message, toast(screen));
    }

    /**
     * Needs at least seven characters; keeps indices 0–2 and 7 onward, so an 11-digit number keeps
     * its last four digits.
     */
    private static String masked(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
