package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.WebActivityTest.click;
import static com.telberia.bao.baojia.ui.WebActivityTest.find;
import static com.telberia.bao.baojia.ui.WebActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.Authority;
import com.telberia.bao.baojia.model.UserProfile;
import com.telberia.bao.baojia.script.ScriptMessageInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * The bridge's page, route, user and device calls as the home page makes them:
 * window.nativeBridge.postMessage(json) in, window.JSBridge.onInvoke(...) out.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityBridgeTest {
    private WebActivity web;
    private ShadowWebView page;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        BaseActivity.settings = null;
        web = MainScreens.home();
        page = shadowOf((WebView) web.findViewById(R.id.web_browser));
    }

    @Test
    public void everyLinkOfTheHomePageOpensItsScreen() throws Exception {
        String html;
        try (InputStream in = new URL(Config.WEB_HOME_URL).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("<a [^>]*data-route=\"([^\"]+)\"([^>]*)>").matcher(html);
        int links = 0;
        while (link.find()) {
            String name = link.group(1);
            JSONObject args = new JSONObject();
            Matcher pageOf = Pattern.compile("data-page=\"([^\"]+)\"").matcher(link.group(2));
            if (pageOf.find()) { // as the page sends it
                Matcher title = Pattern.compile("data-title=\"([^\"]+)\"").matcher(link.group(2));
                title.find();
                args.put("title", title.group(1));
                args.put("url", Config.SERVER_URL_AJMBASE + "h5/" + pageOf.group(1));
            }
            post(new JSONObject().fluentPut("api", "navigation:route")
                    .fluentPut("args", new JSONObject().fluentPut("name", name).fluentPut("args", args)).toJSONString());
            Intent next = shadowOf(web).getNextStartedActivity();
            assertNotNull(name, next);
            String screen = name.equals("/car") ? "CarInsuranceActivity" : name.equals("/car/records") ? "QuoteRecordActivity"
                    : name.equals("/car/orders") ? "InsuranceOrderActivity" : name;
            assertEquals(getClass().getPackage().getName() + "." + screen, next.getComponent().getClassName());
            for (String key : args.keySet()) {
                assertEquals(args.getString(key), next.getStringExtra(key));
            }
            links++;
        }
        assertTrue(html.contains("data-route=\"/car/orders\"") && html.contains("data-route=\"WebViewActivity\""));

        // a name that is no screen: nothing opens
        post("{\"api\":\"navigation:route\",\"args\":{\"name\":\"NoSuchActivity\"}}");
        post("{\"api\":\"navigation:route\",\"args\":{\"name\":\"\"}}");
        assertNull(shadowOf(web).getNextStartedActivity());
        assertTrue(links >= 6);
    }

    @Test
    public void navigationHiddenAndShowTheTitleBar() {
        post("{\"api\":\"navigation:hidden\"}");
        assertEquals(View.GONE, web.getTitleBar().getVisibility());
        post("{\"api\":\"navigation:show\"}");
        assertEquals(View.VISIBLE, web.getTitleBar().getVisibility());
    }

    @Test
    public void shareShowsTheAskedPlatformsAndAnswersWithTheShareResult() throws Exception {
        post("{\"api\":\"share\",\"callbackID\":\"s1\",\"args\":{\"platforms\":[\"WechatSession\",\"QQFriend\"],"
                + "\"title\":\"车险报价\",\"text\":\"来看看\",\"url\":\"" + Config.WEB_HOME_URL + "\"}}");
        Dialog board = ShadowDialog.getLatestDialog();
        String labels = texts(board.getWindow().getDecorView());
        assertTrue(labels, labels.contains("微信") && labels.contains("QQ") && !labels.contains("朋友圈"));
        click(board.getWindow().getDecorView(), "QQ");
        // no QQ on this device
        JSONObject reply = reply("s1");
        assertFalse(reply.getBooleanValue("success"));
        assertEquals(0, reply.getIntValue("code"));
        assertEquals("未安装QQ客户端", reply.getString("message"));

        // no platforms asked: WeChat, its moments and QQ
        post("{\"api\":\"share\",\"callbackID\":\"s2\",\"args\":{\"title\":\"车险报价\"}}");
        labels = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(labels, labels.contains("微信") && labels.contains("朋友圈") && labels.contains("QQ"));
    }

    @Test
    public void authorizeSignsOutOfWechatOrAsksForTheWechatUser() throws Exception {
        post("{\"api\":\"authorize\",\"callbackID\":\"a1\",\"args\":{\"platform\":\"Wechat\",\"cancel\":true}}");
        JSONObject reply = reply("a1");
        assertTrue(reply.getBooleanValue("success"));
        assertEquals(200, reply.getIntValue("code"));

        post("{\"api\":\"authorize\",\"callbackID\":\"a2\",\"args\":{\"platform\":\"Wechat\",\"cancel\":false}}");
        reply = reply("a2");
        assertFalse(reply.getBooleanValue("success"));
        assertEquals("未安装Wechat客户端", reply.getString("message"));
    }

    @Test
    public void userInfoSignsInAndTellsTheOpenScreens() throws Exception {
        // first a token the server never issued: no profile, and the sign-in there was is dropped
        BaseActivity.localUserInfo.setAuthority(new Authority(new UserProfile()));
        post("{\"api\":\"user:info\",\"args\":{\"token\":\"nosuchtoken\",\"userId\":\"10001\",\"authToken\":\"\"}}");
        Backend.waitFor(() -> BaseActivity.localUserInfo.getAuthority() == null);
        String token = BackendServer.store().issueToken(BackendServer.store().userByPhone("13800000000"));
        post("{\"api\":\"user:info\",\"args\":{\"token\":\"" + token + "\",\"userId\":\"10001\",\"authToken\":\"\"}}");
        Backend.waitFor(() -> loginBroadcasts() > 0);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, loginBroadcasts());
        assertEquals("1", BaseActivity.localUserInfo.getAuthority().getUser().getSalesmanFlag());
    }

    @Test
    public void deviceInfoAndCacheSize() throws Exception {
        post("{\"api\":\"device:info\",\"callbackID\":\"d1\"}");
        JSONObject data = reply("d1").getJSONObject("data");
        assertEquals(com.telberia.bao.baojia.util.AndroidUtils.deviceId(web), data.getString("device"));
        assertEquals(android.os.Build.VERSION.RELEASE, data.getString("systemVersion"));
        assertFalse(data.getBooleanValue("signInWithApple"));

        File cached = new File(web.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[200 * 1024]);
        }
        post("{\"api\":\"device:clear\",\"callbackID\":\"c1\",\"args\":{\"action\":false}}");
        assertTrue(reply("c1").getJSONObject("data").getLongValue("size") >= 200);
        post("{\"api\":\"device:clear\",\"callbackID\":\"c2\",\"args\":{\"action\":true}}");
        assertEquals(0, reply("c2").getJSONObject("data").getLongValue("size"));
        assertFalse(cached.exists());
    }

    @Test
    public void downloadSavesThePagesImagesAndAnswers() throws Exception {
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
        post("{\"api\":\"download\",\"callbackID\":\"w1\",\"args\":{\"files\":[{\"type\":\"image\",\"valueType\":\"base64\",\"value\":\"" + png
                + "\"},{\"type\":\"image\",\"valueType\":\"dataUrl\",\"value\":\"data:image/png;base64," + png + "\"}]}}");
        JSONObject reply = reply("w1");
        assertTrue(reply.getBooleanValue("success"));
        assertEquals(0, reply.getJSONObject("data").size());
    }

    @Test
    public void mapNavigationOffersTheInstalledMapAppsOrSaysThereIsNone() throws Exception {
        String to = "{\"api\":\"MAP:MAVIGATION\",\"args\":{\"longitude\":\"113.94\",\"latitude\":\"22.54\",\"address\":\"深圳市南山区\"}}";
        post(to);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.closeTip));
        ShadowDialog.getLatestDialog().findViewById(R.id.closeTip).performClick();

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(web.getPackageManager()).installPackage(amap);
        post(to);
        ListView apps = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals("高德地图", ((TextView) apps.getAdapter().getView(0, null, apps)).getText().toString());
        apps.performItemClick(null, 0, 0);
        String route = shadowOf(web).getNextStartedActivity().getDataString();
        assertTrue(route, route.startsWith("amapuri://route/plan/") && route.contains("dlat=22.54&dlon=113.94"));
    }

    @Test
    public void willOpenFillsThePartnersLoginWhenItsPageFinishes() throws Exception {
        String partner = Config.SERVER_URL_AJMBASE + "h5/about.html";
        post("{\"api\":\"ACTION:WILL:OPEN\",\"callbackID\":\"o1\",\"args\":{\"url\":\"" + partner
                + "\",\"flag\":\"hualife\",\"userName\":\"张三'\",\"phoneNum\":\"13800000000\"}}");
        JSONObject reply = reply("o1");
        assertTrue(reply.getBooleanValue("success"));
        assertNull(reply.get("data"));

        WebView view = web.findViewById(R.id.web_browser);
        page.getWebViewClient().onPageFinished(view, Config.WEB_HOME_URL);
        assertFalse(page.getLastLoadedUrl().startsWith("javascript:"));
        page.getWebViewClient().onPageFinished(view, partner);
        String js = page.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:(function() {") && js.contains("Tuns.fill(")
                && js.contains("'张三\\u0027'") && js.contains("'13800000000'"));
    }

    @Test
    public void locationAndPermissionsForThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) web.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        post("{\"api\":\"WebLocationInfoCallBack\",\"callbackID\":\"l1\"}");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.94);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        JSONObject data = reply("l1").getJSONObject("data");
        assertEquals(22.54, data.getDoubleValue("latitude"), 1e-6);
        assertEquals(113.94, data.getDoubleValue("longitude"), 1e-6);

        // the privacy agreement asks for the permissions the pages use
        post("{\"api\":\"agreementAuthorization\"}");
        assertEquals(104, shadowOf(web).getLastRequestedPermission().requestCode);
    }

    @Test
    public void unknownCallsAndCallsWithoutArgsGetNoAnswer() throws Exception {
        post("{\"api\":\"NO:SUCH:API\",\"callbackID\":\"x1\"}");
        post("null");
        post("{\"api\":\"share\",\"callbackID\":\"x2\"}");
        post("{\"api\":\"authorize\",\"callbackID\":\"x3\"}");
        assertNull(page.getLastEvaluatedJavascript());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private void post(String json) {
        ((ScriptMessageInterface) page.getJavascriptInterface("nativeBridge")).postMessage(json);
        ShadowLooper.idleMainLooper();
    }

    // the args of the app's answer to the call with this callbackID
    private JSONObject reply(String callbackID) throws Exception {
        String[] found = new String[1];
        Backend.waitFor(() -> {
            String js = page.getLastEvaluatedJavascript();
            if (js != null && js.contains("\"callbackID\":\"" + callbackID + "\"")) {
                found[0] = js;
            }
            return found[0] != null;
        });
        assertTrue(found[0].startsWith("window.JSBridge.onInvoke("));
        JSONObject message = JSON.parseObject(found[0].substring("window.JSBridge.onInvoke(".length(), found[0].length() - 1));
        assertNull(message.get("api"));
        return message.getJSONObject("args");
    }

    private int loginBroadcasts() {
        int count = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("receiver_action_login_BaseActivity".equals(sent.getAction())) {
                count++;
            }
        }
        return count;
    }
}
