/*
 * Each test starts the in-process backend and clears the static settings cache, then signs in by
 * password, by SMS helper, or not at all. It opens the main screen on the centre tab and taps
 * entries through open(), which returns the intent each tap started. The checks cover the unread
 * badge against the server store, the screen class or URL each entry opens, logout's effect on the
 * static user info, and which entries work when nobody is logged in. BaseActivity's static fields
 * carry the user between screens, so each test sets its own user up.
 */
package com.telberia.bao.baojia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * The "我的" tab (fragment/CenterFragment): the user's name and unread messages from the server
 * (read in the message centre), and the screens and pages its entries open.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterFragmentTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // BaseActivity.settings is static, so clearing it keeps one test's cached settings out of
        // the next.
        BaseActivity.settings = null;
    }

    @Test
    public void theDemoAgentSignsInFromTheHomePageAndSeesItsMessages() throws Exception {
        // the seed user, with its password, from the home page's login link: an agent whose real
        // name is verified, so no audit opens
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                MainScreens.route(MainScreens.home(), "LoginActivity")).setup().get();
        // Switches the login screen to password mode before the credentials are typed.
        login.findViewById(R.id.login_type_btn).performClick();
        MainScreens.type(login, R.id.ev_name, "13800000000");
        MainScreens.type(login, R.id.et_password, "123456");
        login.findViewById(R.id.bt_log).performClick();
        // The login screen finishes itself, and the null next activity shows no further screen
        // opened for this verified agent.
        Backend.waitFor(login::isFinishing);
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());

        MainActivity main = MainScreens.openMain();
        MainScreens.showCenter(main);
        TextView unread = main.findViewById(R.id.notecase);
        // The badge stays hidden until the server answers, so the test waits for it to show before
        // reading the count.
        Backend.waitFor(() -> unread.getVisibility() == View.VISIBLE);
        // seed.json: one unread message each of types 101, 201 and 303 (and one read)
        assertEquals("3", unread.getText().toString());
        assertEquals("示例代理人", ((TextView) main.findViewById(R.id.user_name)).getText().toString());

        // the message centre: the page (as its web view loads it) lists the user's messages and reads them
        Intent messages = open(main, R.id.relative_message);
        // The centre is built from the intent the entry started, as the system would build it.
        SystemInformationActivity centre = Robolectric.buildActivity(SystemInformationActivity.class, messages).setup().get();
        // The URL its web view last loaded is turned into page text by a shared helper. The
        // listing then shows each message's read state, including one already read.
        String page = RecordSteps.page(Shadows.shadowOf((WebView) centre.findViewById(R.id.web_browser)).getLastLoadedUrl());
        assertTrue(page, page.contains("<dt>未读</dt><dd>您的实名认证已通过</dd>\n<dt>未读</dt><dd>报价已完成</dd>\n"
                + "<dt>已读</dt><dd>报价已完成</dd>\n<dt>未读</dt><dd>保单已生效</dd>\n"));
        // the tab's next look counts none
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        MainScreens.showCenter(again);
        Backend.settle();
        assertEquals(View.GONE, again.findViewById(R.id.notecase).getVisibility());
    }

    @Test
    public void entriesOpenTheirScreensAndPages() throws Exception {
        MainScreens.home();
        MainScreens.login("13721000001");
        // The user id and token are read after login; they recur in the URLs checked below.
        String userId = BaseActivity.localUserInfo.getAuthority().getUser().getUserId();
        String token = BaseActivity.localUserInfo.getAuthorityHead().getTokenId();
        MainActivity main = MainScreens.openMain();
        MainScreens.showCenter(main);
        // a user without messages sees no count, once the tab has the server's answer (the count
        // is hidden until then too)
        Backend.settle();
        // Checking the store directly shows the hidden badge means zero unread, not an answer that
        // has not arrived.
        assertTrue(BackendServer.store().unreadMessages(userId).isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.notecase).getVisibility());

        // open() waits 600 ms before each tap, so these taps in a row are not dropped as quick
        // repeats.
        assertEquals(AccountSettingActivity.class.getName(), open(main, R.id.account_setting).getComponent().getClassName());
        assertEquals(InsuranceOrderActivity.class.getName(), open(main, R.id.insurance_order).getComponent().getClassName());
        assertEquals(MyQRCodeActivity.class.getName(), open(main, R.id.my_code).getComponent().getClassName());
        // Two entries lead to the same QR-code screen.
        assertEquals(MyQRCodeActivity.class.getName(), open(main, R.id.center_friend).getComponent().getClassName());
        assertEquals(WaitDevelopActivity.class.getName(), open(main, R.id.clientele_layout).getComponent().getClassName());
        assertEquals(ContactUsActivity.class.getName(), open(main, R.id.contact_us).getComponent().getClassName());
        assertEquals(PersonalOrderActivity.class.getName(), open(main, R.id.personal_order).getComponent().getClassName());
        assertEquals(QuoteRecordActivity.class.getName(), open(main, R.id.quote_record).getComponent().getClassName());
        assertEquals(UserDatumActivity.class.getName(), open(main, R.id.portrait).getComponent().getClassName());
        assertEquals(GroupActivity.class.getName(), open(main, R.id.center_group).getComponent().getClassName());
        Intent messages = open(main, R.id.relative_message);
        assertEquals(SystemInformationActivity.class.getName(), messages.getComponent().getClassName());

        Config config = BaseActivity.localUserInfo.getAllocation().getConfig();
        // The aptitude URL is the configured base plus version, device id, the user id twice (as
        // userId and salesman_id), and system. startsWith allows further parameters after these.
        assertTrue(open(main, R.id.aptitude).getStringExtra("url").startsWith(config.getPlatform_aptitude()
                + "?version=3.0.5&deviceId=" + BaseActivity.localUserInfo.getAuthorityHead().getDeviceId()
                + "&userId=" + userId + "&salesman_id=" + userId + "&system=Android"));
        assertTrue(open(main, R.id.gi_record).getStringExtra("url").startsWith(config.getGi_record_url() + "?token=" + token));
        assertTrue(open(main, R.id.gi_order).getStringExtra("url").startsWith(config.getGi_order_url() + "?token=" + token));
        // Both wallet entries share one URL and differ only by status: 2 for the withdrawable
        // amount, 1 for the frozen one.
        assertTrue(open(main, R.id.withdrawable_mount_text_layout).getStringExtra("url")
                .startsWith(config.getWallet_url() + "?token=" + token + "&status=2"));
        assertTrue(open(main, R.id.freeze_mount_text_layout).getStringExtra("url")
                .startsWith(config.getWallet_url() + "?token=" + token + "&status=1"));
        // The eye button masks the withdrawable amount as six asterisks.
        main.findViewById(R.id.wallet_amount_visible_btn).performClick();
        assertEquals("******", ((TextView) main.findViewById(R.id.withdrawable_mount_text)).getText().toString());

        // the message centre is the server's page of the user's messages
        SystemInformationActivity page = Robolectric.buildActivity(SystemInformationActivity.class, messages).setup().get();
        assertTrue(Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.web_browser)).getLastLoadedUrl()
                .startsWith(config.getSystem_msg_url() + "?token=" + token));
    }

    @Test
    public void loggingOutInTheSettingsClearsTheUser() throws Exception {
        MainScreens.home();
        MainScreens.login("13721000002");
        MainActivity main = MainScreens.openMain();
        MainScreens.showCenter(main);
        // The settings intent is kept so the account screen's result can be handed back against
        // the same request.
        Intent settings = open(main, R.id.account_setting);
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class, settings).setup().get();
        account.findViewById(R.id.retreat_login).performClick();
        Backend.waitFor(account::isFinishing);
        // Handing the result to the main screen is the step before the cleared authority and token
        // are checked.
        Shadows.shadowOf(main).receiveResult(settings, Shadows.shadowOf(account).getResultCode(),
                Shadows.shadowOf(account).getResultIntent());
        assertNull(BaseActivity.localUserInfo.getAuthority());
        assertNull(BaseActivity.localUserInfo.getAuthorityHead().getTokenId());
    }

    @Test
    public void loggedOutOnlyTheOpenEntriesWork() throws Exception {
        // No login here, so the tab runs with no user.
        MainActivity main = MainScreens.openMain();
        MainScreens.showCenter(main);
        // Protected entries start nothing, so open() returns null. The group entry still opens.
        assertNull(open(main, R.id.quote_record));
        assertNull(open(main, R.id.account_setting));
        assertEquals(GroupActivity.class.getName(), open(main, R.id.center_group).getComponent().getClassName());
        // the service phone
        open(main, R.id.chat_image);
        // The service-phone sheet's button with the photo_album id starts a tel: intent for the
        // service number.
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_album).performClick();
        assertEquals("tel:400-000-0000", Shadows.shadowOf(main).getNextStartedActivity().getDataString());
    }

    // taps an entry (a moment after the last tap, as the fragment ignores quick repeats)
    private static Intent open(MainActivity main, int id) {
        // Advancing the main looper's clock 600 ms gets past the fragment's repeat guard. The idle
        // after the click runs posted work before the started intent is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(main).getNextStartedActivity();
    }
}
