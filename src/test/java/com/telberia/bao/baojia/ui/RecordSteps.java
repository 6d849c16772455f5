package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

/**
 * For the tests of the lists of what a user made (quote records, orders, policies, personal
 * orders): the home page again for the user signed in, its routes, quotes made through the car
 * screens, the rows' buttons, and the pages the server serves (fetched as the web view would).
 */
final class RecordSteps {

    private RecordSteps() {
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
     * The quote by hand of the car on the companies screen (ImageUploadingActivity): the
     * ticks turned from the companies to 紫金保险, its documents taken and uploaded, and sent.
     */
    static void manualQuote(ActivityController<ChoiceCompanyActivity> companies, String... untick) throws Exception {
        ListView list = companies.get().findViewById(R.id.select_region_list);
        for (String name : untick) {
            tick(list, name);
        }
        tick(list, "紫金保险");
        tap(companies.get(), R.id.confirm);
        ImageUploadingActivity uploading = openForResult(companies, ImageUploadingActivity.class).get();
        ocrReady(uploading);
        for (int slot : new int[]{R.id.identification_front, R.id.identity_reverse_ll, R.id.license_front_ll, R.id.license_reverse_ll}) {
            // 拍摄, the camera's picture in EXTRA_OUTPUT, and its upload (the progress gone)
            uploading.findViewById(slot).performClick();
            waitForDialog(R.id.take).findViewById(R.id.take).performClick();
            Intent capture = Shadows.shadowOf(uploading).getNextStartedActivity();
            try (OutputStream out = uploading.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Shadows.shadowOf(uploading).receiveResult(capture, Activity.RESULT_OK, null);
            Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        }
        uploading.findViewById(R.id.net_step).performClick();
        assertEquals("人工报价", Backend.nextActivity(uploading).getStringExtra("title"));
    }

    /** The row's 立即投保: the insure screen filled for the owner and saved (proposalSave), then back. */
    static void insure(ActivityController<? extends Activity> screen, ListView list, int index) throws Exception {
        press(list, index, "立即投保");
        ActivityController<ImmediatelyInsureActivity> insure = openForResult(screen, ImmediatelyInsureActivity.class);
        Backend.waitFor(() -> "张三".equals(text(insure.get(), R.id.car_name)));
        type(insure.get(), R.id.car_address, "深圳市南山区科技园一路8号");
        type(insure.get(), R.id.electronic, "zhangsan@example.com");
        insure.get().findViewById(R.id.tv_expressageAddress).performClick();
        pickRow(waitForDialog(R.id.dialog_list).findViewById(R.id.dialog_list), "同车主");
        tap(insure.get(), R.id.submit_underwriting);
        Backend.nextActivity(insure.get());
        insure.get().onBackPressed();
        returnTo(screen, insure);
    }

    /** The insurer's answer to a proposal waiting on it, as the server gives it when asked (proposalState). */
    static void insurerAnswers(String policyBatchId) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(Config.SERVER_URL_AJMBASE + "ins/app/car/proposalState").openConnection();
        http.setRequestProperty("token", BaseActivity.localUserInfo.getAuthorityHead().getTokenId());
        assertEquals("0000", send(http, new JSONObject().fluentPut("policy_batch_id", policyBatchId)).getString("code"));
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
