/*
 * Checks the model search opened from the car screen. The car is queried and filled, the picker is
 * opened for a result, a company is picked from its dialog, and models are searched by text and by
 * exact name. The picked model is then returned to the car screen. Searches go to the backend, so
 * the list is waited on before its rows are read.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.CarInfo;
import com.telberia.bao.baojia.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The model search of the car screen: a company with a vehicle table, the models matching the
 * typed text by price, and the chosen model back on the car screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectInsuranceActivityTest {

    @Test
    public void theCompanysModelsComeByPriceAndTheChosenOneGoesBack() throws Exception {
        ActivityController<CarMessageActivity> car = queryCar(openCarEntry(), "张三", "粤B12345");
        fillNewCar(car.get());
        car.get().findViewById(R.id.rl_trademark).performClick();
        ActivityController<SelectInsuranceActivity> selecting = openForResult(car, SelectInsuranceActivity.class);
        SelectInsuranceActivity select = selecting.get();

        // companies that quote by hand keep no vehicle table
        ListView companies = waitForDialog(R.id.dialog_list).findViewById(R.id.dialog_list);
        // Four companies are offered; the picker's own comment says why others are left out.
        assertEquals(4, rows(companies).getCount());
        pickRow(companies, "平安产险");
        // Once a company is picked, its name is shown and a toast asks for the model text.
        assertEquals("请输入厂牌型号", ShadowToast.getTextOfLatestToast());
        assertEquals("平安产险", text(select, R.id.select_insurance));

        ListView models = select.findViewById(R.id.select_insurance_list);
        type(select, R.id.search, "大众");
        ((TextView) select.findViewById(R.id.search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.waitFor(() -> models.getAdapter() != null);
        // Rows start in ascending order of reference price, so 119800 comes before 139800.
        assertEquals("大众FV7146BAMBG 宝来 1.4T 手动 舒适型 2017款|参考价:119800元", rowText(models, 0));
        assertEquals("参考价:139800元", rowText(models, 1).split("\\|")[1]);
        // the price order turns round
        select.findViewById(R.id.reference_price).performClick();
        assertEquals("参考价:139800元", rowText(models, 0).split("\\|")[1]);

        // the exact model name, typed in lower case
        type(select, R.id.search, "大众fv7147fbdbg");
        select.findViewById(R.id.precise_search).performClick();
        // The lower-case exact name still finds exactly one model.
        Backend.waitFor(() -> rows(models).getCount() == 1);
        clickRow(models, 0);
        // The picked model goes back as carInfo JSON in the result intent, carrying the picked
        // company's code.
        CarInfo chosen = JsonUtils.fromJson(Shadows.shadowOf(select).getResultIntent().getStringExtra("carInfo"), CarInfo.class);
        assertEquals("PAIC", chosen.getCar_info_company());
        returnTo(car, selecting);
        // The car screen takes the model name in upper case, along with the seats and displacement
        // from the returned info.
        assertEquals("大众FV7147FBDBG", text(car.get(), R.id.brand_model_marquee));
        assertEquals("5", text(car.get(), R.id.check_seat_tv));
        assertEquals("1.395", text(car.get(), R.id.displacement));
    }
}
