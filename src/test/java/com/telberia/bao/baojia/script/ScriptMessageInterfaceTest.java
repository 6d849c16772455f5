/*
 * Drives ScriptMessageInterface through the JavaScript interface that the home page's WebView
 * registers as nativeBridge. Messages go in as posted JSON, and the app's replies are read from
 * the WebView's last evaluated script. One test chains three calls in order: a navigation route,
 * then a user:info login that must also bind the OSS manager to the user, then an OSS upload whose
 * immediate reply and later success push are both checked.
 */
package com.telberia.bao.baojia.script;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.likit.oss.LKOSSManager;
import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.ui.MainScreens;
import com.telberia.bao.baojia.ui.QuoteRecordActivity;
import com.telberia.bao.baojia.ui.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

/**
 * The bridge as the home page drives it: window.nativeBridge.postMessage(json) in, and what the
 * app evaluates in the page, window.JSBridge.onInvoke(...), out.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptMessageInterfaceTest {
    private WebActivity web;
    private ShadowWebView webView;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        BaseActivity.settings = null;
        LKOSSManager.sharedManager(null).stop(); // one manager per process: user:info starts it afresh
        web = MainScreens.homePage().get();
        webView = shadowOf((WebView) web.findViewById(R.id.web_browser));
    }

    @Test
    public void routesAndLogsInFromThePageAndPushesItsUploads() throws Exception {
        post("{\"api\":\"navigation:route\",\"args\":{\"name\":\"/car/records\",\"args\":{}}}");
        // The /car/records route must start QuoteRecordActivity; only the started intent is
        // checked, and the activity itself is not run.
        assertEquals(QuoteRecordActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        String token = BackendServer.store().issueToken(BackendServer.store().userByPhone("13800000000")); // logged in
        post("{\"api\":\"user:info\",\"args\":{\"token\":\"" + token + "\",\"userId\":\"10001\",\"authToken\":\"\"}}");
        // The token is stored as soon as the post is handled, while the authority checked below
        // comes later and needs waiting for.
        assertEquals(token, BaseActivity.localUserInfo.getAuthorityHead().getTokenId());
        assertTrue(web.isDidLoad());
        assertEquals("10001", LKOSSManager.sharedManager(web).get_userFlag());
        Backend.waitFor(() -> BaseActivity.localUserInfo.getAuthority() != null);
        assertEquals("10001", BaseActivity.localUserInfo.getAuthority().getUser().getUserId());

        // then a page upload: answered with the queued model, pushed once it arrived
        String attachId = BackendServer.store().saveAttachment(new JSONObject().fluentPut("fileUrl", "survey*h5/C1/note.txt"));
        post("{\"api\":\"OSS:UPLOAD:ADD\",\"callbackID\":\"cb7\",\"args\":{\"uuid\":\"u7\",\"businessUuid\":\"" + attachId
                + "\",\"businessNo\":\"C1\",\"objectPath\":\"h5/C1\",\"filename\":\"note.txt\",\"reserveFilename\":true,"
                + "\"base64file\":\"aGVsbG8=\"}}");
        // The immediate reply comes before the upload finishes and carries the objectKey,
        // objectPath plus filename: h5/C1 and note.txt give h5/C1/note.txt.
        String reply = webView.getLastEvaluatedJavascript();
        assertTrue(reply, reply.startsWith("window.JSBridge.onInvoke(") && reply.contains("\"callbackID\":\"cb7\"")
                && reply.contains("\"success\":true") && reply.contains("\"objectKey\":\"h5/C1/note.txt\""));
        // The success event is pushed later, so the test polls until it is the latest evaluated
        // script.
        Backend.waitFor(() -> webView.getLastEvaluatedJavascript().contains("OSS:UPLOAD:SUCCEED"));
        assertTrue(webView.getLastEvaluatedJavascript().contains("\"uuid\":\"u7\""));
        // With no privateFile flag, the object is expected in the public bucket rather than the
        // private one.
        assertArrayEquals("hello".getBytes(), BackendServer.store().object("acme-pro-public", "h5/C1/note.txt").data);
    }

    /**
     * Idling the main looper after each post lets work that the bridge posts there run before the
     * caller's assertions.
     */
    private void post(String json) {
        ((ScriptMessageInterface) webView.getJavascriptInterface("nativeBridge")).postMessage(json);
        ShadowLooper.idleMainLooper();
    }
}
