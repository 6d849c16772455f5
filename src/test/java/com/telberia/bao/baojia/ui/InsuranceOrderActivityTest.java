/*
 * Tests the car order list opened by its route. The list shows the user's proposals in four tabs,
 * each with its own ListView: all, pending, unpaid and issued. The first test builds one manual
 * proposal and two company proposals. It moves them through the insurer's answer, insuring,
 * cancelling and paying, and checks each tab's rows and a search that filters every tab. The
 * second test switches tabs before the first tab's orders arrive and checks that each list gets
 * only its own rows.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static com.telberia.bao.baojia.ui.RecordSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.ResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The car orders the home page's "/car/orders" opens: the user's proposals in the tabs by their
 * state, a manual one's payment cancelled, an automatic one paid on its page and then issued.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceOrderActivityTest {

    @Test
    public void theTabsShowTheOrdersByStateAndActOnThem() throws Exception {
        // One manual quote plus two company quotes leave three orders in the all tab, which loaded
        // waits for.
        manualQuote(quoteNewCar(1, "人保财险", "平安产险"), "人保财险", "平安产险");
        ActivityController<InsuranceOrderActivity> orders = open("/car/orders", InsuranceOrderActivity.class);
        ListView all = loaded(orders.get(), R.id.filter, 3);
        // Row 0 is the manual order; row 1's batch is the one paid and issued below.
        String manual = ((ResultData) rows(all).getItem(0)).getPolicyBatchId();
        String picc = ((ResultData) rows(all).getItem(1)).getPolicyBatchId();
        // The row text is passed as the failure message, so a mismatch shows what the row actually
        // read.
        assertTrue(rowText(all, 0), rowText(all, 0).contains("|人工报价|等待报价|车牌号:粤B12345|被保人: 张三|"));
        // both insured from their rows (the server's proposalSave): 人保财险 underwrites at once, the
        // manual one's insurer quotes and underwrites when the server is asked
        insurerAnswers(manual);
        // The list does not follow the server by itself, so a pull refresh is needed to see the
        // manual row turn to 报价成功.
        orders.get().onPullRefresh();
        Backend.waitFor(() -> rowText(all, 0).contains("|报价成功|"));
        insure(orders, all, 0);
        insure(orders, all, 1);
        // A second answer, after insuring, moves the manual order on from the state insuring left
        // it in.
        insurerAnswers(manual);

        showTab(orders.get(), 1);
        // One row is pending, still reading 报价成功.
        ListView pending = loaded(orders.get(), R.id.pending, 1);
        assertTrue(rowText(pending, 0).contains("|报价成功|"));
        showTab(orders.get(), 2);
        ListView unpaid = loaded(orders.get(), R.id.obligation, 2);
        // Cancelling asks for confirmation first, and only the positive button goes through. The
        // row then turns to 订单失效 and the stored status becomes -4.
        press(unpaid, 0, "取消");
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要取消支付吗?", Shadows.shadowOf(sure).getMessage().toString());
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> rowText(unpaid, 0).contains("|订单失效|"));
        assertEquals("-4", proposal(manual).getString("insured_status"));

        // The payment page itself is not driven. The test posts the payment notice to the server,
        // resolved relative to the pay URL, and expects code 0000.
        press(unpaid, 1, "立即支付");
        Intent pay = Backend.nextActivity(orders.get());
        assertEquals("订单支付", pay.getStringExtra("title"));
        assertEquals("0000", post(pay.getStringExtra("url"), "../pay/notify", new JSONObject().fluentPut("policy_batch_id", picc)).getString("code"));
        showTab(orders.get(), 3);
        // After the notice, the paid order is the only row in the issued tab.
        ListView issued = loaded(orders.get(), R.id.issue, 1);
        assertTrue(rowText(issued, 0), rowText(issued, 0).contains("|支付成功|"));
        press(issued, 0, "电子单证");
        Intent documents = Backend.nextActivity(orders.get());
        assertEquals("查询电子单证", documents.getStringExtra("title"));
        // The documents URL must carry the paid batch and the holder's phone as query values.
        assertTrue(documents.getStringExtra("url"), documents.getStringExtra("url").contains("vehicle_pdf?")
                && documents.getStringExtra("url").contains("&policyBatchId=" + picc + "&holderPhone=13912345678&"));

        // the search applies to every tab
        search(orders.get(), R.id.issue_search, "粤B6M8K8");
        // A plate that no order has empties the issued tab, and the all tab shows the same filter.
        // An empty search from the all tab's box brings back all three rows.
        loaded(orders.get(), R.id.issue, 0);
        showTab(orders.get(), 0);
        loaded(all, 0);
        search(orders.get(), R.id.car_scratch, "");
        loaded(all, 3);
    }

    @Test
    public void tabsSwitchedBeforeTheirOrdersArriveEachShowTheirOwn() throws Exception {
        quoteNewCar(1, "人保财险", "大地保险");
        ActivityController<InsuranceOrderActivity> orders = open("/car/orders", InsuranceOrderActivity.class);
        // Two companies give two rows; row 0 is insured so it becomes unpaid, and row 1 stays
        // pending.
        ListView all = loaded(orders.get(), R.id.filter, 2);
        String unpaid = ((ResultData) rows(all).getItem(0)).getPolicyBatchId();
        String pending = ((ResultData) rows(all).getItem(1)).getPolicyBatchId();
        insure(orders, all, 0);
        // settle lets the insure request land before the tabs start loading.
        Backend.settle();

        // "未支付", then "待出单" before the first tab's orders arrive; both answer afterwards
        showTab(orders.get(), 2);
        showTab(orders.get(), 1);
        // The lists are compared only after both loads have answered, so a late answer for the
        // unpaid tab must not fill the pending list shown by then.
        Backend.settle();
        assertEquals(List.of(unpaid), batchIds(orders.get().findViewById(R.id.obligation)));
        assertEquals(List.of(pending), batchIds(orders.get().findViewById(R.id.pending)));
    }

    /** The batch ids of the list's rows (none while it has no adapter). */
    private static List<String> batchIds(ListView list) {
        List<String> ids = new ArrayList<>();
        // The null-adapter check sits in the loop condition, so a list never loaded gives an empty
        // list instead of failing.
        for (int i = 0; list.getAdapter() != null && i < rows(list).getCount(); i++) {
            ids.add(((ResultData) rows(list).getItem(i)).getPolicyBatchId());
        }
        return ids;
    }

    /** A tap on the tab's button. */
    private static void showTab(InsuranceOrderActivity orders, int index) {
        ((RadioGroup) orders.findViewById(R.id.tab)).getChildAt(index).performClick();
    }

    /**
     * Typing alone does not filter; the search action sent to the same field starts it.
     */
    private static void search(InsuranceOrderActivity orders, int id, String text) {
        type(orders, id, text);
        ((TextView) orders.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
