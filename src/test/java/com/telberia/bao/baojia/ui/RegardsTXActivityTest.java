/*
 * Checks the about screen, reached through the main screen's center and the account settings, with
 * each screen built by Robolectric from the intent the previous one started. The first test
 * follows the version history fetched from the backend down to one version's notes. The second
 * makes activity resolution strict, so the rating intent finds no handler and the screen shows a
 * toast.
 */
package com.telberia.bao.baojia.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.AppVersion;
import com.telberia.bao.baojia.view.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * 关于 (RegardsTXActivity), from the settings: the app's version, the server's version history
 * (FunctionIntroductionActivity) and one version's notes (ExamineFunctionActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class RegardsTXActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // settings is a static field, so it is cleared to keep settings from an earlier test out
        // of this one.
        BaseActivity.settings = null;
    }

    @Test
    public void aboutListsTheVersionsAndANewOnesNotes() throws Exception {
        MainScreens.home();
        // The user signs in before the main screen opens, because the account settings are reached
        // from the signed-in user's center.
        MainScreens.login("13721000021");
        MainActivity main = MainScreens.openMain();
        MainScreens.showCenter(main);
        main.findViewById(R.id.account_setting).performClick();
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        account.findViewById(R.id.regards_tx).performClick();
        RegardsTXActivity about = Robolectric.buildActivity(RegardsTXActivity.class,
                Shadows.shadowOf(account).getNextStartedActivity()).setup().get();
        // The about screen shows the app's own version string.
        assertEquals("v3.0.5", ((TextView) about.findViewById(R.id.versions)).getText().toString());

        about.findViewById(R.id.function_introduction).performClick();
        FunctionIntroductionActivity history = Robolectric.buildActivity(FunctionIntroductionActivity.class,
                Shadows.shadowOf(about).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.function);
        // The history arrives from the server; the wait ends once the adapter holds a real item,
        // since row() skips header positions whose item is null.
        Backend.waitFor(() -> list.getAdapter() != null && row(list.getAdapter()) >= 0);
        int first = row(list.getAdapter());
        assertEquals("3.1.0", ((AppVersion) list.getAdapter().getItem(first)).getCurrentVersion());

        // The click uses the adapter position found by row(), header included.
        Shadows.shadowOf(list).performItemClick(first);
        ExamineFunctionActivity notes = Robolectric.buildActivity(ExamineFunctionActivity.class,
                Shadows.shadowOf(history).getNextStartedActivity()).setup().get();
        ListView items = notes.findViewById(R.id.function);
        // The notes are read without waiting, so they must be in the adapter as soon as setup
        // returns.
        int note = row(items.getAdapter());
        assertEquals("消息中心显示未读消息数", ((TextView) items.getAdapter()
                .getView(note, null, items).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void ratingWithoutAnAppMarketSaysSo() throws Exception {
        // With strict checking, starting an intent that no installed activity resolves fails,
        // which the screen reports with a toast.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        RegardsTXActivity about = Robolectric.buildActivity(RegardsTXActivity.class).setup().get();
        about.findViewById(R.id.reputation).performClick();
        assertEquals("无法启动市场!", ShadowToast.getTextOfLatestToast());
    }

    // the position of the first row the list's adapter holds (after the pull-down header)
    private static int row(ListAdapter adapter) {
        // Returns the first adapter position whose item is not null, or -1 when there is none;
        // with one header at 0 whose item is null, it returns 1.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                return i;
            }
        }
        return -1;
    }
}
