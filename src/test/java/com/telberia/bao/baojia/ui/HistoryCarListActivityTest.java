package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import backend.BackendServer;

/**
 * The salesman's recent cars, from the entry's title bar: newest first, ten a page, and a tap asks
 * the server for the car again and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryCarListActivityTest {

    @Test
    public void recentCarsComePagedAndATapOpensTheCarAgain() throws Exception {
        CarInsuranceActivity entry = openCarEntry();
        ask(entry, "王芳", "粤B6M8K8");
        for (int i = 0; i < 10; i++) {
            ask(entry, "张三", "粤A1234" + i);
        }
        entry.findViewById(R.id.history_car).performClick();
        Intent next = Shadows.shadowOf(entry).getNextStartedActivity();
        HistoryCarListActivity history = Robolectric.buildActivity(HistoryCarListActivity.class, next).setup().get();
        ListView list = history.findViewById(R.id.history_car_list);
        Backend.waitFor(() -> list.getAdapter() != null);
        assertEquals(10, rows(list).getCount());
        assertTrue(rowText(list, 0).matches("粤A12349\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|张三"));
        // the end of the list in sight: the next page
        Backend.waitFor(() -> rows(list).getCount() == 11);
        assertTrue(rowText(list, 10).matches("粤B6M8K8\\|.*\\|王芳"));

        clickRow(list, 10);
        Intent car = Backend.nextActivity(history);
        assertEquals(CarMessageActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("1", car.getStringExtra("plate_number_mark"));
        assertTrue(history.isFinishing());
        CarMessageActivity form = Robolectric.buildActivity(CarMessageActivity.class, car).setup().get();
        assertEquals("LFV2A21K8J3012345", text(form, R.id.carriage_number));
        // the tap counts as the newest look-up
        assertEquals("粤B6M8K8", BackendServer.store().car().recentCars(BaseActivity.localUserInfo.getAuthority().getUser().getUserId())
                .get(0).getString("plate_number"));
    }

    // the entry's renewal query, the car screen it opens left aside
    private static void ask(CarInsuranceActivity entry, String owner, String plate) throws Exception {
        type(entry, R.id.car_owner, owner);
        type(entry, R.id.plate_number, plate);
        entry.findViewById(R.id.renewal_query).performClick();
        Backend.nextActivity(entry);
    }
}
