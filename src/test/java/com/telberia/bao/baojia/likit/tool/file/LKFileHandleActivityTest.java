/*
 * Checks two linked flows. First, LKFileHandleActivity copies a file received through an
 * ACTION_VIEW content URI into files/Inbox. Second, the home page's EXCEL:PICKER bridge call lists
 * that Inbox in DefaultSelectorActivity and returns the pick. A fake provider registered for one
 * authority answers every query with a single _data column pointing at a temp file, and that is
 * how the copy finds its source. Results are read from the last JavaScript the WebView evaluated,
 * unwrapping the onInvoke argument down to payload.result. Each test copies a file in before
 * picking, because the picker lists only what the copy put in the Inbox.
 */
package com.telberia.bao.baojia.likit.tool.file;

import static com.telberia.bao.baojia.ui.WebActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.likit.oss.LKOSSManager;
import com.telberia.bao.baojia.likit.tool.file.activity.DefaultSelectorActivity;
import com.telberia.bao.baojia.likit.util.LKFileUtil;
import com.telberia.bao.baojia.likit.util.LKPathUtil;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

/**
 * A file another app opens with this one is copied into files/Inbox; the home page's EXCEL:PICKER
 * lists the Inbox (DefaultSelectorActivity) and hands the picked file to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LKFileHandleActivityTest {
    /**
     * Static because Robolectric creates the provider itself, so this is the only way the test can
     * hand it the path; setUp reassigns it for each test.
     */
    private static File shared; // the other app's file, which its provider names by _data

    /** Another app's provider: content://com.example.files/… with the file's path as _data. */
    public static class OtherAppFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the _data column is returned whatever projection is asked for, so every URI
            // under the authority yields the same file.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{shared.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // A spreadsheet MIME type for every URI.
            return "application/vnd.ms-excel";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write methods play no part in reading the file and do nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private File inbox;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        BaseActivity.settings = null;
        LKOSSManager.sharedManager(null).stop();
        // A new temp directory for each test, keeping the fixed file name that the Inbox copy is
        // expected to carry.
        shared = new File(Files.createTempDirectory("other-app").toFile(), "报价单.xls");
        LKFileUtil.write(shared.getPath(), "车牌,保费\n粤B12345,3200\n");
        // Only this authority has a provider; the failure case relies on URIs under any other
        // authority finding none.
        Robolectric.setupContentProvider(OtherAppFiles.class, "com.example.files");
        // The Inbox under the app's files directory, where copies are expected to land.
        inbox = new File(LKPathUtil.getFilesDir(null, RuntimeEnvironment.getApplication()), "Inbox");
    }

    @Test
    public void aFileOpenedWithTheAppIsCopiedInAndThePagePicksIt() throws Exception {
        open("content://com.example.files/shared/7");
        assertEquals("文件拷贝成功", ShadowToast.getTextOfLatestToast());
        File copied = new File(inbox, "报价单.xls");
        // Equal contents show the copy was read through the path the provider returned.
        assertEquals(LKFileUtil.read(shared.getPath()), LKFileUtil.read(copied.getPath()));

        WebActivity web = MainScreens.homePage().get();
        ShadowWebView webView = shadowOf((WebView) web.findViewById(R.id.web_browser));
        post(webView, "{\"api\":\"EXCEL:PICKER\",\"callbackID\":\"cb1\",\"args\":{}}");
        DefaultSelectorActivity selector = selector(web);
        ListView list = find(selector.getWindow().getDecorView(), ListView.class);
        // Builds row 0 through the adapter; its first child's text must start with the file name
        // and may carry more after it.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString().startsWith("报价单.xls"));
        list.performItemClick(row, 0, 0); // a single pick hands it back at once
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject file = result(webView, "cb1").getJSONObject(0);
        assertEquals("报价单.xls", file.getString("fileName"));
        assertEquals(copied.getAbsolutePath(), file.getString("filePath"));
        // fileBase64 holds the file's contents encoded, so decoding it must give back the source
        // text.
        assertEquals(LKFileUtil.read(shared.getPath()), new String(Base64.decode(file.getString("fileBase64"), Base64.DEFAULT), "UTF-8"));

        post(webView, "{\"api\":\"EXCEL:PICKER\",\"callbackID\":\"cb2\",\"args\":{}}");
        selector(web).finish(); // 取消
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled pick still answers its callback, with an empty result array.
        assertEquals(0, result(webView, "cb2").size());
    }

    @Test
    public void aSecondFileOfTheSameNameIsKeptBesideTheFirstAndAnUnreadableOneFails() throws Exception {
        open("content://com.example.files/shared/7");
        // The same URI opened twice must give two copies: the second gets " (2)" before the
        // extension instead of overwriting the first.
        open("content://com.example.files/shared/7");
        assertEquals("文件拷贝成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(inbox, "报价单.xls").isFile());
        assertTrue(new File(inbox, "报价单 (2).xls").isFile());

        open("content://com.example.nothing/shared/8"); // no app answers for it
        assertEquals("文件拷贝失败", ShadowToast.getTextOfLatestToast());
        // The failed copy adds no file, so the Inbox still holds just the two earlier copies.
        assertEquals(2, inbox.list().length);
    }

    private static void open(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setup runs the activity through its lifecycle, and the assertions expect the copy and
        // its toast to be done when it returns.
        Robolectric.buildActivity(LKFileHandleActivity.class, view).setup();
    }

    private static DefaultSelectorActivity selector(WebActivity web) {
        // The picker exists only as a started intent, so it is built from that intent in order to
        // run it.
        Intent next = shadowOf(web).getNextStartedActivity();
        return Robolectric.buildActivity(DefaultSelectorActivity.class, next).setup().get();
    }

    private static void post(ShadowWebView webView, String json) {
        ((ScriptMessageInterface) webView.getJavascriptInterface("nativeBridge")).postMessage(json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONArray result(ShadowWebView webView, String callbackID) {
        String js = webView.getLastEvaluatedJavascript();
        // Takes the text between the first '(' and the last ')', which assumes the last evaluated
        // script is a single call with one JSON object argument.
        JSONObject message = JSON.parseObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        // Confirms the reply answers this request and not an earlier callback.
        assertEquals(callbackID, message.getString("callbackID"));
        return message.getJSONObject("args").getJSONObject("data").getJSONObject("payload").getJSONArray("result");
    }
}
