/*
 * Tests the plan screen reached from a new car's owner page. The first test checks the preset date
 * and amount, then the rules between covers through the toasts they show. It picks an amount from
 * the dialog, confirms, and decodes the renewalQueryInfo extra handed to the company list into
 * item strings. The second test checks that a chosen amount and a switched-off cover survive the
 * screen being stopped and restarted.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.CompoundButton;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.ItemKinds;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;
import com.telberia.bao.baojia.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The plan of a new car: its start dates from the reminder, the preset cover, the rules between
 * the covers, an amount from its dialog, and the items handed on to the company list.
 */
@RunWith(RobolectricTestRunner.class)
public class InsurancePlanActivityTest {

    @Test
    public void theCoversChosenAreCheckedAndMadeIntoTheItems() throws Exception {
        InsurancePlanActivity plan = ownerInsuresHimself(newCarToPeople()).get();
        // the reminder's dates are tomorrow's, and the preset cover is on
        assertEquals(tomorrow() + " 00:00:00", text(plan, R.id.compulsory_tv));
        assertEquals("100万", text(plan, R.id.third_duty_tv));

        // riders come with 车损 only
        CompoundButton damage = plan.findViewById(R.id.vehicles_damage_cb);
        CompoundButton glass = plan.findViewById(R.id.glass_broken_cb);
        // A rider turned on while 车损 is off is refused at once: the toast shows and the rider's
        // box is unchecked again.
        damage.setChecked(false);
        glass.setChecked(true);
        assertEquals("请您必须选择机动车损失险", toast(plan));
        assertFalse(glass.isChecked());
        damage.setChecked(true);

        // 商业险 needs 三者
        CompoundButton thirdDuty = plan.findViewById(R.id.third_duty_cb);
        thirdDuty.setChecked(false);
        // With 三者 off, confirm stops before opening the company list.
        tap(plan, R.id.confirm);
        assertEquals("请选择第三者责任险", toast(plan));
        // checked again, its amount is asked; the waiver turned off first comes back with it
        thirdDuty.setChecked(true);
        plan.findViewById(R.id.third_duty_deduction).performClick();
        plan.findViewById(R.id.third_duty).performClick();
        // The amount is picked from the dialog's rows by their text.
        pickRow(waitForDialog(R.id.dialog_list).findViewById(R.id.dialog_list), "50万");
        assertEquals("50万", text(plan, R.id.third_duty_tv));

        ((CompoundButton) plan.findViewById(R.id.sb_compulsory)).setChecked(false);
        ((CompoundButton) plan.findViewById(R.id.commercial_sb)).setChecked(false);
        // With both main covers off there is nothing to quote, so confirm is refused.
        tap(plan, R.id.confirm);
        assertEquals("请选择交强险或者商业险", toast(plan));
        ((CompoundButton) plan.findViewById(R.id.sb_compulsory)).setChecked(true);
        ((CompoundButton) plan.findViewById(R.id.commercial_sb)).setChecked(true);
        tap(plan, R.id.confirm);

        Intent companies = Backend.nextActivity(plan);
        assertEquals(ChoiceCompanyActivity.class.getName(), companies.getComponent().getClassName());
        RenewalQueryRsp.RenewalQueryInfo quote = JsonUtils.fromJson(companies.getStringExtra("renewalQueryInfo"),
                RenewalQueryRsp.RenewalQueryInfo.class);
        // The record type and the business start date are compared as they stand.
        assertEquals("3", quote.getBase_info().getRecord_type());
        assertEquals(tomorrow() + " 00:00:00", quote.getBase_info().getIns_begin_bi());
        List<String> items = new ArrayList<>();
        for (ItemKinds item : quote.getItem_kinds()) {
            // Each item becomes its code, then its amount as a whole number when positive, then +
            // when buy_addl is 1. For example code B, amount 500000.0 and buy_addl 1 gives B
            // 500000 +.
            items.add(item.getKind_code() + (item.getAmount() > 0 ? " " + (long) item.getAmount() : "") + ("1".equals(item.getBuy_addl()) ? " +" : ""));
        }
        // B's 500000 is the 50万 picked above, so the dialog's choice reached the items.
        assertEquals("[A +, A01, B 500000 +, B01, D3 20000 +, D301, D4 80000 +, D401]", items.toString());
    }

    @Test
    public void theCoverChosenStaysWhenTheUserLeavesTheScreenAndComesBack() throws Exception {
        ActivityController<InsurancePlanActivity> controller = ownerInsuresHimself(newCarToPeople());
        InsurancePlanActivity plan = controller.get();
        plan.findViewById(R.id.third_duty).performClick();
        pickRow(waitForDialog(R.id.dialog_list).findViewById(R.id.dialog_list), "50万");
        CompoundButton compulsory = plan.findViewById(R.id.sb_compulsory);
        compulsory.setChecked(false);

        // the home key, then back to the app
        controller.pause().stop().restart().start().resume();
        // The same activity instance is checked, because these lifecycle calls do not recreate it;
        // the chosen state has to survive the stop.
        assertEquals("50万", text(plan, R.id.third_duty_tv));
        assertFalse(compulsory.isChecked());
    }

    private static String tomorrow() {
        // Now plus exactly 24 hours, formatted as yyyy-MM-dd in the default time zone.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
    }
}
