/*
 * Checks under Robolectric the people screen of a car quote. The first test fixes one field at a
 * time and expects the next check's message. It then makes the insured the applicant, adds a
 * remark, and reads the person list and remark from the Intent that starts the plan screen. The
 * second test marks the car as a company's. It fills the applicant from scanned ID-card text
 * through the OCR helpers.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CompoundButton;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.CarRemarkTypeInfo;
import com.telberia.bao.baojia.model.PersonInfos;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;
import com.telberia.bao.baojia.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The people of the quote after the car: the owner's phone, an applicant of his own and the
 * insured the same as the applicant, each checked, then handed on to the plan as person_infos.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivyInformationActivityTest {

    @Test
    public void thePeopleAreCheckedAndHandedOnAsThePersonList() throws Exception {
        ActivityController<PrivyInformationActivity> controller = newCarToPeople();
        PrivyInformationActivity privy = controller.get();
        assertEquals("张三", text(privy, R.id.owner_name));
        // Each row is "view id name:text" to type, then the message the next-step tap must show;
        // null taps without typing. Each row fixes the previous error, so the order decides which
        // check fires.
        String[][] steps = {
                {null, "请输入正确的手机号码"},
                {"car_phone:13912345678", "请输出投保人证件号码"},
                {"applicant_car_name_et:110105198801010015", "输入正确的身份证证件"},
                {"applicant_car_name_et:110105198801010014", "请输入投保人姓名"},
                {"applicant_owner_name:Lisi", "请输入正确投保人姓名"},
                {"applicant_owner_name:李四", "请输入投保人手机号码"},
                {"applicant_car_phone:12345678901", "请输入正确投保人手机号码"},
                {"applicant_car_phone:13812345678", "请输入被保人证件号码"},
        };
        for (String[] step : steps) {
            if (step[0] != null) {
                // The text is split on ":", so texts in the table must not contain one.
                String[] field = step[0].split(":");
                // getIdentifier turns the table's view name into its id at run time.
                type(privy, privy.getResources().getIdentifier(field[0], "id", privy.getPackageName()), field[1]);
            }
            tap(privy, R.id.net_step);
            assertEquals(step[1], toast(privy));
        }
        // the insured is the applicant; a remark chosen needs its text
        ((CompoundButton) privy.findViewById(R.id.by_applicant_switch)).setChecked(true);
        privy.findViewById(R.id.remark_layout).performClick();
        // "其他备注信息" needs its text, so the tap without one is refused.
        pickRow(waitForDialog(R.id.dialog_list).findViewById(R.id.dialog_list), "其他备注信息");
        tap(privy, R.id.net_step);
        assertEquals("请输入备注内容", toast(privy));
        type(privy, R.id.tv_feedback, "周末联系");
        tap(privy, R.id.net_step);

        // The last tap passes every check and starts the plan screen.
        Intent plan = Backend.nextActivity(privy);
        assertEquals(InsurancePlanActivity.class.getName(), plan.getComponent().getClassName());
        List<PersonInfos> people = JsonUtils.fromJson(plan.getStringExtra("renewalQueryInfo"),
                RenewalQueryRsp.RenewalQueryInfo.class).getPerson_infos();
        // Three people are handed on: applicant (03), owner (01) and insured (02). The insured
        // copies the applicant's details and carries relation E3.
        assertEquals("03 李四 110105198801010014 13812345678 null", person(people.get(0)));
        assertEquals("01 张三 440106199207083525 13912345678 null", person(people.get(1)));
        assertEquals("02 李四 110105198801010014 13812345678 E3", person(people.get(2)));
        // The birth date matches digits 7 to 14 of the insured's ID number, 19880101.
        assertEquals("1988-01-01", people.get(2).getBirth_date());
        CarRemarkTypeInfo remark = JsonUtils.fromJson(plan.getStringExtra("carRemarkTypeInfo"), CarRemarkTypeInfo.class);
        // The remark is handed on as code 05 with the typed text.
        assertEquals("05 周末联系", remark.getCode() + " " + remark.getRemarkContext());
    }

    @Test
    public void aCompanyCarsApplicantIsReadFromTheScanOfHisIdCard() throws Exception {
        ActivityController<CarMessageActivity> car = queryCar(openCarEntry(), "深圳市示例科技有限公司", "粤B12345");
        ((CompoundButton) car.get().findViewById(R.id.enterprise)).setChecked(true);
        fillNewCar(car.get());
        type(car.get(), R.id.car_name_et, "91440300MA5F00001A");
        chooseModel(car, "人保财险", "速腾");
        tap(car.get(), R.id.net_step);
        PrivyInformationActivity privy = openForResult(car, PrivyInformationActivity.class).get();
        assertEquals("统一社会信用代码", text(privy, R.id.select_region));

        // ocrReady prepares OCR on the screen; scanned hands in the recognised text once the scan
        // button is tapped.
        ocrReady(privy);
        privy.findViewById(R.id.applicant_car_name_tv).performClick();
        scanned(privy, "姓名:李四,性别:男,民族:汉,出生:1988-01-01,住址:北京市西城区,公民身份号码:110105198801010014,");
        // The fields are filled asynchronously, so the test waits for the ID number before reading
        // the name.
        Backend.waitFor(() -> "110105198801010014".equals(text(privy, R.id.applicant_car_name_et)));
        assertEquals("李四", text(privy, R.id.applicant_owner_name));
    }

    /**
     * Joins type, name, ID, phone and relation with spaces; a missing value prints as "null".
     */
    private static String person(PersonInfos p) {
        return p.getPerson_type() + " " + p.getPerson_name() + " " + p.getIdentify_number() + " " + p.getMobile_phone()
                + " " + p.getMain_pers_relation();
    }
}
