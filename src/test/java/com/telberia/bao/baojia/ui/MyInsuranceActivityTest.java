/*
 * Runs the policy list under Robolectric on the quotes that quoteNewCar made with two insurers.
 * The list is reached by its home-page route name. Each filter round opens CaiScreenActivity for a
 * result and hands it back with returnTo. loaded then waits for the list to settle at an expected
 * row count. Deleting uses the row's button and is checked on the stored proposal. Copying is
 * checked on the Intent that starts CarMessageActivity.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static com.telberia.bao.baojia.ui.RecordSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.ResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The user's policies (我的保单), which the home page's link opens: by their expiry, filtered by the
 * days to it and the premium, one deleted and one copied into a new quote.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInsuranceActivityTest {

    @Test
    public void thePoliciesAreFilteredDeletedAndCopied() throws Exception {
        quoteNewCar(1, "人保财险", "平安产险");
        ActivityController<MyInsuranceActivity> policies = open("MyInsuranceActivity", MyInsuranceActivity.class);
        // Waits until the list shows both quoted policies; row 0 is kept as picc to compare the
        // filtered results with.
        ListView list = loaded(policies.get(), R.id.insurance_list, 2);
        ResultData picc = (ResultData) rows(list).getItem(0);
        // rowText joins a row's texts with "|"; the dates come from the row's own data, so only
        // their layout is fixed here.
        assertTrue(rowText(list, 0), rowText(list, 0).contains("|待处理|粤B12345|被保人: 张三|商业险时间: " + picc.getInsBeginBi()
                + " - " + picc.getInsEndBi() + "|交强险时间: "));

        // a year's cover ends in none of the next 60 days; of the premiums, 人保's is in the range
        ActivityController<CaiScreenActivity> filter = openFilter(policies);
        assertEquals("距保单到期日", text(filter.get(), R.id.title_type));
        // No policy ends within sixty days, so this filter empties the list.
        tap(filter.get(), R.id.warranty_sixty);
        tap(filter.get(), R.id.confirm);
        returnTo(policies, filter);
        loaded(list, 0);
        filter = openFilter(policies);
        // The premium is cut to an int: for 1234.56 the bounds are 1234 and 1235, which only
        // picc's premium falls within.
        type(filter.get(), R.id.premium_minimum, String.valueOf((int) picc.getPremium()));
        tap(filter.get(), R.id.confirm);
        // A minimum without a maximum is refused on the filter screen itself, which stays open.
        assertEquals("请输入最高金额", toast(filter.get()));
        type(filter.get(), R.id.premium_highest, String.valueOf((int) picc.getPremium() + 1));
        tap(filter.get(), R.id.confirm);
        returnTo(policies, filter);
        loaded(list, 1);
        assertEquals(picc.getPolicyBatchId(), ((ResultData) rows(list).getItem(0)).getPolicyBatchId());

        // The filter still holds picc alone, so deleting it empties the list and sets deleted on
        // its stored proposal.
        press(list, 0, "删除");
        loaded(list, 0);
        assertTrue(proposal(picc.getPolicyBatchId()).getBooleanValue("deleted"));
        filter = openFilter(policies);
        // Confirming the filter again brings back one row: the policy that was not deleted.
        tap(filter.get(), R.id.confirm);
        returnTo(policies, filter);
        loaded(list, 1);
        press(list, 0, "修改");
        // "修改" starts the car screen with the policy's quote as JSON and this screen's name, so
        // the copy knows where it came from.
        Intent copy = Backend.nextActivity(policies.get());
        assertEquals(CarMessageActivity.class.getName(), copy.getComponent().getClassName());
        assertEquals("MyInsuranceActivity", copy.getStringExtra("activityName"));
        assertEquals("张三", JSON.parseObject(copy.getStringExtra("renewalQueryInfo")).getJSONObject("car_info").getString("car_owner"));
        tapRow(list, 0);
        assertEquals("订单详情", Backend.nextActivity(policies.get()).getStringExtra("title"));
    }

    /**
     * Taps the filter link and takes the CaiScreenActivity it started as a for-result controller,
     * so returnTo can hand its choice back.
     */
    private static ActivityController<CaiScreenActivity> openFilter(ActivityController<MyInsuranceActivity> policies) throws Exception {
        tap(policies.get(), R.id.scratch_layout_car);
        return openForResult(policies, CaiScreenActivity.class);
    }
}
