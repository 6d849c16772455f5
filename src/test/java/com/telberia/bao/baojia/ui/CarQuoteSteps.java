package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.kernal.passport.sdk.utils.PermissionActivity;
import com.telberia.bao.baojia.AppContext;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The car quote as a user goes through it, for the car-quote tests: a new salesman logs in with an
 * SMS code, the home page's "/car" route opens the entry, and each screen is filled and left as
 * a user would; a screen opened for a result is returned to as Android does (restart, start, the
 * result, resume).
 */
final class CarQuoteSteps {

    private static int users;
    private static WebActivity home;

    private CarQuoteSteps() {
    }

    /** A fresh app state, logged in as a new user; the home page's "/car" route's screen. */
    static CarInsuranceActivity openCarEntry() throws Exception {
        String phone = String.format("1360015%04d", ++users);
        Backend.start();
        BaseActivity.settings = null;
        AppContext.renewalQueryInfo = null;
        // a phone with its storage in place
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BackendServer.store().addUser(phone).nameAuthStatus = "S";
        home = MainScreens.home();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, route(home, "LoginActivity")).setup().get();
        logInWithCode(login, phone);
        Backend.waitFor(login::isFinishing);
        return openCarEntryAgain();
    }

    /** The home page's "/car" route again, in the same run of the app. */
    static CarInsuranceActivity openCarEntryAgain() {
        Intent car = route(home, "/car");
        assertEquals(CarInsuranceActivity.class.getName(), car.getComponent().getClassName());
        return Robolectric.buildActivity(CarInsuranceActivity.class, car).setup().get();
    }

    /** The entry's renewal query for the owner and plate: the car screen it opens. */
    static ActivityController<CarMessageActivity> queryCar(CarInsuranceActivity entry, String owner, String plate) throws Exception {
        type(entry, R.id.car_owner, owner);
        type(entry, R.id.plate_number, plate);
        entry.findViewById(R.id.renewal_query).performClick();
        Intent next = Backend.nextActivity(entry);
        assertEquals(CarMessageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CarMessageActivity.class, next).setup();
    }

    /** The new car's own details, with today as its registration (and certificate) date. */
    static void fillNewCar(CarMessageActivity car) {
        type(car, R.id.carriage_number, "LFV2A21K5M3045678");
        type(car, R.id.engine_number, "DJS204518");
        type(car, R.id.car_name_et, "440106199207083525");
        car.findViewById(R.id.register_title).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) car.getSupportFragmentManager().findFragmentByTag("year_month_day");
        click(picker.getDialog().getWindow().getDecorView(), "确定");
    }

    /** Model search on the car screen: the company, then the typed model; its first match is chosen. */
    static void chooseModel(ActivityController<CarMessageActivity> car, String company, String model) throws Exception {
        car.get().findViewById(R.id.rl_trademark).performClick();
        ActivityController<SelectInsuranceActivity> select = openForResult(car, SelectInsuranceActivity.class);
        pickRow(waitForDialog(R.id.dialog_list).findViewById(R.id.dialog_list), company);
        type(select.get(), R.id.search, model);
        ((TextView) select.get().findViewById(R.id.search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ListView models = select.get().findViewById(R.id.select_insurance_list);
        Backend.waitFor(() -> models.getAdapter() != null);
        clickRow(models, 0);
        returnTo(car, select);
    }

    /** A new car (张三's 粤B12345, a 速腾 of 人保财险's table) through the car screen: the people screen. */
    static ActivityController<PrivyInformationActivity> newCarToPeople() throws Exception {
        ActivityController<CarMessageActivity> car = queryCar(openCarEntry(), "张三", "粤B12345");
        fillNewCar(car.get());
        chooseModel(car, "人保财险", "速腾");
        tap(car.get(), R.id.net_step);
        return openForResult(car, PrivyInformationActivity.class);
    }

    /** The owner's phone, the owner as applicant and insured: the plan screen, its start dates confirmed. */
    static ActivityController<InsurancePlanActivity> ownerInsuresHimself(ActivityController<PrivyInformationActivity> privy) throws Exception {
        type(privy.get(), R.id.car_phone, "13912345678");
        ((CompoundButton) privy.get().findViewById(R.id.applicant_switch)).setChecked(true);
        ((CompoundButton) privy.get().findViewById(R.id.car_switch)).setChecked(true);
        tap(privy.get(), R.id.net_step);
        ActivityController<InsurancePlanActivity> plan = openForResult(privy, InsurancePlanActivity.class);
        waitForDialog(R.id.strongly_time).findViewById(R.id.confirm).performClick();
        return plan;
    }

    /** The plan confirmed: the company list, loaded. */
    static ActivityController<ChoiceCompanyActivity> toCompanies(ActivityController<InsurancePlanActivity> plan) throws Exception {
        tap(plan.get(), R.id.confirm);
        ActivityController<ChoiceCompanyActivity> companies = openForResult(plan, ChoiceCompanyActivity.class);
        ListView list = companies.get().findViewById(R.id.select_region_list);
        Backend.waitFor(() -> list.getAdapter() != null);
        return companies;
    }

    /** A new car quoted with 人保财险 and 平安产险: the results screen (its first poll sent). */
    static ActivityController<QuoteResultActivity> quoteTwoCompanies() throws Exception {
        ActivityController<ChoiceCompanyActivity> companies = toCompanies(ownerInsuresHimself(newCarToPeople()));
        ListView list = companies.get().findViewById(R.id.select_region_list);
        tick(list, "人保财险");
        tick(list, "平安产险");
        tap(companies.get(), R.id.confirm);
        return openForResult(companies, QuoteResultActivity.class);
    }

    /** A finger pulling the view down from its top, and letting go. */
    static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 20 + i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 820, 0));
    }

    /** Ticks the company's switch as a finger does (the screen decides on the touch). */
    static void tick(ListView list, String company) {
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (find(row(list, i), company) != null) {
                View check = row(list, i).findViewById(R.id.cpmpany_check);
                check.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
                check.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no company " + company);
    }

    /** Starts the screen the activity opened for a result; the caller is stopped meanwhile. */
    static <T extends Activity> ActivityController<T> openForResult(ActivityController<? extends Activity> from, Class<T> screen) throws Exception {
        Intent next = Backend.nextActivity(from.get());
        assertEquals(screen.getName(), next.getComponent().getClassName());
        from.pause().stop();
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** The finished screen's result back to its caller, as Android hands it over. */
    static void returnTo(ActivityController<? extends Activity> caller, ActivityController<? extends Activity> finished) {
        assertEquals(true, finished.get().isFinishing());
        caller.restart();
        Shadows.shadowOf(caller.get()).receiveResult(finished.get().getIntent(), Shadows.shadowOf(finished.get()).getResultCode(),
                Shadows.shadowOf(finished.get()).getResultIntent());
        caller.resume();
    }

    /** The dialog on screen that holds the view. */
    static Dialog waitForDialog(int id) throws Exception {
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the row of a list that shows the text. */
    static void pickRow(ListView list, String text) {
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (find(row(list, i), text) != null) {
                clickRow(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static void clickRow(ListView list, int index) {
        list.performItemClick(row(list, index), index + list.getHeaderViewsCount(), index);
    }

    /** The list's own rows (without a pull-refresh header or load-more footer). */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The row on screen, the list laid out tall enough to show all its rows. */
    static View row(ListView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** The texts a row shows, one per text view, joined by "|". */
    static String rowText(ListView list, int index) {
        StringBuilder text = new StringBuilder();
        texts(row(list, index), text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(out.length() > 0 ? "|" : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Camera and storage allowed, as the photo and card scans ask. */
    static void ocrReady(Activity screen) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The take-or-album sheet's take, and the scan's answer from behind the SDK's licence check
     * (which no run passes here): result 1002 with the recognition text and the scanned page.
     */
    static void scanned(Activity screen, String recogResult) throws Exception {
        Dialog sheet = waitForDialog(R.id.take);
        sheet.findViewById(R.id.take).performClick();
        Intent scan = Shadows.shadowOf(screen).getNextStartedActivity();
        // the SDK's scan, through its permission screen (the phone's state is not allowed)
        assertEquals(PermissionActivity.class.getName(), scan.getComponent().getClassName());
        scanAnswers(screen, scan, recogResult);
    }

    /** The scan's result 1002 handed to the screen: the recognition text and the scanned page, returned. */
    static File scanAnswers(Activity screen, Intent scan, String recogResult) throws Exception {
        File page = new File(screen.getCacheDir(), "scan_" + SystemClock.uptimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(page)) {
            AuthenticationActivityTest.card().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(screen).receiveResult(scan, 1002,
                new Intent().putExtra("recogResult", recogResult).putExtra("fullPagePath", page.getPath()));
        return page;
    }
}
