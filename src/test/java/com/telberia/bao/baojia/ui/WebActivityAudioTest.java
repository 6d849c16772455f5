/*
 * Robolectric tests of the web home screen's audio bridge calls. Each test posts JSON straight to
 * the WebView's `nativeBridge` interface and then drains the main looper. The app's answer is read
 * back from the last JavaScript the WebView evaluated. Recording is checked by writing bytes into
 * the file path the bridge keeps in a private field, which is read by reflection, and then
 * comparing STOP's Base64 result with those bytes. Speech recognition is checked only through the
 * permission request and the started and stopped notices sent to the page.
 */
package com.telberia.bao.baojia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.likit.util.LKFileUtil;
import com.telberia.bao.baojia.script.ScriptMessageInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The assess page's recording (AUDIO:RECORD:*) and speech recognition (ASR:REAL_TIME:*), over the
 * device's recorder and the speech stand-in, which recognises nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityAudioTest {
    private WebActivity web;
    private ShadowWebView webView;
    private ScriptMessageInterface bridge;

    @Before
    public void setUp() throws Exception {
        // The backend must be running before the home page loads. The settings are cleared so each
        // test starts from a fresh load.
        Backend.start();
        BaseActivity.settings = null;
        web = MainScreens.homePage().get();
        webView = shadowOf((WebView) web.findViewById(R.id.web_browser));
        // This is the object the page reaches as window.nativeBridge, so calling `postMessage`
        // here is the same as the page posting a message.
        bridge = (ScriptMessageInterface) webView.getJavascriptInterface("nativeBridge");
    }

    @Test
    public void aRecordingIsHandedBackAsBase64AndAStopWithoutStartGivesNone() throws Exception {
        post("{\"api\":\"AUDIO:RECORD:START\",\"callbackID\":\"cb1\",\"args\":{}}");
        // The file is filled after SUSPEND and before STOP, so STOP encodes exactly the bytes this
        // test wrote.
        post("{\"api\":\"AUDIO:RECORD:SUSPEND\",\"callbackID\":\"cb2\",\"args\":{}}");
        File recording = new File(recordingPath());
        // The recording path is only known once START has run, which is why it is read at this
        // point.
        assertEquals("audio", recording.getParentFile().getName());
        byte[] sound = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '};
        LKFileUtil.writeData(recording.getPath(), sound); // what the device's recorder wrote
        post("{\"api\":\"AUDIO:RECORD:STOP\",\"callbackID\":\"cb3\",\"args\":{}}");

        JSONObject reply = reply("cb3");
        assertTrue(reply.getBooleanValue("success"));
        String result = reply.getJSONObject("data").getJSONObject("payload").getString("result");
        // Line breaks are removed from the result before comparing it with the NO_WRAP encoding,
        // because an encoder that wraps lines would produce the same data split into lines.
        assertEquals(Base64.encodeToString(sound, Base64.NO_WRAP), result.replace("\n", ""));
        // STOP removes the recording after encoding it.
        assertFalse(recording.exists());

        post("{\"api\":\"AUDIO:RECORD:STOP\",\"callbackID\":\"cb4\",\"args\":{}}");
        // A STOP with no recording in progress still answers, with an empty result.
        assertEquals("", reply("cb4").getJSONObject("data").getJSONObject("payload").getString("result"));
    }

    @Test
    public void speechRecognitionStartsWithTheServersTokenAndStops() throws Exception {
        post("{\"api\":\"ASR:REAL_TIME:START\",\"args\":{}}");
        // START first asks for the microphone permission. The request arrives asynchronously, so
        // the test polls for it.
        Backend.waitFor(() -> shadowOf(web).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(web).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // This stands in for the user's answer, using request code 102 and grant result 0
        // (`PERMISSION_GRANTED`). The permission is granted on the application first, so any later
        // check also sees it.
        web.onRequestPermissionsResult(102, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        Backend.waitFor(() -> lastJs().contains("ASR:REAL_TIME:STARTED"));

        post("{\"api\":\"ASR:REAL_TIME:STOP\",\"args\":{}}");
        // The notice name is matched exactly as the app sends it to the page.
        Backend.waitFor(() -> lastJs().contains("ASR:REAL_TIME:STOPED"));
    }

    private String recordingPath() throws Exception {
        // `mp3FilePath` is private to the bridge, so it is made accessible through reflection.
        Field path = ScriptMessageInterface.class.getDeclaredField("mp3FilePath");
        path.setAccessible(true);
        return (String) path.get(bridge);
    }

    private void post(String json) {
        bridge.postMessage(json);
        // Work the bridge posts to the main thread runs here, before the test asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastJs() {
        String js = webView.getLastEvaluatedJavascript();
        // Null is mapped to an empty string, so `contains` checks work even before any script has
        // run.
        return js == null ? "" : js;
    }

    private JSONObject reply(String callbackID) {
        String js = lastJs();
        // The text between the first '(' and the last ')' is the message. For example,
        // window.JSBridge.onInvoke({...}) gives {...}. The callbackID check makes the test fail if
        // the last script answered a different call.
        JSONObject message = JSON.parseObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        assertEquals(callbackID, message.getString("callbackID"));
        return message.getJSONObject("args");
    }
}
