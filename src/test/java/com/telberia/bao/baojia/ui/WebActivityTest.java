/*
 * Robolectric tests for the in-app browser screen: setUp starts the backend, runs the launcher and
 * builds the WebActivity that the launcher starts next. The fields web, view and page are rebuilt
 * for each test, and open() replaces them when a test moves to another browser screen. load() and
 * follow() act as the web engine, using real HTTP reads and the client callbacks, while action()
 * and tapShare() act as the page. The tests then check what the activity shows, starts or
 * evaluates. texts(), click() and find() search dialog view trees depth-first.
 */
package com.telberia.bao.baojia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.view.ProgressWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * The in-app browser as the launcher opens it on the home page. Robolectric's WebView loads
 * nothing, so load() plays the engine (fetches the page, then the client callbacks) and the tests
 * play the page's part through window.webkit and the engine's hooks.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * The activity under test; open() replaces it when a test starts another browser screen.
     */
    private WebActivity web;
    /**
     * The activity's ProgressWebView. Every client callback below receives it as its WebView, and
     * load() reads its progress bar.
     */
    private ProgressWebView view;
    /**
     * Shadow of the view: it records the loaded URLs, the history, the evaluated JavaScript and
     * its result callback, and the installed clients that load() drives.
     */
    private ShadowWebView page;

    @Before
    public void setUp() throws Exception {
        // Started before any screen is built, because the launcher and load() both reach the URLs
        // under Config.
        Backend.start();
        // Static fields keep their values across tests in the same JVM, so the settings are
        // cleared to start each test fresh.
        BaseActivity.settings = null;
        // commit() writes the preference synchronously, so the launcher built on the next line
        // already reads the flag as true.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppGuide", 0).edit()
                .putBoolean("isstartonce", true).commit();
        // setup() runs the launcher through create, start and resume, and Backend.nextActivity
        // gives the intent it starts, which becomes this test's browser.
        open(Backend.nextActivity(Robolectric.buildActivity(LauncherActivity.class).setup().get()));
    }

    private void open(Intent intent) {
        // setup() takes the activity to resumed, so the WebView has its first URL and both clients
        // are installed before the tests read page.
        web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        view = web.findViewById(R.id.web_browser);
        page = shadowOf(view);
        // Each call pops one queued start, so the empty loop drains the queue; later checks of
        // getNextStartedActivityForResult then see only starts caused by the test.
        while (shadowOf(web).getNextStartedActivityForResult() != null) {
            // the launcher's start of this screen
        }
    }

    @Test
    public void opensTheHomePageWithItsTitleAndProgress() throws Exception {
        // The activity appends ?fromnative=1 to the home URL it loads.
        assertTrue(page.getLastLoadedUrl().startsWith(Config.WEB_HOME_URL + "?fromnative=1"));
        assertTrue(view.getSettings().getUserAgentString().contains(" Tuns/"));
        load(); // checks the title and the bar on the way
        // the home page is in app mode: the native title bar goes
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"app\"");
        assertEquals(View.GONE, web.getTitleBar().getVisibility());

        // a link: loaded in place, and its progress shows again
        assertFalse(follow(Config.SERVER_URL_AJMBASE + "h5/about.html"));
        assertEquals("关于我们", title());
        // The JSON literal null is the page answering with no mode, and the title bar shows again.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals(View.VISIBLE, web.getTitleBar().getVisibility());
    }

    @Test
    public void showsTheErrorViewWhenTheServerCannotBeReachedAndReloads() throws Exception {
        // Binding port 0 picks a free port. Closing the socket leaves nothing listening there, so
        // load()'s read is refused and becomes onReceivedError.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        web.loadUrl("http://127.0.0.1:" + port + "/cnjk/h5/index.html");
        load();
        View error = web.findViewById(R.id.errorView);
        assertEquals(View.VISIBLE, error.getVisibility());

        web.findViewById(R.id.fresh).performClick();
        // The refresh button triggers exactly one reload() on the WebView.
        assertEquals(1, page.getReloadInvocations());
        // The engine would restart the page on reload; playing onPageStarted is what hides the
        // error view.
        page.getWebViewClient().onPageStarted(view, page.getLastLoadedUrl(), null);
        assertEquals(View.GONE, error.getVisibility());

        // a page titled as an error is one too
        page.getWebChromeClient().onReceivedTitle(view, "404 Error");
        // The title arrives before the finish here, the reverse of load()'s order, so the check at
        // onPageFinished sees the error title.
        page.getWebViewClient().onPageFinished(view, page.getLastLoadedUrl());
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void titleBarAndBackKeyGoBackThroughThePagesThenAskBeforeLeaving() throws Exception {
        // load() pushes each URL into the shadow's history. After the two follows the history is
        // home, about, wallet, and the title bar's back button steps to about.
        load();
        String about = Config.SERVER_URL_AJMBASE + "h5/about.html";
        follow(about);
        follow(Config.SERVER_URL_AJMBASE + "h5/wallet.html");

        View close = web.findViewById(R.id.title_close);
        web.findViewById(R.id.title_back).performClick();
        assertEquals(about, view.getUrl());
        assertEquals(View.VISIBLE, close.getVisibility());
        // The back key steps through history like the title bar's back button, here from about to
        // home.
        web.onBackPressed();
        assertTrue(view.getUrl().startsWith(Config.WEB_HOME_URL));

        // at the first page: the first press only warns
        web.onBackPressed();
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());
        // Runs the main looper's tasks due in the next three seconds, so anything the warning
        // scheduled has run before the next steps.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // a tel: link goes to the dialer, not the page
        assertTrue(follow("tel:4000000000"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());

        // The close button finishes the screen even though pages remain in history.
        close.performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void theAgreementPageClosesOnTheBackKey() throws Exception {
        // openWith does not build the screen; it starts it, and open() builds the started intent
        // as the new web.
        WebActivity.openWith(web, "", BaseActivity.localUserInfo.getAllocation().getConfig().getSystem_regist_url(), null, -1, false);
        open(shadowOf(web).getNextStartedActivity());
        // This screen is opened without the share icon.
        assertEquals(View.GONE, web.findViewById(R.id.web_share).getVisibility());
        load();
        // One back press finishes this screen directly, without the history step or the warning
        // used on the home screen.
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void shareIconAsksThePageThenShowsTheShareBoard() throws Exception {
        load();
        View share = web.findViewById(R.id.web_share);
        // The page's answer is itself JSON-encoded, hence the double escaping; it decodes to the
        // object {"share":"0"}, which hides the icon.
        tapShare("\"{\\\"share\\\":\\\"0\\\"}\"");
        assertEquals(View.GONE, share.getVisibility());

        // not logged in: no board
        tapShare("\"\"");
        // The empty answer leaves the icon visible but opens no board, because no user is logged
        // in yet.
        assertEquals(View.VISIBLE, share.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        login();
        // Once logged in, share 1 with a title and url opens the board.
        tapShare("\"{\\\"share\\\":\\\"1\\\",\\\"title\\\":\\\"车险\\\",\\\"url\\\":\\\"" + Config.WEB_HOME_URL + "?a=1&system=Android\\\"}\"");
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        // Collects every label on the board, so the assertions can list which share targets it
        // offers.
        String labels = texts(board.getWindow().getDecorView());
        assertTrue(labels, labels.contains("微信") && labels.contains("QQ"));
        assertFalse(labels, labels.contains("微博"));
        // no WeChat on this device: the JShare stand-in refuses and the board closes
        click(board.getWindow().getDecorView(), "微信");
        assertFalse(board.isShowing());
    }

    @Test
    public void longPressOnAnImageSavesItToTheGallery() throws Exception {
        load();
        // An image hit with an inline data: URL, which needs no network to read.
        page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        // The activity's long-click listener returns true when it takes the press, here for an
        // image.
        assertTrue(longPress());
        // Idling shows the menu dialog the listener posted.
        ShadowLooper.idleMainLooper();
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals("保存图片到相册", ((TextView) items.getAdapter().getView(0, null, items)).getText().toString());
        items.performItemClick(null, 0, 0);
        // The outcome is awaited rather than checked at once, because it arrives only after the
        // image has been read and saved.
        Backend.waitFor(() -> web.getToastDialog().isShowing());
        assertEquals("已将图片保存至相册", toast());

        // an image that can't be fetched
        web.getToastDialog().dismiss();
        page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                Config.SERVER_URL_AJMBASE + "h5/none.png"));
        longPress();
        ShadowLooper.idleMainLooper();
        (find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(null, 0, 0);
        Backend.waitFor(() -> web.getToastDialog().isShowing());
        assertEquals("未能保存图片到相册，请重新保存", toast());

        // text is not an image
        page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.EDIT_TEXT_TYPE, null));
        assertFalse(longPress());
    }

    @Test
    public void fileInputOffersCameraAndFilesAndHandsThePickToThePage() throws Exception {
        // Granting the camera lets the chooser offer a capture intent next to the file picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the system's chooser
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        android.content.pm.ResolveInfo system = new android.content.pm.ResolveInfo();
        system.activityInfo = new android.content.pm.ActivityInfo();
        system.activityInfo.packageName = "android";
        system.activityInfo.name = "com.android.internal.app.ChooserActivity";
        system.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        shadowOf(web.getPackageManager()).addResolveInfoForIntent(chooser, system);
        // A one-slot array, because a lambda may only capture effectively final locals; the
        // callback stores each answer in slot 0.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> picked[0] = uris;
        // true tells the engine that the activity has kept the callback and will answer it later.
        assertTrue(page.getWebChromeClient().onShowFileChooser(view, callback, params("image/*")));
        Intent started = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent files = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, files.getAction());
        // The camera intent is the first extra initial intent, offered next to the GET_CONTENT
        // picker.
        Intent camera = (Intent) started.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // the camera writes its photo through the app's file provider
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.telberia.bao.baojia.fileprovider", photo.getAuthority());
        // A few bytes make the photo file non-empty before the result comes back.
        try (OutputStream out = web.getContentResolver().openOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        }
        // A camera result carries no data Intent, so the activity answers with its own output URI
        // and sets taken.
        shadowOf(web).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(photo, picked[0][0]);
        assertTrue(web.taken);

        // or files from the gallery; a cancelled pick answers null
        WebChromeClient.FileChooserParams multiple = params("");
        page.getWebChromeClient().onShowFileChooser(view, callback, multiple);
        started = shadowOf(web).getNextStartedActivityForResult().intent;
        assertTrue(((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Uri gallery = Uri.parse("content://media/external/images/media/7");
        // Two clip items, an image and a video, so picked receives both URIs in order and taken
        // stays false.
        android.content.ClipData clip = android.content.ClipData.newRawUri("", gallery);
        clip.addItem(new android.content.ClipData.Item(Uri.parse("content://media/external/video/media/9")));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(web).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals(2, picked[0].length);
        assertEquals(gallery, picked[0][0]);
        assertFalse(web.taken);
        page.getWebChromeClient().onShowFileChooser(view, callback, params("image/*"));
        // A cancelled result answers the page's callback with null, which clears the two URIs kept
        // from before.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
    }

    @Test
    public void legacyFileInputTakesAPhotoOrAGalleryPick() throws Exception {
        // Reports external storage as mounted before the legacy chooser is used, since its
        // take-photo path runs later in this test.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Uri[] picked = new Uri[1];
        ValueCallback<Uri> callback = uri -> picked[0] = uri;
        WebChromeClient chrome = page.getWebChromeClient();
        // The three-argument openFileChooser is the older hook. It answers a single Uri and first
        // shows a dialog with album, take and cancel buttons.
        chrome.openFileChooser(callback, "image/*", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.photo_album).performClick();
        Intent started = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Uri gallery = Uri.parse("content://media/external/images/media/8");
        // A gallery pick comes back as the result's data URI and is handed on as it is.
        shadowOf(web).receiveResult(started, Activity.RESULT_OK, new Intent().setData(gallery));
        assertEquals(gallery, picked[0]);

        chrome.openFileChooser(callback, "image/*", "");
        ShadowDialog.getLatestDialog().findViewById(R.id.take).performClick();
        started = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = web.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        }
        shadowOf(web).receiveResult(started, Activity.RESULT_OK, null);
        // After a photo is taken, the callback's URI has a path that ends with the same file name
        // as the capture output URI.
        assertTrue(picked[0].getPath().endsWith(output.getLastPathSegment()));

        chrome.openFileChooser(callback, "image/*", "");
        // Cancel answers null, replacing the photo URI kept from before.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertNull(picked[0]);
    }

    @Test
    public void fullScreenVideoCoversTheScreenUntilTheBackKey() throws Exception {
        // Set by the custom-view callback once the activity asks the page to leave full screen.
        boolean[] hidden = {false};
        View video = new FrameLayout(web);
        page.getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        ViewGroup decor = (ViewGroup) web.getWindow().getDecorView();
        // The video is wrapped in a container added as the decor view's last child, above the
        // whole screen.
        assertEquals(video, ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(0));

        web.onBackPressed();
        assertTrue(hidden[0]);
        // After back, the video is either detached or its container has left the decor; both give
        // a null grandparent.
        assertNull(video.getParent() == null ? null : video.getParent().getParent());
        // The back press is used to close the video and does not finish the screen.
        assertFalse(web.isFinishing());
    }

    @Test
    public void webkitClipboardAndAuthority() throws Exception {
        // setClipboardContent writes to the system clipboard, which is read back through
        // ClipboardManager.
        web.setClipboardContent("粤B12345");
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("粤B12345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        action("readPasteboard", "");
        // The answer is a javascript: URL calling readPasteboardCallBack with a JSON-encoded
        // string holding a value field.
        assertEquals("javascript:readPasteboardCallBack(\"{\\\"value\\\":\\\"粤B12345\\\"}\")", page.getLastEvaluatedJavascript());

        login();
        // getAuthority returns JSON, and after login its uid is that of the stored user.
        assertEquals("10001", com.alibaba.fastjson.JSON.parseObject(WebActivity.getAuthority()).getString("uid"));
        // a page of another site, reached by a link, gets neither the clipboard nor the bridge
        assertFalse(follow(Config.SERVER_URL_AJMBASE.replace("127.0.0.1", "localhost") + "h5/about.html"));
        action("readPasteboard", "");
        MainScreens.bridge(web).postMessage("{\"api\":\"device:info\",\"callbackID\":\"d1\"}");
        ShadowLooper.idleMainLooper();
        // Neither the clipboard text nor the d1 callback ID reaches any evaluated script.
        assertFalse(page.getLastEvaluatedJavascript().contains("粤B12345") || page.getLastEvaluatedJavascript().contains("d1"));
    }

    @Test
    public void pageActionsOnThisScreen() throws Exception {
        action("TunsRefreshTitle", "保单详情");
        assertEquals("保单详情", title());

        View share = web.findViewById(R.id.web_share);
        // share 0 hides the icon and -1 shows it again, so the value sets the icon each time
        // rather than only hiding it.
        action("tunsShareAction", "{\"share\":\"0\"}");
        assertEquals(View.GONE, share.getVisibility());
        action("tunsShareAction", "{\"share\":\"-1\"}");
        assertEquals(View.VISIBLE, share.getVisibility());
        // Neither action may throw or finish the screen; an unknown action name is ignored.
        action("LoginInvalid", "{\"code\":\"I1043\"}");
        action("NoSuchAction", "");
        // locating starts, but the code hands the page nothing
        action("WebLocationInfoCallBack", "");
        // Still null: no action so far evaluated any script on the page.
        assertNull(page.getLastEvaluatedJavascript());
        assertFalse(web.isFinishing());

        // the customer service sheet dials the settings' service phone
        action("tunsCustomerService", "");
        // The sheet's first button reuses the photo_album id and starts the dialer.
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_album).performClick();
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // TunsCallBack closes the screen.
        action("TunsCallBack", "");
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageActionsOpenTheAppsScreensAndHandTheUserBackOnReturn() throws Exception {
        // Starts the upload screen for result with request code 38, passing the batch ID and
        // activityType 2.
        action("ViAttachmentController", "{\"policyBatchId\":\"PB1\",\"toManual\":\"1\",\"insuredNature\":\"01\"}");
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(ImageUploadingActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(38, next.requestCode);
        assertEquals("PB1", next.intent.getStringExtra("policy_batch_id"));
        assertEquals("2", next.intent.getStringExtra("activityType"));

        // The insure screen uses request code 48 and receives the batch ID inside its
        // premiumResults JSON.
        action("ViInsuredController", "{\"policyBatchId\":\"PB1\"}");
        next = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(ImmediatelyInsureActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(48, next.requestCode);
        assertTrue(next.intent.getStringExtra("premiumResults").contains("PB1"));

        // not logged in: nothing comes back to the page
        shadowOf(web).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertFalse(String.valueOf(page.getLastEvaluatedJavascript()).contains("GiveUserInfo"));

        String token = login();
        action("BankCardController", "");
        next = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(AmendBankCardActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(30, next.requestCode);
        // Even a cancelled result makes the page get GiveUserInfo with the login token and the
        // uid.
        shadowOf(web).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        String js = page.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:GiveUserInfo(") && js.contains(token) && js.contains("10001"));
    }

    @Test
    public void carInfoActionSendsTheRenewalQuery() throws Exception {
        // A plate of * with a frame number. Either of the server's answers is accepted, so the
        // test checks only that one of them arrived.
        action("ViCarInforController", "{\"carOwner\":\"张三\",\"plateNumber\":\"*\",\"frameNumber\":\"LSVAA4182E2100001\"}");
        // the server's answer opens the car's details, or its message is shown
        Backend.waitFor(() -> web.getToastDialog().isShowing() || shadowOf(web).peekNextStartedActivityForResult() != null);
        // The toast shows the server's message; otherwise the car details screen was started.
        if (web.getToastDialog().isShowing()) {
            assertFalse(toast().isEmpty());
        } else {
            Intent car = shadowOf(web).getNextStartedActivityForResult().intent;
            assertEquals(CarMessageActivity.class.getName(), car.getComponent().getClassName());
        }
    }

    @Test
    public void testAddressDialogKeepsAndOpensTheTypedAddress() throws Exception {
        // nothing in the app opens it (see README)
        java.lang.reflect.Method show = WebActivity.class.getDeclaredMethod("showTestDialog");
        show.setAccessible(true);
        show.invoke(web);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String address = Config.SERVER_URL_AJMBASE + "h5/about.html";
        ((EditText) dialog.findViewById(R.id.weburl)).setText(address);
        // The right-hand title button confirms the typed address.
        dialog.findViewById(R.id.text_right).performClick();

        Intent next = shadowOf(web).getNextStartedActivity();
        // The typed address gets ?fromnative=1 and opens in a new browser screen, while this one
        // finishes.
        assertEquals(address + "?fromnative=1", next.getStringExtra("url"));
        assertTrue(web.isFinishing());
        show.invoke(web);
        // The dialog shows the typed address again, kept without the added query.
        assertEquals(address, ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.weburl)).getText().toString());
    }

    // the page's user:info, as the home page sends it once logged in
    private String login() throws Exception {
        // Signs in the backend's stored user and returns the login token that the later
        // GiveUserInfo check looks for.
        return MainScreens.signIn(web, BackendServer.store().userByPhone("13800000000"));
    }

    private void action(String action, String params) {
        // TunsAppAction is the page's entry into the activity. Idling runs the work it posts to
        // the main thread before the assertions.
        web.TunsAppAction(action, params);
        ShadowLooper.idleMainLooper();
    }

    private void tapShare(String pageAnswer) {
        // Each tap falls an hour after the one before on the shadow clock, so repeated taps never
        // land close together in time.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        web.findViewById(R.id.web_share).performClick();
        // A tap does not share directly; it first asks the page through tunsShareConfig and then
        // waits for its answer.
        assertEquals("javascript:tunsShareConfig()", page.getLastEvaluatedJavascript());
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(pageAnswer);
        ShadowLooper.idleMainLooper();
    }

    // Robolectric's WebView loads nothing: the engine's part for the URL last loaded. Its
    // getTitle() answers the URL, so the page's title is played after the finish.
    private void load() throws Exception {
        String url = page.getLastLoadedUrl();
        WebViewClient client = page.getWebViewClient();
        WebChromeClient chrome = page.getWebChromeClient();
        // Pushing the URL gives the shadow its history, so getUrl and going back work.
        page.pushEntryToHistory(url);
        client.onPageStarted(view, url, null);
        // Progress 10 shows the bar and progress 100 hides it, both checked on the way.
        chrome.onProgressChanged(view, 10);
        assertEquals(View.VISIBLE, view.progressbar.getVisibility());
        String title = null;
        try (InputStream in = new URL(url).openStream()) {
            // The first title element on one line; . does not cross line breaks. For
            // <title>关于我们</title>, group 1 is 关于我们, and a page without one gives an empty title.
            Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            title = m.find() ? m.group(1) : "";
        } catch (java.io.IOException e) {
            // A failed read reports ERROR_CONNECT; title stays null, so no title is played after
            // the finish.
            client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
        }
        chrome.onProgressChanged(view, 100);
        assertEquals(View.GONE, view.progressbar.getVisibility());
        // The finish comes before the title, because the shadow's getTitle() would answer the URL.
        client.onPageFinished(view, url);
        if (title != null) {
            chrome.onReceivedTitle(view, title);
            assertEquals(title, title());
        }
        // Runs whatever the callbacks posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    // a tap on a link of the page; the engine asks the client first (a WebView has its parent's size)
    private boolean follow(String url) throws Exception {
        View parent = (View) view.getParent();
        // Gives the view its parent's bounds, so it has a real size when the link is tapped.
        view.setRight(parent.getWidth());
        view.setBottom(parent.getHeight());
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        // true means the activity took the URL, for example a tel: link, and the WebView loads
        // nothing.
        if (page.getWebViewClient().shouldOverrideUrlLoading(view, request)) {
            return true;
        }
        // Otherwise the link loads in place and load() plays the engine for it.
        view.loadUrl(url);
        load();
        return false;
    }

    // the engine hands a long press to the view's listener
    private boolean longPress() {
        // Calls the listener the activity set on the view, with the hit test result that the test
        // set just before.
        return shadowOf(view).getOnLongClickListener().onLongClick(view);
    }

    private String title() {
        // The title text is the title bar's first child.
        return ((TextView) web.getTitleBar().getChildAt(0)).getText().toString();
    }

    private String toast() {
        // The toast dialog shows its message in R.id.info.
        return ((TextView) web.getToastDialog().findViewById(R.id.info)).getText().toString();
    }

    // the page's <input type=file accept=...>; no accept type: <input multiple>
    private static WebChromeClient.FileChooserParams params(String accept) {
        return new WebChromeClient.FileChooserParams() {
            // An empty accept type stands for a multiple input; any other type picks one file.
            public int getMode() { return accept.isEmpty() ? MODE_OPEN_MULTIPLE : MODE_OPEN; }
            // Always a one-element array, {""} when empty, as a page sends for an input without
            // accept.
            public String[] getAcceptTypes() { return new String[]{accept}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            // null makes the activity build its own picker intent.
            public Intent createIntent() { return null; }
        };
    }

    // the texts a view shows, each followed by a space
    static String texts(View v) {
        if (v instanceof TextView) {
            // A TextView, Buttons included, adds its text and is not searched further.
            return ((TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        // Children are visited in order, depth-first; a view that is neither text nor group adds
        // nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    // clicks each view that shows the text
    static void click(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            // Each match is clicked, and the walk goes on into every other view even after a click
            // has closed the board.
            v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            click(((ViewGroup) v).getChildAt(i), text);
        }
    }

    // the first view of the type
    public static <T extends View> T find(View v, Class<T> type) {
        // Pre-order, depth-first: the first match in child order is returned, or null when none is
        // found.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
