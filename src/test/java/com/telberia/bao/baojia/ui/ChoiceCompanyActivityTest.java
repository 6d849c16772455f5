/*
 * Each test drives a new or renewed car quote to the company list through the shared steps, ticks
 * companies by touch as a finger does, and confirms. The priced tests take the serial number from
 * the "premium" extra of the results intent and look that quote up in the server's store. They
 * read its proposals by index, in the order the companies were ticked, and check premiums item by
 * item against worked figures. The last test checks the choice rules by their toasts and shows
 * that search filtering keeps each company's tick.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.Premium;
import com.telberia.bao.baojia.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import backend.CarStore;

/**
 * The company list at the end of the car quote: the choice rules, the search, and the calculation
 * the server makes from the car, the people and the plan for each company chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceCompanyActivityTest {

    @Test
    public void newUsersQuoteFromTheHomePageIsPricedForEachCompany() throws Exception {
        // This chains the shared steps: a new car to the people screen, the owner as applicant and
        // insured, then the loaded company list.
        ActivityController<ChoiceCompanyActivity> companies = toCompanies(ownerInsuresHimself(newCarToPeople()));
        ListView list = companies.get().findViewById(R.id.select_region_list);
        tick(list, "人保财险");
        tick(list, "平安产险");
        tap(companies.get(), R.id.confirm);

        Intent results = Backend.nextActivity(companies.get());
        assertEquals(QuoteResultActivity.class.getName(), results.getComponent().getClassName());
        Premium premium = JsonUtils.fromJson(results.getStringExtra("premium"), Premium.class);
        // Two companies were ticked, so the premium reports a count of two.
        assertEquals(2, premium.getCompany_count());
        CarStore.Quote quote = BackendServer.store().car().quote(premium.getSerial_number());
        JSONObject picc = quote.proposals.get(0);
        JSONObject paic = quote.proposals.get(1);
        assertEquals("人保财险", picc.getString("company_short_name"));
        // A priced proposal has status "1", unlike the refused one in the next test, which has
        // "-1".
        assertEquals("1", picc.getString("insured_status"));
        // a new 5-seat family car of 1395 ml: 950 交强险, 420 车船税
        assertEquals(950.0, picc.getDoubleValue("insured_premium_ci"), 0);
        assertEquals(420.0, picc.getDoubleValue("attach_premium_ci"), 0);
        // the plan's preset: 车损 on the price of the model chosen, 三者 100万, seats 2万 each
        JSONArray items = picc.getJSONArray("item_kinds");
        assertEquals("A", items.getJSONObject(0).getString("kind_code"));
        assertEquals(139800.0, items.getJSONObject(0).getDoubleValue("amount"), 0);
        // The 车损 premium is a base of 566 plus 1.35% of the insured amount: 566 + 0.0135 × 139800
        // = 2453.3.
        assertEquals(566 + 0.0135 * 139800, items.getJSONObject(0).getDoubleValue("premium"), 0.005);
        assertEquals(2060.0, items.getJSONObject(2).getDoubleValue("premium"), 0);
        // Item 3 is 15% of the 三者 premium: 2060 × 0.15 = 309. Item 6's amount of 80000 is four
        // times the 2万 per seat.
        assertEquals(2060 * 0.15, items.getJSONObject(3).getDoubleValue("premium"), 0.005);
        assertEquals(80000.0, items.getJSONObject(6).getDoubleValue("amount"), 0);
        // The commercial premium is the sum of every item's premium; the 0.005 tolerance absorbs
        // rounding.
        double bi = 0;
        for (int i = 0; i < items.size(); i++) {
            bi += items.getJSONObject(i).getDoubleValue("premium");
        }
        assertEquals(bi, picc.getDoubleValue("insured_premium_bi"), 0.005);
        // The total adds 交强险, 车船税 and the commercial sum: 950 + 420 + bi.
        assertEquals(950 + 420 + bi, picc.getDoubleValue("total_premium"), 0.005);
        // 平安's own factor (0.97) on the commercial part only
        assertEquals(2060 * 0.97, paic.getJSONArray("item_kinds").getJSONObject(2).getDoubleValue("premium"), 0.005);
        assertEquals(950.0, paic.getDoubleValue("insured_premium_ci"), 0);
        assertEquals("张三", picc.getString("insured_name"));
    }

    @Test
    public void aRenewedCarIsPricedWithItsAgeAndClaimsAndACompanyMayRefuseIt() throws Exception {
        ActivityController<CarMessageActivity> car = queryCar(openCarEntry(), "王芳", "粤B6M8K8");
        // The renewal query fills this car's details, so the way on is tapped with nothing typed
        // and no model chosen.
        tap(car.get(), R.id.net_step);
        ActivityController<ChoiceCompanyActivity> companies = toCompanies(ownerInsuresHimself(openForResult(car, PrivyInformationActivity.class)));
        ListView list = companies.get().findViewById(R.id.select_region_list);
        tick(list, "人保财险");
        tick(list, "大地保险");
        tap(companies.get(), R.id.confirm);

        Intent results = Backend.nextActivity(companies.get());
        Premium premium = JsonUtils.fromJson(results.getStringExtra("premium"), Premium.class);
        CarStore.Quote quote = BackendServer.store().car().quote(premium.getSerial_number());
        JSONObject picc = quote.proposals.get(0);
        // last year's cover (车损, 三者 100万) with no claim: 0.85 on the commercial part
        JSONArray items = picc.getJSONArray("item_kinds");
        // The no-claim factor applies to each commercial item: 2060 × 0.85 = 1751.
        assertEquals(2060 * 0.85, items.getJSONObject(2).getDoubleValue("premium"), 0.005);
        assertEquals(0.85, picc.getDoubleValue("discount_bi"), 0);
        // the 2018 car is worth less than its price
        assertTrue(items.getJSONObject(0).getDoubleValue("amount") < 139800 * 0.5);
        // 大地 takes cars up to 8 years old
        assertEquals("-1", quote.proposals.get(1).getString("insured_status"));
        assertEquals("车龄超过8年，该公司暂不承保", quote.proposals.get(1).getString("review_msg"));
    }

    @Test
    public void choiceRulesAndTheSearchKeepTheTicksOnTheirCompanies() throws Exception {
        ActivityController<ChoiceCompanyActivity> companies = toCompanies(ownerInsuresHimself(newCarToPeople()));
        ChoiceCompanyActivity screen = companies.get();
        ListView list = screen.findViewById(R.id.select_region_list);
        // Confirming with no company ticked is refused with a toast.
        tap(screen, R.id.confirm);
        assertEquals("请选择保险公司", toast(screen));

        tick(list, "人保财险");
        // Ticking a manual-quote company next to an automatic one is refused with a toast.
        tick(list, "紫金保险");
        assertEquals("不能同时选择自动报价及人工报价", toast(screen));
        tick(list, "平安产险");
        tick(list, "太平洋产险");
        tick(list, "大地保险");
        // The fourth automatic company is refused, and its switch stays unticked.
        assertEquals("最多选择3家自动报价保险公司", toast(screen));
        assertFalse(checked(list, "大地保险"));

        // the search shows the companies whose keywords it matches; each keeps its own tick
        type(screen, R.id.search, "dadi");
        assertEquals(1, rows(list).getCount());
        assertFalse(checked(list, "大地保险"));
        type(screen, R.id.search, "pingan");
        assertTrue(checked(list, "平安产险"));
        // cleared: the list comes again from the server, with the three still ticked
        type(screen, R.id.search, "");
        Backend.waitFor(() -> rows(list).getCount() == 5);
        assertTrue(checked(list, "人保财险") && checked(list, "太平洋产险") && !checked(list, "紫金保险"));
    }

    /**
     * Finds the row showing the company and reads its switch. It throws if no shown row has that
     * name.
     */
    private static boolean checked(ListView list, String company) {
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (find(row(list, i), company) != null) {
                return ((CompoundButton) row(list, i).findViewById(R.id.cpmpany_check)).isChecked();
            }
        }
        throw new AssertionError("no company " + company);
    }
}
