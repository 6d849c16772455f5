/*
 * Robolectric tests of the web home screen's picker and upload bridge calls, checked against the
 * backend server running in this process. `post` hands JSON to the WebView's `nativeBridge` and
 * then advances the main looper, and `reply` reads the args of the last JavaScript the app
 * evaluated. One test runs assess.html's own script in Rhino instead of a WebView. Its fake
 * browser objects route fetch to the server and route the page's bridge posts back through `post`,
 * so the page and the app pass each other messages inside a single thread. Every server record and
 * storage key is tied to a caseId that is unique per test instance, so leftovers from other tests
 * cannot be mistaken for results. `logIn` must run before `pickerArgs` or `page`, because both use
 * the token it stores.
 */
package com.telberia.bao.baojia.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.likit.oss.LKOSSManager;
import com.telberia.bao.baojia.likit.socket.LKWebSocketManager;
import com.telberia.bao.baojia.likit.util.LKFileUtil;
import com.telberia.bao.baojia.likit.util.LKPathUtil;
import com.telberia.bao.baojia.script.ScriptMessageInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * The bridge's pickers as the assess page drives them from the home screen: a photo from the
 * camera, scaled and watermarked, and the page's upload of it; pictures and a video from PictureSelector, saved as attachments
 * and uploaded one by one; an upload that can't reach the storage.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityMediaTest {
    /**
     * Most tests grant these permissions so IMAGE:PICKER goes straight to the chooser. The
     * back-navigation test never grants them, so there the picker has to request them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
    /**
     * The controller is kept so the back-navigation test can pause, stop and restart the home
     * screen.
     */
    private ActivityController<WebActivity> home;
    private WebActivity web;
    private ShadowWebView webView;
    /**
     * `nanoTime` makes the id differ between test instances. `attachments()` and the storage paths
     * are filtered by it, so records left by other tests stay out.
     */
    private final String caseId = "C" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        BaseActivity.settings = null;
        LKOSSManager.sharedManager(null).stop(); // one manager per process: user:info starts it afresh
        home = MainScreens.homePage();
        web = home.get();
        webView = shadowOf((WebView) web.findViewById(R.id.web_browser));
    }

    @After
    public void tearDown() {
        // The socket manager is reached through a shared accessor, so it is closed after each test
        // to keep one test's server from carrying over into the next.
        LKWebSocketManager.sharedManager().closeServer();
    }

    @Test
    public void aPhotoFromTheCameraIsScaledAndWatermarkedAndCancellingSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        JSONObject file = shoot("cb1", () -> post("{\"api\":\"IMAGE:PICKER\",\"callbackID\":\"cb1\",\"args\":{}}"));
        assertEquals("image/jpeg", file.getString("compressedType"));
        assertTrue(file.getString("compressedName").endsWith(".jpg"));
        byte[] jpeg = Base64.decode(file.getString("compressedBase64"), Base64.DEFAULT);
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The shot is 2560×1280. Scaling its longer side down to 2048 gives a factor of 0.8, so
        // the height becomes 1280×0.8 = 1024.
        assertEquals(2048, photo.getWidth()); // scaled to fit 2048
        assertEquals(1024, photo.getHeight());
        // The pixel must differ from the fill colour by more than 60 in summed channel difference,
        // which means something was drawn over the flat background in that corner.
        assertTrue("the logo at the top left", distance(photo.getPixel(20, 20), Color.rgb(20, 60, 160)) > 60);
        assertTrue("the time in white at the bottom right", whitePixels(photo, 1400, 900) > 0);
        // The band that starts at x 0 covers columns 0 to 639, and from y 900 down it must contain
        // no white at all.
        assertEquals(0, whitePixels(photo, 0, 900)); // and nothing left of it

        post("{\"api\":\"IMAGE:PICKER\",\"callbackID\":\"cb2\",\"args\":{}}");
        // The chooser is cancelled with no data, so the page gets the error reply instead.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Backend.waitFor(() -> lastJs().contains("\"callbackID\":\"cb2\""));
        assertFalse(reply().getBooleanValue("success"));
        assertEquals("用户取消了", reply().getString("message"));
    }

    @Test
    public void thePagesPhotoIsSavedAsAnAttachmentAndUploaded() throws Exception {
        logIn();
        try (Context cx = Context.enter()) {
            Scriptable page = page(cx);
            // its photo button (its second message: its user:info went first), the app's answer
            // handed back to it: its upload() saves the attachment, then asks OSS:UPLOAD:ADD
            JSONObject file = shoot("cb2", () -> cx.evaluateString(page, "clicks['IMAGE:PICKER']()", "click", 1, null));
            // Evaluating the app's last script inside the page delivers the app's answer to the
            // page's own JSBridge handler, just as a WebView would.
            cx.evaluateString(page, lastJs(), "app", 1, null);
            // The page's fetch and upload chain run as promise continuations, so the microtasks
            // are drained before the test waits on the server.
            cx.processMicrotasks();
            // Any promise rejection the page left unhandled fails the test, with the JavaScript
            // error in the message.
            cx.getUnhandledPromiseTracker().process(e -> fail("the page threw " + Context.toString(e)));

            // This is the storage folder the page uploads the photo into:
            // tuns/assess/resource/<caseId>/image.
            String name = file.getString("compressedName"), path = "tuns/assess/resource/" + caseId + "/image";
            // The attachment is saved first and flagged uploaded later, so the test waits for
            // both.
            Backend.waitFor(() -> !attachments().isEmpty() && attachments().get(0).getBooleanValue("uploaded"));
            assertEquals(name, attachments().get(0).getString("originName"));
            assertArrayEquals(Base64.decode(file.getString("compressedBase64"), Base64.DEFAULT),
                    BackendServer.store().object("acme-pro", path + "/" + name).data);
        }
    }

    @Test
    public void picturesAreSavedAsAttachmentsAndUploadedOneByOne() throws Exception {
        logIn();
        post(pickerArgs("IMAGE:MULTIPLE_PICKER", "cb3"));
        // The multiple picker opens an activity from the library's own package.
        assertTrue(shadowOf(web).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib."));
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(media("front.jpg", "front of the car"));
        picked.add(media("rear.jpg", "rear of the car"));
        // The library keeps its result listener in a static field, so calling it here does what a
        // finished pick would do.
        PictureSelectionConfig.listener.onResult(picked); // the user's pick

        Backend.waitFor(() -> lastJs().contains("\"callbackID\":\"cb3\""));
        assertTrue(reply().getBooleanValue("success"));
        // The reply comes back before the uploads, so the test waits separately for the page's
        // success notice.
        Backend.waitFor(() -> lastJs().contains("OSS:UPLOAD:SUCCEED"));
        List<JSONObject> saved = attachments();
        assertEquals(2, saved.size());
        for (int i = 0; i < 2; i++) {
            JSONObject attach = saved.get(i);
            assertTrue(attach.getBooleanValue("uploaded"));
            assertEquals(picked.get(i).getFileName(), attach.getString("originName"));
            assertArrayEquals(LKFileUtil.readData(picked.get(i).getCompressPath()),
                    BackendServer.store().object("acme-pro", attach.getString("fileUrl").substring("survey*".length())).data);
        }
        // Attachments come back in pick order, so the first one is the front picture.
        assertTrue(saved.get(0).getString("fileUrl").startsWith("survey*tuns/assess/resource/" + caseId + "/image/"));
    }

    @Test
    public void aVideoIsSavedWithItsLengthAndUploaded() throws Exception {
        logIn();
        post(pickerArgs("VIDEO:PICKER", "cb4"));
        LocalMedia video = media("damage.mp4", "a video of the damage");
        // The fake metadata gives a duration of 12500 ms, which is 12.5 s. The attachment's length
        // is asserted as "12".
        ShadowMediaMetadataRetriever.addMetadata(video.getRealPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12500");
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(video);
        PictureSelectionConfig.listener.onResult(picked);

        // its own upload (an earlier test's queued one may finish first)
        Backend.waitFor(() -> !attachments().isEmpty() && attachments().get(0).getBooleanValue("uploaded")
                && lastJs().contains("OSS:UPLOAD:SUCCEED"));
        JSONObject attach = attachments().get(0);
        assertEquals("12", attach.getString("timeLenSecond"));
        assertEquals("mov", attach.getString("fileSuffix"));
        String key = attach.getString("fileUrl").substring("survey*".length());
        // The key is checked against the case's video folder and the suffix the attachment
        // records, not against the picked file's name.
        assertTrue(key, key.startsWith("tuns/assess/resource/" + caseId + "/video/") && key.endsWith(".mov"));
        assertArrayEquals(LKFileUtil.readData(video.getRealPath()), BackendServer.store().object("acme-pro", key).data);
    }

    @Test
    public void anUploadThatCannotReachTheStorageStaysQueuedAndIsNotReported() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // Port 0 gives a free port on loopback. Each connection is accepted, counted and closed at
        // once, so every request fails. The thread ends when the socket closes at the end of the
        // try, because `accept` then throws.
        try (ServerSocket down = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) { // hangs up on every request
            new Thread(() -> {
                while (true) {
                    try (Socket s = down.accept()) {
                        tries.incrementAndGet();
                    } catch (Exception e) {
                        return;
                    }
                }
            }).start();
            String endpoint = com.telberia.bao.baojia.likit.oss.Config.OSS_ENDPOINT;
            // The endpoint is swapped only around the sign-in and restored in finally, so later
            // tests see the original value even if signing in throws.
            com.telberia.bao.baojia.likit.oss.Config.OSS_ENDPOINT = "http://127.0.0.1:" + down.getLocalPort();
            try {
                logIn();
            } finally {
                com.telberia.bao.baojia.likit.oss.Config.OSS_ENDPOINT = endpoint;
            }
            // The attachment record exists on the server before the upload is queued, and its id
            // is passed as `businessUuid`.
            String attachId = BackendServer.store().saveAttachment(new JSONObject().fluentPut("fileUrl", "survey*h5/" + caseId + "/note.txt"));
            post("{\"api\":\"OSS:UPLOAD:ADD\",\"callbackID\":\"cb5\",\"args\":{\"uuid\":\"u5\",\"businessUuid\":\"" + attachId
                    + "\",\"businessNo\":\"" + caseId + "\",\"objectPath\":\"h5/" + caseId + "\",\"filename\":\"note.txt\","
                    + "\"reserveFilename\":true,\"base64file\":\"aGVsbG8=\"}}");
            // ADD answers as soon as the file is queued, before any network attempt.
            assertTrue(reply().getBooleanValue("success"));

            Backend.waitFor(() -> tries.get() == 4); // the first try and the client's three retries
            Thread.sleep(1500); // then the failure and its notice, which the server refuses
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(lastJs().contains("OSS:UPLOAD:SUCCEED"));
            // For user 10001 the queue is stored at <files>/users/10001/oss/list.json.
            String list = LKPathUtil.getFilesDir(null, web).getAbsolutePath() + "/users/10001/oss/list.json";
            assertEquals("u5", JSON.parseArray(LKFileUtil.read(list)).getJSONObject(0).getString("uuid")); // for the next start
            // The server's flag stays false because no upload ever reached storage.
            assertFalse(BackendServer.store().attachment(attachId).getBooleanValue("uploaded"));
        }
    }

    @Test
    public void afterGoingBackThePermissionsAreAskedByTheHomeScreen() throws Exception {
        post("{\"api\":\"navigation:route\",\"args\":{\"name\":\"LoginActivity\",\"args\":{}}}");
        Intent login = shadowOf(web).getNextStartedActivity();
        // The order follows back navigation: the home screen stops while the login screen is on
        // top. The finishing screen pauses before home restarts and resumes, and it is stopped and
        // destroyed only after that.
        home.pause().stop();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(login.getComponent().getClassName()).asSubclass(Activity.class), login).setup();
        screen.get().finish(); // back to the home page
        screen.pause();
        home.restart().start().resume();
        screen.stop().destroy();

        // No permissions were granted in this test, so the picker call has to request them from
        // the resumed home screen.
        post("{\"api\":\"IMAGE:PICKER\",\"callbackID\":\"cb6\",\"args\":{}}");
        assertNotNull("the home page asks, so the picker opens once they are granted",
                shadowOf(web).getLastRequestedPermission());
    }

    private void logIn() throws Exception {
        // The token is kept for `pickerArgs` and for the page's localStorage in the Rhino test.
        token = MainScreens.signIn(web, BackendServer.store().userByPhone("13800000000"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /**
     * Null until `logIn` runs.
     */
    private String token;

    private String pickerArgs(String api, String callbackID) {
        // These are the case fields the pickers need to save attachments: caseId ties them to this
        // test instance, and the token identifies the signed-in user.
        return "{\"api\":\"" + api + "\",\"callbackID\":\"" + callbackID + "\",\"args\":{\"realName\":\"张三\",\"caseId\":\""
                + caseId + "\",\"taskId\":\"T1\",\"fileClassify\":\"2\",\"fileChildClassify\":\"21\",\"fileType\":\"1\","
                + "\"authToken\":\"\",\"token\":\"" + token + "\"}}";
    }

    // a picked file, compressed as PictureSelector leaves it
    private LocalMedia media(String name, String content) {
        // The `nanoTime` prefix keeps files with the same name from overwriting each other. The
        // plain name is set separately, so `originName` can be compared with it.
        File file = new File(web.getCacheDir(), System.nanoTime() + "-" + name);
        LKFileUtil.write(file.getPath(), content);
        LocalMedia media = new LocalMedia();
        media.setFileName(name);
        media.setRealPath(file.getPath());
        // The real path and the compressed path are the same file, so the uploaded bytes must
        // equal the file's bytes.
        media.setCompressPath(file.getPath());
        return media;
    }

    // the page's IMAGE:PICKER (its post by ask) answered by the camera app, through the system's
    // chooser of camera and gallery: the photo's file as the page gets it
    private JSONObject shoot(String callbackID, Runnable ask) throws Exception {
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        // The package manager gets a chooser activity with an ACTION_CHOOSER filter in the default
        // category, so the app's chooser intent has something to resolve to.
        shadowOf(web.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(web.getPackageManager()).addIntentFilterForActivity(chooser, filter);

        ask.run();
        Intent picker = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // The camera intent is the first of the chooser's initial intents.
        Intent camera = (Intent) picker.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes its picture where it was asked to
        Bitmap shot = Bitmap.createBitmap(2560, 1280, Bitmap.Config.ARGB_8888);
        // The fill colour is the same one that `distance` compares the logo corner against.
        shot.eraseColor(Color.rgb(20, 60, 160));
        try (OutputStream out = web.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result goes to the chooser with no data, so the app must read the photo through the
        // output Uri it handed to the camera.
        shadowOf(web).receiveResult(picker, Activity.RESULT_OK, null);
        Backend.waitFor(() -> lastJs().contains("\"callbackID\":\"" + callbackID + "\""));
        // The first entry in `files` is the photo as the page receives it.
        return reply().getJSONObject("data").getJSONArray("files").getJSONObject(0);
    }

    // assess.html's own script as the WebView runs it (Robolectric's runs none), in Rhino, with the
    // browser's few objects it touches standing in: the logged-in user's localStorage, the case
    // typed in, its buttons (their click handlers kept in clicks), fetch asking the server, and the
    // app's bridge (through post())
    private Scriptable page(Context cx) throws Exception {
        String url = Config.SERVER_URL_AJMBASE + "h5/assess.html";
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        JSONArray buttons = new JSONArray();
        // Each <button> tag's attributes become a map of name to value. For example, <button
        // data-api="IMAGE:PICKER"> gives {"data-api":"IMAGE:PICKER"}, which BROWSER's
        // `querySelectorAll` hands back to the page.
        for (Matcher button = Pattern.compile("<button([^>]*)>").matcher(html); button.find(); ) {
            JSONObject attributes = new JSONObject();
            for (Matcher a = Pattern.compile("([\\w-]+)=\"([^\"]*)\"").matcher(button.group(1)); a.find(); ) {
                attributes.put(a.group(1), a.group(2));
            }
            buttons.add(attributes);
        }
        // ES6 is enabled for the page's syntax. Optimisation level -1 runs the script in
        // interpreted mode. Rejection tracking feeds the unhandled-promise check in the test.
        cx.setLanguageVersion(Context.VERSION_ES6);
        cx.setOptimizationLevel(-1);
        cx.setTrackUnhandledPromiseRejections(true);
        Scriptable window = cx.initStandardObjects();
        // `app` and `server` are Java functional objects. BROWSER's script calls them as
        // `app.accept` and `server.apply`.
        ScriptableObject.putProperty(window, "app", Context.javaToJS((Consumer<String>) this::post, window));
        ScriptableObject.putProperty(window, "server", Context.javaToJS((BiFunction<String, String, String>) this::fetch, window));
        // The arguments fill BROWSER's %s slots in order: URL, token, caseId, buttons.
        // `toJSONString` quotes the strings, so each one becomes a JavaScript string literal.
        cx.evaluateString(window, String.format(BROWSER, JSON.toJSONString(url), JSON.toJSONString(token),
                JSON.toJSONString(caseId), buttons), "browser", 1, null);
        // Only the body of the first script element runs. The offset of 8 skips the length of
        // "<script>".
        cx.evaluateString(window, html.substring(html.indexOf("<script>") + 8, html.indexOf("</script>")), url, 1, null);
        return window;
    }

    /**
     * `getElementById` returns an object holding caseId for "caseId" and the log object for any
     * other id. `addEventListener` stores each handler in clicks under its button's data-api,
     * whatever the event type.
     */
    private static final String BROWSER = """
            var window = this, location = {href: %s}, clicks = {};
            var localStorage = {getItem: function (key) { return {token: %s, userId: '10001'}[key] || null; }};
            var log = {items: [], appendChild: function (li) { this.items.push(li.textContent); }};
            var document = {
              getElementById: function (id) { return id === 'caseId' ? {value: %s} : log; },
              createElement: function () { return {}; },
              querySelectorAll: function () {
                return %s.map(function (attributes) {
                  return {getAttribute: function (name) { return attributes[name] || null; },
                    addEventListener: function (type, handler) { clicks[attributes['data-api']] = handler; }};
                });
              }
            };
            window.nativeBridge = {postMessage: function (json) { app.accept(json); }};
            function fetch(url, init) {
              var answer = JSON.parse(server.apply(url, JSON.stringify(init)));
              return Promise.resolve({json: function () { return Promise.resolve(answer); }});
            }
            """;

    // the page's fetch(url, init): its method, headers and body, to the server in this process
    private String fetch(String url, String init) {
        // Only the app's server is reached, so a page request to anywhere else fails the test.
        assertTrue(url, url.startsWith(Config.SERVER_URL_AJMBASE));
        JSONObject request = JSON.parseObject(init);
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            // A missing method defaults to GET.
            http.setRequestMethod(request.getString("method") == null ? "GET" : request.getString("method"));
            request.getJSONObject("headers").forEach((name, value) -> http.setRequestProperty(name, (String) value));
            if (request.getString("body") != null) {
                http.setDoOutput(true);
                // The body is sent as UTF-8, and only when the page gave one.
                http.getOutputStream().write(request.getString("body").getBytes(StandardCharsets.UTF_8));
            }
            return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // `BiFunction` cannot throw checked exceptions, so I/O failures are wrapped. Inside
            // Rhino they surface as script errors.
            throw new UncheckedIOException(e);
        }
    }

    private List<JSONObject> attachments() {
        // The server's attachments are limited to this instance's caseId.
        return BackendServer.store().attachmentsOfCase(caseId);
    }

    private void post(String json) {
        ((ScriptMessageInterface) webView.getJavascriptInterface("nativeBridge")).postMessage(json);
        // `idleFor` moves the main-looper clock forward 600 ms, so tasks delayed by 500 ms run
        // before `post` returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the pickers open after 500 ms
    }

    private String lastJs() {
        String js = webView.getLastEvaluatedJavascript();
        return js == null ? "" : js;
    }

    private JSONObject reply() {
        String js = lastJs();
        // Unlike the audio test's `reply`, this one does not check the callbackID, so callers
        // first wait for the callbackID to appear in the last script.
        return JSON.parseObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getJSONObject("args");
    }

    private static int whitePixels(Bitmap bitmap, int left, int top) {
        int count = 0;
        // Every second pixel is sampled in a band up to 640 wide, clipped to the image width, from
        // `top` to the bottom edge. A pixel counts as white when each channel is above 200. For
        // example, left 1400 on a 2048-wide image samples x from 1400 to 2038.
        for (int x = left; x < Math.min(left + 640, bitmap.getWidth()); x += 2) {
            for (int y = top; y < bitmap.getHeight(); y += 2) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) > 200) {
                    count++;
                }
            }
        }
        return count;
    }

    private static int distance(int a, int b) {
        // This is the summed absolute difference of the red, green and blue channels, ignoring
        // alpha, so it ranges from 0 to 765.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

}
