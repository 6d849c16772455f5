/*
 * Opens AccountSettingActivity the way a user reaches it before each test: home page, login,
 * centre tab, then the settings entry. Each setting is then checked against the backend store's
 * user record and the app's shared BaseActivity.localUserInfo. Results are read through
 * Robolectric shadows: started intents, result codes and the main looper, which is idled so posted
 * work runs. Backend.waitFor polls conditions that depend on the app's background requests.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import backend.User;
import cn.jpush.android.api.JPushInterface;

/**
 * The account settings, opened from the centre tab: the push switch, the cache, logging out and
 * the screens and pages it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {

    /**
     * The store's own record: the server changes fields such as pushFlag on it as it handles the
     * app's requests, so tests read them directly.
     */
    private User user;
    /**
     * Kept so the logout test can hand the settings screen's result back to the screen that opened
     * it.
     */
    private MainActivity main;
    private AccountSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        WebActivity web = home();
        user = user("abc123");
        // user() gives each test a phone of its own and sets the password typed here.
        logIn(web, user.cellphone, "abc123");
        main = centre(web);
        // tap idles a second first, since the entry ignores clicks that come too fast.
        tap(main, R.id.account_setting);
        settings = open(main, AccountSettingActivity.class);
    }

    @Test
    public void thePushSwitchTellsTheServerAndStopsPushHere() throws Exception {
        CompoundButton push = settings.findViewById(R.id.information);
        assertTrue(push.isChecked());
        push.setChecked(false);
        // The switch sends its change in the background; waiting on the store's flag keeps the
        // push check from running before the request is done.
        Backend.waitFor(() -> "0".equals(user.pushFlag));
        assertTrue(JPushInterface.isPushStopped(settings));
        push.setChecked(true);
        Backend.waitFor(() -> "1".equals(user.pushFlag));
        assertFalse(JPushInterface.isPushStopped(settings));
    }

    @Test
    public void clearingTheCacheSaysWhatWasRemoved() throws Exception {
        // 2048 zero bytes are written so the toast reports exactly 2KB (2048 / 1024).
        File cached = new File(settings.getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        settings.findViewById(R.id.clear_cache_layout).performClick();
        assertEquals("清理成功，当前清理了APP缓存大小：2KB", toast(settings));
        assertFalse(cached.exists());
        // Once the cache is cleared, the size label reads 0B.
        assertEquals("0B", text(settings, R.id.clear_cache));
    }

    @Test
    public void loggingOutEndsTheSessionOnTheServerAndInTheApp() throws Exception {
        // The token is captured before logout, since logout clears it from localUserInfo.
        String token = BaseActivity.localUserInfo.getAuthorityHead().getTokenId();
        assertNotNull(BackendServer.store().userByToken(token));
        settings.findViewById(R.id.retreat_login).performClick();
        // The screen finishing is the signal that logout is done and the store can be checked.
        Backend.waitFor(settings::isFinishing);
        assertNull(BackendServer.store().userByToken(token));

        // the main screen that opened the settings takes their result
        returnTo(main, settings);
        // The result handed to the main screen is RESULT_OK, and both session fields in
        // localUserInfo are now null.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(settings).getResultCode());
        assertNull(BaseActivity.localUserInfo.getAuthority());
        assertNull(BaseActivity.localUserInfo.getAuthorityHead().getTokenId());
    }

    @Test
    public void theEntriesOpenTheirScreensAndTheAgreement() {
        assertOpens(R.id.password_setting, ModificationPasswordActivity.class);
        assertOpens(R.id.regards_tx, RegardsTXActivity.class);
        assertOpens(R.id.feedback, FeedbackActivity.class);
        // The agreement opens in WebActivity; only the prefix of its url extra is compared,
        // against the registration address from the loaded config.
        Intent page = assertOpens(R.id.agreement, WebActivity.class);
        assertTrue(page.getStringExtra("url").startsWith(
                BaseActivity.localUserInfo.getAllocation().getConfig().getSystem_regist_url()));
    }

    /**
     * Clicks an entry, runs the main looper so the click's work is done, then takes the next
     * started intent and checks its target class. It returns the intent so a caller can read its
     * extras. If nothing was started, reading the component throws and the test fails.
     */
    private Intent assertOpens(int entry, Class<? extends Activity> screen) {
        settings.findViewById(entry).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
