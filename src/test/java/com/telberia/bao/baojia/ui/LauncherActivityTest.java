/*
 * Tests the launcher and guide screens against the Backend started before each test, with the
 * static settings cleared so each launch fetches them again. The launcher's next screen depends on
 * the AppGuide preference isstartonce: unset opens the guide, set opens the H5 home page, which
 * assertHomePage checks by class and URL prefix. With the debuggable flag set, the launcher first
 * shows the server dialog, whose wheels are read through wheels and lines. The guide is driven by
 * synthetic flings and by its skip button.
 */
package com.telberia.bao.baojia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.dialog.ServerConfigDialog;
import com.telberia.bao.baojia.view.WheelPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The start: the launcher loads the server's settings, then opens the guide on the first run and
 * the H5 home page later; the guide reaches the home page by swiping past its end or its button.
 * A debug build first shows the server switch.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Clearing the settings makes each launch load them from the server instead of reusing an
        // earlier test's.
        BaseActivity.settings = null;
    }

    @Test
    public void firstRunOpensTheGuideWithTheServersSettings() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = Backend.nextActivity(launcher);

        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself once it hands over, so back does not return to it.
        assertTrue(launcher.isFinishing());
        // the settings' page URLs point back at the server the app asked
        assertTrue(BaseActivity.localUserInfo.getAllocation().getConfig().getSystem_regist_url()
                .startsWith(Config.SERVER_URL_AJMBASE));
    }

    @Test
    public void laterRunsOpenTheHomePage() throws Exception {
        // commit writes synchronously, so the launcher built next already sees the flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppGuide", 0).edit()
                .putBoolean("isstartonce", true).commit();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        assertHomePage(Backend.nextActivity(launcher));
    }

    // The switch's wheels choose this machine and the port the server runs on. Its quick switch is
    // tried by reading the preset each press sets; the wheels put this machine back before any
    // request.
    @Test
    public void debugBuildChoosesTheServerFirstAndTheNextStartUsesIt() throws Exception {
        String server = Config.SERVER_URL_AJMBASE;
        RuntimeEnvironment.getApplication().getSharedPreferences("AppGuide", 0).edit()
                .putBoolean("isstartonce", true).commit();
        ApplicationInfo app = RuntimeEnvironment.getApplication().getApplicationInfo();
        // Setting FLAG_DEBUGGABLE on the running application's info makes the launcher behave as a
        // debug build. The finally block clears it and restores the server for later tests.
        app.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            // a process of this build begins with the app's default (without the setting)
            Config.setServer("http://127.0.0.1:8080/cnjk/");
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // The switch must be the latest dialog shown during setup, or the cast fails.
            ServerConfigDialog dialog = (ServerConfigDialog) ShadowDialog.getLatestDialog();
            WheelPicker[] wheels = wheels(dialog);
            // Four wheels hold the address parts and the fifth the port, first showing the lines
            // of the address just set.
            assertEquals("[127, 0, 0, 1, 5]", lines(wheels));

            // Two presses step through two presets in turn, and each change shows both in Config
            // and in the wheels.
            dialog.findViewById(R.id.dialog_button_cancel).performClick();
            assertEquals("http://203.0.113.10:80/cnjk/", Config.SERVER_URL_AJMBASE);
            assertEquals("[203, 0, 113, 10, 0]", lines(wheels));
            dialog.findViewById(R.id.dialog_button_cancel).performClick();
            assertEquals("http://192.168.2.11:8080/cnjk/", Config.SERVER_URL_AJMBASE);
            // serverLines gives the wheel lines that select the Backend's address and port;
            // setting each wheel to them prepares the confirm.
            int[] chosen = Backend.serverLines();
            for (int i = 0; i < chosen.length; i++) {
                wheels[i].setSelectLine(chosen[i]);
            }
            // Nothing is stored by the presses; the choice is kept only on confirm.
            assertFalse(launcher.getSharedPreferences("config", 0).contains("SERVER_URL_AJMBASE"));
            dialog.findViewById(R.id.dialog_button_confirm).performClick();

            // After confirm, Config, the home page URL and the loaded settings all point at the
            // chosen server.
            assertEquals(server, Config.SERVER_URL_AJMBASE);
            assertHomePage(Backend.nextActivity(launcher));
            assertTrue(BaseActivity.localUserInfo.getAllocation().getConfig().getSystem_regist_url().startsWith(server));

            // the next start reads the kept choice before it asks anything
            Config.setServer("http://127.0.0.1:8080/cnjk/");
            launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            dialog = (ServerConfigDialog) ShadowDialog.getLatestDialog();
            // The new dialog opens on the kept lines, the same ones chosen above.
            assertEquals(Arrays.toString(chosen), lines(wheels(dialog)));
            // Dismissing without choosing lets the launch continue with the kept server.
            dialog.dismiss();
            assertHomePage(Backend.nextActivity(launcher));
        } finally {
            app.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
            Config.setServer(server);
        }
    }

    @Test
    public void guideReachesTheHomePageBySwipingPastItsEnd() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View enter = guide.findViewById(R.id.btn_enter);
        // Two swipes reach the last page. Idling the main looper for 300 ms lets the enter
        // button's appearance run before its visibility is read.
        swipeLeft(guide);
        swipeLeft(guide);
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, enter.getVisibility());

        // A third swipe past the end opens the home page and finishes the guide.
        swipeLeft(guide);
        assertHomePage(org.robolectric.Shadows.shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideButtonOpensTheHomePage() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_skip).performClick();

        assertHomePage(org.robolectric.Shadows.shadowOf(guide).getNextStartedActivity());
        // Skipping also sets isstartonce, so later launches skip the guide.
        assertTrue(guide.getSharedPreferences("AppGuide", 0).getBoolean("isstartonce", false));
    }

    private static void swipeLeft(GuideActivity guide) {
        // The fling moves from x 400 to x 100 at velocity -1000, right to left, which the guide
        // takes as a forward swipe.
        guide.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 500, 0),
                MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 500, 0), -1000, 0);
    }

    private static void assertHomePage(Intent intent) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The prefix is built from the current SERVER_URL_AJMBASE, so it follows whichever server
        // the test set.
        assertTrue(intent.getStringExtra("url").startsWith(Config.SERVER_URL_AJMBASE + "h5/index.html"));
    }

    private static WheelPicker[] wheels(ServerConfigDialog dialog) {
        LinearLayout box = dialog.findViewById(R.id.wheel_picker_box);
        // The wheels are read in child order, and lines keeps that order in its output.
        WheelPicker[] wheels = new WheelPicker[box.getChildCount()];
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = (WheelPicker) box.getChildAt(i);
        }
        return wheels;
    }

    private static String lines(WheelPicker[] wheels) {
        int[] lines = new int[wheels.length];
        for (int i = 0; i < wheels.length; i++) {
            lines[i] = wheels[i].getSelectLine();
        }
        return Arrays.toString(lines);
    }
}
