package com.telberia.bao.baojia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.ui.LauncherActivity;
import com.telberia.bao.baojia.view.WheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a new user would, with Robolectric as its host: the server replacement, then
 * the launcher, then each screen it leads to (the guide, and the home page after "立即体验").
 * Prints what each screen shows and saves it as target/start/<screen>.png. Run by the README's
 * start command; it is an example, not a test. With -Dstart.debug=true it is a debug build, whose
 * launcher first shows the server switch: its wheels choose this machine and the server's port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend.start();
        System.out.println("server: " + com.telberia.bao.baojia.Config.SERVER_URL_AJMBASE);
        boolean debug = Boolean.getBoolean("start.debug");
        if (debug) {
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        }
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        if (debug) {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ViewGroup wheels = dialog.findViewById(R.id.wheel_picker_box);
            int[] lines = Backend.serverLines();
            for (int i = 0; i < lines.length; i++) {
                ((WheelPicker) wheels.getChildAt(i)).setSelectLine(lines[i]);
            }
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            save("ServerConfigDialog", dialog.getWindow().getDecorView());
            System.out.println("  (wheels) 127.0.0.1:" + Backend.PORTS.get(lines[4]));
            dialog.findViewById(R.id.dialog_button_confirm).performClick();
        }
        Activity guide = show(Backend.nextActivity(launcher));
        View enter = guide.findViewById(R.id.btn_skip);
        enter.performClick();
        show(Shadows.shadowOf(guide).getNextStartedActivity());
    }

    private static Activity show(Intent intent) throws Exception {
        BaseActivity.settings = null;
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        save(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    private static void save(String name, View root) throws Exception {
        System.out.println("== " + name);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getPath());
    }

    // the texts a user sees, and the page a web view shows
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            // Robolectric draws no web page: the host reads its text instead
            String url = Shadows.shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println("  [page " + url + "]");
            try (InputStream in = new URL(url).openStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                String text = html.replaceAll("(?s)<(script|style|title)[^>]*>.*?</\\1>|<[^>]+>", "\n");
                for (String line : text.split("\n")) {
                    if (!line.trim().isEmpty()) {
                        System.out.println("  " + line.trim());
                    }
                }
            } catch (Exception e) {
                System.out.println("  (page not readable: " + e + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
