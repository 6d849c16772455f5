package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import backend.CarStore;

/**
 * For the tests of the lists of what a user made (quote records, orders, policies, personal
 * orders): the home page again for the user signed in, its routes, quotes made through the car
 * screens, the rows' buttons, and the pages the server serves (fetched as the web view would).
 */
final class RecordSteps {

    private RecordSteps() {
    }

    /** The home page, as the launcher opens it for the user signed in. */
    static WebActivity home() throws Exception {
        Intent home = Backend.nextActivity(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        return Robolectric.buildActivity(WebActivity.class, home).setup().get();
    }

    /** The screen the home page's link opens. */
    static <T extends Activity> ActivityController<T> open(String route, Class<T> screen) throws Exception {
        Intent intent = route(home(), route);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** A new user's quote of 张三's new 粤B12345 with the companies, confirmed the number of times. */
    static ActivityController<ChoiceCompanyActivity> quoteNewCar(int times, String... companies) throws Exception {
        ActivityController<ChoiceCompanyActivity> screen = toCompanies(ownerInsuresHimself(newCarToPeople()));
        confirm(screen, times, companies);
        return screen;
    }

    /** The same user's quote of 王芳's 粤B6M8K8, insured last year, from the home page's "/car". */
    static void quoteRenewal(String... companies) throws Exception {
        ActivityController<CarMessageActivity> car = queryCar(open("/car", CarInsuranceActivity.class).get(), "王芳", "粤B6M8K8");
        tap(car.get(), R.id.net_step);
        confirm(toCompanies(ownerInsuresHimself(openForResult(car, PrivyInformationActivity.class))), 1, companies);
    }

    /** The companies' ticks turned over, then the quote confirmed the number of times. */
    static void confirm(ActivityController<ChoiceCompanyActivity> companies, int times, String... names) throws Exception {
        ListView list = companies.get().findViewById(R.id.select_region_list);
        for (String name : names) {
            tick(list, name);
        }
        for (int i = 0; i < times; i++) {
            tap(companies.get(), R.id.confirm);
            assertEquals(QuoteResultActivity.class.getName(), Backend.nextActivity(companies.get()).getComponent().getClassName());
        }
    }

    /**
     * The manual company's quote of the car the user quoted last, as ImageUploadingActivity sends
     * premiumCaculate once the car's documents are uploaded (issue 16's screen).
     */
    static void manualQuote() throws Exception {
        String user = BaseActivity.localUserInfo.getAuthority().getUser().getUserId();
        List<CarStore.Quote> quotes = BackendServer.store().car().quotes(user);
        JSONObject request = JSON.parseObject(quotes.get(quotes.size() - 1).request.toJSONString());
        request.getJSONObject("base_info").remove("serial_number");
        request.put("company_infos", new JSONArray().fluentAdd(new JSONObject().fluentPut("company_id", "ZKIC")));
        HttpURLConnection http = (HttpURLConnection) new URL(Config.SERVER_URL_AJMBASE + "ins/app/car/premiumCaculate").openConnection();
        http.setRequestProperty("token", BaseActivity.localUserInfo.getAuthorityHead().getTokenId());
        assertEquals("0000", send(http, request).getString("code"));
    }

    /** The list's rows, once it shows that many. */
    static ListView loaded(Activity screen, int id, int count) throws Exception {
        return loaded(screen.<ListView>findViewById(id), count);
    }

    static ListView loaded(ListView list, int count) throws Exception {
        Backend.waitFor(() -> list.getAdapter() != null && rows(list).getCount() == count);
        return list;
    }

    /** Taps the row's button that shows the text (the rows guard against double taps). */
    static void press(ListView list, int index, String text) {
        View button = find(row(list, index), text);
        if (button == null || button.getVisibility() != View.VISIBLE) {
            throw new AssertionError("row " + index + " shows no " + text + ": " + rowText(list, index));
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        button.performClick();
    }

    /** Taps the row itself. */
    static void tapRow(ListView list, int index) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        clickRow(list, index);
    }

    /** The proposal the server keeps for the row's batch id. */
    static JSONObject proposal(String policyBatchId) {
        return BackendServer.store().car().proposal(policyBatchId);
    }

    /** A page of the server, as the web view would load it. */
    static String page(String url) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What a page's button sends the server (its JSON body to the page's own action). */
    static JSONObject post(String pageUrl, String action, JSONObject body) throws Exception {
        return send((HttpURLConnection) new URL(new URL(pageUrl), action).openConnection(), body);
    }

    private static JSONObject send(HttpURLConnection http, JSONObject body) throws Exception {
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return JSONObject.parseObject(bytes.toString(StandardCharsets.UTF_8));
        }
    }
}
