/*
 * These tests check the launcher's agreement step against the in-JVM server. The agreement dialog
 * appears first. Refusing it replaces the dialog with a new one. Accepting it starts the recorder,
 * saves the accepted versions and sets up the app's database. A saved acceptance skips the dialog.
 * An empty server reply still yields the dialog text, and the links in that text open
 * ProtocolActivity on the server's page. The server's actions are static and shared, so the test
 * that swaps one restores it in finally.
 */
package cn.com.raltanor.assess.camera.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.raltanor.assess.camera.Host;
import cn.com.raltanor.assess.camera.R;
import cn.com.raltanor.assess.camera.frame.ui.AppManage;
import cn.com.raltanor.assess.camera.frame.ui.Config;
import cn.com.raltanor.assess.camera.frame.util.DBUtil;
import cn.com.raltanor.assess.camera.frame.util.SharedPreferencesUtil;
import cn.com.raltanor.assess.camera.opengl.activity.RecordedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import backend.Action;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: the agreement, refused and accepted, and reading the agreements.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void agreeingOpensTheRecorderAndRefusingAsksAgain() throws Exception {
        WelcomeActivity welcome = Host.welcome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message must name both agreements in its text, whatever the server returned.
        String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.contains("《用户协议》") && message.contains("《隐私政策》"));

        // text_left refuses. The old dialog closes and a different one is shown, and no screen is
        // started.
        dialog.findViewById(R.id.text_left).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        assertFalse(dialog.isShowing());
        assertNull(Shadows.shadowOf(welcome).getNextStartedActivity());

        again.findViewById(R.id.text_right).performClick();
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals(RecordedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // The saved value lists each agreement type with its version, as "TYPE,version" pairs
        // joined by ':'.
        assertEquals("CAMERA_USER_AGREEMENT,1:CAMERA_PRIVATE_AGREEMENT,1", SharedPreferencesUtil.read("CameraTsFirst"));
        // the app's set-up after agreeing: its database copied in, at the version dbConfigs names
        DBUtil db = new DBUtil(AppManage.getDbSysPathName());
        // The row in t_config named db_version must read "1" once accepting has copied in and
        // upgraded the database.
        db.openDB();
        assertEquals("1", db.getByKeyString("t_config", "name", "value", "db_version"));
        db.close();
    }

    @Test
    public void anAgreementGivenBeforeIsNotAskedAgain() throws Exception {
        // Saving the same string that accepting writes makes this start look like a returning
        // user's.
        SharedPreferencesUtil.save("CameraTsFirst", "CAMERA_USER_AGREEMENT,1:CAMERA_PRIVATE_AGREEMENT,1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The launcher decides after its own queued work, so the test waits for it to finish
        // rather than checking at once.
        Host.waitFor(() -> welcome.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(RecordedActivity.class.getName(), Shadows.shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyAnswerToTheAgreementRequestStillAsksForTheAgreement() throws Exception {
        // the server's actions by path: the list answered with an empty body for this test
        Field field = BackendServer.class.getDeclaredField("ACTIONS");
        // ACTIONS is private static, so reflection is the only way in. The test relies on it being
        // a map from path to Action.
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Action> actions = (Map<String, Action>) field.get(null);
        // put returns the action that was there, which finally puts back. Without that, later
        // tests in this JVM would get the empty reply too.
        Action list = actions.put("tuns-assess/camera/getAgreementList", call -> new byte[0]);
        try {
            WelcomeActivity welcome = Host.welcome();
            String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
            assertTrue(message, message.contains("《用户协议》") && message.contains("《隐私政策》"));
            assertNull(Shadows.shadowOf(welcome).getNextStartedActivity());
        } finally {
            actions.put("tuns-assess/camera/getAgreementList", list);
        }
    }

    @Test
    public void theAgreementsOpenFromTheirTitles() throws Exception {
        WelcomeActivity welcome = Host.welcome();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        // The message carries exactly two clickable spans, one per agreement. The second is
        // expected to be the private agreement.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(message);

        Intent intent = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals(Config.PrivateAgreeType, intent.getStringExtra("type"));
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        WebView page = findWebView(protocol);
        // The shadow WebView records the URL passed to loadUrl; nothing is rendered.
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        assertEquals(Config.getAgreeUrl(Config.PrivateAgreeType), url);
        String html;
        // The URL is fetched over real HTTP from the in-JVM server to check what the page would
        // show.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("<h1>隐私政策</h1>"));
        // The page has the private agreement's heading and does not name the user agreement, so
        // the type chose the right page.
        assertFalse(html, html.contains("用户协议"));
    }

    private static WebView findWebView(ProtocolActivity protocol) {
        // This relies on ProtocolActivity's layout: its LinearLayout is the content's first child,
        // and the WebView comes after the title, at index 1.
        android.view.ViewGroup layout = (android.view.ViewGroup) ((android.view.ViewGroup) protocol.findViewById(android.R.id.content)).getChildAt(0);
        return (WebView) layout.getChildAt(1);
    }
}
