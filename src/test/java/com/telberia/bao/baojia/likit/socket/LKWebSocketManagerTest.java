package com.telberia.bao.baojia.likit.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.likit.oss.LKOSSManager;
import com.telberia.bao.baojia.script.ScriptMessageInterface;
import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.ui.MainScreens;
import com.telberia.bao.baojia.ui.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/**
 * The online-status socket the home page's user:info opens: the server sees the user online, gets
 * the app's heartbeat, and sees the app come back after the connection dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class LKWebSocketManagerTest {
    private WebActivity web;
    private Store store;
    private String userId;
    private String token;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        BaseActivity.settings = null;
        LKOSSManager.sharedManager(null).stop();
        LKWebSocketManager.sharedManager().closeServer(); // one manager per process
        web = MainScreens.homePage().get();
        store = BackendServer.store();
        // a user of its own: what earlier tests' pages left open is the seed user's
        backend.User user = store.addUser(String.format("1371600%04d", ++users));
        userId = user.userId;
        token = store.issueToken(user);
        assertEquals(0, store.onlineConnections(userId));
    }

    private static int users;

    @After
    public void tearDown() {
        LKWebSocketManager.sharedManager().closeServer();
    }

    @Test
    public void userInfoGoesOnlineKeepsItsHeartbeatAndComesBackAfterADrop() throws Exception {
        userInfo();
        waitFor(() -> store.onlineConnections(userId) == 1 && LKWebSocketManager.sharedManager().isConnect());

        long before = store.lastHeartbeat(userId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the heartbeat's interval
        waitFor(() -> store.lastHeartbeat(userId) > before);

        BackendServer.onlineStatus().drop(userId);
        waitFor(() -> store.onlineConnections(userId) == 0);
        // the app found the network up and came back (the server may count it before the app's onOpen)
        waitFor(() -> store.onlineConnections(userId) == 1
                && LKWebSocketManager.sharedManager().getConnectType() == LKWebSocketConnectType.LKWebSocketConnect);
    }

    @Test
    public void theHomePageLoadedAgainKeepsOneConnection() throws Exception {
        userInfo();
        waitFor(() -> store.onlineConnections(userId) == 1);

        userInfo(); // the page sends user:info on every load: the old connection closes for the new
        long end = System.currentTimeMillis() + 4000; // longer than the network check after a close
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(1, store.onlineConnections(userId));
    }

    private void userInfo() {
        ScriptMessageInterface bridge = (ScriptMessageInterface) shadowOf((WebView) web.findViewById(R.id.web_browser))
                .getJavascriptInterface("nativeBridge");
        bridge.postMessage("{\"api\":\"user:info\",\"args\":{\"token\":\"" + token + "\",\"userId\":\"" + userId
                + "\",\"authToken\":\"\"}}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the app's reconnect waits on the main looper's clock
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
