/*
 * Drives MyReceiver directly with notification messages built in the test, and watches the home
 * page's web view through its Robolectric shadow. An opened notification changes the loaded URL
 * only after the page has signed in, and only for actionType 1. Registration ends in a broadcast
 * to the launcher. The single test shares the home screen, its web view and the signed-in state
 * across its steps, so their order matters.
 */
package com.telberia.bao.baojia.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.ui.LauncherActivity;
import com.telberia.bao.baojia.ui.MainScreens;
import com.telberia.bao.baojia.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import backend.BackendServer;
import cn.jpush.android.api.NotificationMessage;

/**
 * Push, as the JPush stand-in's receiver calls reach tool/MyReceiver: an opened notification
 * shows its page in the open home page once the page has signed in; registration is told to the
 * launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Test
    public void openedNotificationLoadsItsPageOnceTheHomePageHasLoaded() throws Exception {
        // Backend and the static settings are reset before the home screen is built, so nothing
        // left by an earlier test in the same JVM shapes it.
        Backend.start();
        BaseActivity.settings = null;
        WebActivity home = MainScreens.home();
        ShadowWebView page = shadowOf((WebView) home.findViewById(R.id.web_browser));
        // The URL the home screen loaded is the baseline: each rejected push below must leave it
        // as the last loaded URL.
        String homeUrl = page.getLastLoadedUrl();
        String messages = Config.SERVER_URL_AJMBASE + "h5/messages.html";
        MyReceiver receiver = new MyReceiver();

        // before the page has signed in (user:info), and a push of another kind: the page stays
        opened(receiver, "{\"actionType\":\"1\",\"actionValue\":\"" + messages + "\"}");
        opened(receiver, "{\"actionType\":\"2\",\"actionValue\":\"" + messages + "\"}");
        // Extras that are not JSON must not throw out of the receiver, or the test fails here
        // before its assertion.
        opened(receiver, "not json");
        assertEquals(homeUrl, page.getLastLoadedUrl());

        // Signing in is what lets the next push through; the phone finds a user already in the
        // backend's store.
        MainScreens.signIn(home, BackendServer.store().userByPhone("13800000000"));
        opened(receiver, "{\"actionType\":\"1\",\"actionValue\":\"" + messages + "\"}");
        // The page now shows the actionValue URL exactly as it was sent.
        assertEquals(messages, page.getLastLoadedUrl());

        // Only the action of the last broadcast is checked, so earlier broadcasts in the run do
        // not matter.
        receiver.onRegister(home, "1a0018970a8b7c2d");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(LauncherActivity.MESSAGE_REGISTRATION_ID, sent.get(sent.size() - 1).getAction());
    }

    /**
     * Builds a message with only notificationExtras set and passes it with the application
     * context, as an opened notification reaches the receiver.
     */
    private static void opened(MyReceiver receiver, String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        receiver.onNotifyMessageOpened(RuntimeEnvironment.getApplication(), message);
    }
}
