/*
 * Drives the car-and-owner screen under Robolectric, reaching it each time through the shared
 * steps that log a fresh user in and run the renewal query for one owner and plate. The first test
 * walks the form's checks in order: each tap on the model row shows the toast for the next unmet
 * rule. It then follows the way on, both before and after a model is chosen. The second test
 * switches between enterprise and personal owners and checks what the pickers offer. The third
 * hands canned scan results back to the screen and waits for the fields to fill.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;
import com.telberia.bao.baojia.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;


/**
 * The car and owner form of a new car: its checks before the model search and the way on, the
 * document types each kind of owner may give, and the licence and document scans (the OCR
 * stand-in reads a QR code on the picture the album gives).
 */
@RunWith(RobolectricTestRunner.class)
public class CarMessageActivityTest {

    @Test
    public void theFormIsCheckedBeforeTheModelSearch() throws Exception {
        // The controller is kept, not just the activity, because chooseModel must stop and restart
        // this screen around the model search it opens.
        ActivityController<CarMessageActivity> controller = queryCar(openCarEntry(), "张三", "粤B12345");
        CarMessageActivity car = controller.get();
        // Each step types one field, given as view-id name and value, then expects one toast. A
        // null first cell taps with nothing typed. The order matters: a message only appears once
        // every earlier field passes.
        String[][] steps = {
                {null, "车架号不可空"},
                {"carriage_number:LFV2A21K5M304567", "车架号长度不等于17位"},
                {"carriage_number:lfv2a21k5m3045678", "发动机型号不可空"},
                {"engine_number:DJS204518", "证件号码不可空"},
                {"car_name_et:440106199207083524", "输入正确的身份证证件号"},
                {"car_name_et:440106199207083525", "请选择注册日期"},
        };
        for (String[] step : steps) {
            if (step[0] != null) {
                String[] field = step[0].split(":");
                // The view id is looked up from its resource name at run time, which lets the
                // table hold plain strings.
                type(car, car.getResources().getIdentifier(field[0], "id", car.getPackageName()), field[1]);
            }
            // Tapping the model row is what runs the checks, so each rule is probed by tapping it.
            car.findViewById(R.id.rl_trademark).performClick();
            assertEquals(step[1], toast(car));
        }
        // the frame number shows in capitals however it was typed
        TextView frame = car.findViewById(R.id.carriage_number);
        // This reads the text through the view's transformation method rather than getText(). The
        // capitals asserted here are what the field displays.
        assertEquals("LFV2A21K5M3045678", frame.getTransformationMethod().getTransformation(frame.getText(), frame).toString());

        // fillNewCar overwrites the fields with a valid frame, engine and ID number and picks
        // today's date. After that, only the loan rule can fail.
        fillNewCar(car);
        ((CompoundButton) car.findViewById(R.id.cb_loans)).setChecked(true);
        // With the loan box ticked, a beneficiary becomes required. Unticking it afterwards keeps
        // that rule out of the steps below.
        car.findViewById(R.id.rl_trademark).performClick();
        assertEquals("受益人不可空", toast(car));
        ((CompoundButton) car.findViewById(R.id.cb_loans)).setChecked(false);

        // no model yet: the way on asks for one, and the model search opens with the car as typed
        car.findViewById(R.id.net_step).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先查询并选择车型", Shadows.shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the dialog's positive button run before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        Intent search = Shadows.shadowOf(car).getNextStartedActivity();
        assertEquals(SelectInsuranceActivity.class.getName(), search.getComponent().getClassName());
        // The search receives the car as JSON in the "renewalQueryInfo" extra. Decoding it shows
        // the frame number and plate exactly as the form holds them.
        RenewalQueryRsp.RenewalQueryInfo sent = JsonUtils.fromJson(search.getStringExtra("renewalQueryInfo"), RenewalQueryRsp.RenewalQueryInfo.class);
        assertEquals("LFV2A21K5M3045678", sent.getCar_info().getFrame_number());
        assertEquals("粤B12345", sent.getCar_info().getPlate_number());
        // Only a registration date was picked, so the certificate date is expected to carry the
        // same value.
        assertEquals(sent.getCar_info().getReg_date(), sent.getCar_info().getCert_date());

        // with the model chosen, the form goes on to the people
        chooseModel(controller, "平安产险", "宝来");
        // The seat count comes from the chosen model once its result has been handed back.
        assertEquals("5", text(car, R.id.check_seat_tv));
        tap(car, R.id.net_step);
        assertEquals(PrivyInformationActivity.class.getName(), Backend.nextActivity(car).getComponent().getClassName());
    }

    @Test
    public void documentTypesFollowTheKindOfOwner() throws Exception {
        CarMessageActivity car = queryCar(openCarEntry(), "张三", "粤B12345").get();
        ((CompoundButton) car.findViewById(R.id.enterprise)).setChecked(true);
        assertEquals("企业名称", text(car, R.id.owner_title));
        assertEquals("统一社会信用代码", text(car, R.id.select_region));
        assertEquals("企业非营业客车", text(car, R.id.car_nature_et));
        car.findViewById(R.id.car_name_tv).performClick();
        // The document scan answers with a not-supported toast for the enterprise document type.
        assertEquals("暂不支持该类型证件识别", toast(car));
        car.findViewById(R.id.certificate_type).performClick();
        // waitForDialog polls until the newest showing dialog holds the list. An enterprise owner
        // is offered two types.
        ListView types = waitForDialog(R.id.dialog_list).findViewById(R.id.dialog_list);
        assertEquals("组织机构代码", rowText(types, 0));
        assertEquals(2, rows(types).getCount());

        ((CompoundButton) car.findViewById(R.id.person)).setChecked(true);
        type(car, R.id.car_name_et, "440106199207083525");
        car.findViewById(R.id.certificate_type).performClick();
        types = waitForDialog(R.id.dialog_list).findViewById(R.id.dialog_list);
        assertEquals(6, rows(types).getCount());
        pickRow(types, "护照");
        assertEquals("护照", text(car, R.id.select_region));
        assertEquals("", text(car, R.id.car_name_et));

        car.findViewById(R.id.car_nature).performClick();
        pickRow(waitForDialog(R.id.dialog_list).findViewById(R.id.dialog_list), "营业货车");
        assertEquals("营业货车", text(car, R.id.car_nature_et));
    }

    @Test
    public void theLicenceAndAPassportAreReadFromTheirScans() throws Exception {
        ActivityController<CarMessageActivity> controller = queryCar(openCarEntry(), "张三", "粤B12345");
        CarMessageActivity car = controller.get();
        ocrReady(car);

        // the driving licence, scanned
        car.findViewById(R.id.photographTwo).performClick();
        scanned(car, "所有人:李四,住址:广东省深圳市福田区,品牌型号:大众FV7147FBDBG,"
                + "车辆识别代号:LFV2A21K5M3045678,发动机号码:DJS204518,注册日期:2021-03-02,发证日期:2021-03-05,"
                + "使用性质:非营运,号牌种类:小型汽车,车牌号码:粤B12345,车辆类型:小型轿车,");
        // The fields fill asynchronously, so the test waits on the owner name before reading the
        // others.
        Backend.waitFor(() -> "李四".equals(text(car, R.id.owner_name)));
        assertEquals("LFV2A21K5M3045678", text(car, R.id.carriage_number));
        assertEquals("DJS204518", text(car, R.id.engine_number));
        assertEquals("大众FV7147FBDBG", text(car, R.id.brand_model_marquee));
        assertEquals("2021-03-02", text(car, R.id.register_tv));
        assertEquals("2021-03-05", text(car, R.id.certificate_time));
        // The scanned page is also shown, as a visible image with a drawable.
        ImageView photo = car.findViewById(R.id.car_ocr);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(photo.getDrawable());

        // the owner's passport: its number is the first field
        car.findViewById(R.id.certificate_type).performClick();
        pickRow(waitForDialog(R.id.dialog_list).findViewById(R.id.dialog_list), "护照");
        car.findViewById(R.id.car_name_tv).performClick();
        scanned(car, "护照号码:E12345678,姓名:李四,性别:男,国籍:中国,出生日期:1990-01-01,有效期至:2030-01-01,");
        Backend.waitFor(() -> "E12345678".equals(text(car, R.id.car_name_et)));
    }
}
