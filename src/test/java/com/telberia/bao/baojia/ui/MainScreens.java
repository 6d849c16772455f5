package com.telberia.bao.baojia.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.script.ScriptMessageInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;

import backend.BackendServer;
import backend.User;

/**
 * Test support for the main screen and the screens it opens: the way a user reaches them from
 * the launcher, a login, and what the tests of every screen type and read.
 */
public final class MainScreens {

    private MainScreens() {
    }

    // the launcher, then the H5 home page (the guide was seen on an earlier run)
    public static WebActivity home() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("AppGuide", 0).edit()
                .putBoolean("isstartonce", true).commit();
        Intent home = Backend.nextActivity(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        return Robolectric.buildActivity(WebActivity.class, home).setup().get();
    }

    // the H5 home page in its screen, opened without the launcher
    public static ActivityController<WebActivity> homePage() {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "").putExtra("url", Config.WEB_HOME_URL + "?fromnative=1").putExtra("share", false);
        return Robolectric.buildActivity(WebActivity.class, home).setup();
    }

    // the page's part: window.nativeBridge.postMessage of a navigation:route; the screen it opens
    static Intent route(WebActivity web, String name) {
        bridge(web).postMessage("{\"api\":\"navigation:route\",\"args\":{\"name\":\"" + name + "\"}}");
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(web).getNextStartedActivity();
    }

    // what the page calls as window.nativeBridge
    public static ScriptMessageInterface bridge(WebActivity web) {
        return (ScriptMessageInterface) Shadows.shadowOf((WebView) web.findViewById(R.id.web_browser))
                .getJavascriptInterface("nativeBridge");
    }

    // the page's sign-in (user:info) of the user, once the app holds that user; the token it sent
    public static String signIn(WebActivity web, User user) throws Exception {
        String token = BackendServer.store().issueToken(user);
        bridge(web).postMessage("{\"api\":\"user:info\",\"args\":{\"token\":\"" + token + "\",\"userId\":\""
                + user.userId + "\",\"authToken\":\"\"}}");
        Backend.waitFor(() -> BaseActivity.localUserInfo.getAuthority() != null
                && user.userId.equals(BaseActivity.localUserInfo.getAuthority().getUser().getUserId()));
        return token;
    }

    // the home page's "我的" link, storage allowed as MainActivity asks
    static MainActivity openMain() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent main = route(home(), "MainActivity");
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    // the "我的" tab
    static void showCenter(MainActivity main) {
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.tab)).getChildAt(1)).setChecked(true);
        ShadowLooper.idleMainLooper();
    }

    // a new user whose real name is verified, logged in with the SMS code the server sent
    static void login(String phone) throws Exception {
        BackendServer.store().addUser(phone).nameAuthStatus = "S";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logInWithCode(login, phone);
        Backend.waitFor(login::isFinishing);
    }

    // the login screen's SMS code login: the phone, its code asked for, and the code the server sent
    static void logInWithCode(LoginActivity login, String phone) throws Exception {
        type(login, R.id.ev_name, phone);
        login.findViewById(R.id.send_code).performClick();
        Backend.waitFor(() -> BackendServer.store().smsCode(phone, "08") != null);
        type(login, R.id.verify_code_input, BackendServer.store().smsCode(phone, "08"));
        login.findViewById(R.id.bt_log).performClick();
    }

    // runs the code with System.exit refused; the status it was asked for (-1: none)
    static int exitStatusOf(Runnable code) {
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int exit) {
                status[0] = exit;
                throw new SecurityException("System.exit(" + exit + ")");
            }
        });
        try {
            code.run();
        } catch (SecurityException e) {
            // the exit
        } finally {
            System.setSecurityManager(null);
        }
        return status[0];
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast(BaseActivity activity) {
        return ((TextView) activity.getToastDialog().findViewById(R.id.info)).getText().toString();
    }
}
