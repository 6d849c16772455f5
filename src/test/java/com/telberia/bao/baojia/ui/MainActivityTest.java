/*
 * Opens MainActivity the way a user reaches it, from the home page's route, and checks what it
 * shows and does against the local backend server. Each test starts the backend and clears the
 * static settings, so the launcher inside MainScreens.openMain loads them again. The update tests
 * change what the download sees: either the file and DownloaderSharedPreferences, to resume a
 * stopped download, or a local HttpServer placed between app and server that cuts the first answer
 * short. The version test edits the store's seed JSON in place and puts the old value back in a
 * finally block, because later tests read the same seed.
 */
package com.telberia.bao.baojia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.fragment.CenterFragment;
import com.telberia.bao.baojia.fragment.HomeFragment;
import com.telberia.bao.baojia.model.VersionInfo;
import com.telberia.bao.baojia.tool.FragmentPagerAdapter;
import com.telberia.bao.baojia.tool.MyReceiver;
import com.telberia.bao.baojia.util.brokenPointDownload.DownloaderSharedPreferences;
import com.telberia.bao.baojia.view.MainBanner;

import com.sun.net.httpserver.HttpServer;

import cn.jpush.android.api.CustomMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * MainActivity, reached from the home page's "我的" link: its two tabs (the banner of the server's
 * pictures over the home page, and "我的"), the title's service-phone
 * dialog, leaving with the back key twice, push messages while it is in front, and the update to a
 * newer version the server has.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        BaseActivity.settings = null;
    }

    @Test
    public void homeAndCenterTabsAndTheServicePhone() throws Exception {
        // openMain grants both storage permissions first, since MainActivity asks for them.
        MainActivity main = MainScreens.openMain();
        ViewPager pager = main.findViewById(R.id.pager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(2, tabs.getCount());
        assertEquals(0, pager.getCurrentItem());
        // the home tab: the server's banner pictures over the home page
        View home = ((HomeFragment) tabs.getItem(0)).getView();
        WebView homePage = home.findViewById(R.id.home_page);
        // The home tab's WebView must have been told to load the configured home URL with nothing
        // added to it.
        assertEquals(Config.WEB_HOME_URL, Shadows.shadowOf(homePage).getLastLoadedUrl());
        MainBanner banner = home.findViewById(R.id.main_banner);
        // seed.json "banners": a blue and a green picture
        Backend.waitFor(() -> colours(banner).size() == 2);
        // Each picture is identified by its top-left pixel, an ARGB int, so these two opaque
        // colours mean both seed pictures arrived.
        assertEquals(Set.of(0xFF2F7CF6, 0xFF1FA35B), colours(banner));
        assertTrue(tabs.getItem(1) instanceof CenterFragment);

        MainScreens.showCenter(main);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("未登录", ((TextView) main.findViewById(R.id.user_name)).getText().toString());

        // The title's service icon opens a dialog whose photo_album button starts the dial.
        main.findViewById(R.drawable.ic_home_chat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_album).performClick();
        Intent dial = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    // the colours of the banner's pictures loaded so far
    private static Set<Integer> colours(MainBanner banner) {
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Only BitmapDrawable children count, so an ImageView still waiting for its picture is
            // skipped; being a Set, two pictures of the same colour would count once.
            if (((ImageView) banner.getChildAt(i)).getDrawable() instanceof BitmapDrawable) {
                colours.add(((BitmapDrawable) ((ImageView) banner.getChildAt(i)).getDrawable()).getBitmap().getPixel(0, 0));
            }
        }
        return colours;
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() throws Exception {
        MainActivity main = MainScreens.openMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // -1 means the press asked for no System.exit: a first press only shows the toast.
        assertEquals(-1, MainScreens.exitStatusOf(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());

        // three seconds later the first press is forgotten
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Clearing the toast record proves that the next press shows its own toast, not the
        // earlier one.
        ShadowToast.reset();
        assertEquals(-1, MainScreens.exitStatusOf(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        // A second press inside the window asks to exit with status 0.
        assertEquals(0, MainScreens.exitStatusOf(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
    }

    @Test
    public void pushMessagesShowWhileMainIsInFront() throws Exception {
        // The controller is kept so the activity can later be paused.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                MainScreens.route(MainScreens.home(), "MainActivity")).setup();
        MainActivity main = controller.get();
        CustomMessage message = new CustomMessage();
        message.message = "您的报价已完成";
        message.extra = "{\"orderId\":\"1\"}";
        new MyReceiver().onMessage(RuntimeEnvironment.getApplication(), message);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getToastDialog().isShowing());
        // The receiver shows the text and the extras on the main screen's toast dialog, one "label
        // : value" line for each.
        assertEquals("message : 您的报价已完成\nextras : {\"orderId\":\"1\"}\n", MainScreens.toast(main));

        // in the background the message is not shown
        main.getToastDialog().dismiss();
        // Pausing moves MainActivity out of the front, which the receiver checks before it shows
        // anything.
        controller.pause();
        message.message = "第二条";
        new MyReceiver().onMessage(RuntimeEnvironment.getApplication(), message);
        ShadowLooper.idleMainLooper();
        assertFalse(main.getToastDialog().isShowing());
    }

    @Test
    public void newerVersionDownloadsFromWhereItStoppedAndInstalls() throws Exception {
        MainActivity main = MainScreens.openMain();
        // The update dialog opens by itself because the server reports a newer version than the
        // app's.
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("最新版本号：3.1.0", ((TextView) update.findViewById(R.id.tv_VserionsTime)).getText().toString());
        assertEquals("1.消息中心显示未读消息数\n2.意见反馈可附三张图片",
                ((TextView) update.findViewById(R.id.tv_updateContent)).getText().toString());

        // an earlier download stopped after 100 bytes
        String url = BaseActivity.localUserInfo.getAllocation().getVersionInfo().getDownload();
        byte[] apk;
        try (InputStream in = new URL(url).openStream()) {
            // The whole file is fetched straight from the server, to compare with the file once
            // the resumed download ends.
            apk = in.readAllBytes();
        }
        File file = new File(main.getExternalFilesDir("download"), "baojia-3.1.0.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the first 100 bytes are written, as if the download had stopped there.
            out.write(apk, 0, 100);
        }
        // Together the four saved values (url, version, path, size) describe the stopped download,
        // so the downloader resumes at byte 100 of the same file instead of starting over.
        DownloaderSharedPreferences.saveDownLoaderFilePtah(main, url);
        DownloaderSharedPreferences.saveDownLoaderVersionCode(main, "3.1.0");
        DownloaderSharedPreferences.saveDownLoaderPtah(main, file.getPath());
        DownloaderSharedPreferences.saveDownLoaderCurrentFileSize(main, 100);

        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The server prints each request to System.out; capturing it lets the test read the range
        // asked for, and the finally block puts the real stream back even if the click throws.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        Intent install;
        try {
            update.findViewById(R.id.tv_dialogUpdate).performClick();
            install = Backend.nextActivity(main);
        } finally {
            System.setOut(out);
        }
        // The request asked from byte 100 and got 206, the HTTP status for partial content.
        assertTrue(log.toString("UTF-8").contains("GET download/app/baojia/baojia-3.1.0.apk from byte 100 -> 206"));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The 100 kept bytes plus the resumed rest must equal the whole file byte for byte.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
        assertTrue(install.getData().getPath().endsWith("baojia-3.1.0.apk"));
    }

    @Test
    public void aDownloadEndingShortFailsAndTheNextGoesOnToTheWholeFile() throws Exception {
        MainActivity main = MainScreens.openMain();
        VersionInfo info = BaseActivity.localUserInfo.getAllocation().getVersionInfo();
        String url = info.getDownload();
        // the network to the server: the first answer's stream ends cleanly after 100 bytes
        List<String> ranges = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port; the real one is read when building the URL.
        HttpServer network = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        network.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // String.valueOf records a missing Range header as "null", which the later check
            // expects.
            ranges.add(String.valueOf(range));
            HttpURLConnection server = (HttpURLConnection) new URL(url).openConnection();
            if (range != null) {
                server.setRequestProperty("Range", range);
            }
            byte[] body = server.getInputStream().readAllBytes();
            exchange.sendResponseHeaders(server.getResponseCode(), body.length);
            // The headers promised the whole length, but the first answer carries only 100 bytes
            // before closing, so the app's download ends short; later answers carry everything.
            exchange.getResponseBody().write(body, 0, ranges.size() == 1 ? 100 : body.length);
            exchange.close();
        });
        network.start();
        try {
            // The app's version info now points at this local server, so the click downloads
            // through it.
            info.setDownload("http://127.0.0.1:" + network.getAddress().getPort() + "/baojia-3.1.0.apk");
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogUpdate).performClick();
            Backend.waitFor(() -> main.getToastDialog().isShowing());
            assertEquals("下载失败，请稍后重试", MainScreens.toast(main));
            // After the failure, no install screen may start.
            assertNull(Shadows.shadowOf(main).getNextStartedActivity());

            // the main screen's next start offers the update again
            MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogUpdate).performClick();
            Intent install = Backend.nextActivity(again);
            // The second request resumed from byte 100, so the 100 bytes of the failed try were
            // kept and not fetched again.
            assertEquals(List.of("null", "bytes=100-"), ranges);
            byte[] apk;
            try (InputStream in = new URL(url).openStream()) {
                apk = in.readAllBytes();
            }
            assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(main.getExternalFilesDir("download"), "baojia-3.1.0.apk").toPath())));
            assertTrue(install.getData().getPath().endsWith("baojia-3.1.0.apk"));
        } finally {
            // Stopping with delay 0 frees the port even when an assertion fails.
            network.stop(0);
        }
    }

    @Test
    public void aNewerVersionNamedWithALetterIsStillOffered() throws Exception {
        JSONObject newest = BackendServer.store().seed().getJSONArray("versions").getJSONObject(0);
        // A version with a leading letter must still compare as newer than the app's.
        newest.put("currentVersion", "V9.1.0");
        try {
            MainScreens.openMain();
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertEquals("最新版本号：V9.1.0", ((TextView) update.findViewById(R.id.tv_VserionsTime)).getText().toString());
        } finally {
            newest.put("currentVersion", "3.1.0");
        }
    }

    @Test
    public void laterLeavesTheUpdate() throws Exception {
        MainActivity main = MainScreens.openMain();
        Dialog update = ShadowDialog.getLatestDialog();
        // The cancel button only closes the dialog and starts nothing.
        update.findViewById(R.id.tv_dialogCancal).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(update.isShowing());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }
}
