/*
 * Checks the quote-result screen, where the rows fill in as the backend answers polls, so every
 * check waits with Backend.waitFor instead of reading the list once. The detail and insure buttons
 * are checked through the next started activity, the page at its URL and the server's stored
 * proposal. Changing the people or the plan happens on screens opened for a result and handed back
 * with returnTo. Each change must add a new stored quote request for the signed-in salesman,
 * counted through CarStore.quotes, and the last test also checks that a new car's form starts
 * empty.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.PremiumResults;
import com.telberia.bao.baojia.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import backend.CarStore;

/**
 * The results of a quote: a row per company, filled in as each company answers a poll (pulling the
 * list down polls again), the server's detail page of an answer, insuring it, and quoting again
 * after the people are changed.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteResultActivityTest {

    @Test
    public void eachCompanyAnswersOnAPollAndAnAnswerHasItsDetailAndCanBeInsured() throws Exception {
        // quoteTwoCompanies starts a quote with two companies, and this screen polls for their
        // answers.
        QuoteResultActivity results = quoteTwoCompanies().get();
        ListView list = results.findViewById(R.id.select_region_list);
        // the first poll: 人保 has answered, 平安 not yet, so there is nothing to quote again
        Backend.waitFor(() -> rowText(list, 0).contains("已报价") || rowText(list, 0).matches(".*\\|\\d+\\.\\d+\\|.*"));
        assertTrue(rowText(list, 0).startsWith("人保财险|"));
        // The row shows the premium without trailing zeros, 6905.3, while the detail page formats
        // it as 6905.30.
        assertTrue(rowText(list, 0), rowText(list, 0).contains("|6905.3|"));
        assertTrue(rowText(list, 1), rowText(list, 1).contains("报价等待中"));
        // The quote-again button stays hidden and the progress stays shown while one company is
        // still waiting.
        assertEquals(View.GONE, results.findViewById(R.id.bt_again_baojia).getVisibility());
        assertEquals(View.VISIBLE, results.findViewById(R.id.progesss).getVisibility());

        // Pulling the list down polls again; once the second company's premium arrives, the
        // progress is hidden.
        pull(results.findViewById(R.id.refreshLayout));
        Backend.waitFor(() -> rowText(list, 1).contains("|6739.24|"));
        assertEquals(View.GONE, results.findViewById(R.id.progesss).getVisibility());

        // 报价明细: the server's page of the answer
        row(list, 0).findViewById(R.id.quote_detail).performClick();
        Intent detail = Shadows.shadowOf(results).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        // The detail URL is fetched directly and must list the cover and the total.
        String page = read(detail.getStringExtra("url"));
        assertTrue(page, page.contains("<dt>第三者责任险</dt><dd>保额 1000000.00，保费 ¥2060.00</dd>"));
        assertTrue(page, page.contains("<dt>合计</dt><dd>¥6905.30</dd>"));

        row(list, 0).findViewById(R.id.immediately_insure).performClick();
        Intent insure = Shadows.shadowOf(results).getNextStartedActivity();
        assertEquals(ImmediatelyInsureActivity.class.getName(), insure.getComponent().getClassName());
        // The insure intent carries the chosen answer as PremiumResults JSON, and its batch id
        // must find the first company's proposal in the store.
        PremiumResults chosen = JsonUtils.fromJson(insure.getStringExtra("premiumResults"), PremiumResults.class);
        assertEquals("人保财险", BackendServer.store().car().proposal(chosen.getPolicy_batch_id()).getString("company_short_name"));
    }

    @Test
    public void changedPeopleAreQuotedAgainAndTheNextQuoteStartsAfresh() throws Exception {
        ActivityController<QuoteResultActivity> results = quoteTwoCompanies();
        ListView list = results.get().findViewById(R.id.select_region_list);
        Backend.waitFor(() -> rowText(list, 0).contains("|6905.3|"));
        // The serial number of the first quote comes from the intent's "premium" extra and is
        // compared with the later requests.
        String first = JsonUtils.fromJson(results.get().getIntent().getStringExtra("premium"),
                com.telberia.bao.baojia.model.Premium.class).getSerial_number();

        results.get().findViewById(R.id.privy_message).performClick();
        ActivityController<PrivyInformationActivity> privy = openForResult(results, PrivyInformationActivity.class);
        privy.get().findViewById(R.id.remark_layout).performClick();
        // The remark type is picked from a dialog list before the remark text is typed; net_step
        // sends the change back.
        pickRow(waitForDialog(R.id.dialog_list).findViewById(R.id.dialog_list), "其他备注信息");
        type(privy.get(), R.id.tv_feedback, "请周末联系");
        tap(privy.get(), R.id.net_step);
        returnTo(results, privy);

        // a new calculation with the new remark, its rows waiting again until they answer
        CarStore cars = BackendServer.store().car();
        String salesman = BaseActivity.localUserInfo.getAuthority().getUser().getUserId();
        // Waiting for both the second stored request and row 0's premium ensures the requote has
        // finished on the screen before the request is read.
        Backend.waitFor(() -> cars.quotes(salesman).size() == 2 && rowText(list, 0).contains("|6905.3|"));
        JSONObject again = cars.quotes(salesman).get(1).request;
        assertNotEquals(first, cars.quotes(salesman).get(1).serialNumber);
        // The request joins the remark type code and the typed text; they are joined here with a
        // space to compare them in one go.
        assertEquals("05 请周末联系", again.getJSONObject("base_info").getString("inquirer_msg_type") + " "
                + again.getJSONObject("base_info").getString("inquirer_msg"));

        // the plan changed too: 精神损害 5万, quoted again and shown again as chosen
        results.get().findViewById(R.id.insure_scheme).performClick();
        ActivityController<InsurancePlanActivity> plan = openForResult(results, InsurancePlanActivity.class);
        ((android.widget.CompoundButton) plan.get().findViewById(R.id.spirituality_cb)).setChecked(true);
        plan.get().findViewById(R.id.spirituality).performClick();
        pickRow(waitForDialog(R.id.dialog_list).findViewById(R.id.dialog_list), "5万");
        tap(plan.get(), R.id.confirm);
        returnTo(results, plan);
        // its rows wait again until the new quote's first poll has answered on the screen
        Backend.waitFor(() -> cars.quotes(salesman).size() == 3 && rowText(list, 0).matches(".*\\|\\d+\\.\\d+\\|.*"));
        // The added cover is checked in the serialized item_kinds array as text.
        assertTrue(cars.quotes(salesman).get(2).request.getJSONArray("item_kinds").toJSONString().contains("\"kind_code\":\"R\""));
        results.get().findViewById(R.id.insure_scheme).performClick();
        InsurancePlanActivity again2 = openForResult(results, InsurancePlanActivity.class).get();
        // Opening the plan screen again shows the amount chosen earlier, so the changed plan is
        // kept between openings.
        assertEquals("5万", text(again2, R.id.spirituality_tv));

        // done with this car: the next car's form is its own
        results.pause().stop().destroy();
        CarMessageActivity next = queryCar(openCarEntryAgain(), "李四", "粤A54321").get();
        assertEquals("粤A54321", text(next, R.id.car_number_et));
        assertEquals("", text(next, R.id.carriage_number));
    }

    /**
     * Loads a URL directly as UTF-8 text, standing in for the web view.
     */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
