/*
 * Covers the insure screen opened from a quote row. The insure helper waits for the row to show
 * its premium, taps that row's insure button and opens the screen for a result. The first test
 * fills the required fields in the order the screen checks them, takes delivery from the shipping
 * list, opens the declaration and submits. It then checks the proposal saved by BackendServer and
 * that a second submit is refused. The second test takes the company that asks for a code sent to
 * the insured, and checks that only the code the server stored is accepted.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/**
 * Insuring a quoted company from the results: the order as the server has it, the checks, the
 * delivery (from the order's people), the declaration page, the insured's code a company asks for,
 * and the proposal the server underwrites.
 */
@RunWith(RobolectricTestRunner.class)
public class ImmediatelyInsureActivityTest {

    @Test
    public void theOrderIsCompletedAndSavedAsAProposal() throws Exception {
        ActivityController<QuoteResultActivity> results = quoteTwoCompanies();
        // The bars around the premium keep 6905.3 from matching inside a longer number in the row
        // text.
        ActivityController<ImmediatelyInsureActivity> controller = insure(results, 0, "|6905.3|");
        ImmediatelyInsureActivity insure = controller.get();
        // The total comes from the server's order, so the test polls until it appears, formatted
        // with two decimals: 6905.3 shows as ¥6905.30.
        Backend.waitFor(() -> "¥6905.30".equals(text(insure, R.id.total_premium)));
        assertNotNull(find(insure.findViewById(R.id.title_view), "人保财险(粤B12345)"));
        assertEquals("张三", text(insure, R.id.car_name));

        // Each submit stops at the first empty required field, so the fields are filled one at a
        // time in the screen's order: address, email, then recipient.
        tap(insure, R.id.submit_underwriting);
        assertEquals("请输入车主详细地址", toast(insure));
        type(insure, R.id.car_address, "深圳市南山区科技园一路8号");
        tap(insure, R.id.submit_underwriting);
        assertEquals("请输入电子邮箱", toast(insure));
        type(insure, R.id.electronic, "zhangsan@example.com");
        tap(insure, R.id.submit_underwriting);
        assertEquals("请输入收件人名称", toast(insure));

        // delivery: none of the three, so one of the order's people
        insure.findViewById(R.id.tv_expressageAddress).performClick();
        // 都不是 sends the user to the shipping list instead of copying one of the three listed
        // people.
        pickRow(waitForDialog(R.id.dialog_list).findViewById(R.id.dialog_list), "都不是");
        ActivityController<ShippingInformationActivity> shipping = openForResult(controller, ShippingInformationActivity.class);
        // The first person is picked, and returnTo hands the shipping screen's result back to the
        // insure controller, which fills in the name and phone.
        clickRow(shipping.get().findViewById(R.id.select_region_list), 0);
        returnTo(controller, shipping);
        assertEquals("张三", text(insure, R.id.address_name));
        assertEquals("13912345678", text(insure, R.id.address_phone));
        type(insure, R.id.address, "深圳市福田区深南大道1号");

        // the declaration
        insure.findViewById(R.id.insure_clause).performClick();
        Intent clause = Shadows.shadowOf(insure).getNextStartedActivity();
        // Only the declaration's page name is checked, not the full URL.
        assertTrue(clause.getStringExtra("url").contains("price_terms.html"));

        tap(insure, R.id.submit_underwriting);
        Intent order = Backend.nextActivity(insure);
        assertEquals(WebActivity.class.getName(), order.getComponent().getClassName());
        String batch = order.getStringExtra("url").replaceAll(".*policy_batch_id=([^&]*).*", "$1");
        JSONObject proposal = BackendServer.store().car().proposal(batch);
        // Status 5 and receiver_type 1 are the values stored for this submission, checked as they
        // stand.
        assertEquals("5", proposal.getString("insured_status"));
        assertEquals("1", proposal.getString("receiver_type"));
        JSONArray people = proposal.getJSONArray("person_infos");
        // The recipient is expected last in person_infos, after the people the order already had;
        // type 05 marks it.
        JSONObject recipient = people.getJSONObject(people.size() - 1);
        assertEquals("05 张三 深圳市福田区深南大道1号", recipient.getString("person_type") + " "
                + recipient.getString("person_name") + " " + recipient.getString("address_detail"));
        // saved once, a proposal is not insured again
        tap(insure, R.id.submit_underwriting);
        // The refusal comes back from the server, so the toast is polled instead of read at once.
        Backend.waitFor(() -> "该报价当前不可投保".equals(toast(insure)));
    }

    @Test
    public void aCompanyThatAsksForTheInsuredsCodeTakesOnlyTheCodeItSent() throws Exception {
        // Row 0 must show its premium before the pull refresh, so the refresh runs on a loaded
        // list.
        ActivityController<QuoteResultActivity> results = quoteTwoCompanies();
        ListView list = results.get().findViewById(R.id.select_region_list);
        Backend.waitFor(() -> rowText(list, 0).contains("|6905.3|"));
        pull(results.get().findViewById(R.id.refreshLayout));
        // Row 1 is the company that asks for the code, opened once its own premium appears.
        ImmediatelyInsureActivity insure = insure(results, 1, "|6739.24|").get();
        // The code section appears only once the screen knows the company asks for it, so the test
        // waits for it to become visible.
        Backend.waitFor(() -> insure.findViewById(R.id.issue_code_view).getVisibility() == View.VISIBLE);
        type(insure, R.id.car_address, "深圳市南山区科技园一路8号");
        type(insure, R.id.electronic, "zhangsan@example.com");
        tap(insure, R.id.submit_underwriting);
        // With address and email filled, the missing code is the next field the screen checks.
        assertEquals("请输入投保验证码", toast(insure));

        insure.findViewById(R.id.send_issue_code).performClick();
        // The batch comes from the store: the user's first quote and its second proposal, matching
        // row 1 opened above.
        String batch = BackendServer.store().car().quotes(BaseActivity.localUserInfo.getAuthority().getUser().getUserId())
                .get(0).proposals.get(1).getString("policy_batch_id");
        // sent: the button waits out its countdown
        Backend.waitFor(() -> !insure.findViewById(R.id.send_issue_code).isEnabled());
        // Delivery is set to the owner so that it cannot block the submit while the code is being
        // checked.
        insure.findViewById(R.id.tv_expressageAddress).performClick();
        pickRow(waitForDialog(R.id.dialog_list).findViewById(R.id.dialog_list), "同车主");
        // The code is read from the stored proposal, because the test never sees the message the
        // server sends.
        String sent = BackendServer.store().car().proposal(batch).getString("issue_code");
        // The wrong code only has to differ from the sent one: 000000, or 111111 when 000000 is
        // the code that was sent.
        type(insure, R.id.issue_code, sent.equals("000000") ? "111111" : "000000");
        tap(insure, R.id.submit_underwriting);
        // The server judges the code, so the toast is polled.
        Backend.waitFor(() -> "投保验证码错误".equals(toast(insure)));

        type(insure, R.id.issue_code, sent);
        tap(insure, R.id.submit_underwriting);
        // With the right code the submit leaves the screen, and the stored status becomes 5.
        Backend.nextActivity(insure);
        assertEquals("5", BackendServer.store().car().proposal(batch).getString("insured_status"));
    }

    // the results' row once its company has answered: 立即投保, and the screen it opens
    private static ActivityController<ImmediatelyInsureActivity> insure(ActivityController<QuoteResultActivity> results, int row, String premium) throws Exception {
        ListView list = results.get().findViewById(R.id.select_region_list);
        Backend.waitFor(() -> rowText(list, row).contains(premium));
        row(list, row).findViewById(R.id.immediately_insure).performClick();
        return openForResult(results, ImmediatelyInsureActivity.class);
    }
}
