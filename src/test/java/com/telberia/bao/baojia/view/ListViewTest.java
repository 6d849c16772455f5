package com.telberia.bao.baojia.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSONArray;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.AppVersion;
import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.ui.FunctionIntroductionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The version list of FunctionIntroductionActivity pages through the list's callbacks: scrolling
 * to its end asks for the page after the rows it holds, a short page ends the paging, and pulling
 * down at the top starts again from page 1. The server pages 10 rows at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class ListViewTest {

    private ListView list;
    private List<String> seed;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        BaseActivity.settings = null;
        seed = new ArrayList<>();
        JSONArray versions = BackendServer.store().seed().getJSONArray("versions");
        for (int i = 0; i < versions.size(); i++) {
            seed.add(versions.getJSONObject(i).getString("currentVersion"));
        }
        FunctionIntroductionActivity activity = Robolectric.buildActivity(FunctionIntroductionActivity.class).setup().get();
        list = activity.findViewById(R.id.function);
        Backend.waitFor(() -> rows().size() == 10);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAShortPageArrives() throws Exception {
        drag(0.9f, 0.1f);
        View loading = loadingText();
        assertEquals(View.VISIBLE, loading.getVisibility());
        Backend.waitFor(() -> rows().size() > 10);
        assertEquals(seed.subList(0, 11), rows()); // page 2: the one row after the first 10
        assertEquals(View.GONE, loading.getVisibility());

        // the short page said there is no more: the end of the list asks for nothing
        drag(0.9f, 0.1f);
        assertEquals(View.GONE, loadingText().getVisibility());
    }

    @Test
    public void pullingDownAtTheTopReloadsPageOneAndPagesAgain() throws Exception {
        drag(0.9f, 0.1f);
        Backend.waitFor(() -> rows().size() == 11);
        drag(0.05f, 0.95f); // back up to the top and on, pulling the header open; let go
        Backend.waitFor(() -> rows().size() == 10);
        assertEquals(seed.subList(0, 10), rows());

        drag(0.9f, 0.1f);
        Backend.waitFor(() -> rows().size() > 10);
        assertEquals(seed.subList(0, 11), rows());
    }

    // the versions the list shows, header and footer left out
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof AppVersion) {
                rows.add(((AppVersion) adapter.getItem(i)).getCurrentVersion());
            }
        }
        return rows;
    }

    // a finger moving from one height of the list to another (fractions of its height), slowly
    private void drag(float from, float to) {
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, list.getHeight() * from, 0));
        for (int i = 1; i <= 20; i++) {
            float y = list.getHeight() * (from + (to - from) * i / 20);
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, x, list.getHeight() * to, 0));
    }

    // the load-more footer's "正在加载..." row
    private View loadingText() {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof LoadMoreIndicator) {
                return ((LoadMoreIndicator) list.getChildAt(i)).getChildAt(0);
            }
        }
        throw new AssertionError("the footer is not in sight");
    }
}
