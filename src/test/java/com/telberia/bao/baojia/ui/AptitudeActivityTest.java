/*
 * Tests that follow links from the app's web pages into two native screens and check what those
 * screens show. Each test starts from the home page that `setUp` opens through
 * `AuthenticationActivityTest.start`, which also starts the backend. From there it reaches a
 * `WebActivity`, through the centre or through the profile. `link` then reads the HTML the server
 * serves for that page, checks that it names the target screen, and opens that screen through the
 * bridge's route message. The helpers `centre`, `profile`, `route` and `next` come from
 * `AuthenticationActivityTest`, so they share its queue of started activities and its waiting
 * rules.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.AuthenticationActivityTest.centre;
import static com.telberia.bao.baojia.ui.AuthenticationActivityTest.next;
import static com.telberia.bao.baojia.ui.AuthenticationActivityTest.profile;
import static com.telberia.bao.baojia.ui.AuthenticationActivityTest.route;
import static com.telberia.bao.baojia.ui.MainScreens.text;
import static com.telberia.bao.baojia.ui.MainScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import backend.User;

/**
 * The platform's papers and the practice form: the pages the centre and the profile open link
 * the two screens (nothing in the app opens them), and a link is the bridge's navigation:route.
 */
@RunWith(RobolectricTestRunner.class)
public class AptitudeActivityTest {

    /**
     * Home page for each test; every path below begins here.
     */
    private WebActivity home;

    @Before
    public void setUp() throws Exception {
        // Starts the backend and the app and grants the camera and storage permissions, so each
        // test begins logged out on a fresh home page.
        home = AuthenticationActivityTest.start();
    }

    @Test
    public void theCentresPapersPageLinksThePapersTheServerLists() throws Exception {
        MainActivity main = centre(home, BackendServer.store().addUser("13712340201"));
        tap(main, R.id.aptitude);
        // `next` takes the `WebActivity` intent that the aptitude row started; this page is where
        // the screen's link is looked up.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, next(WebActivity.class)).setup().get();
        AptitudeActivity aptitude = Robolectric.buildActivity(AptitudeActivity.class, link(page, "AptitudeActivity")).setup().get();
        // The screen fills its fields after a server answer, so this waits for the app name before
        // reading the other fields.
        Backend.waitFor(() -> "示例保险".equals(text(aptitude, R.id.app_name)));
        assertEquals("示例保险代理有限公司", text(aptitude, R.id.operator));
        assertEquals("400-000-0000", text(aptitude, R.id.server_heat));
        LinearLayout papers = aptitude.findViewById(R.id.image_layout);
        // One child view per paper, and exactly one is expected here.
        assertEquals(1, papers.getChildCount());
        ImageView paper = papers.getChildAt(0).findViewById(R.id.aptitude_image);
        // The picture loads after the layout is built, so this polls until the image view has a
        // drawable.
        Backend.waitFor(() -> paper.getDrawable() != null);
    }

    @Test
    public void thePracticePageLinksTheFormWhoseFieldsClearWithTheirIcons() throws Exception {
        User agent = BackendServer.store().addUser("13712340202");
        // The user's `salesmanFlag` is set before the profile opens, and the test then taps the
        // practice row on that profile.
        agent.salesmanFlag = "1";
        tap(profile(home, agent), R.id.practice_relative);
        Intent practice = next(WebActivity.class);
        // The practice intent must point at the router page with the `job_auth_basic` fragment;
        // `link` later drops the fragment to fetch the page itself.
        assertTrue(practice.getStringExtra("url").contains("router.html#/job_auth_basic"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, practice).setup().get();
        ProfessionalQualificationActivity form = Robolectric.buildActivity(ProfessionalQualificationActivity.class,
                link(page, "ProfessionalQualificationActivity")).setup().get();
        View clear = form.findViewById(R.id.number_delect);
        type(form, R.id.number_name, "00012345");
        // Typing a value shows the clear icon.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", text(form, R.id.number_name));
        // One click empties the field and hides the icon again.
        assertEquals(View.GONE, clear.getVisibility());
    }

    // the page (as the server serves it) links the screen; following the link routes to it
    private static Intent link(WebActivity page, String screen) throws Exception {
        // The page URL comes from the intent extra the activity was started with.
        String url = page.getIntent().getStringExtra("url");
        // Drops everything from the first '#', so "router.html#/job_auth_basic" is fetched as
        // "router.html", the document the server actually serves.
        try (InputStream in = new URL(url.replaceFirst("#.*", "")).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The whole HTML is the failure message, so a missing link shows what the page held.
            assertTrue(html, html.contains("name: '" + screen + "'"));
        }
        // Only after the page is shown to link the screen does the test follow that link through
        // the bridge.
        return route(page, screen);
    }
}
