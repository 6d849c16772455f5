/*
 * Runs personal orders under Robolectric from their creation to their tabs. Two orders are posted
 * straight to the insure endpoint that the product pages use. Only one of them is marked paid,
 * through the payment notify call. The orders screen is opened from the home screen's second tab.
 * Its status tabs are switched with showTab, and each list is awaited with loaded. Buttons in the
 * rows start the payment, details and insure-again pages, and their Intents are checked.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static com.telberia.bao.baojia.ui.RecordSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.GiResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;

/**
 * The personal orders 我的 → 个人保单 opens, made on the products' pages: in the tabs by their status,
 * one paid on its payment page, its details, and insuring again.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalOrderActivityTest {

    @Test
    public void ordersMadeOnProductPagesArePaidAndShownByStatus() throws Exception {
        openCarEntry();
        ActivityController<PersonalInsuranceActivity> products = open("PersonalInsuranceActivity", PersonalInsuranceActivity.class);
        ListView list = loaded(products.get(), R.id.product_list, 10);
        tapRow(list, 0);
        String accident = Backend.nextActivity(products.get()).getStringExtra("url");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        // A start date of today is refused with a message; tomorrow is accepted.
        assertEquals("起保日期须晚于今天", insure(accident, "升级款", today).getString("msg"));
        // 24 * 3600 * 1000 is 86,400,000 ms, which fits in an int, so tomorrow is today's time
        // plus one day.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 24 * 3600 * 1000);
        String paidOrder = insure(accident, "升级款", tomorrow).getJSONObject("data").getString("orderUuid");
        tapRow(list, 4);
        // Row 4's product gets a second order, which is never paid and stays in the unpaid tab.
        insure(Backend.nextActivity(products.get()).getStringExtra("url"), "30-50岁", tomorrow);

        // storage allowed, which the home screen asks for
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = open("MainActivity", MainActivity.class);
        ((RadioGroup) main.get().findViewById(R.id.tab)).getChildAt(1).performClick();
        tap(main.get(), R.id.personal_order);
        Intent intent = Backend.nextActivity(main.get());
        assertEquals(PersonalOrderActivity.class.getName(), intent.getComponent().getClassName());
        // The orders screen is built from the Intent the main screen started, so it gets the
        // extras the app really passes.
        ActivityController<PersonalOrderActivity> orders = Robolectric.buildActivity(PersonalOrderActivity.class, intent).setup();
        // The first tab lists both orders; row 1 is the one about to be paid.
        ListView all = loaded(orders.get(), R.id.filter, 2);
        assertTrue(rowText(all, 1), rowText(all, 1).contains("|等待支付|个人综合意外伤害保险|被保人: 李小四|投保人: 李四|保险期间: "
                + tomorrow + " ~ ") && rowText(all, 1).endsWith("|¥128.00|详情|重新投保|立即支付"));

        press(all, 1, "立即支付");
        Intent pay = Backend.nextActivity(orders.get());
        assertEquals("订单支付", pay.getStringExtra("title"));
        assertTrue(page(pay.getStringExtra("url")).contains("<dt>保费</dt><dd>¥128.00</dd>"));
        // Posting the notify call for paidOrder marks that order paid; "0000" is the success code.
        assertEquals("0000", post(pay.getStringExtra("url"), "../pay/notify", new JSONObject().fluentPut("orderUuid", paidOrder)).getString("code"));
        showTab(orders.get(), 2);
        ListView paid = loaded(orders.get(), R.id.issue, 1);
        assertTrue(rowText(paid, 0).contains("|支付成功|"));
        press(paid, 0, "详情");
        Intent details = Backend.nextActivity(orders.get());
        // The policy number is "GP" plus the order uuid from its third character on, so "AB123"
        // gives "GP123".
        assertTrue(page(details.getStringExtra("url")).contains("<dt>保单号</dt><dd>GP" + paidOrder.substring(2) + "</dd>"));

        showTab(orders.get(), 1);
        // Tab 1 lists only the order that was never paid.
        ListView unpaid = loaded(orders.get(), R.id.obligation, 1);
        press(unpaid, 0, "重新投保");
        Intent again = Backend.nextActivity(orders.get());
        assertEquals("百万住院医疗保险", again.getStringExtra("title"));
        assertTrue(again.getStringExtra("url").contains("pers_insur.html?prodCode=GM01&version="));
        // The paid row's data, loaded earlier, has order status "1".
        assertEquals("1", ((GiResultData) rows(paid).getItem(0)).getOrderStatus());
    }

    /** What the product page's 立即投保 sends, for the salesman whose page it is. */
    private static JSONObject insure(String productPage, String plan, String start) throws Exception {
        Uri page = Uri.parse(productPage);
        // The body posted has the product code and salesman id taken from the page's query, a
        // fixed plan, applicant, insured and start date. The reply holds either msg or
        // data.orderUuid.
        return post(productPage, "../ins/app/gi/insure", new JSONObject().fluentPut("prodCode", page.getQueryParameter("prodCode"))
                .fluentPut("salesman_id", page.getQueryParameter("salesman_id")).fluentPut("plan", plan)
                .fluentPut("insurer", "李四").fluentPut("insureder", "李小四").fluentPut("startTime", start));
    }

    /**
     * Switches tabs by clicking the tab group's child at index.
     */
    private static void showTab(PersonalOrderActivity orders, int index) {
        ((RadioGroup) orders.findViewById(R.id.tab)).getChildAt(index).performClick();
    }
}
