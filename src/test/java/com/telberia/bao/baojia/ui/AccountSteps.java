package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.MainScreens.toast;
import static com.telberia.bao.baojia.ui.MainScreens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.util.MD5Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.User;

/**
 * The steps the account tests share, as a user takes them: the app from its launcher to the home
 * page, the page's routes, logging in, the centre tab and the screens each one opens.
 */
final class AccountSteps {

    private AccountSteps() {
    }

    /** The home page, after the launcher (the guide was seen before). */
    static WebActivity home() throws Exception {
        Backend.start();
        BaseActivity.settings = null;
        return MainScreens.home();
    }

    /** The screen the page's navigation:route opens. */
    static <T extends Activity> T route(WebActivity web, String name, Class<T> screen) {
        MainScreens.bridge(web).postMessage("{\"api\":\"navigation:route\",\"args\":{\"name\":\"" + name + "\"}}");
        ShadowLooper.idleMainLooper();
        return open(web, screen);
    }

    /** The screen the activity started last, started. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    // the server lives as long as the JVM: each test's user has a phone of its own
    private static int users;

    /** Hands the result of a finished screen to the screen that started it for one. */
    static void returnTo(Activity caller, Activity screen) {
        Shadows.shadowOf(caller).receiveResult(screen.getIntent(), Shadows.shadowOf(screen).getResultCode(),
                Shadows.shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** A new registered user whose real name is verified, so a login stays. */
    static User user(String password) {
        User user = BackendServer.store().addUser(String.format("1351300%04d", ++users));
        user.password = MD5Util.md5(MD5Util.md5(password));
        user.nameAuthStatus = "S";
        return user;
    }

    /** Logs in from the page's login route with the phone and password, until the screen closes or answers. */
    static LoginActivity logIn(WebActivity web, String phone, String password) throws Exception {
        LoginActivity login = route(web, "LoginActivity", LoginActivity.class);
        login.findViewById(R.id.login_type_btn).performClick();
        type(login, R.id.ev_name, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.bt_log).performClick();
        Backend.waitFor(() -> login.isFinishing() || login.getToastDialog().isShowing());
        return login;
    }

    /** The main screen on its "我的" tab. */
    static MainActivity centre(WebActivity web) {
        MainActivity main = route(web, "MainActivity", MainActivity.class);
        // it asks for the storage permissions as it opens: the request is not a screen here
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // dropped
        }
        ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Clicks an entry of a screen that ignores fast repeated clicks (AndroidUtils.isFastClick). */
    static void tap(Activity activity, int id) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the screen's message and returns it. */
    static String nextToast(BaseActivity activity) throws Exception {
        Backend.waitFor(() -> activity.getToastDialog().isShowing());
        return toast(activity);
    }

    /**
     * The phone's gallery (MediaStore, authority "media"): its pictures are files, one a row with
     * the file in the _data column; a picture added is kept as a file and listed.
     */
    public static class Gallery extends ContentProvider {
        final List<File> pictures = new ArrayList<>();

        /** The gallery, holding the pictures, in place of the phone's. */
        static Gallery of(File... pictures) {
            Gallery gallery = Robolectric.buildContentProvider(Gallery.class).create("media").get();
            gallery.pictures.addAll(Arrays.asList(pictures));
            return gallery;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = projection != null ? projection : new String[]{"_id", "_display_name", "mime_type", "_data"};
            File picture = pictures.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = "_data".equals(columns[i]) ? picture.getPath() : picture.getName();
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), values.getAsString("relative_path"));
            dir.mkdirs();
            pictures.add(new File(dir, values.getAsString("_display_name")));
            return ContentUris.withAppendedId(uri, pictures.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File picture = pictures.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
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
}
