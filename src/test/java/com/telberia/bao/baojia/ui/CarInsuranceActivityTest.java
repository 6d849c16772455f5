package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.RegionInfo;
import com.telberia.bao.baojia.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The car-quote entry: the home page's "/car" route opens it, and its renewal query opens the car
 * screen with the car the server knows, or with a new one in the region of its plate.
 */
@RunWith(RobolectricTestRunner.class)
public class CarInsuranceActivityTest {

    @Test
    public void homePageRouteOpensTheEntryWhoseRenewalQueryOpensTheCar() throws Exception {
        CarInsuranceActivity entry = openCarEntry();

        // a car the server has never seen: the plate and owner typed, the plate's region
        CarMessageActivity car = queryCar(entry, "张三", "粤B12345").get();
        assertEquals("粤B12345", text(car, R.id.car_number_et));
        assertEquals("张三", text(car, R.id.owner_name));
        assertEquals("", text(car, R.id.carriage_number));
        RegionInfo region = JsonUtils.fromJson(car.getIntent().getStringExtra("regionInfo"), RegionInfo.class);
        assertEquals("440300", region.getCity_number());

        // a car it knows (its last cover): the car, its owner's papers and its model come back
        car = queryCar(entry, "王芳", "粤B6M8K8").get();
        assertEquals("LFV2A21K8J3012345", text(car, R.id.carriage_number));
        assertEquals("440305198503122015", text(car, R.id.car_name_et));
        assertEquals("大众FV7147FBDBG", text(car, R.id.brand_model_marquee));
        assertEquals(View.VISIBLE, car.findViewById(R.id.ll_carOtherMessage).getVisibility());

        // the same plate under another owner's name is not given out
        car = queryCar(entry, "李四", "粤B6M8K8").get();
        assertEquals("", text(car, R.id.carriage_number));
    }

    @Test
    public void aCarWithoutPlateIsFoundByItsFrameNumberAndAPlateOfNoKnownRegionIsRefused() throws Exception {
        CarInsuranceActivity entry = openCarEntry();
        ((android.widget.CheckBox) entry.findViewById(R.id.no_plate_cb)).setChecked(true);
        assertEquals("车架号", text(entry, R.id.plate_number_title));
        type(entry, R.id.car_owner, "赵六");
        type(entry, R.id.plate_number, "LFV2A21K5M30456");
        entry.findViewById(R.id.renewal_query).performClick();
        Backend.waitFor(() -> entry.getToastDialog().isShowing());
        assertEquals("车架号长度不等于17位", toast(entry));

        CarMessageActivity car = queryCar(entry, "赵六", "LFV2A21K5M3045699").get();
        // no plate: the purchase date is asked instead of the registration date
        assertTrue(((android.widget.CheckBox) car.findViewById(R.id.car_cb)).isChecked());
        assertEquals("购车日期", text(car, R.id.register_dateline));

        ((android.widget.CheckBox) entry.findViewById(R.id.no_plate_cb)).setChecked(false);
        type(entry, R.id.plate_number, "港A12345");
        entry.findViewById(R.id.renewal_query).performClick();
        Backend.waitFor(() -> "暂不支持该地区车辆投保".equals(toast(entry)));
        assertFalse(entry.isFinishing());
    }
}
