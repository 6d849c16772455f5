package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AuthenticationActivityTest.centre;
import static com.telberia.bao.baojia.ui.AuthenticationActivityTest.route;
import static com.telberia.bao.baojia.ui.MainScreens.type;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.DrpartsResultData;
import com.telberia.bao.baojia.view.ListView;
import com.telberia.bao.baojia.view.LoadMoreIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The organisations (listDeparts), opened by the home page's link: ten a page, the next page at the
 * end of the list, and a search by name from page one; a page with nothing on it ends the paging.
 */
@RunWith(RobolectricTestRunner.class)
public class AlterOrganizationActivityTest {

    @Test
    public void theHomePagesListPagesAndSearchesTheOrganisations() throws Exception {
        WebActivity home = AuthenticationActivityTest.start();
        centre(home, BackendServer.store().addUser("13712340301"));
        AlterOrganizationActivity screen = Robolectric.buildActivity(AlterOrganizationActivity.class,
                route(home, "AlterOrganizationActivity")).setup().get();
        ListView list = screen.findViewById(R.id.organization_list);
        Backend.waitFor(() -> rows(list).size() == 10);
        assertEquals("示例保险北京总部", rows(list).get(0));
        // scrolled to its end, the list asks for the next page
        list.setSelection(list.getCount() - 1);
        Backend.waitFor(() -> rows(list).size() == 12);
        assertEquals("示例保险深圳福田营业部", rows(list).get(11));

        // ten in Beijing fill page one; the page after them has nothing on it, and the ten stay
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            search(screen, " 北京 ");
            Backend.waitFor(() -> rows(list).size() == 10);
            list.setSelection(list.getCount() - 1);
            Backend.waitFor(() -> log.toString().split("listDeparts -> 0000", -1).length == 3
                    && loading(list).getVisibility() == View.GONE);
        } finally {
            System.setOut(out);
        }
        assertEquals(10, rows(list).size());
        assertEquals("示例保险北京房山营业部", rows(list).get(9));
        // a name nothing has empties the list
        search(screen, "杭州");
        Backend.waitFor(() -> rows(list).isEmpty());
    }

    private static void search(AlterOrganizationActivity screen, String name) {
        type(screen, R.id.search, name);
        screen.onEditorAction(screen.findViewById(R.id.search), EditorInfo.IME_ACTION_SEARCH, null);
    }

    // the load-more footer's "正在加载..." row
    private static View loading(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return ((LoadMoreIndicator) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof DrpartsResultData) {
                rows.add(((DrpartsResultData) adapter.getItem(i)).getDepartName());
            }
        }
        return rows;
    }
}
