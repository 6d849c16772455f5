/*
 * Drives the quote-records screen under Robolectric against the in-process backend. Each test
 * first makes quotes through the shared car-quote steps, then opens the records screen by the home
 * page's route and waits until the list reaches an expected row count. Rows are checked through
 * their flattened text and their buttons. Each button's effect is checked on the next started
 * intent, on the proposal the server stored, or on the page the server serves for that intent's
 * URL. The filter screen is opened for a result, and its answer is handed back with returnTo
 * before the list reloads.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static com.telberia.bao.baojia.ui.RecordSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.Record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The quote records the home page's "/car/records" opens: the new user's quotes as the server kept
 * them, a page at a time; their pages; the search and the filter screen; a failed quote copied
 * into a new one; a manual quote cancelled, a proposal's state asked for and its payment.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteRecordActivityTest {

    @Test
    public void theUsersQuotesAreListedAPageAtATimeWithTheirPages() throws Exception {
        // Four confirmations with three companies ticked give twelve stored proposals, one row
        // each, which is why the list later settles at twelve.
        quoteNewCar(4, "人保财险", "平安产险", "大地保险");

        ActivityController<QuoteRecordActivity> records = open("/car/records", QuoteRecordActivity.class);
        // The first load stops at ten of the twelve rows; scrolling to the end fetches the
        // remaining two as a second page.
        ListView list = loaded(records.get(), R.id.filter, 10);
        // the last quote first, its companies in the order chosen
        Record first = (Record) rows(list).getItem(0);
        JSONObject picc = proposal(first.getPolicy_batch_id());
        assertEquals("人保财险", picc.getString("company_short_name"));
        // The dates and the premium are read from the stored proposal, so the assertion follows
        // whatever the server computed; the premium is formatted to two decimals, for example
        // 6905.3 becomes "¥6905.30".
        assertTrue(rowText(list, 0), rowText(list, 0).endsWith("|自动报价|报价成功|车牌号:粤B12345|被保人: 张三|交强险起期: "
                + picc.getString("ins_begin_ci") + "|商业险起期: " + picc.getString("ins_begin_bi")
                + String.format("|¥%.2f|明细|立即投保", picc.getDoubleValue("total_premium"))));
        // the end of the list asks for the next page
        loaded(records.get(), R.id.filter, 12);

        // tapRow advances the clock a second before clicking, so the row's double-tap guard does
        // not swallow the tap.
        tapRow(list, 0);
        Intent details = Backend.nextActivity(records.get());
        assertEquals("订单详情", details.getStringExtra("title"));
        // The detail page is fetched directly from the intent's URL, as the web view would load
        // it, and checked for the status and the total.
        String page = page(details.getStringExtra("url"));
        assertTrue(page, page.contains("<dt>状态</dt><dd>报价成功</dd>")
                && page.contains(String.format("<dt>合计</dt><dd>¥%.2f</dd>", picc.getDoubleValue("total_premium"))));
        // press finds the button by its shown text and fails with the row's text if that button is
        // missing or hidden.
        press(list, 0, "明细");
        Intent premiums = Backend.nextActivity(records.get());
        assertEquals("报价明细", premiums.getStringExtra("title"));
        assertTrue(page(premiums.getStringExtra("url")).contains("<dt>第三者责任险</dt><dd>保额 1000000.00，保费 ¥2060.00</dd>"));
        press(list, 0, "立即投保");
        Intent insure = Backend.nextActivity(records.get());
        assertEquals(ImmediatelyInsureActivity.class.getName(), insure.getComponent().getClassName());
        // The insure screen receives the premium results as JSON, and that JSON must carry the
        // tapped row's batch id.
        assertTrue(insure.getStringExtra("premiumResults").contains(first.getPolicy_batch_id()));
    }

    @Test
    public void searchAndFilterChooseTheRecordsAndAFailedQuoteIsCopiedIntoANewOne() throws Exception {
        // One new-car quote and one renewal quote, each with two companies, make four rows.
        quoteNewCar(1, "人保财险", "大地保险");
        quoteRenewal("人保财险", "大地保险");
        ActivityController<QuoteRecordActivity> records = open("/car/records", QuoteRecordActivity.class);
        ListView list = loaded(records.get(), R.id.filter, 4);

        // The lower-case fragment still matches the renewal car's plate, leaving only that car's
        // two rows.
        search(records.get(), "6m8k8");
        loaded(records.get(), R.id.filter, 2);
        ActivityController<CaiScreenActivity> filter = openFilter(records);
        type(filter.get(), R.id.premium_minimum, "3000");
        type(filter.get(), R.id.premium_highest, "2000");
        tap(filter.get(), R.id.confirm);
        // A minimum above the maximum is refused with a toast, and the filter screen stays open.
        assertEquals("最低金额不能高于最高金额", toast(filter.get()));
        type(filter.get(), R.id.premium_minimum, "");
        type(filter.get(), R.id.premium_highest, "");
        // With both amounts cleared, only the failed-quote state is chosen, and the search typed
        // earlier still applies, so one row is left.
        tap(filter.get(), R.id.enquiry_error);
        tap(filter.get(), R.id.confirm);
        // returnTo hands the filter's result back to the records screen, which reloads the list.
        returnTo(records, filter);
        loaded(records.get(), R.id.filter, 1);
        assertTrue(rowText(list, 0), rowText(list, 0).contains("|报价失败|车牌号:粤B6M8K8|被保人: 王芳|"));

        // 大地 takes no car past 8 years: copied into a new quote, with the car and cover as quoted
        press(list, 0, "重新投保");
        Intent copy = Backend.nextActivity(records.get());
        assertEquals(CarMessageActivity.class.getName(), copy.getComponent().getClassName());
        // The copied quote carries the car as it was quoted: frame number, plate and region code
        // are checked from the intent's JSON extras.
        JSONObject info = JSON.parseObject(copy.getStringExtra("renewalQueryInfo"));
        assertEquals("LFV2A21K8J3012345", info.getJSONObject("car_info").getString("frame_number"));
        assertEquals("粤B6M8K8", copy.getStringExtra("carLicence"));
        assertEquals("440300", JSON.parseObject(copy.getStringExtra("regionInfo")).getString("city_number"));
        press(list, 0, "转人工报价");
        // Manual quoting from a failed row leads to the document-upload screen.
        assertEquals(ImageUploadingActivity.class.getName(), Backend.nextActivity(records.get()).getComponent().getClassName());

        // a preset of days chosen after dates, and "全部" after a premium: only what is shown counts
        filter = openFilter(records);
        // DatePickerDialog months are zero-based, so 0 is January; here the end date is set one
        // day before the start date.
        pickDate(filter.get(), R.id.warranty_start_time, 2020, 0, 2);
        pickDate(filter.get(), R.id.warranty_finish_time, 2020, 0, 1);
        tap(filter.get(), R.id.confirm);
        // An end date before the start date is refused on confirm.
        assertEquals("结束时间必须大于开始时间", toast(filter.get()));
        pickDate(filter.get(), R.id.warranty_finish_time, 2020, 0, 3);
        // The day preset is tapped after the dates were picked, and the premium choice ends on the
        // all option, so the later taps replace the earlier ones.
        tap(filter.get(), R.id.warranty_hebdomad);
        tap(filter.get(), R.id.premium_two);
        tap(filter.get(), R.id.premium_complete);
        tap(filter.get(), R.id.confirm);
        returnTo(records, filter);
        // Two rows come back because the earlier search text still narrows the list until a blank
        // search replaces it.
        loaded(records.get(), R.id.filter, 2);
        // an empty search is all of them
        search(records.get(), " ");
        // A single space counts as no search text, so all four rows return.
        loaded(records.get(), R.id.filter, 4);
    }

    @Test
    public void aManualQuoteIsCancelledAndAProposalsStateAndPaymentComeFromTheServer() throws Exception {
        // quoteNewCar confirms one automatic quote; manualQuote then unticks that company on the
        // same screen and sends a manual quote, giving two rows with the manual one newest.
        manualQuote(quoteNewCar(1, "人保财险"), "人保财险");
        ActivityController<QuoteRecordActivity> records = open("/car/records", QuoteRecordActivity.class);
        ListView list = loaded(records.get(), R.id.filter, 2);
        assertTrue(rowText(list, 0), rowText(list, 0).contains("|人工报价|等待报价|"));

        press(list, 0, "取消");
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling asks for confirmation first; the positive button sends the cancellation.
        assertEquals("确定要取消报价吗？", Shadows.shadowOf(sure).getMessage().toString());
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The batch id is read from row 0, which is still the manual quote, before the list
        // changes.
        String manual = ((Record) rows(list).getItem(0)).getPolicy_batch_id();
        // The cancellation goes to the server, so the test waits for the row to show the expired
        // state before checking the stored status "-2".
        Backend.waitFor(() -> rowText(list, 0).contains("|报价失效|"));
        assertEquals("-2", proposal(manual).getString("insured_status"));

        // insured from the row (the server's proposalSave): 人保财险 underwrites at once
        String auto = ((Record) rows(list).getItem(1)).getPolicy_batch_id();
        insure(records, list, 1);
        // The pull refresh reloads the list so row 1 shows the server's new state after the
        // proposal was saved.
        records.get().onPullRefresh();
        Backend.waitFor(() -> rowText(list, 1).contains("|等待支付|"));

        press(list, 1, "立即支付");
        Intent pay = Backend.nextActivity(records.get());
        assertEquals("订单支付", pay.getStringExtra("title"));
        String page = page(pay.getStringExtra("url"));
        assertTrue(page, page.contains(String.format("<dt>应付金额</dt><dd>¥%.2f</dd>", proposal(auto).getDoubleValue("total_premium"))));
        // The payment page's action is resolved relative to its own URL, and posting the batch id
        // there marks the order paid; "0000" is the success code.
        assertEquals("0000", post(pay.getStringExtra("url"), "../pay/notify", new JSONObject().fluentPut("policy_batch_id", auto)).getString("code"));
        // paid on the page while the list still offers it; 刷新 asks the server for the state
        press(list, 1, "立即支付");
        // The row still offers payment because the list was not reloaded; the app checks with the
        // server and answers with a toast.
        Backend.waitFor(() -> "该订单当前状态不能支付".equals(toast(records.get())));
        press(list, 1, "刷新");
        // The refresh button fetches this row's state from the server and shows it as paid.
        Backend.waitFor(() -> rowText(list, 1).contains("|支付成功|"));
    }

    /**
     * Taps the records screen's filter entry and builds the filter screen from the started intent,
     * so its result can later be returned with returnTo.
     */
    private static ActivityController<CaiScreenActivity> openFilter(ActivityController<QuoteRecordActivity> records) throws Exception {
        tap(records.get(), R.id.scratch_layout_car);
        return openForResult(records, CaiScreenActivity.class);
    }

    /**
     * Types the text and fires the keyboard's search action, which is what starts a search on this
     * field.
     */
    private static void search(QuoteRecordActivity records, String text) {
        type(records, R.id.car_scratch, text);
        ((TextView) records.findViewById(R.id.car_scratch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Opens the date field's picker, sets the date (month zero-based) and confirms, then idles the
     * main looper so the date listener has run before the next step.
     */
    private static void pickDate(CaiScreenActivity filter, int id, int year, int month, int day) {
        tap(filter, id);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
