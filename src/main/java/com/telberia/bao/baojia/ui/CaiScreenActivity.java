/*
 * Shows a filter screen for quote records and returns the chosen filters to the caller as an
 * activity result. A caller starts it through openWith with activityType "1" or "2". onCreate
 * reads that value before initView, which registers this activity as the click listener for every
 * chip and button and shows or hides the underwriting row by mode. Each chip tap in onClick stores
 * a code in a field and repaints its group so that only the tapped chip is red. CarTimeSelector
 * and the two premium text watchers write into the same warranty and premium fields. Confirm
 * checks a custom date range and a typed premium range, then packs a mode-specific set of extras
 * and finishes with RESULT_OK.
 */
package com.telberia.bao.baojia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.util.DateUtils;
import com.telberia.bao.baojia.util.StringUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * The filter choices live in fields that start unset: warrantyType and premiumType are empty
 * strings, and the other codes and the Integer premium bounds are null. A confirm with no taps
 * therefore sends these defaults.
 */
public class CaiScreenActivity extends BaseActivity {

    /**
     * Warranty choice code. It is "" until a chip is tapped, "0" for the all chip, "1" to "4" for
     * the 7, 15, 30 and 60 day chips, and "5" once a date is picked through CarTimeSelector.
     * Confirm runs its date checks only for "5".
     */
    private String warrantyType = "";//保修期

    /**
     * Premium bounds, sent in mode 2. Each preset chip sets both; the all chip sets both to null.
     * On confirm, a non-empty text box overrides its bound. Because they are Integer, they match
     * Intent's Serializable putExtra overload, so a null is stored as null rather than unboxed.
     */
    private Integer min_premium;
    private Integer max_premium;
    /**
     * Days for the last preset chip tapped (7, 15, 30 or 60). It keeps that value after other
     * taps, so confirm reads it only while warrantyType is "1" to "4" and otherwise sends 0.
     */
    private int day_between;
    /**
     * Ends of the custom range, as returned by DateUtils.formatYMD_, and null until picked.
     * Tapping a preset chip resets only the labels, so these keep their earlier picks.
     */
    private String isStartTime;//开始时间
    private String isStopTime;//结束时间

    /**
     * Premium choice code. It is "" until a choice, "0" to "3" for the four preset chips, and "4"
     * once text is typed in either amount box, through the watchers added by setCloseBu.
     */
    private String premiumType = "";//保费
    /**
     * Set to "1" by the auto chip and "0" by the manual chip; it stays null if neither was tapped.
     * Both modes send it.
     */
    private String auto_mark;//自动报价

    private TextView warrantyCompleteView;
    private TextView warrantyHebdomadView;
    private TextView warrantyFifteenView;
    private TextView warrantyThirtyView;
    private TextView warrantySixtyView;
    private TextView warrantyStartTimeView;
    private TextView warrantyFinishTimeView;

    private TextView premiumCompleteView;
    private TextView premiumTwoView;
    private TextView premiumFiveView;
    private TextView premiumAboveView;
    private EditText premiumMinimumView;
    private EditText premiumHighestView;

    //报价情况
    private String record_type;//报价情况
    /**
     * Written by two rows: the enquiry chips set "1", "0" or "-1", and the underwriting chips set
     * "4", "5" or "3". The last tap in either row wins.
     */
    private String insured_status;//投保情况
    private TextView enquirySuccessView;
    private TextView enquiryWaitView;
    private TextView enquiryErrorView;
    /**
     * The strong, business and both chips set record_type to "1", "2" and "3"; only mode 2 sends
     * it.
     */
    private TextView typeStrongView;
    private TextView typeBusinessView;
    private TextView typeStrongBusinessView;

    /**
     * Read once in onCreate; initView and confirm both branch on it. Any value other than "1" or
     * "2" leaves the underwriting row at its layout default, and confirm then neither sets a
     * result nor finishes after its checks.
     */
    private String activityType;//activityType=1 距保单到期日  activityType=2 投保时间

    private TextView underwritingAwaitView;
    private TextView underwritingSuccessView;
    private TextView underwritingErrorView;

    private TextView autoOfferView;
    private TextView artificialOfferView;
    private TextView titleTypeView;

    /**
     * Starts the screen for a result; activityType must be "1" or "2". The caller receives
     * RESULT_OK with the filter extras only after confirm. Cancel finishes without a result, so
     * the caller gets RESULT_CANCELED.
     */
    public static void openWith(Activity activity, String activityType, int requestCode) {
        Intent intent = new Intent(activity, CaiScreenActivity.class);
        intent.putExtra("activityType", activityType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_screen);
        getTitleInform();
        // This must be read before initView, which calls equals on it. A missing extra gives null
        // here, and that equals call then throws a NullPointerException.
        activityType = getIntent().getStringExtra("activityType");
        initView();
    }

    /**
     * Caches each chip view in a field so that onClick can repaint whole groups. It registers this
     * activity as the listener for every chip plus cancel and confirm, and relies on activityType
     * already being set.
     */
    private void initView() {
        findViewById(R.id.warranty_complete).setOnClickListener(this);
        findViewById(R.id.warranty_hebdomad).setOnClickListener(this);
        findViewById(R.id.warranty_fifteen).setOnClickListener(this);
        findViewById(R.id.warranty_thirty).setOnClickListener(this);
        findViewById(R.id.warranty_sixty).setOnClickListener(this);
        findViewById(R.id.warranty_start_time).setOnClickListener(this);
        findViewById(R.id.warranty_finish_time).setOnClickListener(this);
        warrantyCompleteView = (TextView) findViewById(R.id.warranty_complete);
        warrantyHebdomadView = (TextView) findViewById(R.id.warranty_hebdomad);
        warrantyFifteenView = (TextView) findViewById(R.id.warranty_fifteen);
        warrantyThirtyView = (TextView) findViewById(R.id.warranty_thirty);
        warrantySixtyView = (TextView) findViewById(R.id.warranty_sixty);
        warrantyStartTimeView = (TextView) findViewById(R.id.warranty_start_time);
        warrantyFinishTimeView = (TextView) findViewById(R.id.warranty_finish_time);

        findViewById(R.id.premium_complete).setOnClickListener(this);
        findViewById(R.id.premium_two).setOnClickListener(this);
        findViewById(R.id.premium_five).setOnClickListener(this);
        findViewById(R.id.premium_above).setOnClickListener(this);
        premiumCompleteView = (TextView) findViewById(R.id.premium_complete);
        premiumTwoView = (TextView) findViewById(R.id.premium_two);
        premiumFiveView = (TextView) findViewById(R.id.premium_five);
        premiumAboveView = (TextView) findViewById(R.id.premium_above);
        // The two boxes hold a typed premium range. Mode 1 returns them as text; mode 2 parses
        // them into min_premium and max_premium on confirm.
        premiumMinimumView = (EditText) findViewById(R.id.premium_minimum);
        premiumHighestView = (EditText) findViewById(R.id.premium_highest);

        titleTypeView = (TextView) findViewById(R.id.title_type);

        enquirySuccessView = (TextView) findViewById(R.id.enquiry_success);
        enquirySuccessView.setOnClickListener(this);
        enquiryWaitView = (TextView) findViewById(R.id.enquiry_wait);
        enquiryWaitView.setOnClickListener(this);
        enquiryErrorView = (TextView) findViewById(R.id.enquiry_error);
        enquiryErrorView.setOnClickListener(this);
        typeStrongView = (TextView) findViewById(R.id.type_strong);
        typeStrongView.setOnClickListener(this);
        typeBusinessView = (TextView) findViewById(R.id.type_business);
        typeBusinessView.setOnClickListener(this);
        typeStrongBusinessView = (TextView) findViewById(R.id.type_strong_business);
        typeStrongBusinessView.setOnClickListener(this);

        // Mode "1" hides state_underwriting and underwriting_xian and titles the time row as days
        // until policy expiry. Mode "2" shows them and titles the row as insured time.
        if (activityType.equals("1")) {
            findViewById(R.id.state_underwriting).setVisibility(View.GONE);
            findViewById(R.id.underwriting_xian).setVisibility(View.GONE);
            titleTypeView.setText("距保单到期日");
        } else if (activityType.equals("2")) {
            findViewById(R.id.state_underwriting).setVisibility(View.VISIBLE);
            findViewById(R.id.underwriting_xian).setVisibility(View.VISIBLE);
            titleTypeView.setText("投保时间");
        }

        // The auto and manual chips are wired in both modes and only toggle each other.
        findViewById(R.id.auto_offer).setOnClickListener(this);
        findViewById(R.id.artificial_offer).setOnClickListener(this);
        autoOfferView = (TextView) findViewById(R.id.auto_offer);
        artificialOfferView = (TextView) findViewById(R.id.artificial_offer);

        // The underwriting chips get listeners in both modes; in mode 1 their row was hidden just
        // above.
        underwritingAwaitView = (TextView) findViewById(R.id.underwriting_await);
        findViewById(R.id.underwriting_await).setOnClickListener(this);
        underwritingSuccessView = (TextView) findViewById(R.id.underwriting_success);
        findViewById(R.id.underwriting_success).setOnClickListener(this);
        underwritingErrorView = (TextView) findViewById(R.id.underwriting_error);
        findViewById(R.id.underwriting_error).setOnClickListener(this);

        // Both amount boxes get the watcher that switches premiumType to "4". That watcher
        // repaints the premium chip fields assigned above, so this call must come after them.
        setCloseBu(premiumMinimumView);
        setCloseBu(premiumHighestView);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Each chip case stores its code and repaints its group: the chosen
     * chip gets the red drawable and theme_button text, the others a white background and
     * theme_title_text_black text. Ids not listed fall through to BaseActivity's onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //保修期
            case R.id.warranty_complete:
                // The all chip leaves day_between untouched; confirm ignores it because "0" is
                // outside "1" to "4".
                warrantyType = "0";
                warrantyCompleteView.setBackgroundResource(R.drawable.bg_car_order_red);
                warrantyCompleteView.setTextColor(getResources().getColor(R.color.theme_button));
                warrantyHebdomadView.setBackgroundResource(R.color.white);
                warrantyHebdomadView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyFifteenView.setBackgroundResource(R.color.white);
                warrantyFifteenView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyThirtyView.setBackgroundResource(R.color.white);
                warrantyThirtyView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantySixtyView.setBackgroundResource(R.color.white);
                warrantySixtyView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                // The labels go back to their placeholders; confirm then sends no dates.
                warrantyStartTimeView.setText("开始时间(天)");
                warrantyFinishTimeView.setText("结束时间(天)");
                break;
            case R.id.warranty_hebdomad:
                warrantyType = "1";
                // For example, this chip gives warrantyType "1" and day_between 7. In mode 2,
                // confirm then sends day_between 7 with null begin_time and end_time.
                day_between = 7;
                warrantyCompleteView.setBackgroundResource(R.color.white);
                warrantyCompleteView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyHebdomadView.setBackgroundResource(R.drawable.bg_car_order_red);
                warrantyHebdomadView.setTextColor(getResources().getColor(R.color.theme_button));
                warrantyFifteenView.setBackgroundResource(R.color.white);
                warrantyFifteenView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyThirtyView.setBackgroundResource(R.color.white);
                warrantyThirtyView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantySixtyView.setBackgroundResource(R.color.white);
                warrantySixtyView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyStartTimeView.setText("开始时间(天)");
                warrantyFinishTimeView.setText("结束时间(天)");
                break;
            case R.id.warranty_fifteen:
                warrantyType = "2";
                day_between = 15;
                warrantyCompleteView.setBackgroundResource(R.color.white);
                warrantyCompleteView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyHebdomadView.setBackgroundResource(R.color.white);
                warrantyHebdomadView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyFifteenView.setBackgroundResource(R.drawable.bg_car_order_red);
                warrantyFifteenView.setTextColor(getResources().getColor(R.color.theme_button));
                warrantyThirtyView.setBackgroundResource(R.color.white);
                warrantyThirtyView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantySixtyView.setBackgroundResource(R.color.white);
                warrantySixtyView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyStartTimeView.setText("开始时间(天)");
                warrantyFinishTimeView.setText("结束时间(天)");
                break;
            case R.id.warranty_thirty:
                warrantyType = "3";
                day_between = 30;
                warrantyCompleteView.setBackgroundResource(R.color.white);
                warrantyCompleteView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyHebdomadView.setBackgroundResource(R.color.white);
                warrantyHebdomadView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyFifteenView.setBackgroundResource(R.color.white);
                warrantyFifteenView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyThirtyView.setBackgroundResource(R.drawable.bg_car_order_red);
                warrantyThirtyView.setTextColor(getResources().getColor(R.color.theme_button));
                warrantySixtyView.setBackgroundResource(R.color.white);
                warrantySixtyView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyStartTimeView.setText("开始时间(天)");
                warrantyFinishTimeView.setText("结束时间(天)");
                break;
            case R.id.warranty_sixty:
                warrantyType = "4";
                day_between = 60;
                warrantyCompleteView.setBackgroundResource(R.color.white);
                warrantyCompleteView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyHebdomadView.setBackgroundResource(R.color.white);
                warrantyHebdomadView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyFifteenView.setBackgroundResource(R.color.white);
                warrantyFifteenView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyThirtyView.setBackgroundResource(R.color.white);
                warrantyThirtyView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantySixtyView.setBackgroundResource(R.drawable.bg_car_order_red);
                warrantySixtyView.setTextColor(getResources().getColor(R.color.theme_button));
                warrantyStartTimeView.setText("开始时间(天)");
                warrantyFinishTimeView.setText("结束时间(天)");
                break;

            // Both time labels open the same date picker; the argument tells CarTimeSelector which
            // end of the range to fill.
            case R.id.warranty_start_time:
                CarTimeSelector("1");//开始时间
                break;
            case R.id.warranty_finish_time:
                CarTimeSelector("2");//结束时间
                break;

            //保费
            case R.id.premium_complete:
                premiumType = "0";
                // With both bounds null, mode 2 confirm sends null for each unless text is typed
                // afterwards.
                min_premium = null;
                max_premium = null;
                premiumCompleteView.setBackgroundResource(R.drawable.bg_car_order_red);
                premiumCompleteView.setTextColor(getResources().getColor(R.color.theme_button));
                premiumTwoView.setBackgroundResource(R.color.white);
                premiumTwoView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                premiumFiveView.setBackgroundResource(R.color.white);
                premiumFiveView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                premiumAboveView.setBackgroundResource(R.color.white);
                premiumAboveView.setTextColor(getResources().getColor(R.color.theme_title_text_black));

                // Clearing the boxes leaves premiumType at "0". The watchers switch to "4" only
                // for non-empty text, and here the text becomes empty.
                premiumMinimumView.setText(null);
                premiumHighestView.setText(null);
                break;
            case R.id.premium_two:
                premiumType = "1";
                min_premium = 0;
                max_premium = 2000;

                premiumCompleteView.setBackgroundResource(R.color.white);
                premiumCompleteView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                premiumTwoView.setBackgroundResource(R.drawable.bg_car_order_red);
                premiumTwoView.setTextColor(getResources().getColor(R.color.theme_button));
                premiumFiveView.setBackgroundResource(R.color.white);
                premiumFiveView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                premiumAboveView.setBackgroundResource(R.color.white);
                premiumAboveView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                premiumMinimumView.setText(null);
                premiumHighestView.setText(null);
                break;
            case R.id.premium_five:
                premiumType = "2";
                min_premium = 2000;
                max_premium = 2500;

                premiumCompleteView.setBackgroundResource(R.color.white);
                premiumCompleteView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                premiumTwoView.setBackgroundResource(R.color.white);
                premiumTwoView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                premiumFiveView.setBackgroundResource(R.drawable.bg_car_order_red);
                premiumFiveView.setTextColor(getResources().getColor(R.color.theme_button));
                premiumAboveView.setBackgroundResource(R.color.white);
                premiumAboveView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                premiumMinimumView.setText(null);
                premiumHighestView.setText(null);
                break;
            case R.id.premium_above:
                premiumType = "3";
                // This preset sets max_premium to 0 rather than null, unlike the all chip; mode 2
                // sends the pair 5000 and 0 as is.
                min_premium = 5000;
                max_premium = 0;

                premiumCompleteView.setBackgroundResource(R.color.white);
                premiumCompleteView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                premiumTwoView.setBackgroundResource(R.color.white);
                premiumTwoView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                premiumFiveView.setBackgroundResource(R.color.white);
                premiumFiveView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                premiumAboveView.setBackgroundResource(R.drawable.bg_car_order_red);
                premiumAboveView.setTextColor(getResources().getColor(R.color.theme_button));
                premiumMinimumView.setText(null);
                premiumHighestView.setText(null);
                break;

            // 投保状况
            case R.id.enquiry_success:
                // Because the enquiry and underwriting rows share insured_status, every enquiry
                // case also clears the underwriting highlight, so only one of the six chips shows
                // as chosen.
                enquirySuccessView.setBackgroundResource(R.drawable.bg_car_order_red);
                enquirySuccessView.setTextColor(getResources().getColor(R.color.theme_button));
                enquiryWaitView.setBackgroundResource(R.color.white);
                enquiryWaitView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                enquiryErrorView.setBackgroundResource(R.color.white);
                enquiryErrorView.setTextColor(getResources().getColor(R.color.theme_title_text_black));

                insured_status = "1";
                underwritingAwaitView.setBackgroundResource(R.color.white);
                underwritingAwaitView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                underwritingSuccessView.setBackgroundResource(R.color.white);
                underwritingSuccessView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                underwritingErrorView.setBackgroundResource(R.color.white);
                underwritingErrorView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                break;
            case R.id.enquiry_wait:
                enquirySuccessView.setBackgroundResource(R.color.white);
                enquirySuccessView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                enquiryWaitView.setBackgroundResource(R.drawable.bg_car_order_red);
                enquiryWaitView.setTextColor(getResources().getColor(R.color.theme_button));
                enquiryErrorView.setBackgroundResource(R.color.white);
                enquiryErrorView.setTextColor(getResources().getColor(R.color.theme_title_text_black));

                insured_status = "0";
                underwritingAwaitView.setBackgroundResource(R.color.white);
                underwritingAwaitView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                underwritingSuccessView.setBackgroundResource(R.color.white);
                underwritingSuccessView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                underwritingErrorView.setBackgroundResource(R.color.white);
                underwritingErrorView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                break;
            case R.id.enquiry_error:
                enquirySuccessView.setBackgroundResource(R.color.white);
                enquirySuccessView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                enquiryWaitView.setBackgroundResource(R.color.white);
                enquiryWaitView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                enquiryErrorView.setBackgroundResource(R.drawable.bg_car_order_red);
                enquiryErrorView.setTextColor(getResources().getColor(R.color.theme_button));

                insured_status = "-1";
                underwritingAwaitView.setBackgroundResource(R.color.white);
                underwritingAwaitView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                underwritingSuccessView.setBackgroundResource(R.color.white);
                underwritingSuccessView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                underwritingErrorView.setBackgroundResource(R.color.white);
                underwritingErrorView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                break;
            // Record type chips; each case repaints only its own three chips.
            case R.id.type_strong:
                typeStrongView.setBackgroundResource(R.drawable.bg_car_order_red);
                typeStrongView.setTextColor(getResources().getColor(R.color.theme_button));
                typeBusinessView.setBackgroundResource(R.color.white);
                typeBusinessView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                typeStrongBusinessView.setBackgroundResource(R.color.white);
                typeStrongBusinessView.setTextColor(getResources().getColor(R.color.theme_title_text_black));

                record_type = "1";
                break;
            case R.id.type_business:
                typeStrongView.setBackgroundResource(R.color.white);
                typeStrongView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                typeBusinessView.setBackgroundResource(R.drawable.bg_car_order_red);
                typeBusinessView.setTextColor(getResources().getColor(R.color.theme_button));
                typeStrongBusinessView.setBackgroundResource(R.color.white);
                typeStrongBusinessView.setTextColor(getResources().getColor(R.color.theme_title_text_black));

                record_type = "2";
                break;
            case R.id.type_strong_business:
                typeStrongView.setBackgroundResource(R.color.white);
                typeStrongView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                typeBusinessView.setBackgroundResource(R.color.white);
                typeBusinessView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                typeStrongBusinessView.setBackgroundResource(R.drawable.bg_car_order_red);
                typeStrongBusinessView.setTextColor(getResources().getColor(R.color.theme_button));

                record_type = "3";
                break;

            //自动报价  人工报价
            case R.id.auto_offer:
                auto_mark = "1";
                autoOfferView.setTextColor(getResources().getColor(R.color.theme_button));
                autoOfferView.setBackgroundResource(R.drawable.bg_car_order_red);
                artificialOfferView.setBackgroundResource(R.color.white);
                artificialOfferView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                break;
            case R.id.artificial_offer:
                auto_mark = "0";
                artificialOfferView.setTextColor(getResources().getColor(R.color.theme_button));
                artificialOfferView.setBackgroundResource(R.drawable.bg_car_order_red);
                autoOfferView.setBackgroundResource(R.color.white);
                autoOfferView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                break;

            //出单状况
            case R.id.underwriting_await:
                // These cases mirror the enquiry cases. They clear the enquiry highlight first,
                // because a pick here replaces whatever the enquiry row stored in insured_status.
                enquirySuccessView.setBackgroundResource(R.color.white);
                enquirySuccessView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                enquiryWaitView.setBackgroundResource(R.color.white);
                enquiryWaitView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                enquiryErrorView.setBackgroundResource(R.color.white);
                enquiryErrorView.setTextColor(getResources().getColor(R.color.theme_title_text_black));

                insured_status = "4";
                underwritingAwaitView.setBackgroundResource(R.drawable.bg_car_order_red);
                underwritingAwaitView.setTextColor(getResources().getColor(R.color.theme_button));
                underwritingSuccessView.setBackgroundResource(R.color.white);
                underwritingSuccessView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                underwritingErrorView.setBackgroundResource(R.color.white);
                underwritingErrorView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                break;
            case R.id.underwriting_success:
                enquirySuccessView.setBackgroundResource(R.color.white);
                enquirySuccessView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                enquiryWaitView.setBackgroundResource(R.color.white);
                enquiryWaitView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                enquiryErrorView.setBackgroundResource(R.color.white);
                enquiryErrorView.setTextColor(getResources().getColor(R.color.theme_title_text_black));

                insured_status = "5";
                underwritingAwaitView.setBackgroundResource(R.color.white);
                underwritingAwaitView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                underwritingSuccessView.setBackgroundResource(R.drawable.bg_car_order_red);
                underwritingSuccessView.setTextColor(getResources().getColor(R.color.theme_button));
                underwritingErrorView.setBackgroundResource(R.color.white);
                underwritingErrorView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                break;
            case R.id.underwriting_error:
                enquirySuccessView.setBackgroundResource(R.color.white);
                enquirySuccessView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                enquiryWaitView.setBackgroundResource(R.color.white);
                enquiryWaitView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                enquiryErrorView.setBackgroundResource(R.color.white);
                enquiryErrorView.setTextColor(getResources().getColor(R.color.theme_title_text_black));

                insured_status = "3";
                underwritingAwaitView.setBackgroundResource(R.color.white);
                underwritingAwaitView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                underwritingSuccessView.setBackgroundResource(R.color.white);
                underwritingSuccessView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                underwritingErrorView.setBackgroundResource(R.drawable.bg_car_order_red);
                underwritingErrorView.setTextColor(getResources().getColor(R.color.theme_button));
                break;

            // Finishes without setResult, so every pick on this screen is dropped.
            case R.id.cancel:
                finish();
                break;

            // Confirm runs its checks first. On the first failure it shows a toast and returns,
            // leaving the screen open with all picks kept. Only after the checks pass does it
            // build the result for the current mode.
            case R.id.confirm:
                // These checks apply only for warrantyType "5". Having just one end picked fails
                // with a prompt for the other end. With both picked,
                // DateUtils.isDateOneBigger(end, start) must return true; otherwise a toast says
                // the end must be after the start.
                if (warrantyType.equals("5")) {
                    if (StringUtils.isValid(isStartTime) && !StringUtils.isValid(isStopTime)) {
                        getToastDialog().show("请选择结束时间");
                        return;
                    } else if (StringUtils.isValid(isStopTime) && !StringUtils.isValid(isStartTime)) {
                        getToastDialog().show("请选择开始时间");
                        return;
                    } else if (StringUtils.isValid(isStopTime) && StringUtils.isValid(isStartTime)) {
                        boolean isTimeContrast = DateUtils.isDateOneBigger(isStopTime, isStartTime);
                        if (!isTimeContrast) {
                            getToastDialog().show("结束时间必须大于开始时间");
                            return;
                        }
                    }
                }
                // These checks apply only for premiumType "4". For example, min 800 with an empty
                // max prompts for the max, and min 3000 with max 2000 fails the order check. Min
                // 2000 with max 2000 passes, since only a strictly larger minimum is rejected. If
                // both boxes were emptied after typing, every check passes and premiumType stays
                // "4".
                if (premiumType.equals("4")) {
                    if (premiumMinimumView.getText().toString().length() > 0) {
                        if (!StringUtils.isValid(premiumHighestView.getText().toString())) {
                            getToastDialog().show("请输入最高金额");
                            return;
                        }
                    }
                    if (premiumHighestView.getText().toString().length() > 0) {
                        if (!StringUtils.isValid(premiumMinimumView.getText().toString())) {
                            getToastDialog().show("请输入最底金额");
                            return;
                        }
                    }
                    if (premiumHighestView.getText().toString().length() > 0 && premiumMinimumView.getText().toString().length() > 0) {
                        int highest_premium = Integer.parseInt(premiumHighestView.getText().toString().trim());
                        int minimum_premium = Integer.parseInt(premiumMinimumView.getText().toString().trim());
                        if (minimum_premium > highest_premium) {
                            getToastDialog().show("最低金额不能高于最高金额");
                            return;
                        }
                    }
                }

                // Mode "1" returns the raw codes and strings: warrantyType, premiumType, both
                // picked dates whether or not warrantyType is "5", the two box texts (possibly
                // empty) and auto_mark. It sends no record_type or insured_status.
                if (activityType.equals("1")) {
                    Intent intent = new Intent();
                    intent.putExtra("warrantyType", warrantyType);
                    intent.putExtra("premiumType", premiumType);

                    intent.putExtra("isStartTime", isStartTime);
                    intent.putExtra("isStopTime", isStopTime);

                    intent.putExtra("premiumMinimum", premiumMinimumView.getText().toString());
                    intent.putExtra("premiumHighest", premiumHighestView.getText().toString());

                    intent.putExtra("auto_mark", auto_mark);

                    setResult(RESULT_OK, intent);
                    finish();
                } else if (activityType.equals("2")) {
                    // Typed amounts override the preset bounds only when their box is non-empty;
                    // after a preset tap the boxes were cleared, so the preset's pair goes out.
                    // For example, typing 800 and 1500 sends 800 and 1500, while tapping the 2000
                    // to 2500 chip sends 2000 and 2500.
                    if (premiumMinimumView.getText().toString().length() > 0) {
                        min_premium = Integer.parseInt(premiumMinimumView.getText().toString());
                    }
                    if (premiumHighestView.getText().toString().length() > 0) {
                        max_premium = Integer.parseInt(premiumHighestView.getText().toString());
                    }

                    Intent intent = new Intent();

                    // Only the time choice now shown is sent: a preset's days, or the custom dates.
                    intent.putExtra("day_between", warrantyType.matches("[1-4]") ? day_between : 0);
                    // With warrantyType "" or "0", the result carries day_between 0 and null for
                    // both dates, even if dates were picked earlier.
                    intent.putExtra("begin_time", warrantyType.equals("5") ? isStartTime : null);
                    intent.putExtra("end_time", warrantyType.equals("5") ? isStopTime : null);
                    intent.putExtra("min_premium", min_premium);
                    intent.putExtra("max_premium", max_premium);
                    intent.putExtra("record_type", record_type);
                    intent.putExtra("insured_status", insured_status);
                    intent.putExtra("auto_mark", auto_mark);


                    // setResult must come before finish so that the caller receives these extras.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            // Any view this switch does not handle goes to BaseActivity's onClick.
            default:
                super.onClick(v);
                break;
        }
    }

    //时间选择器
    private void CarTimeSelector(final String type) {
        //以毫秒为单位
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Opens a date picker for one end of the custom range: type "1" fills the start, and any
        // other value fills the end. The picker gets the handler and two strings in the yyyy-MM-dd
        // HH:mm pattern: the fixed 1960-01-01 00:00 and the current time formatted with that
        // pattern.
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        // Runs when a date is chosen. It stores the date, writes it on the matching label and
        // makes the custom range the active warranty choice.
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            public void handle(String time) {
                // Starts at the current time, so if parsing below fails the stored date falls back
                // to now.
                Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                try {
                    // Timestamp.valueOf needs seconds, so ":00" is appended to the picker's text;
                    // text shaped yyyy-MM-dd HH:mm becomes yyyy-MM-dd HH:mm:00. Any parse
                    // exception is only printed, and the fallback is kept.
                    timestamp = Timestamp.valueOf(time + ":00");
                    System.out.println(timestamp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the chosen end is updated. The other end keeps whatever was picked before,
                // so a single new pick can pair with an older pick made before a preset tap.
                if (type.equals("1")) {
                    isStartTime = DateUtils.formatYMD_(timestamp);
                    warrantyStartTimeView.setText(DateUtils.formatYMD_(timestamp));
                } else {
                    isStopTime = DateUtils.formatYMD_(timestamp);
                    warrantyFinishTimeView.setText(DateUtils.formatYMD_(timestamp));
                }

                // Any pick makes warrantyType "5" and removes the highlight from all five preset
                // chips. day_between keeps its old value, but confirm ignores it while
                // warrantyType is "5".
                warrantyType = "5";
                warrantyCompleteView.setBackgroundResource(R.color.white);
                warrantyCompleteView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyHebdomadView.setBackgroundResource(R.color.white);
                warrantyHebdomadView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyFifteenView.setBackgroundResource(R.color.white);
                warrantyFifteenView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantyThirtyView.setBackgroundResource(R.color.white);
                warrantyThirtyView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                warrantySixtyView.setBackgroundResource(R.color.white);
                warrantySixtyView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
            }
        }, "1960-01-01 00:00", format.format(date));
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.show();
    }

    /**
     * Adds a watcher that makes the typed range the premium choice whenever the box gains or holds
     * text: premiumType becomes "4" and all four preset chips lose their highlight. Empty text
     * changes nothing, which lets the preset cases clear the boxes without undoing their own
     * choice.
     */
    private void setCloseBu(EditText mEditText) {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // count is the number of characters just inserted, so this fires on typing or
                // pasting but not on pure deletion.
                if (count > 0) {
                    premiumType = "4";
                    premiumCompleteView.setBackgroundResource(R.color.white);
                    premiumCompleteView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                    premiumTwoView.setBackgroundResource(R.color.white);
                    premiumTwoView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                    premiumFiveView.setBackgroundResource(R.color.white);
                    premiumFiveView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                    premiumAboveView.setBackgroundResource(R.color.white);
                    premiumAboveView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This checks the whole text instead, so deleting part of a number still keeps
                // "4". Deleting everything leaves premiumType as it was.
                if (s.toString().length() > 0) {
                    premiumType = "4";
                    premiumCompleteView.setBackgroundResource(R.color.white);
                    premiumCompleteView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                    premiumTwoView.setBackgroundResource(R.color.white);
                    premiumTwoView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                    premiumFiveView.setBackgroundResource(R.color.white);
                    premiumFiveView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                    premiumAboveView.setBackgroundResource(R.color.white);
                    premiumAboveView.setTextColor(getResources().getColor(R.color.theme_title_text_black));
                }
            }
        });
    }

}
