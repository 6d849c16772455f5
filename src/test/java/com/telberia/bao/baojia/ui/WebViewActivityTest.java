/*
 * Drives the privacy-page flow end to end under Robolectric. A navigation:route message posted
 * through the home page's script bridge makes the home activity start a new screen, and the
 * captured Intent then builds WebViewActivity. The test checks the loaded url, the title text and
 * the JavaScript setting. It also checks how the WebViewClient treats page links, other schemes
 * and certificate errors, and that the back button finishes the screen.
 */
package com.telberia.bao.baojia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The privacy page screen, opened by the home page's "隐私政策" link (navigation:route by its class
 * name, with the page's title and url).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void homePageLinkOpensThePrivacyPageInItsOwnScreen() throws Exception {
        Backend.start();
        // The settings field is static, so it is cleared before any activity is built; a value set
        // by an earlier test in the same run cannot reach this one.
        BaseActivity.settings = null;
        WebActivity home = MainScreens.home();
        String agreement = Config.SERVER_URL_AJMBASE + "h5/agreement.html";
        // The inner name is the target screen's class name, and its args carry the title and url
        // the new screen must show.
        MainScreens.bridge(home).postMessage("{\"api\":\"navigation:route\",\"args\":{\"name\":\"WebViewActivity\","
                + "\"args\":{\"title\":\"用户注册和使用协议\",\"url\":\"" + agreement + "\"}}}");
        // Runs the main-thread work the bridge queued, so the started Intent has been recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(home).getNextStartedActivity();

        // Building from the captured Intent hands the screen the title and url the bridge put into
        // it.
        WebViewActivity privacy = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView view = privacy.findViewById(R.id.web_browser);
        ShadowWebView page = shadowOf(view);
        assertEquals(agreement, page.getLastLoadedUrl());
        // The title text is the title bar's first child.
        assertEquals("用户注册和使用协议", ((TextView) privacy.getTitleBar().getChildAt(0)).getText().toString());
        assertTrue(view.getSettings().getJavaScriptEnabled());

        // links to pages open here; other schemes are left to the system; a bad certificate stops
        WebViewClient client = page.getWebViewClient();
        // True means the client took the link itself, and the next assertion shows it loaded the
        // link into the same view.
        assertTrue(client.shouldOverrideUrlLoading(view, Config.SERVER_URL_AJMBASE + "h5/about.html"));
        assertEquals(Config.SERVER_URL_AJMBASE + "h5/about.html", page.getLastLoadedUrl());
        // False leaves a non-page scheme to the system.
        assertFalse(client.shouldOverrideUrlLoading(view, "mailto:service@example.com"));
        boolean[] cancelled = {false};
        // The SslError is null, and only cancel is overridden, so a call to cancel is recorded.
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        // The back control in the title bar finishes the screen rather than going back in the
        // page.
        privacy.findViewById(R.id.title_back).performClick();
        assertTrue(privacy.isFinishing());
    }
}
