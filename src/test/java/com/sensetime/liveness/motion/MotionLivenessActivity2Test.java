/*
 * Robolectric tests for the facialRecognitionVerify bridge call made from the home page's web
 * view. verify posts the call and checks that the liveness screen is started for a result, then
 * each test checks the intent extras and runs that screen. The screen's result is handed back to
 * the web activity, and reply parses the JavaScript it evaluates, keyed by callback ID. setUp
 * starts the in-JVM server, clears cached settings, opens the home page and grants permissions,
 * including the camera.
 */
package com.sensetime.liveness.motion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensetime.sample.common.motion.R;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.script.ScriptMessageInterface;
import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.ui.MainScreens;
import com.telberia.bao.baojia.ui.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * facialRecognitionVerify from the assess page: the liveness screen with the page's settings, over
 * the SDK stand-in (no detector, so every check fails) and the camera; the page gets the failure,
 * or the error when the user leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MotionLivenessActivity2Test {
    private WebActivity web;
    private ShadowWebView webView;

    @Before
    public void setUp() throws Exception {
        // Started before the home page so the app's requests go to the local server.
        Backend.start();
        // Clears the static settings so nothing from an earlier test carries over.
        BaseActivity.settings = null;
        web = MainScreens.homePage().get();
        // The web view's shadow exposes its JavaScript interfaces and the last script it
        // evaluated.
        webView = shadowOf((WebView) web.findViewById(com.telberia.bao.baojia.R.id.web_browser));
        // Granted up front so no permission request interrupts the screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    @Test
    public void theScreenRunsWithThePagesSettingsAndItsFailureReachesThePage() throws Exception {
        // The argument text is placed inside the message's "args" object by verify.
        ShadowActivity.IntentForResult started = verify("cb1",
                "\"isVoicePrompt\":false,\"detectionSequence\":[0,1,3],\"complexity\":3,\"timeOutDuration\":15");
        assertEquals(1001, started.requestCode);
        assertFalse(started.intent.getBooleanExtra("isVoicePrompt", true));
        assertArrayEquals(new int[]{0, 1, 3}, started.intent.getIntArrayExtra("detectionSequence"));
        assertEquals(3, started.intent.getIntExtra("complexity", 0));
        assertEquals(15, started.intent.getIntExtra("timeOutDuration", 0));

        // setup() runs the screen through create, start and resume, so its check begins.
        MotionLivenessActivity2 screen = Robolectric.buildActivity(MotionLivenessActivity2.class, started.intent).setup().get();
        assertEquals("眨眼", screen.mCurrentStepBeans.get(0).getName());
        // One step for each entry of detectionSequence [0, 1, 3].
        assertEquals(3, screen.mCurrentStepBeans.size());
        // Running the main looper lets the check run, fail and finish the screen.
        shadowOf(Looper.getMainLooper()).idle();
        // the stand-in has no licence or models: the check fails with its code
        assertTrue(screen.isFinishing());
        ShadowActivity result = shadowOf(screen);
        // The result code is ActivityUtils' conversion of the licence error, and the error's name
        // is also sent as an extra.
        assertEquals(ActivityUtils.convertResultCode(ResultCode.STID_E_LICENSE_FILE_NOT_FOUND), result.getResultCode());
        assertEquals("STID_E_LICENSE_FILE_NOT_FOUND", result.getResultIntent().getStringExtra("result_sdk_error_code"));

        // Delivers the screen's result to the web activity as its activity result.
        shadowOf(web).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject reply = reply("cb1");
        assertFalse(reply.getBooleanValue("success"));
        // The page gets success false and code -1 rather than the error's own code.
        assertEquals(-1, reply.getIntValue("code"));
        assertEquals("活体检测未通过", reply.getString("message"));
    }

    @Test
    public void leavingTheScreenAnswersTheError() throws Exception {
        ShadowActivity.IntentForResult started = verify("cb2", "\"isVoicePrompt\":true");
        // Only create() runs, which is enough to read the title and press back.
        MotionLivenessActivity2 screen = Robolectric.buildActivity(MotionLivenessActivity2.class, started.intent).create().get();
        assertEquals(screen.getString(R.string.common_interactive_liveness),
                ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
        // The back button finishes the screen with RESULT_CANCELED.
        screen.findViewById(R.id.img_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        // No data intent, as when the user leaves the screen.
        shadowOf(web).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancel gets the same message as a failed check.
        assertEquals("活体检测未通过", reply("cb2").getString("message"));
    }

    /**
     * Posts the call as JSON through the "nativeBridge" interface, as the page would.
     */
    private ShadowActivity.IntentForResult verify(String callbackID, String args) {
        ((ScriptMessageInterface) webView.getJavascriptInterface("nativeBridge"))
                .postMessage("{\"api\":\"facialRecognitionVerify\",\"callbackID\":\"" + callbackID + "\",\"args\":{" + args + "}}");
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next activity the web activity started for a result.
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(MotionLivenessActivity2.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /**
     * The JSON between the first '(' and the last ')' of the last evaluated script is the message.
     * Its callbackID must match, and its args object is the reply.
     */
    private JSONObject reply(String callbackID) {
        String js = webView.getLastEvaluatedJavascript();
        JSONObject message = JSON.parseObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        assertEquals(callbackID, message.getString("callbackID"));
        return message.getJSONObject("args");
    }
}
