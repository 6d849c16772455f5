/*
 * Checks that the two screens reachable only from the home page are linked there. The home page
 * HTML is fetched directly. Its data-route attributes are compared with each class's simple name.
 * Each Intent that route starts is then built into its activity.
 */
package com.telberia.bao.baojia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The two pages nothing in the app opens, 关注公众号 (PublicWXActivity) and 人寿保险
 * (LifeInsuranceActivity), are links of the home page (navigation:route by class name).
 */
@RunWith(RobolectricTestRunner.class)
public class PublicWXActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Clearing the static settings makes home() start from nothing kept by an earlier test.
        BaseActivity.settings = null;
    }

    @Test
    public void homePageLinksOpenThem() throws Exception {
        String page;
        // The page is read with a plain URL stream, apart from the app.
        try (InputStream in = new URL(Config.WEB_HOME_URL).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        WebActivity home = MainScreens.home();
        for (Class<?> screen : new Class<?>[]{PublicWXActivity.class, LifeInsuranceActivity.class}) {
            assertTrue(page.contains("data-route=\"" + screen.getSimpleName() + "\""));
            // route follows the named link on the home screen and returns the Intent it started.
            Intent next = MainScreens.route(home, screen.getSimpleName());
            assertEquals(screen.getName(), next.getComponent().getClassName());
            // setup runs the activity through its start, so a screen that fails on the Intent
            // fails the test.
            Robolectric.buildActivity(screen.asSubclass(BaseActivity.class), next).setup();
        }
    }
}
