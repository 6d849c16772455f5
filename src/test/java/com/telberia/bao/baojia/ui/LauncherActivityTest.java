package com.telberia.bao.baojia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the launcher loads the server's settings, then opens the guide on the first run and
 * the H5 home page later; the guide reaches the home page by swiping past its end or its button.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        BaseActivity.settings = null;
    }

    @Test
    public void firstRunOpensTheGuideWithTheServersSettings() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = Backend.nextActivity(launcher);

        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // the settings' page URLs point back at the server the app asked
        assertTrue(BaseActivity.localUserInfo.getAllocation().getConfig().getSystem_regist_url()
                .startsWith(Config.SERVER_URL_AJMBASE));
    }

    @Test
    public void laterRunsOpenTheHomePage() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("AppGuide", 0).edit()
                .putBoolean("isstartonce", true).commit();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        assertHomePage(Backend.nextActivity(launcher));
    }

    @Test
    public void guideReachesTheHomePageBySwipingPastItsEnd() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View enter = guide.findViewById(R.id.btn_enter);
        swipeLeft(guide);
        swipeLeft(guide);
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, enter.getVisibility());

        swipeLeft(guide);
        assertHomePage(org.robolectric.Shadows.shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideButtonOpensTheHomePage() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_skip).performClick();

        assertHomePage(org.robolectric.Shadows.shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.getSharedPreferences("AppGuide", 0).getBoolean("isstartonce", false));
    }

    private static void swipeLeft(GuideActivity guide) {
        guide.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 500, 0),
                MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 500, 0), -1000, 0);
    }

    private static void assertHomePage(Intent intent) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").startsWith(Config.WEB_HOME_URL));
    }
}
