package com.telberia.bao.baojia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.script.ScriptMessageInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The car-quote entry: the home page's "/car" route opens it, and its button sends the renewal
 * query with what was typed (the server does not serve that action yet).
 */
@RunWith(RobolectricTestRunner.class)
public class CarInsuranceActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        BaseActivity.settings = null;
    }

    @Test
    public void homePageRouteOpensTheEntryWhichSendsTheRenewalQuery() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("AppGuide", 0).edit()
                .putBoolean("isstartonce", true).commit();
        Intent home = Backend.nextActivity(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, home).setup().get();
        // the page's part: window.nativeBridge.postMessage(...)
        WebView page = web.findViewById(R.id.web_browser);
        ScriptMessageInterface bridge = (ScriptMessageInterface) Shadows.shadowOf(page).getJavascriptInterface("nativeBridge");
        bridge.postMessage("{\"api\":\"navigation:route\",\"args\":{\"name\":\"/car\"}}");
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(CarInsuranceActivity.class.getName(), next.getComponent().getClassName());

        CarInsuranceActivity car = Robolectric.buildActivity(CarInsuranceActivity.class, next).setup().get();
        ((TextView) car.findViewById(R.id.car_owner)).setText("张三");
        ((TextView) car.findViewById(R.id.plate_number)).setText("粤B12345");
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            car.findViewById(R.id.renewal_query).performClick();
            Backend.waitFor(() -> car.getToastDialog().isShowing());
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString("UTF-8").contains("ins/app/car/renewalQuery -> no such action"));
        assertEquals("请求失败，状态码：404",
                ((TextView) car.getToastDialog().findViewById(R.id.info)).getText().toString());
    }
}
