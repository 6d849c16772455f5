/*
 * Drives the organisation row of the profile for users made in the backend store. Typing an invite
 * code looks the organisation up and fills in its name, manager and phone. Submitting sends the
 * application, and the store's user record then carries the new depart code. The first test
 * follows the whole path, including the profile reload and the organisation screen's copy and
 * address rows. The others check that the form refuses an empty reason or code, an unknown code,
 * and a code edited after a successful lookup.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.AuthenticationActivityTest.alert;
import static com.telberia.bao.baojia.ui.AuthenticationActivityTest.next;
import static com.telberia.bao.baojia.ui.AuthenticationActivityTest.profile;
import static com.telberia.bao.baojia.ui.AuthenticationActivityTest.toast;
import static com.telberia.bao.baojia.ui.MainScreens.text;
import static com.telberia.bao.baojia.ui.MainScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import backend.User;

/**
 * The agent's organisation, from the profile: without one, ApplyJoinActivity finds it by its
 * invite code (loadDepart) and applies (createApply, type 05); with one, OwnershipInstitutionActivity
 * shows it and leads to a change.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyJoinActivityTest {

    /**
     * Rebuilt before each test by AuthenticationActivityTest.start().
     */
    private WebActivity home;

    @Before
    public void setUp() throws Exception {
        home = AuthenticationActivityTest.start();
    }

    @Test
    public void anAgentJoinsByInviteCodeThenSeesTheOrganisationAndCanChangeIt() throws Exception {
        // A fresh user with no organisation, so the profile row leads to ApplyJoinActivity.
        User user = BackendServer.store().addUser("13712340101");
        UserDatumActivity datum = profile(home, user);
        tap(datum, R.id.ownership_institution);
        Intent joining = next(ApplyJoinActivity.class);
        ApplyJoinActivity join = Robolectric.buildActivity(ApplyJoinActivity.class, joining).setup().get();
        // Typing the code starts the lookup; the wait is on the name field it fills.
        type(join, R.id.invest_code_input, "A003");
        Backend.waitFor(() -> "示例保险北京东城营业部".equals(text(join, R.id.name)));
        assertEquals("张经理", text(join, R.id.number_id));
        assertEquals("13900000003", text(join, R.id.serler_red));
        type(join, R.id.tv_feedback, "调往东城营业部");
        tap(join, R.id.submit);
        // The toast is polled because the apply runs in the background.
        Backend.waitFor(() -> "修改成功".equals(toast(join)));
        join.getToastDialog().dismiss();
        ShadowLooper.idleMainLooper();
        // The result code is read after the toast is dismissed and the looper has run.
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        // The store's record now has the code of the organisation that A003 found.
        assertEquals("D0003", user.departCode);

        // the profile reloads; its row now opens the organisation
        shadowOf(datum).receiveResult(joining, Activity.RESULT_OK, null);
        // The wait covers the profile's reload after the result, seen as the new code in
        // localUserInfo.
        Backend.waitFor(() -> "D0003".equals(BaseActivity.localUserInfo.getAuthority().getUser().getDepartCode()));
        tap(datum, R.id.ownership_institution);
        OwnershipInstitutionActivity own = Robolectric.buildActivity(OwnershipInstitutionActivity.class,
                next(OwnershipInstitutionActivity.class)).setup().get();
        Backend.waitFor(() -> "示例保险北京东城营业部".equals(text(own, R.id.organization_name)));
        assertEquals("北京市东城区示例路3号", text(own, R.id.organization_address));
        assertEquals("A003", text(own, R.id.invest_code_show));
        // Tapping the code row puts the invite code on the clipboard, read back below.
        tap(own, R.id.invest_code_layout);
        ClipboardManager clipboard = (ClipboardManager) own.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // this store has no coordinates on record
        tap(own, R.id.organization_address_layout);
        assertEquals("该门店暂未录入详细地址信息", toast(own));

        // The change button's text, and the change screen opening with the name filled in, show
        // the organisation carries over.
        assertEquals("修改归属部门", text(own, R.id.alter_organization));
        tap(own, R.id.alter_organization);
        ApplyJoinActivity change = Robolectric.buildActivity(ApplyJoinActivity.class, next(ApplyJoinActivity.class)).setup().get();
        assertEquals("示例保险北京东城营业部", text(change, R.id.name));
    }

    @Test
    public void theFormWantsAReasonAndACodeThatFindsAnOrganisation() throws Exception {
        User user = BackendServer.store().addUser("13712340102");
        tap(profile(home, user), R.id.ownership_institution);
        ApplyJoinActivity join = Robolectric.buildActivity(ApplyJoinActivity.class, next(ApplyJoinActivity.class)).setup().get();
        // The reason is checked before the code, so an empty form reports the missing reason
        // first.
        tap(join, R.id.submit);
        assertEquals("请输入修改原因", toast(join));
        type(join, R.id.tv_feedback, "加入机构");
        tap(join, R.id.submit);
        assertEquals("请输入机构邀请码", toast(join));

        type(join, R.id.invest_code_input, "A001");
        Backend.waitFor(() -> "示例保险北京总部".equals(text(join, R.id.name)));
        // An unknown code empties the name, leaving the form with no organisation to apply to.
        type(join, R.id.invest_code_input, "Z999");
        Backend.waitFor(() -> text(join, R.id.name).isEmpty());
        tap(join, R.id.submit);
        // Submitting without a found organisation shows an alert and sends nothing: the depart
        // code stays null and the applies list stays empty.
        assertTrue(alert().isShowing());
        assertNull(user.departCode);
        assertTrue(user.applies.isEmpty());
    }

    @Test
    public void aCodeEditedAfterAFindDoesNotApplyToTheOrganisationFoundBefore() throws Exception {
        User user = BackendServer.store().addUser("13712340103");
        tap(profile(home, user), R.id.ownership_institution);
        ApplyJoinActivity join = Robolectric.buildActivity(ApplyJoinActivity.class, next(ApplyJoinActivity.class)).setup().get();
        type(join, R.id.invest_code_input, "A003");
        Backend.waitFor(() -> "示例保险北京东城营业部".equals(text(join, R.id.name)));
        // five characters: no lookup is made for the new code
        type(join, R.id.invest_code_input, "A0031");
        type(join, R.id.tv_feedback, "加入机构");
        tap(join, R.id.submit);
        // Backend.settle runs before the store checks, so they do not pass merely because a
        // request had not yet arrived.
        Backend.settle();
        assertNull(user.departCode);
        assertTrue(user.applies.isEmpty());
        assertTrue(alert().isShowing());
    }
}
