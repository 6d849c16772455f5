/*
 * Runs a car-insurance plan form. It reads a renewal quote passed in as JSON and fills switches,
 * coverage checkboxes, amounts and start dates from that quote or from a preset. The user edits
 * the form through bottom-sheet pickers and date dialogs. On confirm it rebuilds the quote's base
 * info and item-kind list, then either opens the company-choice screen or returns the quote to the
 * caller. Checkbox listeners keep dependent add-ons, the mental-damage row and the no-deductible
 * toggles in step, so many UI changes happen as side effects of setChecked calls on the one shared
 * quote object.
 */
package com.telberia.bao.baojia.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telberia.bao.baojia.AppContext;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.adapter.CardAdapter;
import com.telberia.bao.baojia.adapter.ShadowTransformer;
import com.telberia.bao.baojia.dialog.BottomDialog;
import com.telberia.bao.baojia.dialog.Dialog;
import com.telberia.bao.baojia.model.BaseInfo;
import com.telberia.bao.baojia.model.CarRemarkTypeInfo;
import com.telberia.bao.baojia.model.CardItem;
import com.telberia.bao.baojia.model.ImageInfo;
import com.telberia.bao.baojia.model.InsureInfo;
import com.telberia.bao.baojia.model.ItemKinds;
import com.telberia.bao.baojia.model.RegionInfo;
import com.telberia.bao.baojia.model.Type;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.OnDateSetListener;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.DateUtils;
import com.telberia.bao.baojia.util.GeneralUtil;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.view.DateScrollerDialog;
import com.telberia.bao.baojia.view.ImageView;
import com.telberia.bao.baojia.view.ListView;
import com.telberia.bao.baojia.view.SwitchButton;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * One screen for building an insurance plan. The activity is the single OnCheckedChangeListener
 * for every coverage checkbox and the click listener for rows and toggles. Clicks it does not
 * handle itself fall through to BaseActivity.onClick.
 */
public class InsurancePlanActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * insuranceDialog is replaced each time ReminderInsuranceDialog or noInsurance runs, and the
     * button handlers dismiss whichever instance was stored last. cardDialog is dismissed when a
     * preset card is tapped.
     */
    private Dialog dutyDialog, damageDialog, insuranceDialog, cardDialog;
    /**
     * Text views that show the chosen amount, origin or start date of each coverage. setInsurance
     * reads their text back into item amounts, and the picker adapter compares the text with
     * option labels to highlight the current choice.
     */
    private TextView compulsoryTvView, commercialTvView, vehiclesDamageTvView, thirdDutyTvView, chauffeurTvView, passengerTvView, glassBrokenTvView, spontaneousTvView,
            repairingTvView, carScratchTvView, carCargoTvView, spiritualityTvView;
    /**
     * One checkbox per coverage. Its checked state alone decides whether setInsurance emits the
     * matching item kind.
     */
    private CheckBox partyCb, carBodyCb, carCargoCb, spiritualityCb, vehiclesDamageCb, repairingCb, thirdDutyCb, wadeCb, glassBrokenCb, spontaneousCb, chauffeurCb, passengerCb, dumbCb;
    /**
     * Clickable labels for each coverage's no-deductible add-on. The highlighted background and
     * theme_button colour go together with the matching type field being "1", and the gray
     * background goes with "2".
     */
    private TextView vehiclesDamagDeductionView, thirdDutyDeductionView, spontaneousDeductionView, chauffeurDeductionView,
            passengerDeductionView, wadeDeductionView, dumbDeductionView, carBodyDeductionView, carCargoDeductionView, spiritualityDeductionView;
    /**
     * The compulsory and commercial switches. Their listeners in initView show or hide the date
     * rows and the commercial sub-sections.
     */
    private SwitchButton sbCompulsoryView, commercialSbView;

    /**
     * Container for the add-ons that depend on vehicle damage. It is visible only while
     * vehiclesDamageCb is checked, or after setInsuranceData finds an "A" item.
     */
    private LinearLayout llCarBadInsurance;
    /**
     * Picker option lists that initDate builds from the string arrays below. ChauffeurList backs
     * both the driver picker and the passenger picker.
     */
    private List<InsureInfo> ChauffeurList, btBuyList, GlassList, ScratchList, SpirutList;
    /**
     * Bottom sheets that are recreated on every open. They are stored in fields so that the shared
     * adapter's item click can dismiss the one currently showing.
     */
    private BottomDialog thirdDutyDialog, chauffeurDialog, glassBrokenDialog, carScratchDialog, spiritDialog;
    /*------------共通的----------------*/
    private int dialogType;
    private String[] strfirst = {"投保城市", "投保区县", "投保起期", "投保起期", "车辆损失险", "第三方责任险", "司机座位险", "乘客座位险", "盗抢险", "玻璃破碎险", "划痕险", "自燃险", "涉水险",
            "指定专修厂特约险", "无法找到第三方", "车上货物责任险", "精神损失险"};
    /**
     * Third-party liability options. onFillItemView highlights a row only on an exact text match
     * with thirdDutyTvView, so the preset labels "50万" and "100万" must stay spelled the same as
     * these.
     */
    private String[] strbtBuy = {"5万", "10万", "15万", "20万", "30万", "50万", "100万", "150万", "200万"};
    /**
     * Per-seat options for the driver picker and the passenger picker. For passengers the
     * highlight is matched against zuoweixian, not against the displayed "N*X/座" text.
     */
    private String[] strChauffeur = {"1万", "2万", "3万", "4万", "5万", "10万", "15万", "20万"};
    /**
     * Glass origin options. setInsurance sends value_type "2" for "国产" and "1" for anything else,
     * and setInsuranceData maps "1" back to "进口".
     */
    private String[] strGlass = {"国产", "进口"};
    /**
     * Scratch amount options. "2000" is also the default that onCheckedChanged writes whenever the
     * scratch box becomes checked.
     */
    private String[] strScratch = {"2000", "5000", "1万", "2万"};
    /**
     * Explanation text for the "third party cannot be found" add-on, shown in the openTip popup.
     */
    private String carHint = "被保险机动车损失应当由第三方负责赔偿，但因无法找到第三方而增加的由被保险人自行承担的免赔金额，保险人负责赔偿。";
    private String[] strSpirit = {"1万", "2万", "5万", "10万"};
    /**
     * Each of these ten fields holds "1" when its no-deductible toggle is on and "2" when it is
     * off. With "1", setInsurance sets buy_addl "1" on the main item and appends a matching "…01"
     * item. All of them start at "2".
     */
    private String vehiclerType = "2";
    private String thirdDutyType = "2";
    private String chauffeurType = "2";
    private String passengerType = "2";
    private String dumbDeducTionType = "2";
    private String spontaneousType = "2";
    private String wadeDeductionType = "2";
    private String carBosyDeductionType = "2";
    private String carCargoDeductionType = "2";
    private String spiritualityDeductionType = "2";
    /**
     * Recreated in every showDate call. It reads timeType when the picker returns, so the value
     * set by onClick decides which date field receives the result.
     */
    private OnDateSetListener mOnDateSetListener;

    /**
     * Initial cursor of the compulsory date picker, in epoch milliseconds. Both the picker
     * callback and the reminder dialog's confirm button update it.
     */
    private long mLastTime = System.currentTimeMillis();
    /**
     * Initial cursor of the commercial date picker. It is kept the same way as mLastTime, through
     * timeType "2".
     */
    private long mLastTime1 = System.currentTimeMillis();
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.ENGLISH);
    /**
     * Both become true as soon as either start-date dialog is shown. onStart checks them so that
     * the automatic dialog appears only on the first start of this instance.
     */
    private boolean isShowTime = false, isShowTimeTwo = false;
    /**
     * Gates for opening a coverage's amount picker when its box is checked or its row is clicked.
     * They start false so the first automatic check shows no picker. They turn true after the
     * first check or uncheck, and three of them also at the end of setInsuranceData.
     */
    private boolean isSpiritualityCb = false, isPassengerCb = false, ischauffeurCb = false, isThirdDutyCb = false, isGlassBroken = false, isCarScratch = false;
    private RegionInfo regionInfo;
    /**
     * The quote being edited. onStart may swap in AppContext's copy, and setInsurance rewrites its
     * base info and item kinds in place before passing it on.
     */
    private RenewalQueryRsp.RenewalQueryInfo renewalQueryInfo;
    /**
     * The quote object most recently written into the form. setInsuranceData compares it by
     * reference, not by content.
     */
    private RenewalQueryRsp.RenewalQueryInfo appliedQueryInfo;
    private CarRemarkTypeInfo carRemarkTypeInfo;
    private List<ImageInfo> imageInfoList;
    /**
     * "1" forwards the finished quote to ChoiceCompanyActivity. Any other value returns the quote
     * as this activity's result. It must not be null, because equals is called on it directly.
     */
    private String activityType;
    /**
     * Row for mental-damage cover. It is shown only while third party, driver or passenger is
     * checked.
     */
    private RelativeLayout rlSpirituality;
    /**
     * Inquirer message type and text, copied from the quote in onStart. setInsurance puts them on
     * the new BaseInfo because it throws the old one away. Empty strings mean nothing is copied.
     */
    private String markType="",markMessage="";
    private String hideCardNo;
    /**
     * "1" selects the compulsory date and "2" the commercial date. onClick sets it before
     * showDate, and the picker callback reads it again later.
     */
    private String timeType;
    private ViewPager mViewPager;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    /**
     * Preset item kinds collected by setHotSellDataView. That method appends without clearing, so
     * a second preset call adds its items after the first call's items.
     */
    private List<ItemKinds> itemKindsList;
    /**
     * Per-seat passenger amount label, for example "1万". setInsurance converts it and multiplies
     * it by the seat count minus one. The passenger picker also highlights the row that matches
     * it.
     */
    private  String zuoweixian;

    public static final int RESULT_CODE_COPY = 0x8;

    /**
     * Starts this screen for a result. The quote, region and remark type travel as JSON strings,
     * and the image list travels as a Serializable extra, so the list object itself must implement
     * Serializable or the cast throws ClassCastException. onCreate reads each extra back under the
     * same key.
     */
    public static void openWith(Activity me, RenewalQueryRsp.RenewalQueryInfo renewalQueryInfo, RegionInfo regionInfo, CarRemarkTypeInfo carRemarkTypeInfo,
                                List<ImageInfo> imageInfoList, String activityType, String hideCardNo, int requestCode) {
        Intent intent = new Intent(me, InsurancePlanActivity.class);
        intent.putExtra("renewalQueryInfo", JsonUtils.toJson(renewalQueryInfo));
        intent.putExtra("regionInfo", JsonUtils.toJson(regionInfo));
        intent.putExtra("carRemarkTypeInfo", JsonUtils.toJson(carRemarkTypeInfo));
        intent.putExtra("imageInfoList", (Serializable) imageInfoList);
        intent.putExtra("activityType", activityType);
        intent.putExtra("hideCardNo", hideCardNo);
        me.startActivityForResult(intent, requestCode);
    }

    /**
     * Compulsory and commercial start-date strings chosen by ReminderInsuranceDialog. Its confirm
     * button parses them as "yyyy-MM-dd HH:mm:ss" and writes them into the form.
     */
    String jiaoqiang = null;
    String shangye = null;

    /**
     * The extras must be decoded before initView, because initView and initViewData read the
     * quote's car_info and base_info directly. A quote without car_info therefore fails here with
     * a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleInform();
        setContentView(R.layout.activity_insurance_plan);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The receiver is created before it is registered and kept in a field, so that onDestroy
        // can unregister the same instance. A broadcast with the finish action closes this screen.
        mRecevier = new FinishCarInsuranceRecevier();
        registerFinishReciver();
        // These decodes mirror the keys and JSON encoding used in openWith.
        renewalQueryInfo = JsonUtils.fromJson(getIntent().getStringExtra("renewalQueryInfo"), RenewalQueryRsp.RenewalQueryInfo.class);
        regionInfo = JsonUtils.fromJson(getIntent().getStringExtra("regionInfo"), RegionInfo.class);
        carRemarkTypeInfo = JsonUtils.fromJson(getIntent().getStringExtra("carRemarkTypeInfo"), CarRemarkTypeInfo.class);
        // Unchecked cast. The extra must really hold a List of ImageInfo, or the failure appears
        // later where an element is used.
        imageInfoList = (List<ImageInfo>) getIntent().getSerializableExtra("imageInfoList");
        activityType = getIntent().getStringExtra("activityType");
        hideCardNo = getIntent().getStringExtra("hideCardNo");
        // Starts empty. Only setHotSellDataView adds to it.
        itemKindsList = new ArrayList<>();
        // initView also calls initViewData, so default selections are in place before initDate
        // builds the picker option lists.
        initView();
        initDate();
    }

    private FinishCarInsuranceRecevier mRecevier;
    private static final String receiver_action_car_insurance_finish_InsurancePlanActivity = "receiver_action_car_insurance_finish_InsurancePlanActivity";

    /**
     * Listens only for the screen's own finish action. Other screens broadcast that action to
     * close this one.
     */
    private void registerFinishReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(receiver_action_car_insurance_finish_InsurancePlanActivity);
        registerReceiver(mRecevier, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Guarded so a failure before the receiver was created does not make unregisterReceiver
        // throw.
        if (mRecevier != null)
            unregisterReceiver(mRecevier);
        super.onDestroy();
    }

    /**
     * Runs on first start and again each time the screen comes back to the foreground, for example
     * after ChoiceCompanyActivity returns. Only activityType "1" reads the inquirer mark and shows
     * automatic dialogs. Every path except the new-vehicle branch ends in setInsuranceData.
     */
    @Override
    protected void onStart() {
        // A quote stored in AppContext replaces the current one. Because it is a different object,
        // the reference check in setInsuranceData lets it be written into the form again.
        if (AppContext.renewalQueryInfo!=null)          renewalQueryInfo=AppContext.renewalQueryInfo;
        if(activityType.equals("1")){
            if(renewalQueryInfo.getBase_info()!=null){
                // Each mark field is overwritten only when the quote holds a valid value, so an
                // earlier value survives a quote that lacks one.
                if(StringUtils.isValid(renewalQueryInfo.getBase_info().getInquirer_msg_type())){
                    markType=renewalQueryInfo.getBase_info().getInquirer_msg_type();
                    Log.e("mark","markType:"+markType);
                }if(StringUtils.isValid(renewalQueryInfo.getBase_info().getInquirer_msg())){
                    markMessage=renewalQueryInfo.getBase_info().getInquirer_msg();
                    Log.e("mark","markMessage:"+markMessage);
                }
            }
            // A quote with no base_info is treated as a new vehicle. The first time only, preset 1
            // is applied, the "no insurance" date dialog is shown and vehicle damage is
            // checked.
            if (renewalQueryInfo.getBase_info() == null) {
                if (!isShowTimeTwo)
                {
                    // Applies preset 1 directly. noInsurance(1) then writes tomorrow's midnight
                    // into both date fields and sets both flags, so this branch runs only once per
                    // instance.
                    CardDialog();
                    noInsurance(1);
                    // Preset 1 has already checked this box, and CompoundButton fires its listener
                    // only on a state change, so this call normally triggers nothing.
                    vehiclesDamageCb.setChecked(true);
                }
            }else {
                    if (!isShowTime)
                    {
                        // Shows the suggested start dates. The user's confirm, not this call,
                        // writes them into the form.
                        ReminderInsuranceDialog(1);
                        // A quote with base info but no item kinds gets preset 1. The
                        // setInsuranceData call that follows skips item kinds when the list is
                        // empty, so the preset's boxes stay as they are.
                        if (renewalQueryInfo.getItem_kinds()==null||(renewalQueryInfo.getItem_kinds()!=null&&renewalQueryInfo.getItem_kinds().size()==0))
                        {
                            CardDialog();
                        }
                    }
                    // setInsuranceData writes the quote only when it differs from the one last
                    // written into the form, so a quote replaced through AppContext is written again.
                    setInsuranceData();
            }
        }else {
            // Other activity types show no dialogs and only write the quote into the form.
            setInsuranceData();
        }
        // Called after the form is filled, so the base class's onStart sees the populated views.
        super.onStart();
    }

    /**
     * Finds every view and attaches listeners. The two switches get their own listeners, rows and
     * deduction labels report to onClick, and every checkbox reports to onCheckedChanged. It ends
     * by applying defaults through initViewData.
     */
    private void initView() {
        llCarBadInsurance = (LinearLayout) findViewById(R.id.ll_carBadInsurance);
        rlSpirituality = (RelativeLayout) findViewById(R.id.spirituality);
        sbCompulsoryView = (SwitchButton) findViewById(R.id.sb_compulsory);
        sbCompulsoryView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton sbCompulsory, boolean isChecked) {
                // Showing or hiding the date row is all this listener does. The date text stays,
                // and isInsurance checks it only while the switch is on.
                if (isChecked)
                    findViewById(R.id.compulsory_time).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.compulsory_time).setVisibility(View.GONE);
            }
        });
        commercialSbView = (SwitchButton) findViewById(R.id.commercial_sb);
        commercialSbView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton commercialSb, boolean isChecked) {
                // The commercial date, the sub-insurance list and the commercial section appear
                // and disappear together. setInsurance sends an empty item list whenever this
                // switch is off.
                if (isChecked) {
                    findViewById(R.id.commercial_time).setVisibility(View.VISIBLE);
                    findViewById(R.id.son_insurance).setVisibility(View.VISIBLE);
                    findViewById(R.id.commercial_xian).setVisibility(View.VISIBLE);


                } else {
                    findViewById(R.id.commercial_time).setVisibility(View.GONE);
                    findViewById(R.id.son_insurance).setVisibility(View.GONE);
                    findViewById(R.id.commercial_xian).setVisibility(View.GONE);
                }
            }
        });

        // Row clicks open an amount picker only when the matching flag in isThirdDutyCb,
        // ischauffeurCb and the others is true.
        findViewById(R.id.compulsory_time).setOnClickListener(this);
        findViewById(R.id.commercial_time).setOnClickListener(this);
        findViewById(R.id.vehicles_damage).setOnClickListener(this);
        findViewById(R.id.third_duty).setOnClickListener(this);
        findViewById(R.id.chauffeur).setOnClickListener(this);
        findViewById(R.id.passenger).setOnClickListener(this);
        findViewById(R.id.glass_broken).setOnClickListener(this);
        findViewById(R.id.spontaneous).setOnClickListener(this);
        findViewById(R.id.repairing).setOnClickListener(this);
        findViewById(R.id.car_scratch).setOnClickListener(this);
        findViewById(R.id.car_cargo).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.party_iv).setOnClickListener(this);
        findViewById(R.id.query_car).setOnClickListener(this);

        compulsoryTvView = (TextView) findViewById(R.id.compulsory_tv);
        commercialTvView = (TextView) findViewById(R.id.commercial_tv);
        vehiclesDamageTvView = (TextView) findViewById(R.id.vehicles_damage_tv);
        thirdDutyTvView = (TextView) findViewById(R.id.third_duty_tv);
        chauffeurTvView = (TextView) findViewById(R.id.chauffeur_tv);
        passengerTvView = (TextView) findViewById(R.id.passenger_tv);
        glassBrokenTvView = (TextView) findViewById(R.id.glass_broken_tv);
        spontaneousTvView = (TextView) findViewById(R.id.spontaneous_tv);
        repairingTvView = (TextView) findViewById(R.id.repairing_tv);
        carScratchTvView = (TextView) findViewById(R.id.car_scratch_tv);
        carCargoTvView = (TextView) findViewById(R.id.car_cargo_tv);

        // Each deduction label toggles its type field in onClick, but only while its checkbox is
        // checked.
        vehiclesDamageCb = (CheckBox) findViewById(R.id.vehicles_damage_cb);
        vehiclesDamageCb.setOnCheckedChangeListener(this);
        vehiclesDamagDeductionView = (TextView) findViewById(R.id.vehicles_damag_deduction);
        vehiclesDamagDeductionView.setOnClickListener(this);
        thirdDutyCb = (CheckBox) findViewById(R.id.third_duty_cb);
        thirdDutyCb.setOnCheckedChangeListener(this);
        thirdDutyDeductionView = (TextView) findViewById(R.id.third_duty_deduction);
        thirdDutyDeductionView.setOnClickListener(this);
        chauffeurCb = (CheckBox) findViewById(R.id.chauffeur_cb);
        chauffeurCb.setOnCheckedChangeListener(this);
        chauffeurDeductionView = (TextView) findViewById(R.id.chauffeur_deduction);
        chauffeurDeductionView.setOnClickListener(this);
        passengerCb = (CheckBox) findViewById(R.id.passenger_cb);
        passengerCb.setOnCheckedChangeListener(this);
        passengerDeductionView = (TextView) findViewById(R.id.passenger_deduction);
        passengerDeductionView.setOnClickListener(this);
        dumbCb = (CheckBox) findViewById(R.id.dumb_cb);
        dumbCb.setOnCheckedChangeListener(this);
        dumbDeductionView = (TextView) findViewById(R.id.dumb_deduction);
        dumbDeductionView.setOnClickListener(this);
        glassBrokenCb = (CheckBox) findViewById(R.id.glass_broken_cb);
        glassBrokenCb.setOnCheckedChangeListener(this);
        spontaneousCb = (CheckBox) findViewById(R.id.spontaneous_cb);
        spontaneousCb.setOnCheckedChangeListener(this);
        spontaneousDeductionView = (TextView) findViewById(R.id.spontaneous_deduction);
        spontaneousDeductionView.setOnClickListener(this);
        repairingCb = (CheckBox) findViewById(R.id.repairing_cb);
        repairingCb.setOnCheckedChangeListener(this);
        wadeCb = (CheckBox) findViewById(R.id.wade_cb);
        wadeCb.setOnCheckedChangeListener(this);
        wadeDeductionView = (TextView) findViewById(R.id.wade_deduction);
        wadeDeductionView.setOnClickListener(this);
        partyCb = (CheckBox) findViewById(R.id.party_cb);
        partyCb.setOnCheckedChangeListener(this);
        carBodyCb = (CheckBox) findViewById(R.id.car_body_cb);
        carBodyCb.setOnCheckedChangeListener(this);
        carBodyDeductionView = (TextView) findViewById(R.id.car_body_deduction);
        carBodyDeductionView.setOnClickListener(this);
        carCargoCb = (CheckBox) findViewById(R.id.car_cargo_cb);
        carCargoCb.setOnCheckedChangeListener(this);
        carCargoDeductionView = (TextView) findViewById(R.id.car_cargo_deduction);
        carCargoDeductionView.setOnClickListener(this);
        findViewById(R.id.spirituality).setOnClickListener(this);
        spiritualityCb = (CheckBox) findViewById(R.id.spirituality_cb);
        spiritualityCb.setOnCheckedChangeListener(this);
        spiritualityDeductionView = (TextView) findViewById(R.id.spirituality_deduction);
        spiritualityDeductionView.setOnClickListener(this);
        spiritualityTvView = (TextView) findViewById(R.id.spirituality_tv);


        // Only the using nature "H099" shows the cargo row and its section. A null using_nature
        // throws here, because equals is called on it.
        if (renewalQueryInfo.getCar_info().getUsing_nature().equals("H099")) {
            findViewById(R.id.car_cargo).setVisibility(View.VISIBLE);
            findViewById(R.id.car_cargo_xian).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.car_cargo).setVisibility(View.GONE);
            findViewById(R.id.car_cargo_xian).setVisibility(View.GONE);
        }
        // Must run last, after every view field above has been assigned, because it checks boxes
        // that fire onCheckedChanged.
        initViewData();
    }

    /**
     * Dispatches clicks on date rows, coverage rows, deduction labels, the tip icon, the confirm
     * button and the date-dialog link.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.compulsory_time: {
                // timeType must be set before showDate, because showDate reads it to pick the
                // cursor and the callback reads it to pick the target view.
                timeType = "1";
                showDate(view);
                break;
            }
            case R.id.commercial_time: {
                timeType = "2";
                showDate(view);
                break;
            }
            case R.id.glass_broken:
                // Opens the glass-origin picker only once isGlassBroken is true, which happens
                // after the glass box has been checked or unchecked once.
                if (isGlassBroken) {
                    dialogType = 5;
                    GlassBrokenDialog();
                }
                break;
            case R.id.chauffeur:
                // The driver and passenger rows share ChauffeurDialog. dialogType 3 or 4 picks the
                // title and decides where onItemViewClick writes the pick.
                if (ischauffeurCb) {
                    dialogType = 3;
                    ChauffeurDialog();
                }
                break;
            case R.id.passenger:
                if (isPassengerCb) {
                    dialogType = 4;
                    ChauffeurDialog();
                }
                break;
            case R.id.spirituality:
                if (isSpiritualityCb) {
                    // The mental-damage row opens its picker only while isSpiritualityCb is true.
                    dialogType = 10;
                    SpiritDialog();
                }
                break;
            case R.id.third_duty:
                if (isThirdDutyCb) {
                    dialogType = 2;
                    ThirdDutyDialog();
                }
                break;
            case R.id.car_scratch:
                if (isCarScratch) {
                    dialogType = 8;
                    CarScratchDialog();
                }
                break;
            case R.id.confirm:
                // isInsurance runs only when AndroidUtils.isFastClick() returns true, which keeps
                // rapid repeated taps from submitting twice.
                if (AndroidUtils.isFastClick())
                    isInsurance();
                break;
            case R.id.party_iv:
                // Shows the explanation popup anchored to the tapped icon.
                openTip(view);
                break;
            case R.id.vehicles_damag_deduction:
                // Flips the no-deductible state between "1" (highlighted) and "2" (gray), but only
                // while the box is checked. For example, with vehicle damage checked and
                // vehiclerType "1", one click makes it "2", and setInsurance then emits "A" with
                // buy_addl "0" and no "A01".
                if (vehiclesDamageCb.isChecked()) {
                    if (vehiclerType.equals("1")) {
                        vehiclesDamagDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                        vehiclesDamagDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                        vehiclerType = "2";

                    } else {
                        vehiclesDamagDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                        vehiclesDamagDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                        vehiclerType = "1";

                    }
                }
                break;
            // Same toggle for third party. With thirdDutyType "2", setInsurance omits "B01" and
            // marks "B" with buy_addl "0".
            case R.id.third_duty_deduction:
                if (thirdDutyCb.isChecked()) {
                    if (thirdDutyType.equals("1")) {
                        thirdDutyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                        thirdDutyDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                        thirdDutyType = "2";
                    } else {
                        thirdDutyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                        thirdDutyDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                        thirdDutyType = "1";
                    }
                }
                break;
            case R.id.chauffeur_deduction:
                if (chauffeurCb.isChecked()) {
                    if (chauffeurType.equals("1")) {
                        chauffeurDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                        chauffeurDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                        chauffeurType = "2";
                    } else {
                        chauffeurDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                        chauffeurDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                        chauffeurType = "1";
                    }
                }
                break;
            case R.id.passenger_deduction:
                if (passengerCb.isChecked()) {
                    if (passengerType.equals("1")) {
                        passengerDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                        passengerDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                        passengerType = "2";
                    } else {
                        passengerDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                        passengerDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                        passengerType = "1";
                    }
                }
                break;
            // Theft cover toggle. It drives whether "G101" follows "G1" in the submitted list.
            case R.id.dumb_deduction:
                if (dumbCb.isChecked()) {
                    if (dumbDeducTionType.equals("1")) {
                        dumbDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                        dumbDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                        dumbDeducTionType = "2";
                    } else {
                        dumbDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                        dumbDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                        dumbDeducTionType = "1";
                    }
                }
                break;
            case R.id.spontaneous_deduction:
                if (spontaneousCb.isChecked()) {
                    if (spontaneousType.equals("1")) {
                        spontaneousDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                        spontaneousDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                        spontaneousType = "2";
                    } else {
                        spontaneousDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                        spontaneousDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                        spontaneousType = "1";
                    }
                }
                break;
            case R.id.wade_deduction:
                if (wadeCb.isChecked()) {
                    if (wadeDeductionType.equals("1")) {
                        wadeDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                        wadeDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                        wadeDeductionType = "2";
                    } else {
                        wadeDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                        wadeDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                        wadeDeductionType = "1";
                    }
                }
                break;
            // Scratch toggle. Unlike most add-ons, the "L01" item it enables carries the scratch
            // amount.
            case R.id.car_body_deduction:
                if (carBodyCb.isChecked()) {
                    if (carBosyDeductionType.equals("1")) {
                        carBodyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                        carBodyDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                        carBosyDeductionType = "2";
                    } else {
                        carBodyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                        carBodyDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                        carBosyDeductionType = "1";
                    }
                }
                break;
            case R.id.car_cargo_deduction:
                if (carCargoCb.isChecked()) {
                    if (carCargoDeductionType.equals("1")) {
                        carCargoDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                        carCargoDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                        carCargoDeductionType = "2";
                    } else {
                        carCargoDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                        carCargoDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                        carCargoDeductionType = "1";
                    }
                }
                break;
            case R.id.spirituality_deduction:
                if (spiritualityCb.isChecked()) {
                    if (spiritualityDeductionType.equals("1")) {
                        spiritualityDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                        spiritualityDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                        spiritualityDeductionType = "2";
                    } else {
                        spiritualityDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                        spiritualityDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                        spiritualityDeductionType = "1";
                    }
                }
                break;
            case R.id.query_car:
                // Reopens the start-date dialog that suits the quote. The flag is reset right
                // before it is tested, so the dialog shows on every click.
                if (renewalQueryInfo.getBase_info() == null)
                {
                    isShowTimeTwo = false;
                    if (!isShowTimeTwo)
                        noInsurance(2);
                }else {
                    isShowTime = false;
                    if (!isShowTime)
                        ReminderInsuranceDialog(2);
                }
                break;
            default:
                // Ids not handled here, such as shared title-bar buttons, go to BaseActivity.
                super.onClick(view);
                break;
        }
    }

    /**
     * For a quote with no base info, turns on both switches and third party "50万", driver "1万" and
     * passenger "1万" per seat, each with its no-deductible toggle on. It then makes the commercial
     * rows follow the third-party box.
     */
    private void initViewData() {
        if (renewalQueryInfo.getBase_info() == null) {
            sbCompulsoryView.setChecked(true);//交强险
            commercialSbView.setChecked(true);//商业险
            // Fires onCheckedChanged. Since isThirdDutyCb is still false, no picker opens, the
            // flag becomes true, the mental-damage row is shown and reset, and the amount becomes
            // "50万". The lines below repeat that styling.
            thirdDutyCb.setChecked(true);//第三者责任险
            thirdDutyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
            thirdDutyDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
            thirdDutyTvView.setText("50万");
            thirdDutyType = "1";
            chauffeurCb.setChecked(true);//司机座位险
            chauffeurDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
            chauffeurDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
            chauffeurTvView.setText("1万");
            chauffeurType = "1";
            passengerCb.setChecked(true);//乘客位险
            passengerDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
            passengerDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
            // The label counts passenger seats as seat_count minus one. For example, seat_count 5
            // gives "4*1万/座" and "乘客座位险(4座)".
            passengerTvView.setText((renewalQueryInfo.getCar_info().getSeat_count() - 1) + "*1万/座");
            passengerCb.setText("乘客座位险(" + (renewalQueryInfo.getCar_info().getSeat_count() - 1) + "座)");
            zuoweixian = "";
            // zuoweixian holds the per-seat label that setInsurance multiplies. The empty
            // assignment just before it is overwritten at once.
            zuoweixian = "1万";
            passengerType = "1";

        }
        // For a quote with base info, the third-party box is still unchecked at this point. The
        // commercial rows hide until the commercial switch is turned on, which shows them again
        // through its listener.
        if (thirdDutyCb.isChecked()) {
            findViewById(R.id.commercial_time).setVisibility(View.VISIBLE);
            findViewById(R.id.son_insurance).setVisibility(View.VISIBLE);
            thirdDutyCb.setChecked(true);
            thirdDutyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
            thirdDutyDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
            thirdDutyType = "1";
        } else {
            findViewById(R.id.commercial_time).setVisibility(View.GONE);
            findViewById(R.id.son_insurance).setVisibility(View.GONE);
            thirdDutyCb.setChecked(false);
            thirdDutyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            thirdDutyDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            thirdDutyType = "2";
        }

    }

    /**
     * Wraps each option label in an InsureInfo, in array order. That order is the row order in
     * every picker dialog.
     */
    private void initDate() {
        btBuyList = new ArrayList<>();
        ChauffeurList = new ArrayList<>();
        GlassList = new ArrayList<>();
        ScratchList = new ArrayList<>();
        SpirutList = new ArrayList<>();
        for (int i = 0; i < strbtBuy.length; i++) {
            InsureInfo insureQueryInfo = new InsureInfo();
            insureQueryInfo.setInsure(strbtBuy[i]);
            btBuyList.add(insureQueryInfo);
        }
        for (int i = 0; i < strChauffeur.length; i++) {
            InsureInfo insureQueryInfo = new InsureInfo();
            insureQueryInfo.setInsure(strChauffeur[i]);
            ChauffeurList.add(insureQueryInfo);
        }
        for (int i = 0; i < strGlass.length; i++) {
            InsureInfo insureQueryInfo = new InsureInfo();
            insureQueryInfo.setInsure(strGlass[i]);
            GlassList.add(insureQueryInfo);
        }
        for (int i = 0; i < strScratch.length; i++) {
            InsureInfo insureQueryInfo = new InsureInfo();
            insureQueryInfo.setInsure(strScratch[i]);
            ScratchList.add(insureQueryInfo);
        }
        for (int i = 0; i < strSpirit.length; i++) {
            InsureInfo insureQueryInfo = new InsureInfo();
            insureQueryInfo.setInsure(strSpirit[i]);
            SpirutList.add(insureQueryInfo);
        }
    }

    /**
     * Checks the form in a fixed order: at least one switch on, then the compulsory date, then the
     * commercial date and the third-party box, then the mental-damage amount. The first check that
     * fails shows a toast and returns without submitting.
     */
    private void isInsurance() {
        /**
         * 交强险和商业险有一个必选
         */
        if (!sbCompulsoryView.isChecked() && !commercialSbView.isChecked()) {
            getToastDialog().show("请选择交强险或者商业险");
            return;
        }
        //选择交强险的条件下
        if (sbCompulsoryView.isChecked()) {
            if (!StringUtils.isValid(compulsoryTvView.getText().toString()))
            {
                getToastDialog().show("请选择交强险日期");
                return;
            }
        }
        //选择了商业险的条件下
        if (commercialSbView.isChecked()) {
            //商业日期和第三方责任险必选
            if (!StringUtils.isValid(commercialTvView.getText().toString()))
            {
                getToastDialog().show("请选择商业险日期");
                return;
            }
            if (!thirdDutyCb.isChecked())
            {
                getToastDialog().show("请选择第三者责任险");
                return;
            }
        }
        //精神损害险金额
        if (spiritualityCb.isChecked()) {
            if (!StringUtils.isValid(spiritualityTvView.getText().toString()))
            {
                getToastDialog().show("请选择精神损害险保额");
                return;
            }
        }
        setInsurance();
    }

    /**
     * Rebuilds the quote from the form and hands it on. The old base info is replaced by a new
     * BaseInfo that keeps only the city, province and inquirer marks, and the item kinds are
     * rebuilt from the checkboxes.
     */
    private void setInsurance() {
        // The old list is dropped first, so nothing from the incoming quote survives in the
        // submitted item kinds.
        renewalQueryInfo.setItem_kinds(null);

        String city_number ="";
        String province_number ="";
        // City and province are read before base info is cleared, and become empty strings when
        // the quote had no base info.
        BaseInfo baseInfo = renewalQueryInfo.getBase_info();
        if (baseInfo != null) {
            city_number = StringUtils.isValid(renewalQueryInfo.getBase_info().getCity_number()) ? renewalQueryInfo.getBase_info().getCity_number() : "";
            province_number = StringUtils.isValid(renewalQueryInfo.getBase_info().getProvince_number()) ? renewalQueryInfo.getBase_info().getProvince_number() : "";
        }
        renewalQueryInfo.setBase_info(null);
        BaseInfo mbaseInfo = new BaseInfo();
        // record_type "3" means both insurances, "1" compulsory only and "2" commercial only.
        // isInsurance guarantees that one of the three branches applies.
        if (sbCompulsoryView.isChecked() && commercialSbView.isChecked()) {
            mbaseInfo.setRecord_type("3");
            mbaseInfo.setIns_begin_ci(compulsoryTvView.getText().toString());
            mbaseInfo.setIns_begin_bi(commercialTvView.getText().toString());
        } else if (sbCompulsoryView.isChecked()) {
            mbaseInfo.setRecord_type("1");
            mbaseInfo.setIns_begin_ci(compulsoryTvView.getText().toString());
        } else if (commercialSbView.isChecked()) {
            mbaseInfo.setRecord_type("2");
            mbaseInfo.setIns_begin_bi(commercialTvView.getText().toString());
        }
        // Marks are copied only when non-empty, so a new BaseInfo leaves them unset otherwise.
        if (!StringUtils.isEmpty(markType)){
            mbaseInfo.setInquirer_msg_type(markType);
            Log.e("mark","markType:"+markType);
        }if (!StringUtils.isEmpty(markMessage)){
            mbaseInfo.setInquirer_msg(markMessage);
            Log.e("mark","markMessage:"+markMessage);
        }
        mbaseInfo.setCity_number(city_number);
        mbaseInfo.setProvince_number(province_number);
        renewalQueryInfo.setBase_info(mbaseInfo);

        List<ItemKinds> kindsInfoList;
        // Items go in a fixed order: A, B, D3, D4, G1, F, Z, A4, X1, A6, L, D2, R. Each main item
        // is followed by its "…01" add-on when that coverage's type is "1".
        if (commercialSbView.isChecked()) {
            kindsInfoList = new ArrayList<>();
            if (vehiclesDamageCb.isChecked()) {
                ItemKinds kindsInfo = new ItemKinds();
                kindsInfo.setKind_code("A");
                kindsInfo.setKind_name("机动车损失险");
                kindsInfo.setQuantity(0);
                kindsInfo.setAmount(0.0);
                kindsInfo.setUnit_amount(0.0);
                kindsInfo.setAddl_mark("0");
                // buy_addl on the main item mirrors the toggle, and the separate "A01" item is
                // added only in the same case.
                if (vehiclerType.equals("1")) {
                    kindsInfo.setBuy_addl("1");
                } else {
                    kindsInfo.setBuy_addl("0");
                }

                kindsInfoList.add(kindsInfo);
                if (vehiclerType.equals("1")) {
                    ItemKinds itemKindsInfo = new ItemKinds();
                    itemKindsInfo.setKind_code("A01");
                    itemKindsInfo.setKind_name("机动车损失不计免赔险");
                    itemKindsInfo.setQuantity(0);
                    itemKindsInfo.setAddl_mark("1");
                    itemKindsInfo.setBuy_addl("0");
                    itemKindsInfo.setAmount(0.0);
                    itemKindsInfo.setUnit_amount(0.0);
                    kindsInfoList.add(itemKindsInfo);
                }
            }
            if (thirdDutyCb.isChecked()) {
                ItemKinds kindsInfo = new ItemKinds();
                kindsInfo.setKind_code("B");
                kindsInfo.setKind_name("第三者责任险");
                kindsInfo.setQuantity(0);
                // Amount and unit amount are both converted from the displayed label, so a
                // single-sum cover carries one value in both fields.
                kindsInfo.setUnit_amount(AndroidUtils.isTransitionNumber(thirdDutyTvView.getText().toString()));
                kindsInfo.setAmount(AndroidUtils.isTransitionNumber(thirdDutyTvView.getText().toString()));
                kindsInfo.setBusiness_mark("1");
                kindsInfo.setAddl_mark("0");
                if (thirdDutyType.equals("1")) {
                    kindsInfo.setBuy_addl("1");
                } else {
                    kindsInfo.setBuy_addl("0");
                }
                kindsInfoList.add(kindsInfo);
                if (thirdDutyType.equals("1")) {
                    ItemKinds itemKindsInfo = new ItemKinds();
                    itemKindsInfo.setKind_code("B01");
                    itemKindsInfo.setKind_name("第三者责任不计免赔险");
                    itemKindsInfo.setQuantity(0);
                    itemKindsInfo.setAddl_mark("1");
                    itemKindsInfo.setBuy_addl("0");
                    itemKindsInfo.setAmount(0.0);
                    itemKindsInfo.setUnit_amount(0.0);
                    kindsInfoList.add(itemKindsInfo);
                }
            }
            if (chauffeurCb.isChecked()) {
                ItemKinds kindsInfo = new ItemKinds();
                kindsInfo.setKind_code("D3");
                kindsInfo.setKind_name("司机座位险");
                kindsInfo.setQuantity(0);
                kindsInfo.setUnit_amount(AndroidUtils.isTransitionNumber(chauffeurTvView.getText().toString()));
                kindsInfo.setAmount(AndroidUtils.isTransitionNumber(chauffeurTvView.getText().toString()));
                kindsInfo.setAddl_mark("0");
                if (chauffeurType.equals("1")) {
                    kindsInfo.setBuy_addl("1");
                } else {
                    kindsInfo.setBuy_addl("0");
                }
                kindsInfoList.add(kindsInfo);
                if (chauffeurType.equals("1")) {
                    ItemKinds itemKindsInfo = new ItemKinds();
                    itemKindsInfo.setKind_code("D301");
                    itemKindsInfo.setKind_name("司机座位不计免赔险");
                    itemKindsInfo.setQuantity(0);
                    itemKindsInfo.setAddl_mark("1");
                    itemKindsInfo.setBuy_addl("0");
                    itemKindsInfo.setAmount(0.0);
                    itemKindsInfo.setUnit_amount(0.0);
                    kindsInfoList.add(itemKindsInfo);
                }
            }
            if (passengerCb.isChecked()) {
                ItemKinds kindsInfo = new ItemKinds();
                kindsInfo.setKind_code("D4");
                kindsInfo.setKind_name("乘客座位险");
                // Quantity is the passenger seat count. For example, seat_count 5 gives quantity 4
                // and an amount of four times the converted per-seat value in zuoweixian.
                kindsInfo.setQuantity(renewalQueryInfo.getCar_info().getSeat_count() - 1);
                kindsInfo.setUnit_amount(AndroidUtils.isTransitionNumber(zuoweixian));
                kindsInfo.setAmount(AndroidUtils.isTransitionNumber(zuoweixian) * (renewalQueryInfo.getCar_info().getSeat_count() - 1));
                kindsInfo.setAddl_mark("0");
                if (passengerType.equals("1")) {
                    kindsInfo.setBuy_addl("1");
                } else {
                    kindsInfo.setBuy_addl("0");
                }
                kindsInfoList.add(kindsInfo);
                if (passengerType.equals("1")) {
                    ItemKinds itemKindsInfo = new ItemKinds();
                    itemKindsInfo.setKind_code("D401");
                    itemKindsInfo.setKind_name("乘客座位不计免赔险");
                    itemKindsInfo.setQuantity(renewalQueryInfo.getCar_info().getSeat_count() - 1);
                    itemKindsInfo.setAddl_mark("1");
                    itemKindsInfo.setBuy_addl("0");
                    itemKindsInfo.setAmount(0.0);
                    itemKindsInfo.setUnit_amount(0.0);
                    kindsInfoList.add(itemKindsInfo);
                }
            }
            if (dumbCb.isChecked()) {
                ItemKinds kindsInfo = new ItemKinds();
                kindsInfo.setKind_code("G1");
                kindsInfo.setKind_name("全车盗抢险");
                kindsInfo.setQuantity(0);
                kindsInfo.setAmount(0.0);
                kindsInfo.setUnit_amount(0.0);
                kindsInfo.setAddl_mark("0");
                if (dumbDeducTionType.equals("1")) {
                    kindsInfo.setBuy_addl("1");
                } else {
                    kindsInfo.setBuy_addl("0");
                }
                kindsInfoList.add(kindsInfo);
                if (dumbDeducTionType.equals("1")) {
                    ItemKinds itemKindsInfo = new ItemKinds();
                    itemKindsInfo.setKind_code("G101");
                    itemKindsInfo.setKind_name("全车盗抢不计免赔险");
                    itemKindsInfo.setQuantity(0);
                    itemKindsInfo.setAddl_mark("1");
                    itemKindsInfo.setBuy_addl("0");
                    itemKindsInfo.setAmount(0.0);
                    itemKindsInfo.setUnit_amount(0.0);
                    kindsInfoList.add(itemKindsInfo);
                }
            }
            //Common
            if (glassBrokenCb.isChecked()) {
                ItemKinds kindsInfo = new ItemKinds();
                kindsInfo.setKind_code("F");
                kindsInfo.setKind_name("玻璃破碎险");
                kindsInfo.setQuantity(0);
                kindsInfo.setAddl_mark("0");
                kindsInfo.setBuy_addl("0");
                kindsInfo.setAmount(0.0);
                kindsInfo.setUnit_amount(0.0);
                // Only the exact label "国产" sends value_type "2". Any other label, including an
                // empty one, sends "1".
                if (glassBrokenTvView.getText().toString().equals("国产")) {
                    kindsInfo.setValue_type("2");
                } else {
                    kindsInfo.setValue_type("1");
                }
                kindsInfoList.add(kindsInfo);
            }

            if (spontaneousCb.isChecked()) {
                ItemKinds kindsInfo = new ItemKinds();
                kindsInfo.setKind_code("Z");
                kindsInfo.setKind_name("自燃损失险");
                kindsInfo.setQuantity(0);
                kindsInfo.setAmount(0.0);
                kindsInfo.setUnit_amount(0.0);
                kindsInfo.setAddl_mark("0");
                if (spontaneousType.equals("1")) {
                    kindsInfo.setBuy_addl("1");
                } else {
                    kindsInfo.setBuy_addl("0");
                }
                kindsInfoList.add(kindsInfo);
                if (spontaneousType.equals("1")) {
                    ItemKinds itemKindsInfo = new ItemKinds();
                    itemKindsInfo.setKind_code("Z01");
                    itemKindsInfo.setKind_name("自燃损失不计免赔险");
                    itemKindsInfo.setQuantity(0);
                    itemKindsInfo.setAddl_mark("1");
                    itemKindsInfo.setBuy_addl("0");
                    itemKindsInfo.setAmount(0.0);
                    itemKindsInfo.setUnit_amount(0.0);
                    kindsInfoList.add(itemKindsInfo);
                }
            }
            // The repair-shop, glass and cannot-find-third-party items have no add-on, so their
            // buy_addl is "0" whatever the toggles say.
            if (repairingCb.isChecked()) {
                ItemKinds kindsInfo = new ItemKinds();
                kindsInfo.setKind_code("A4");
                kindsInfo.setKind_name("指定专修厂险");
                kindsInfo.setQuantity(0);
                kindsInfo.setAddl_mark("0");
                kindsInfo.setBuy_addl("0");
                kindsInfo.setAmount(0.0);
                kindsInfo.setUnit_amount(0.0);
                kindsInfoList.add(kindsInfo);
            }
            if (wadeCb.isChecked()) {
                ItemKinds kindsInfo = new ItemKinds();
                kindsInfo.setKind_code("X1");
                kindsInfo.setKind_name("发动机涉水险");
                kindsInfo.setQuantity(0);
                kindsInfo.setAmount(0.0);
                kindsInfo.setUnit_amount(0.0);
                kindsInfo.setAddl_mark("0");
                if (wadeDeductionType.equals("1")) {
                    kindsInfo.setBuy_addl("1");
                } else {
                    kindsInfo.setBuy_addl("0");
                }
                kindsInfoList.add(kindsInfo);
                if (wadeDeductionType.equals("1")) {
                    ItemKinds itemKindsInfo = new ItemKinds();
                    itemKindsInfo.setKind_code("X101");
                    itemKindsInfo.setKind_name("发动机涉水不计免赔险");
                    itemKindsInfo.setQuantity(0);
                    itemKindsInfo.setAddl_mark("1");
                    itemKindsInfo.setBuy_addl("0");
                    itemKindsInfo.setAmount(0.0);
                    itemKindsInfo.setUnit_amount(0.0);
                    kindsInfoList.add(itemKindsInfo);
                }
            }
            if (partyCb.isChecked()) {
                ItemKinds kindsInfo = new ItemKinds();
                kindsInfo.setKind_code("A6");
                kindsInfo.setKind_name("无法找到第三方");
                kindsInfo.setQuantity(0);
                kindsInfo.setAddl_mark("0");
                kindsInfo.setBuy_addl("0");
                kindsInfo.setAmount(0.0);
                kindsInfo.setUnit_amount(0.0);
                kindsInfoList.add(kindsInfo);
            }
            if (carBodyCb.isChecked()) {
                ItemKinds kindsInfo = new ItemKinds();
                kindsInfo.setKind_code("L");
                kindsInfo.setKind_name("车身划痕险");
                kindsInfo.setQuantity(0);
                kindsInfo.setAddl_mark("0");
                if (carBosyDeductionType.equals("1")) {
                    kindsInfo.setBuy_addl("1");
                } else {
                    kindsInfo.setBuy_addl("0");
                }
                // The scratch amount comes from the picked scratch label, for example "2000". L01
                // below repeats that amount, while most other add-ons send 0.0.
                kindsInfo.setUnit_amount(AndroidUtils.isTransitionNumber(carScratchTvView.getText().toString()));
                kindsInfo.setAmount(AndroidUtils.isTransitionNumber(carScratchTvView.getText().toString()));
                kindsInfoList.add(kindsInfo);
                if (carBosyDeductionType.equals("1")) {
                    ItemKinds itemKindsInfo = new ItemKinds();
                    itemKindsInfo.setKind_code("L01");
                    itemKindsInfo.setKind_name("车身划痕不计免赔险");
                    itemKindsInfo.setQuantity(0);
                    itemKindsInfo.setAddl_mark("1");
                    itemKindsInfo.setBuy_addl("0");
                    itemKindsInfo.setUnit_amount(AndroidUtils.isTransitionNumber(carScratchTvView.getText().toString()));
                    itemKindsInfo.setAmount(AndroidUtils.isTransitionNumber(carScratchTvView.getText().toString()));
                    kindsInfoList.add(itemKindsInfo);
                }
            }
            if (carCargoCb.isChecked()) {
                ItemKinds kindsInfo = new ItemKinds();
                kindsInfo.setKind_code("D2");
                kindsInfo.setKind_name("车上货物责任险");
                kindsInfo.setQuantity(0);
                kindsInfo.setAmount(0.0);
                kindsInfo.setUnit_amount(0.0);
                kindsInfo.setAddl_mark("0");
                if (carCargoDeductionType.equals("1")) {
                    kindsInfo.setBuy_addl("1");
                } else {
                    kindsInfo.setBuy_addl("0");
                }
                kindsInfoList.add(kindsInfo);
                if (carCargoDeductionType.equals("1")) {
                    ItemKinds itemKindsInfo = new ItemKinds();
                    itemKindsInfo.setKind_code("D201");
                    itemKindsInfo.setKind_name("车上货物责任不计免赔险");
                    itemKindsInfo.setQuantity(0);
                    itemKindsInfo.setAddl_mark("1");
                    itemKindsInfo.setBuy_addl("0");
                    itemKindsInfo.setAmount(0.0);
                    itemKindsInfo.setUnit_amount(0.0);
                    kindsInfoList.add(itemKindsInfo);
                }
            }
            if (spiritualityCb.isChecked()) {
                ItemKinds kindsInfo = new ItemKinds();
                kindsInfo.setKind_code("R");
                kindsInfo.setKind_name("精神损害抚慰金责任险");
                kindsInfo.setQuantity(0);
                // The mental-damage amount comes from its label, which isInsurance has already
                // required to be valid. R01 repeats the amount.
                kindsInfo.setAmount(AndroidUtils.isTransitionNumber(spiritualityTvView.getText().toString()));
                kindsInfo.setUnit_amount(AndroidUtils.isTransitionNumber(spiritualityTvView.getText().toString()));
                kindsInfo.setAddl_mark("0");
                if (spiritualityDeductionType.equals("1")) {
                    kindsInfo.setBuy_addl("1");
                } else {
                    kindsInfo.setBuy_addl("0");
                }
                kindsInfoList.add(kindsInfo);
                if (spiritualityDeductionType.equals("1")) {
                    ItemKinds itemKindsInfo = new ItemKinds();
                    itemKindsInfo.setKind_code("R01");
                    itemKindsInfo.setKind_name("精神损害不计免赔险");
                    itemKindsInfo.setQuantity(0);
                    itemKindsInfo.setAddl_mark("1");
                    itemKindsInfo.setBuy_addl("0");
                    itemKindsInfo.setAmount(AndroidUtils.isTransitionNumber(spiritualityTvView.getText().toString()));
                    itemKindsInfo.setUnit_amount(AndroidUtils.isTransitionNumber(spiritualityTvView.getText().toString()));
                    kindsInfoList.add(itemKindsInfo);
                }
            }
            // order_no is renumbered from 1 in list order, and every item gets business_mark "1".
            // For example, A, A01 and B become 1, 2 and 3.
            for (int i = 0; i < kindsInfoList.size(); i++) {
                kindsInfoList.get(i).setOrder_no(i + 1);
                kindsInfoList.get(i).setBusiness_mark("1");
            }
            renewalQueryInfo.setItem_kinds(kindsInfoList);
        } else {
                // With commercial off the quote gets an empty list, not null, so a receiver that
                // iterates it needs no null check.
                kindsInfoList = new ArrayList<>();
            renewalQueryInfo.setItem_kinds(kindsInfoList);
        }
        // Type "1" passes the mutated quote on to ChoiceCompanyActivity. This activity stays open,
        // so on return onStart runs again with the same object.
        if (activityType.equals("1")) {
            ChoiceCompanyActivity.openWith(this,renewalQueryInfo,regionInfo,carRemarkTypeInfo,imageInfoList, hideCardNo,8);
        } else {
            // Other types return the quote as JSON with isRefresh true under RESULT_OK, and close
            // the screen.
            Intent intent = new Intent();
            intent.putExtra("renewalQueryInfo", JsonUtils.toJson(renewalQueryInfo));
            intent.putExtra("isRefresh", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Inflates the tip layout into a popup 250dp wide, fills it with carHint and shows it below
     * the tapped view.
     */
    protected void openTip(View v) {
        View contentView = ((LayoutInflater) getApplication().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pop_insurance, null);
        PopupWindow popupWindow = new PopupWindow(contentView,
                GeneralUtil.dip2px(this,250),
                WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable lets touches outside the popup and the
        // back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        TextView tipView = (TextView) contentView.findViewById(R.id.tv_tip);
        tipView.setText(carHint);
        // The horizontal offset of −250 is in raw pixels, not dp. The vertical offset converts
        // 80dp, which places the popup above the anchor's bottom edge.
        popupWindow.showAsDropDown(v, -250, -GeneralUtil.dip2px(this, 80));
        popupWindow.update();
    }

    /**
     * Applies preset 1 straight away, without showing any dialog.
     */
    private void CardDialog() {
        setHotSellDataView(1);
    }

    /**
     * Pager of preset cards. mData and mViews are parallel lists, and ShadowTransformer reads the
     * card views and base elevation through the CardAdapter interface.
     */
    public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

        private List<CardView> mViews;
        private List<CardItem> mData;
        private float mBaseElevation;

        public CardPagerAdapter() {
            mData = new ArrayList<>();
            mViews = new ArrayList<>();
        }

        /**
         * A null placeholder keeps mViews the same length as mData until instantiateItem creates
         * that page.
         */
        public void addCardItem(CardItem item) {
            mViews.add(null);
            mData.add(item);
        }

        @Override
        public float getBaseElevation() {
            return mBaseElevation;
        }

        @Override
        public CardView getCardViewAt(int position) {
            // Returns null for positions that have not been instantiated yet or that destroyItem
            // has released.
            return mViews.get(position);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key object, so identity
            // comparison is enough here.
            return view == o;
        }

        /**
         * Inflates a card page, adds it to the container and binds it. The card view is stored at
         * its position so the transformer can change its elevation.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.adapter_card, container, false);

            container.addView(view);
            bind(mData.get(position), view);
            CardView cardView = (CardView) view.findViewById(R.id.cardView);

            // The elevation is captured from the first card that reports a non-zero value, and a
            // zero reading is retried on later pages.
            if (mBaseElevation == 0) {
                mBaseElevation = cardView.getCardElevation();
            }

            // The maximum is set to eight times the base, which leaves the transformer room to
            // raise the card as it scales.
            cardView.setMaxCardElevation(mBaseElevation * 8.0F);
            mViews.set(position, cardView);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Clearing the slot keeps getCardViewAt from returning a view that has been removed
            // from the pager.
            mViews.set(position, null);
        }

        /**
         * The card image comes from item.getTitle() as a drawable resource id. A tap closes
         * cardDialog and then applies the preset number held in item.getText(), one of 1, 2 or 3
         * for setHotSellDataView.
         */
        private void bind(final CardItem item, View view) {
            ImageView contentImage = (ImageView) view.findViewById(R.id.image_card);
            contentImage.setImageResource(item.getTitle());
            view.findViewById(R.id.image_card).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    cardDialog.dismiss();
                    setHotSellDataView(item.getText());
                }
            });
        }
    }


    /**
     * Builds a fresh bottom sheet each time, listing btBuyList. The same adapter serves as the
     * item-click listener, and dialogType must be 2 for a pick to reach the third-party fields.
     */
    private void ThirdDutyDialog() {
        (thirdDutyDialog = new BottomDialog(this)).setContentView(R.layout.dialog_standard);
        TextView textView = (TextView) thirdDutyDialog.findViewById(R.id.dialog_title);
        ListView listView = (ListView) thirdDutyDialog.findViewById(R.id.dialog_list);
        View cancel = thirdDutyDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirdDutyDialog.dismiss();
            }
        });
        textView.setText("第三者责任险");
        UserScaleAdapter adapterUserScale = new UserScaleAdapter(btBuyList);
        listView.setAdapter(adapterUserScale);
        listView.setOnItemClickListener(adapterUserScale);
        thirdDutyDialog.show();
    }

    /**
     * Shared by the driver and passenger pickers. The title depends on dialogType, which the
     * caller must set to 3 or 4 beforehand.
     */
    private void ChauffeurDialog() {
        (chauffeurDialog = new BottomDialog(this)).setContentView(R.layout.dialog_standard);
        TextView textView = (TextView) chauffeurDialog.findViewById(R.id.dialog_title);
        ListView listView = (ListView) chauffeurDialog.findViewById(R.id.dialog_list);
        View cancel = chauffeurDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chauffeurDialog.dismiss();
            }
        });
        if (dialogType == 3) {
            textView.setText("司机座位险");
        } else if (dialogType == 4) {
            textView.setText("乘客座位险");
        }
        UserScaleAdapter adapterUserScale = new UserScaleAdapter(ChauffeurList);
        listView.setAdapter(adapterUserScale);
        listView.setOnItemClickListener(adapterUserScale);
        chauffeurDialog.show();
    }

    /**
     * Shows suggested start dates. Each date is taken from the recommended field, then the
     * ins_begin field, then tomorrow. Without base info it uses the current form text. Dates are
     * displayed as day only, while jiaoqiang and shangye keep the full strings for the confirm
     * button.
     */
    private void ReminderInsuranceDialog(int type) {
        (insuranceDialog = new Dialog(this)).setContentView(R.layout.dialog_reminder_insurance);

        Log.e("query_car", "renewalQueryInfo.getBase_info() != null");
        TextView strongly_time = (TextView) insuranceDialog.findViewById(R.id.strongly_time);
        TextView lastYearView = (TextView) insuranceDialog.findViewById(R.id.last_year);
        if (renewalQueryInfo.getBase_info() != null) {
            Log.e("query_car", "renewalQueryInfo.getBase_info() != null");
            Log.e("query_car", "renewalQueryInfo.getBase_info().getRecommend_begin_ci():" + renewalQueryInfo.getBase_info().getRecommend_begin_ci());
            if (StringUtils.isValid(renewalQueryInfo.getBase_info().getRecommend_begin_ci())) {
                try {
                    // If stringToDate throws, the label and jiaoqiang both stay as they were,
                    // because the assignment comes after the call that failed.
                    strongly_time.setText("交强险起保日期：" + DateUtils.dateToString(DateUtils.stringToDate(renewalQueryInfo.getBase_info().getRecommend_begin_ci(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                    jiaoqiang= renewalQueryInfo.getBase_info().getRecommend_begin_ci();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("query_car", "renewalQueryInfo.getBase_info().getIns_begin_ci():" + renewalQueryInfo.getBase_info().getRecommend_begin_ci());
                if (StringUtils.isValid(renewalQueryInfo.getBase_info().getIns_begin_ci())) {
                    try {
                        strongly_time.setText("交强险起保日期：" + DateUtils.dateToString(DateUtils.stringToDate(renewalQueryInfo.getBase_info().getIns_begin_ci(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                        jiaoqiang= renewalQueryInfo.getBase_info().getIns_begin_ci();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The fallback label shows only the date, but the stored value gets "
                    // 00:00:00" appended so that confirm can parse it with the seconds pattern.
                    strongly_time.setText("交强险起保日期：" + DateUtils.getTomoData());
                    jiaoqiang= DateUtils.getTomoData() + " 00:00:00";
                }
            }
            if (StringUtils.isValid(renewalQueryInfo.getBase_info().getRecommend_begin_bi())) {
                try {
                    lastYearView.setText("商业险起保日期：" + DateUtils.dateToString(DateUtils.stringToDate(renewalQueryInfo.getBase_info().getRecommend_begin_bi(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                    shangye =  renewalQueryInfo.getBase_info().getRecommend_begin_bi();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (StringUtils.isValid(renewalQueryInfo.getBase_info().getIns_begin_bi())) {
                try {
                    lastYearView.setText("商业险起保日期：" + DateUtils.dateToString(DateUtils.stringToDate(renewalQueryInfo.getBase_info().getIns_begin_bi(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                    shangye = renewalQueryInfo.getBase_info().getIns_begin_bi();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                lastYearView.setText("商业险起保日期：" + DateUtils.getTomoData());
                shangye =DateUtils.getTomoData() + " 00:00:00";
            }
        } else {
            Log.e("query_car", "renewalQueryInfo.getBase_info() == null");
            // Without base info the dialog reflects what is already in the form, so confirming
            // writes the same values back.
            if (StringUtils.isValid(commercialTvView.getText().toString().trim())) {
                try {
                    lastYearView.setText("商业险起保日期：" + DateUtils.dateToString(DateUtils.stringToDate(commercialTvView.getText().toString().trim(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                    shangye=  commercialTvView.getText().toString().trim();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                lastYearView.setText("商业险起保日期：" + DateUtils.getTomoData());
                shangye = DateUtils.getTomoData() + " 00:00:00";
            }
            if (StringUtils.isValid(compulsoryTvView.getText().toString().trim())) {
                try {
                    strongly_time.setText("交强险起保日期：" + DateUtils.dateToString(DateUtils.stringToDate(compulsoryTvView.getText().toString().trim(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                    jiaoqiang=  compulsoryTvView.getText().toString().trim();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                strongly_time.setText("交强险起保日期：" + DateUtils.getTomoData());
                jiaoqiang= DateUtils.getTomoData() + " 00:00:00";
            }
        }


        insuranceDialog.findViewById(R.id.modification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuranceDialog.dismiss();
                //直接取消，不做操作
            }
        });
        insuranceDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Parsing sets the picker cursors. If parsing fails the cursors keep their
                    // previous values, but the text views below are still written.
                    mLastTime = DateUtils.stringToLong(jiaoqiang, "yyyy-MM-dd HH:mm:ss");
                    mLastTime1 = DateUtils.stringToLong(shangye, "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // This is the only place the reminder's dates reach the form. The modification
                // button leaves the form unchanged.
                compulsoryTvView.setText(jiaoqiang);
                commercialTvView.setText(shangye);
                insuranceDialog.dismiss();
            }
        });
        insuranceDialog.show();
        // Marks both kinds of start-date dialog as shown, so onStart does not pop one up again.
        isShowTime = true;
        isShowTimeTwo = true;
    }

    /**
     * Writes tomorrow midnight into both date fields as soon as the dialog opens, not on confirm,
     * so both buttons only dismiss. type 1 repeats the same two writes.
     */
    private void noInsurance(int type)
    {
        (insuranceDialog = new Dialog(this)).setContentView(R.layout.dialog_no_insurance);
        insuranceDialog.findViewById(R.id.modification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuranceDialog.dismiss();
                //直接取消，不做操作
            }
        });
        insuranceDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuranceDialog.dismiss();
            }
        });
        TextView strongly_time = (TextView) insuranceDialog.findViewById(R.id.strongly_time);
        TextView lastYearView = (TextView) insuranceDialog.findViewById(R.id.last_year);
        strongly_time.setText("交强险起保日期：" + DateUtils.getTomoData());
        lastYearView.setText("商业险起保日期：" + DateUtils.getTomoData());
        Log.e("时间", "compulsoryTvView  2222");
        compulsoryTvView.setText(DateUtils.getTomoData() + " 00:00:00");
        commercialTvView.setText(DateUtils.getTomoData() + " 00:00:00");
        if (type == 1)
        {
            Log.e("时间", "compulsoryTvView  33333");
            compulsoryTvView.setText(DateUtils.getTomoData() + " 00:00:00");
            commercialTvView.setText(DateUtils.getTomoData() + " 00:00:00");
        }
        insuranceDialog.show();
        isShowTimeTwo = true;
        isShowTime = true;
    }

    /**
     * Glass-origin picker. dialogType must be 5 for a pick to reach glassBrokenTvView.
     */
    private void GlassBrokenDialog() {
        (glassBrokenDialog = new BottomDialog(this)).setContentView(R.layout.dialog_broken);
        TextView textView = (TextView) glassBrokenDialog.findViewById(R.id.dialog_title);
        ListView listView = (ListView) glassBrokenDialog.findViewById(R.id.dialog_list);
        View cancel = glassBrokenDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                glassBrokenDialog.dismiss();
            }
        });
        textView.setText("玻璃破碎险");
        UserScaleAdapter adapterUserScale = new UserScaleAdapter(GlassList);
        listView.setAdapter(adapterUserScale);
        listView.setOnItemClickListener(adapterUserScale);
        glassBrokenDialog.show();
    }

    /**
     * Mental-damage amount picker. dialogType must be 10. The adapter's pick also checks the box.
     */
    private void SpiritDialog() {
        (spiritDialog = new BottomDialog(this)).setContentView(R.layout.dialog_broken);
        TextView textView = (TextView) spiritDialog.findViewById(R.id.dialog_title);
        ListView listView = (ListView) spiritDialog.findViewById(R.id.dialog_list);
        View cancel = spiritDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spiritDialog.dismiss();
            }
        });
        textView.setText("精神损害险");
        UserScaleAdapter adapterUserScale = new UserScaleAdapter(SpirutList);
        listView.setAdapter(adapterUserScale);
        listView.setOnItemClickListener(adapterUserScale);
        spiritDialog.show();
    }

    /**
     * Scratch amount picker. dialogType must be 8 for the pick to reach carScratchTvView.
     */
    private void CarScratchDialog() {
        (carScratchDialog = new BottomDialog(this)).setContentView(R.layout.dialog_broken);
        TextView textView = (TextView) carScratchDialog.findViewById(R.id.dialog_title);
        ListView listView = (ListView) carScratchDialog.findViewById(R.id.dialog_list);
        View cancel = carScratchDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carScratchDialog.dismiss();
            }
        });
        textView.setText("车身划痕险");
        UserScaleAdapter adapterUserScale = new UserScaleAdapter(ScratchList);
        listView.setAdapter(adapterUserScale);
        listView.setOnItemClickListener(adapterUserScale);
        carScratchDialog.show();
    }

    /**
     * Keeps the form consistent when any checkbox changes. Dependent add-ons need vehicle damage,
     * the mental-damage row follows third party, driver and passenger, and toggles follow their
     * box. setChecked calls inside re-enter this method only when they change a state.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Checking vehicle damage turns its toggle on and shows the dependent add-ons.
            if (compoundButton == vehiclesDamageCb) {//机动车损失
                vehiclesDamagDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                vehiclesDamagDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                vehiclerType = "1";
                llCarBadInsurance.setVisibility(View.VISIBLE);
            } else if (compoundButton == repairingCb) {
                // The repair-shop add-on needs vehicle damage. Otherwise a toast shows and the box
                // is unchecked, which re-enters the unchecked branch and hides the label. The
                // label reads 进口 only when car_origin is "1".
                if (!vehiclesDamageCb.isChecked()) {
                    getToastDialog().show("请您必须选择机动车损失险");
                    repairingCb.setChecked(false);
                    repairingTvView.setVisibility(View.GONE);
                } else {
                    repairingCb.setChecked(true);
                    repairingTvView.setVisibility(View.VISIBLE);
                    if ("1".equals(renewalQueryInfo.getCar_info().getCar_origin())) {//1：进口
                        repairingTvView.setText("进口");
                    } else {
                        repairingTvView.setText("国产");
                    }
                }
            } else if (compoundButton == partyCb) {//无法找到第三方
                if (!vehiclesDamageCb.isChecked()) {
                    getToastDialog().show("请您必须选择机动车损失险");
                    partyCb.setChecked(false);
                } else {
                    partyCb.setChecked(true);
                }
            } else if (compoundButton == thirdDutyCb) {//第三者责任险
                // The picker opens only from the second check onward. Every check resets the
                // amount to "50万", so an earlier pick is lost when the box is unchecked and
                // checked again.
                if (isThirdDutyCb) {
                    ThirdDutyDialog();
                    dialogType = 2;
                }
                isThirdDutyCb = true;
                // When the mental-damage row was hidden, showing it also clears its box, its
                // amount and its toggle, so it never appears with stale values.
                if (rlSpirituality.getVisibility() == View.GONE) {
                    rlSpirituality.setVisibility(View.VISIBLE);
                    spiritualityCb.setChecked(false);
                    spiritualityTvView.setText(null);
                    spiritualityDeductionType = "2";
                }
                thirdDutyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                thirdDutyDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                thirdDutyTvView.setText("50万");
                thirdDutyType = "1";
            } else if (compoundButton == chauffeurCb) {//司机座位险
                if (ischauffeurCb) {
                    dialogType = 3;
                    ChauffeurDialog();
                }
                ischauffeurCb = true;
                if (rlSpirituality.getVisibility() == View.GONE) {
                    rlSpirituality.setVisibility(View.VISIBLE);
                    spiritualityCb.setChecked(false);
                    spiritualityTvView.setText(null);
                    spiritualityDeductionType = "2";
                }
                chauffeurDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                chauffeurDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                // Every check resets the driver amount to "1万" and turns its toggle on.
                chauffeurTvView.setText("1万");
                chauffeurType = "1";
            } else if (compoundButton == passengerCb) {//乘客座位险
                if (isPassengerCb) {
                    dialogType = 4;
                    ChauffeurDialog();
                }
                isPassengerCb = true;
                if (rlSpirituality.getVisibility() == View.GONE) {
                    rlSpirituality.setVisibility(View.VISIBLE);
                    spiritualityCb.setChecked(false);
                    spiritualityTvView.setText(null);
                    spiritualityDeductionType = "2";
                }
                passengerDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                passengerDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                // Every check resets the per-seat amount to "1万". For example, seat_count 7 gives
                // "6*1万/座".
                passengerTvView.setText((renewalQueryInfo.getCar_info().getSeat_count() - 1) + "*1万/座");
                passengerCb.setText("乘客座位险(" + (renewalQueryInfo.getCar_info().getSeat_count() - 1) + "座)");
                zuoweixian = "";
                zuoweixian = "1万";
                passengerType = "1";
            } else if (compoundButton == dumbCb) {//全车盗抢险
                dumbDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                dumbDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                dumbDeducTionType = "1";
            } else if (compoundButton == spontaneousCb) {//自燃损失险
                // Self-ignition cover needs vehicle damage. Without it the box is unchecked again,
                // and that re-entry resets the toggle to "2".
                if (!vehiclesDamageCb.isChecked()) {
                    getToastDialog().show("请您必须选择机动车损失险");
                    spontaneousCb.setChecked(false);
                } else {
                    spontaneousCb.setChecked(true);
                    spontaneousDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                    spontaneousDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                    spontaneousType = "1";
                }
            } else if (compoundButton == wadeCb) {//发动机涉水险
                if (!vehiclesDamageCb.isChecked()) {
                    getToastDialog().show("请您必须选择机动车损失险");
                    wadeCb.setChecked(false);
                } else {
                    wadeCb.setChecked(true);
                    wadeDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                    wadeDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                    wadeDeductionType = "1";
                }
            } else if (compoundButton == carBodyCb) {//车身划痕险
                // Scratch cover needs vehicle damage. When allowed, each check sets the amount
                // back to "2000" and turns the toggle on, and the picker opens only if
                // isCarScratch was already true.
                if (!vehiclesDamageCb.isChecked()) {
                    carBodyCb.setChecked(false);
                    getToastDialog().show("请您必须选择机动车损失险");

                } else {
                    if (isCarScratch) {
                        dialogType = 8;
                        CarScratchDialog();
                    }
                    isCarScratch = true;
                    carBodyCb.setChecked(true);
                    carBodyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                    carBodyDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                    carScratchTvView.setText("2000");
                    carBosyDeductionType = "1";
                }
            } else if (compoundButton == carCargoCb) {//车上货物控制
                carCargoDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                carCargoDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                carCargoDeductionType = "1";
            } else if (compoundButton == spiritualityCb) {//精神损害抚慰金责任险
                // The picker opens only while isSpiritualityCb is true. onItemViewClick clears the
                // flag around its own setChecked(true) so that picking does not reopen the sheet.
                if (isSpiritualityCb) {
                    dialogType = 10;
                    SpiritDialog();
                }
                isSpiritualityCb = true;
                spiritualityDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                spiritualityDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                spiritualityDeductionType = "1";
            } else if (compoundButton == glassBrokenCb) {//玻璃破碎险
                if (!vehiclesDamageCb.isChecked()) {
                    glassBrokenCb.setChecked(false);
                    getToastDialog().show("请您必须选择机动车损失险");
                } else {
                    if (isGlassBroken) {
                        dialogType = 5;
                        GlassBrokenDialog();
                    }
                    isGlassBroken = true;
                    glassBrokenCb.setChecked(true);
                    // The origin label is set only when car_origin is present. Otherwise the
                    // previous label text stays.
                    if (renewalQueryInfo.getCar_info().getCar_origin() != null) {
                        if (renewalQueryInfo.getCar_info().getCar_origin().equals("1")) {
                            glassBrokenTvView.setText("进口");
                        } else {
                            glassBrokenTvView.setText("国产");
                        }
                    }
                }
            }
        } else {
            // Unchecking vehicle damage unchecks every dependent add-on. Each of those unchecks
            // re-enters this method and resets that add-on's toggle or label.
            if (compoundButton == vehiclesDamageCb) {//机动车
                vehiclesDamagDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                vehiclesDamagDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                vehiclerType = "2";
                llCarBadInsurance.setVisibility(View.GONE);
                glassBrokenCb.setChecked(false);
                spontaneousCb.setChecked(false);
                repairingCb.setChecked(false);
                repairingTvView.setVisibility(View.GONE);
                wadeCb.setChecked(false);
                partyCb.setChecked(false);
                carBodyCb.setChecked(false);
            } else if (compoundButton == thirdDutyCb) {////第三者责任险
                // After the first uncheck, the next check of this box opens the picker.
                isThirdDutyCb = true;
                // The mental-damage row stays visible while driver or passenger still qualifies
                // it. Otherwise the row hides and its toggle is reset.
                if (passengerCb.isChecked()) {
                    rlSpirituality.setVisibility(View.VISIBLE);
                } else if (chauffeurCb.isChecked()) {
                    rlSpirituality.setVisibility(View.VISIBLE);
                } else {
                    rlSpirituality.setVisibility(View.GONE);
                    spiritualityDeductionType = "2";
                }
                thirdDutyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                thirdDutyDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                // Clearing the amount keeps setInsurance from sending a stale sum if the box is
                // checked again before a new pick.
                thirdDutyTvView.setText(null);
                thirdDutyType = "2";
            } else if (compoundButton == chauffeurCb) {////司机座位险
                ischauffeurCb = true;
                if (passengerCb.isChecked()) {
                    rlSpirituality.setVisibility(View.VISIBLE);
                } else if (thirdDutyCb.isChecked()) {
                    rlSpirituality.setVisibility(View.VISIBLE);
                } else {
                    rlSpirituality.setVisibility(View.GONE);
                    spiritualityDeductionType = "2";
                }

                chauffeurDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                chauffeurDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                chauffeurTvView.setText(null);
                chauffeurType = "2";
            } else if (compoundButton == passengerCb) {////乘客座位险
                isPassengerCb = true;
                if (chauffeurCb.isChecked()) {
                    rlSpirituality.setVisibility(View.VISIBLE);
                } else if (thirdDutyCb.isChecked()) {
                    rlSpirituality.setVisibility(View.VISIBLE);
                } else {
                    rlSpirituality.setVisibility(View.GONE);
                    spiritualityDeductionType = "2";
                }
                passengerDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                passengerDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                // The display text is cleared, but zuoweixian keeps its last per-seat value until
                // the next check or pick.
                passengerTvView.setText(null);
                passengerType = "2";
            } else if (compoundButton == dumbCb) {//全车盗抢险
                dumbDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                dumbDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                dumbDeducTionType = "2";
            } else if (compoundButton == spontaneousCb) {//自然损失险
                spontaneousDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                spontaneousDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                spontaneousType = "2";
            } else if (compoundButton == wadeCb) {//发动机涉水险
                wadeDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                wadeDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                wadeDeductionType = "2";
            } else if (compoundButton == carBodyCb) {//车身划痕险
                isCarScratch = true;
                carBodyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                carBodyDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                carScratchTvView.setText(null);
                carBosyDeductionType = "2";
            } else if (compoundButton == carCargoCb) {//车上货物责任险
                carCargoDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                carCargoDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                carCargoDeductionType = "2";
            } else if (compoundButton == spiritualityCb) {//精神损害抚慰金责任险
                isSpiritualityCb = true;
                spiritualityTvView.setText(null);
                spiritualityDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                spiritualityDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                spiritualityDeductionType = "2";
            } else if (compoundButton == glassBrokenCb) {//玻璃破碎险
                // The label is cleared and the flag set, so the next check of the glass box opens
                // the origin picker.
                glassBrokenTvView.setText(null);
                isGlassBroken = true;
            } else if (compoundButton == repairingCb) {
                // When entered through the vehicle-damage cascade the box is already unchecked, so
                // this call changes nothing and fires nothing.
                repairingCb.setChecked(false);
                repairingTvView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Date-time selector from the TimeSelector library, limited to the range from now to 90 days
     * ahead. Type "2" fills the commercial date and anything else the compulsory date.
     */
    private void CarTimeSelector(final String type) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        Calendar a = Calendar.getInstance();
        a.add(Calendar.DATE, 90);
        TimeSelector timeSelector = new TimeSelector(InsurancePlanActivity.this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                Timestamp ts = new Timestamp(System.currentTimeMillis());
                try {
                    // Timestamp.valueOf needs the JDBC layout "yyyy-[m]m-[d]d hh:mm:ss[.f…]". When
                    // the returned string does not match, the exception is printed and ts stays at
                    // the current time.
                    ts = Timestamp.valueOf(time);
                    System.out.println(ts);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type.equals("2")) {
                    commercialTvView.setText(DateUtils.formatYMDT_NEW(ts));
                } else {
                    Log.e("时间", "compulsoryTvView  99999");
                    compulsoryTvView.setText(DateUtils.formatYMDT_NEW(ts));
                }
            }
        }, sdf.format(date), sdf.format(a.getTime()));//查询范围---到90天后
        timeSelector.setMode(TimeSelector.MODE.YMDHM);
        timeSelector.show();
    }

    /**
     * Opens the scrolling date picker, limited to the range from now to 90 days ahead. Its cursor
     * starts at the last value chosen for the field timeType selects.
     */
    public void showDate(View view) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar a1 = Calendar.getInstance();
        a1.add(Calendar.DATE, 90);
        mOnDateSetListener = new OnDateSetListener() {
            @Override
            public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
                // Stores the pick as the next cursor and writes it as "yyyy-MM-dd HH:mm:ss". Any
                // other timeType is ignored.
                if(timeType.equals("1")){
                    mLastTime = millseconds;
                    String text = getDateToString(millseconds);
                    compulsoryTvView.setText(text);
                }else if(timeType.equals("2")){
                    mLastTime1 = millseconds;
                    String text = getDateToString(millseconds);
                    commercialTvView.setText(text);
                }

            }
        };
        // Formatting and then parsing drops the milliseconds from the upper bound. For example, a
        // time 90 days ahead at 10:15:30.456 becomes 10:15:30.000.
        String s = sdf1.format(a1.getTime());
        long milliseconds = 0l;
        try {
            milliseconds = stringToLong(s, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only "1" and "2" give a cursor. Any other timeType leaves it null for the builder.
        Long currentTime = null;
        if(timeType.equals("1")){
            currentTime = mLastTime;
        }else if(timeType.equals("2")){
            currentTime = mLastTime1;
        }
        DateScrollerDialog  dialogAll1 = new DateScrollerDialog.Builder()
                .setType(Type.ALL)
                .setTitleStringId("请选择时间")
                .setMinMilliseconds(System.currentTimeMillis())
                .setMaxMilliseconds(milliseconds)
                .setCurMilliseconds(currentTime)
                .setCallback(mOnDateSetListener)
                .build();
        // The dialog is a fragment shown under the tag "year_month_day" and is added only when it
        // is not already attached.
        if (dialogAll1 != null && (!dialogAll1.isAdded())) {
            dialogAll1.show(getSupportFragmentManager(), "year_month_day");
        }

    }
    /**
     * Parses with the default locale and time zone. A null date gives 0, and a ParseException
     * reaches the caller.
     */
    public static long stringToLong(String str, String pattern) throws ParseException {
        Date date = stringToDate(str, pattern);
        if (date == null) {
            return 0;
        }
        long d = dateToLong(date);
        return d;
    }
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * A new formatter is created on every call, because SimpleDateFormat instances are not safe to
     * share between threads.
     */
    public static Date stringToDate(String str, String pattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.parse(str);
    }
    /**
     * Uses 24-hour "HH", which matches the pattern ReminderInsuranceDialog's confirm parses. The
     * field sf uses "hh" instead.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }
    /**
     * One adapter class serves every amount picker. It reads the shared dialogType and the form's
     * text views to decide which row to highlight and where a pick goes.
     */
    private final class UserScaleAdapter extends HolderListAdapter<UserScaleAdapter.Holder, InsureInfo> {
        public UserScaleAdapter(List<InsureInfo> list) {
            super(list, Holder.class);
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_dialog_insurance, parent, false);
        }

        /**
         * Highlights the row whose label equals the value now shown for the active picker, and
         * draws the others dark. Passenger compares zuoweixian, because its view shows "N*X/座".
         */
        @Override
        protected void onFillItemView(int position, View itemView, Holder holder, InsureInfo item) {
            holder.blood_name.setText(item.getInsure());
            if (dialogType == 2) {//第三方责任
                if (StringUtils.isValid(thirdDutyTvView.getText().toString())) {
                    if (thirdDutyTvView.getText().toString().equals(item.getInsure())) {
                        holder.blood_name.setTextColor(
                                getResources().getColor(R.color.theme_button));
                    } else {
                        holder.blood_name.setTextColor(
                                getResources().getColor(R.color.text_dark_deep));
                    }
                } else {
                    holder.blood_name.setTextColor(
                            getResources().getColor(R.color.text_dark_deep));
                }
            } else if (dialogType == 3) {//司机座位
                if (StringUtils.isValid(chauffeurTvView.getText().toString())) {
                    if (chauffeurTvView.getText().toString().equals(item.getInsure())) {
                        holder.blood_name.setTextColor(
                                getResources().getColor(R.color.theme_button));
                    } else {
                        holder.blood_name.setTextColor(
                                getResources().getColor(R.color.text_dark_deep));
                    }
                } else {
                    holder.blood_name.setTextColor(
                            getResources().getColor(R.color.text_dark_deep));
                }
            } else if (dialogType == 4) {//乘客座位险
                if (StringUtils.isValid(zuoweixian)) {
                    if (zuoweixian.equals(item.getInsure())) {
                        holder.blood_name.setTextColor(
                                getResources().getColor(R.color.theme_button));
                    } else {
                        holder.blood_name.setTextColor(
                                getResources().getColor(R.color.text_dark_deep));
                    }
                } else {
                    holder.blood_name.setTextColor(
                            getResources().getColor(R.color.text_dark_deep));
                }
            } else if (dialogType == 5) {//玻璃破碎险
                if (StringUtils.isValid(glassBrokenTvView.getText().toString())) {
                    if (glassBrokenTvView.getText().toString().equals(item.getInsure())) {
                        holder.blood_name.setTextColor(
                                getResources().getColor(R.color.theme_button));
                    } else {
                        holder.blood_name.setTextColor(
                                getResources().getColor(R.color.text_dark_deep));
                    }
                } else {
                    holder.blood_name.setTextColor(
                            getResources().getColor(R.color.text_dark_deep));
                }
            } else if (dialogType == 6) {//自然损失险
            } else if (dialogType == 7) {

            } else if (dialogType == 8) {//道路划痕
                if (StringUtils.isValid(carScratchTvView.getText().toString())) {
                    if (carScratchTvView.getText().toString().equals(item.getInsure())) {
                        holder.blood_name.setTextColor(
                                getResources().getColor(R.color.theme_button));
                    } else {
                        holder.blood_name.setTextColor(
                                getResources().getColor(R.color.text_dark_deep));
                    }
                } else {
                    holder.blood_name.setTextColor(
                            getResources().getColor(R.color.text_dark_deep));
                }
            } else if (dialogType == 9) {//车上货物
            } else if (dialogType == 10) {//精神损害险
                if (StringUtils.isValid(spiritualityTvView.getText().toString())) {
                    if (spiritualityTvView.getText().toString().equals(item.getInsure())) {
                        holder.blood_name.setTextColor(
                                getResources().getColor(R.color.theme_button));
                    } else {
                        holder.blood_name.setTextColor(
                                getResources().getColor(R.color.text_dark_deep));

                    }
                } else {
                    holder.blood_name.setTextColor(
                            getResources().getColor(R.color.text_dark_deep));
                }
            }
        }

        @Override
        protected void onItemViewClick(View itemView, int position, InsureInfo item) {
            // The base class handles the click first. After that the pick is written to the view
            // that dialogType selects, and that picker's sheet is dismissed.
            super.onItemViewClick(itemView, position, item);
            if (dialogType == 2) {//第三方责任
                thirdDutyTvView.setText(item.getInsure());
                // Picking a third-party amount also turns the no-deductible toggle on, even if the
                // user had turned it off.
                thirdDutyType = "1";
                thirdDutyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                thirdDutyDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                thirdDutyDialog.dismiss();
            } else if (dialogType == 3) {//司机座位险
                chauffeurTvView.setText(item.getInsure());
                chauffeurDialog.dismiss();
            } else if (dialogType == 4) {//乘客座位险
                // Rebuilds the passenger labels from the pick. For example, seat_count 5 and "2万"
                // give "4*2万/座", and zuoweixian becomes "2万".
                passengerTvView.setText((renewalQueryInfo.getCar_info().getSeat_count() - 1) + "*" + item.getInsure() + "/座");
                passengerCb.setText("乘客座位险(" + (renewalQueryInfo.getCar_info().getSeat_count() - 1) + "座)");
                zuoweixian = "";
                zuoweixian = item.getInsure();
                chauffeurDialog.dismiss();
            } else if (dialogType == 5) {//玻璃破碎险
                glassBrokenTvView.setText(item.getInsure());
                glassBrokenDialog.dismiss();
            } else if (dialogType == 6) {//自然损失
                spontaneousTvView.setText(item.getInsure());
                damageDialog.dismiss();
            } else if (dialogType == 7) {//指定专修厂特约险

                repairingTvView.setText(item.getInsure());
                damageDialog.dismiss();
            } else if (dialogType == 8) {//道路划痕
                carScratchTvView.setText(item.getInsure());
                carScratchDialog.dismiss();
            } else if (dialogType == 9) {//车上货物责任险
                carCargoTvView.setText(item.getInsure());
                damageDialog.dismiss();
            } else if (dialogType == 10) {//精神损害险
                spiritualityTvView.setText(item.getInsure());
                // The flag is cleared so that a box becoming checked here does not reopen
                // SpiritDialog through onCheckedChanged. It is set again right after.
                isSpiritualityCb = false;
                spiritualityCb.setChecked(true);
                isSpiritualityCb = true;
                spiritDialog.dismiss();
            }
        }

        final class Holder {
            TextView blood_name;
        }
    }

    /**
     * Applies a preset plan. Both switches turn on, the preset's item kinds are appended to
     * itemKindsList, and the checkboxes, amounts and toggles are set to match. Preset 1 is the
     * full set with higher sums, preset 2 is third party only, and preset 3 is the full set plus
     * theft cover.
     */
    private void setHotSellDataView(int type) {
        sbCompulsoryView.setChecked(true);//交强险
        commercialSbView.setChecked(true);//商业险
        if (type == 1) {
            ItemKinds itemKindsInfoOne = new ItemKinds();
            itemKindsInfoOne.setOrder_no(1);
            itemKindsInfoOne.setKind_code("A");
            itemKindsInfoOne.setKind_name("机动车损失险");
            itemKindsInfoOne.setQuantity(0);
            itemKindsInfoOne.setAddl_mark("1");
            itemKindsInfoOne.setBuy_addl("1");
            itemKindsList.add(itemKindsInfoOne);
            ItemKinds itemKindsInfoTwo = new ItemKinds();
            itemKindsInfoTwo.setOrder_no(2);
            itemKindsInfoTwo.setKind_code("A01");
            itemKindsInfoTwo.setKind_name("机动车损失不计免赔险");
            itemKindsInfoTwo.setQuantity(0);
            itemKindsInfoTwo.setAddl_mark("1");
            itemKindsInfoTwo.setBuy_addl("1");
            itemKindsList.add(itemKindsInfoTwo);
            ItemKinds itemKindsInfoThree = new ItemKinds();
            itemKindsInfoThree.setOrder_no(3);
            itemKindsInfoThree.setKind_code("B");
            itemKindsInfoThree.setKind_name("第三者责任险");
            itemKindsInfoThree.setQuantity(0);
            itemKindsInfoThree.setAddl_mark("1");
            itemKindsInfoThree.setBuy_addl("1");
            // Third party in preset 1 is 1,000,000, which matches the "100万" label set below.
            itemKindsInfoThree.setUnit_amount(1000000.0);
            itemKindsInfoThree.setAmount(1000000.0);
            itemKindsList.add(itemKindsInfoThree);
            ItemKinds itemKindsInfoFour = new ItemKinds();
            itemKindsInfoFour.setOrder_no(4);
            itemKindsInfoFour.setKind_code("B01");
            itemKindsInfoFour.setKind_name("第三者责任不计免赔险");
            itemKindsInfoFour.setQuantity(0);
            itemKindsInfoFour.setAddl_mark("1");
            itemKindsInfoFour.setBuy_addl("1");
            itemKindsList.add(itemKindsInfoFour);
            ItemKinds itemKindsInfoFive = new ItemKinds();
            itemKindsInfoFive.setOrder_no(5);
            itemKindsInfoFive.setKind_code("D3");
            itemKindsInfoFive.setKind_name("司机座位险");
            itemKindsInfoFive.setQuantity(1);
            itemKindsInfoFive.setAddl_mark("1");
            itemKindsInfoFive.setBuy_addl("1");
            // The driver amount of 20000 matches the "2万" label. Quantity is 1 because the driver
            // is one seat.
            itemKindsInfoFive.setUnit_amount(20000.0);
            itemKindsInfoFive.setAmount(20000.0);
            itemKindsList.add(itemKindsInfoFive);
            ItemKinds itemKindsInfoSix = new ItemKinds();
            itemKindsInfoSix.setOrder_no(6);
            itemKindsInfoSix.setKind_code("D301");
            itemKindsInfoSix.setKind_name("司机座位不计免赔险");
            itemKindsInfoSix.setQuantity(1);
            itemKindsInfoSix.setAddl_mark("1");
            itemKindsInfoSix.setBuy_addl("1");
            itemKindsList.add(itemKindsInfoSix);
            ItemKinds itemKindsInfoSeven = new ItemKinds();
            itemKindsInfoSeven.setOrder_no(7);
            itemKindsInfoSeven.setKind_code("D4");
            itemKindsInfoSeven.setKind_name("乘客座位险");
            itemKindsInfoSeven.setQuantity(renewalQueryInfo.getCar_info().getSeat_count() - 1);
            itemKindsInfoSeven.setAddl_mark("1");
            itemKindsInfoSeven.setBuy_addl("1");
            itemKindsInfoSeven.setUnit_amount(20000.0);
            // Integer product, then cast. For example, seat_count 5 gives 20000 × 4 = 80000.0.
            itemKindsInfoSeven.setAmount((double) (20000 * (renewalQueryInfo.getCar_info().getSeat_count() - 1)));
            itemKindsList.add(itemKindsInfoSeven);
            ItemKinds itemKindsInfoEight = new ItemKinds();
            itemKindsInfoEight.setOrder_no(8);
            itemKindsInfoEight.setKind_code("D401");
            itemKindsInfoEight.setKind_name("乘客座位不计免赔险");
            itemKindsInfoEight.setQuantity(renewalQueryInfo.getCar_info().getSeat_count() - 1);
            itemKindsInfoEight.setAddl_mark("1");
            itemKindsInfoEight.setBuy_addl("1");
            itemKindsList.add(itemKindsInfoEight);

            // Each setChecked that changes state fires onCheckedChanged, which writes defaults
            // such as "50万" for third party. The explicit text lines come after the setChecked
            // calls so the preset values win.
            vehiclesDamageCb.setChecked(true);//机动车损失
            vehiclesDamagDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
            vehiclesDamagDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
            vehiclesDamageTvView.setText("投保");
            vehiclerType = "1";
            thirdDutyCb.setChecked(true);//第三者责任险
            thirdDutyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
            thirdDutyDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
            thirdDutyTvView.setText("100万");
            thirdDutyType = "1";
            chauffeurCb.setChecked(true);//司机座位险
            chauffeurDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
            chauffeurDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
            chauffeurTvView.setText("2万");
            chauffeurType = "1";
            passengerCb.setChecked(true);//乘客座位险
            passengerDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
            passengerDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
            passengerTvView.setText((renewalQueryInfo.getCar_info().getSeat_count() - 1) + "*2万/座");
            passengerCb.setText("乘客座位险(" + (renewalQueryInfo.getCar_info().getSeat_count() - 1) + "座)");
            zuoweixian = "";
            zuoweixian = "2万";

            passengerType = "1";
            // The remaining coverages are switched off and their toggles set to "2", so a preset
            // never leaves extra cover from an earlier choice.
            dumbCb.setChecked(false);//全车盗抢险
            dumbDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            dumbDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            dumbDeducTionType = "2";
            glassBrokenCb.setChecked(false);//玻璃破碎险
            spontaneousCb.setChecked(false);//自燃损失险
            spontaneousDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            spontaneousDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            spontaneousType = "2";
            repairingCb.setChecked(false);//指定专修厂特约险
            wadeCb.setChecked(false);//发动机涉水险
            wadeDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            wadeDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            wadeDeductionType = "2";
            partyCb.setChecked(false);//无法找到第三方
            carBodyCb.setChecked(false);//车身划痕险
            carBodyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            carBodyDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            carBosyDeductionType = "2";
            carCargoCb.setChecked(false);//车上货物责任险
            carCargoDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            carCargoDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            carCargoDeductionType = "2";
            spiritualityCb.setChecked(false);//精神损害抚慰金责任险
            spiritualityDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            spiritualityDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            spiritualityDeductionType = "2";

        } else if (type == 2) {
            ItemKinds itemKindsInfoOne = new ItemKinds();
            itemKindsInfoOne.setOrder_no(1);
            itemKindsInfoOne.setKind_code("B");
            itemKindsInfoOne.setKind_name("第三者责任险");
            itemKindsInfoOne.setQuantity(0);
            itemKindsInfoOne.setAddl_mark("1");
            itemKindsInfoOne.setBuy_addl("1");
            // Preset 2 sets third party to 500,000, which matches the "50万" label below.
            itemKindsInfoOne.setUnit_amount(500000.0);//设置成50万
            itemKindsInfoOne.setAmount(500000.0);
            itemKindsList.add(itemKindsInfoOne);
            ItemKinds itemKindsInfoTwo = new ItemKinds();
            itemKindsInfoTwo.setOrder_no(2);
            itemKindsInfoTwo.setKind_code("B01");
            itemKindsInfoTwo.setKind_name("第三者责任不计免赔险");
            itemKindsInfoTwo.setQuantity(0);
            itemKindsInfoTwo.setAddl_mark("1");
            itemKindsInfoTwo.setBuy_addl("1");
            itemKindsList.add(itemKindsInfoTwo);

            // Unchecking vehicle damage also unchecks glass, self-ignition, repair shop, wading,
            // cannot-find-third-party and scratch through the listener cascade.
            vehiclesDamageCb.setChecked(false);//机动车损失
            vehiclesDamagDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);//基础，可变
            vehiclesDamagDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            vehiclesDamageTvView.setText("投保");//基础，可变
            vehiclerType = "2";
            thirdDutyCb.setChecked(true);//第三者责任险
            thirdDutyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
            thirdDutyDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
            thirdDutyTvView.setText("50万");
            thirdDutyType = "1";
            // The listener clears the driver text on uncheck, and the next lines write "1万" back.
            // The row then shows a value while unchecked, but setInsurance ignores it.
            chauffeurCb.setChecked(false);//司机座位险
            chauffeurDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            chauffeurDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            chauffeurTvView.setText("1万");
            chauffeurType = "2";
            passengerCb.setChecked(false);//乘客座位险
            passengerDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            passengerDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            passengerTvView.setText((renewalQueryInfo.getCar_info().getSeat_count() - 1) + "*1万/座");
            passengerCb.setText("乘客座位险(" + (renewalQueryInfo.getCar_info().getSeat_count() - 1) + "座)");
            zuoweixian = "";
            zuoweixian = "1万";
            passengerType = "2";
            dumbCb.setChecked(false);//全车盗抢险
            dumbDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            dumbDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            dumbDeducTionType = "2";
            glassBrokenCb.setChecked(false);//玻璃破碎险
            spontaneousCb.setChecked(false);//自燃损失险
            spontaneousDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            spontaneousDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            spontaneousType = "2";
            repairingCb.setChecked(false);//指定专修厂特约险
            wadeCb.setChecked(false);//发动机涉水险
            wadeDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            wadeDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            wadeDeductionType = "2";
            partyCb.setChecked(false);//无法找到第三方
            carBodyCb.setChecked(false);//车身划痕险
            carBodyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            carBodyDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            carBosyDeductionType = "2";
            carCargoCb.setChecked(false);//车上货物责任险
            carCargoDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            carCargoDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            carCargoDeductionType = "2";
            spiritualityCb.setChecked(false);//精神损害抚慰金责任险
            spiritualityDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            spiritualityDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            spiritualityDeductionType = "2";
        } else if (type == 3) {


            ItemKinds itemKindsInfoOne = new ItemKinds();
            itemKindsInfoOne.setOrder_no(1);
            itemKindsInfoOne.setKind_code("A");
            itemKindsInfoOne.setKind_name("机动车损失险");
            itemKindsInfoOne.setQuantity(0);
            itemKindsInfoOne.setAddl_mark("1");
            itemKindsInfoOne.setBuy_addl("1");
            itemKindsList.add(itemKindsInfoOne);
            ItemKinds itemKindsInfoTwo = new ItemKinds();
            itemKindsInfoTwo.setOrder_no(2);
            itemKindsInfoTwo.setKind_code("A01");
            itemKindsInfoTwo.setKind_name("机动车损失不计免赔险");
            itemKindsInfoTwo.setQuantity(0);
            itemKindsInfoTwo.setAddl_mark("1");
            itemKindsInfoTwo.setBuy_addl("1");
            itemKindsList.add(itemKindsInfoTwo);
            ItemKinds itemKindsInfoThree = new ItemKinds();
            itemKindsInfoThree.setOrder_no(3);
            itemKindsInfoThree.setKind_code("B");
            itemKindsInfoThree.setKind_name("第三者责任险");
            itemKindsInfoThree.setQuantity(0);
            itemKindsInfoThree.setAddl_mark("1");
            itemKindsInfoThree.setBuy_addl("1");
            itemKindsInfoThree.setUnit_amount(500000.0);
            itemKindsInfoThree.setAmount(500000.0);
            itemKindsList.add(itemKindsInfoThree);
            ItemKinds itemKindsInfoFour = new ItemKinds();
            itemKindsInfoFour.setOrder_no(4);
            itemKindsInfoFour.setKind_code("B01");
            itemKindsInfoFour.setKind_name("第三者责任不计免赔险");
            itemKindsInfoFour.setQuantity(0);
            itemKindsInfoFour.setAddl_mark("1");
            itemKindsInfoFour.setBuy_addl("1");
            itemKindsList.add(itemKindsInfoFour);
            ItemKinds itemKindsInfoFive = new ItemKinds();
            itemKindsInfoFive.setOrder_no(5);
            itemKindsInfoFive.setKind_code("D3");
            itemKindsInfoFive.setKind_name("司机座位险");
            itemKindsInfoFive.setQuantity(1);
            itemKindsInfoFive.setAddl_mark("1");
            itemKindsInfoFive.setBuy_addl("1");
            itemKindsInfoFive.setUnit_amount(10000.0);
            itemKindsInfoFive.setAmount(10000.0);
            itemKindsList.add(itemKindsInfoFive);
            ItemKinds itemKindsInfoSix = new ItemKinds();
            itemKindsInfoSix.setOrder_no(6);
            itemKindsInfoSix.setKind_code("D301");
            itemKindsInfoSix.setKind_name("司机座位不计免赔险");
            itemKindsInfoSix.setQuantity(1);
            itemKindsInfoSix.setAddl_mark("1");
            itemKindsInfoSix.setBuy_addl("1");
            itemKindsList.add(itemKindsInfoSix);
            ItemKinds itemKindsInfoSeven = new ItemKinds();
            itemKindsInfoSeven.setOrder_no(7);
            itemKindsInfoSeven.setKind_code("D4");
            itemKindsInfoSeven.setKind_name("乘客座位险");
            itemKindsInfoSeven.setQuantity(renewalQueryInfo.getCar_info().getSeat_count() - 1);
            itemKindsInfoSeven.setAddl_mark("1");
            itemKindsInfoSeven.setBuy_addl("1");
            itemKindsInfoSeven.setUnit_amount(10000.0);
            // Preset 3 uses 10000 per seat. For example, seat_count 7 gives 60000.0.
            itemKindsInfoSeven.setAmount((double) (10000 * (renewalQueryInfo.getCar_info().getSeat_count() - 1)));
            itemKindsList.add(itemKindsInfoSeven);
            ItemKinds itemKindsInfoEight = new ItemKinds();
            itemKindsInfoEight.setOrder_no(8);
            itemKindsInfoEight.setKind_code("D401");
            itemKindsInfoEight.setKind_name("乘客座位不计免赔险");
            itemKindsInfoEight.setQuantity(renewalQueryInfo.getCar_info().getSeat_count() - 1);
            itemKindsInfoEight.setAddl_mark("1");
            itemKindsInfoEight.setBuy_addl("1");
            itemKindsList.add(itemKindsInfoEight);
            ItemKinds itemKindsInfoNight = new ItemKinds();
            itemKindsInfoNight.setOrder_no(9);
            itemKindsInfoNight.setKind_code("G1");
            itemKindsInfoNight.setKind_name("全车盗抢险");
            itemKindsInfoNight.setQuantity(0);
            itemKindsInfoNight.setAddl_mark("1");
            itemKindsInfoNight.setBuy_addl("1");
            itemKindsList.add(itemKindsInfoNight);
            ItemKinds itemKindsInfoTen = new ItemKinds();
            itemKindsInfoTen.setOrder_no(10);
            itemKindsInfoTen.setKind_code("G101");
            itemKindsInfoTen.setKind_name("全车盗抢不计免赔险");
            itemKindsInfoTen.setQuantity(0);
            itemKindsInfoTen.setAddl_mark("1");
            itemKindsInfoTen.setBuy_addl("1");
            itemKindsList.add(itemKindsInfoTen);

            vehiclesDamageCb.setChecked(true);//机动车损失
            vehiclesDamagDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
            vehiclesDamagDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
            vehiclesDamageTvView.setText("投保");
            vehiclerType = "1";
            thirdDutyCb.setChecked(true);//第三者责任险
            thirdDutyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
            thirdDutyDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
            thirdDutyTvView.setText("50万");
            thirdDutyType = "1";
            chauffeurCb.setChecked(true);//司机座位险
            chauffeurDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
            chauffeurDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
            chauffeurTvView.setText("1万");
            chauffeurType = "1";
            passengerCb.setChecked(true);//乘客座位险
            passengerDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
            passengerDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
            passengerTvView.setText((renewalQueryInfo.getCar_info().getSeat_count() - 1) + "*1万/座");
            passengerCb.setText("乘客座位险(" + (renewalQueryInfo.getCar_info().getSeat_count() - 1) + "座)");
            zuoweixian = "";
            zuoweixian = "1万";
            passengerType = "1";
            // Preset 3 is the only preset that includes theft cover with its no-deductible toggle
            // on, matching the G1 and G101 items above.
            dumbCb.setChecked(true);//全车盗抢险
            dumbDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
            dumbDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
            dumbDeducTionType = "1";
            glassBrokenCb.setChecked(false);//玻璃破碎险
            spontaneousCb.setChecked(false);//自燃损失险
            spontaneousDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            spontaneousDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            spontaneousType = "2";
            repairingCb.setChecked(false);//指定专修厂特约险
            wadeCb.setChecked(false);//发动机涉水险
            wadeDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            wadeDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            wadeDeductionType = "2";
            partyCb.setChecked(false);//无法找到第三方
            carBodyCb.setChecked(false);//车身划痕险
            carBodyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            carBodyDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            carBosyDeductionType = "2";
            carCargoCb.setChecked(false);//车上货物责任险
            carCargoDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            carCargoDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            carCargoDeductionType = "2";
            spiritualityCb.setChecked(false);//精神损害抚慰金责任险
            spiritualityDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            spiritualityDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
            spiritualityDeductionType = "2";
        }
    }

    /**
     * 设置保险
     */
    private void setInsuranceData() {
        // The quote already in the form is not written again, so the user's changes survive
        // leaving the screen and coming back.
        if (appliedQueryInfo == renewalQueryInfo) {
            return;
        }
        // Remembered before any writes. onStart calls this method on every start, and only a new
        // quote object gets through the reference check.
        appliedQueryInfo = renewalQueryInfo;
        // Without base info the switches and dates are left alone. record_type "1" fills
        // compulsory only, "2" commercial only, and "3" or an invalid value both. Each date comes
        // from the recommended field, then ins_begin, then tomorrow at 00:00:00. Switches are only
        // ever turned on here.
        if (renewalQueryInfo.getBase_info() != null) {
            if (StringUtils.isValid(renewalQueryInfo.getBase_info().getRecord_type())) {
                if (renewalQueryInfo.getBase_info().getRecord_type().equals("1")) {
                    sbCompulsoryView.setChecked(true);
                    if (StringUtils.isValid(renewalQueryInfo.getBase_info().getRecommend_begin_ci())) {
                        compulsoryTvView.setText(renewalQueryInfo.getBase_info().getRecommend_begin_ci());
                    } else if (StringUtils.isValid(renewalQueryInfo.getBase_info().getIns_begin_ci())) {
                        compulsoryTvView.setText(renewalQueryInfo.getBase_info().getIns_begin_ci());
                    } else {
                        compulsoryTvView.setText(DateUtils.getTomoData() + " 00:00:00");
                    }
                } else if (renewalQueryInfo.getBase_info().getRecord_type().equals("2")) {
                    commercialSbView.setChecked(true);
                    if (StringUtils.isValid(renewalQueryInfo.getBase_info().getRecommend_begin_bi())) {
                        commercialTvView.setText(renewalQueryInfo.getBase_info().getRecommend_begin_bi());
                    } else if (StringUtils.isValid(renewalQueryInfo.getBase_info().getIns_begin_bi())) {
                        commercialTvView.setText(renewalQueryInfo.getBase_info().getIns_begin_bi());
                    } else {
                        commercialTvView.setText(DateUtils.getTomoData() + " 00:00:00");
                    }
                } else if (renewalQueryInfo.getBase_info().getRecord_type().equals("3")) {
                    sbCompulsoryView.setChecked(true);
                    commercialSbView.setChecked(true);
                    if (StringUtils.isValid(renewalQueryInfo.getBase_info().getRecommend_begin_bi())) {
                        commercialTvView.setText(renewalQueryInfo.getBase_info().getRecommend_begin_bi());
                    } else if (StringUtils.isValid(renewalQueryInfo.getBase_info().getIns_begin_bi())) {
                        commercialTvView.setText(renewalQueryInfo.getBase_info().getIns_begin_bi());
                    } else {
                        commercialTvView.setText(DateUtils.getTomoData() + " 00:00:00");
                    }
                    if (StringUtils.isValid(renewalQueryInfo.getBase_info().getRecommend_begin_ci())) {
                        compulsoryTvView.setText(renewalQueryInfo.getBase_info().getRecommend_begin_ci());
                    } else if (StringUtils.isValid(renewalQueryInfo.getBase_info().getIns_begin_ci())) {
                        compulsoryTvView.setText(renewalQueryInfo.getBase_info().getIns_begin_ci());
                    } else {
                        compulsoryTvView.setText(DateUtils.getTomoData() + " 00:00:00");
                    }
                }
            }else {
                sbCompulsoryView.setChecked(true);
                commercialSbView.setChecked(true);
                if (StringUtils.isValid(renewalQueryInfo.getBase_info().getRecommend_begin_bi())) {
                    commercialTvView.setText(renewalQueryInfo.getBase_info().getRecommend_begin_bi());
                } else if (StringUtils.isValid(renewalQueryInfo.getBase_info().getIns_begin_bi())) {
                    commercialTvView.setText(renewalQueryInfo.getBase_info().getIns_begin_bi());
                } else {
                    commercialTvView.setText(DateUtils.getTomoData() + " 00:00:00");
                }
                if (StringUtils.isValid(renewalQueryInfo.getBase_info().getRecommend_begin_ci())) {
                    compulsoryTvView.setText(renewalQueryInfo.getBase_info().getRecommend_begin_ci());
                } else if (StringUtils.isValid(renewalQueryInfo.getBase_info().getIns_begin_ci())) {
                    compulsoryTvView.setText(renewalQueryInfo.getBase_info().getIns_begin_ci());
                } else {
                    compulsoryTvView.setText(DateUtils.getTomoData() + " 00:00:00");
                }
            }
        }

        // Each item's kind code checks a box or turns a toggle on. Checking boxes fires
        // onCheckedChanged, so the order of items matters. A null or empty list leaves the
        // checkboxes as they are.
        if (renewalQueryInfo.getItem_kinds() != null && renewalQueryInfo.getItem_kinds().size() > 0) {
            boolean is = false;
            for (int i = 0; i < renewalQueryInfo.getItem_kinds().size(); i++) {
                // getKind_code() must be non-null on every item, because equals is called on it.
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("A")) {
                    // If the box was unchecked, this also sets vehiclerType to "1" through the
                    // listener, so the A01 branch below often only repeats that.
                    vehiclesDamageCb.setChecked(true);
                    is = true;
                    llCarBadInsurance.setVisibility(View.VISIBLE);
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("A01")) {
                    vehiclesDamagDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                    vehiclesDamagDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                    vehiclerType = "1";
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("B")) {
                    // Checking fires onCheckedChanged, which writes "50万" and turns the toggle on.
                    // The amount from the item is written afterwards so it replaces that default.
                    thirdDutyCb.setChecked(true);
                    thirdDutyTvView.setText(AndroidUtils.isTransition(renewalQueryInfo.getItem_kinds().get(i).getAmount()));
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("B01")) {
                    thirdDutyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                    thirdDutyDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                    thirdDutyType = "1";
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("D3")) {
                    chauffeurCb.setChecked(true);
                    chauffeurTvView.setText(AndroidUtils.isTransition(renewalQueryInfo.getItem_kinds().get(i).getAmount()));
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("D301")) {
                    chauffeurDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                    chauffeurDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                    chauffeurType = "1";
                }
                // The passenger label uses the per-seat unit amount, not the total. For example,
                // seat_count 5 with a unit amount shown as "2万" gives "4*2万/座".
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("D4")) {
                    passengerCb.setChecked(true);
                    passengerTvView.setText((renewalQueryInfo.getCar_info().getSeat_count() - 1) + "*" +
                            AndroidUtils.isTransition(renewalQueryInfo.getItem_kinds().get(i).getUnit_amount()) + "/座");
                    passengerCb.setText("乘客座位险(" + (renewalQueryInfo.getCar_info().getSeat_count() - 1) + "座)");
                    zuoweixian = "";
                    zuoweixian = AndroidUtils.isTransition(renewalQueryInfo.getItem_kinds().get(i).getUnit_amount());
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("D401")) {
                    passengerDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                    passengerDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                    passengerType = "1";
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("G1")) {
                    dumbCb.setChecked(true);
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("G101")) {
                    dumbDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                    dumbDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                    dumbDeducTionType = "1";
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("F")) {
                    // Checking the box sets the label from car_origin ("1" gives 进口, otherwise 国产)
                    // when car_origin is present. A value_type of "1" then forces 进口, any other 国产. Every F
                    // entry needs a value_type, because equals is called on it directly.
                    glassBrokenCb.setChecked(true);
                    if (renewalQueryInfo.getItem_kinds().get(i).getValue_type().equals("1")) {
                        glassBrokenTvView.setText("进口");
                    } else {
                        glassBrokenTvView.setText("国产");
                    }
                }
                // Self-ignition, like glass, repair shop, wading, cannot-find-third-party and
                // scratch, checks only when vehicle damage is already checked. An "A" item placed
                // later in the list than "Z" means "Z" is undone with a toast.
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("Z")) {
                    spontaneousCb.setChecked(true);
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("Z01")) {
                    spontaneousDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                    spontaneousDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                    spontaneousType = "1";
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("A4")) {
                    repairingCb.setChecked(true);
                    repairingTvView.setVisibility(View.VISIBLE);
                    if ("1".equals(renewalQueryInfo.getCar_info().getCar_origin())) {//1：进口
                        repairingTvView.setText("进口");
                    } else {
                        repairingTvView.setText("国产");
                    }
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("X1")) {
                    wadeCb.setChecked(true);
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("X101")) {
                    wadeDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                    wadeDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                    wadeDeductionType = "1";
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("A6")) {
                    partyCb.setChecked(true);
                }
                // The scratch amount from the item replaces the "2000" default that checking the
                // box writes.
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("L")) {
                    carBodyCb.setChecked(true);
                    carScratchTvView.setText(AndroidUtils.isTransition(renewalQueryInfo.getItem_kinds().get(i).getAmount()));
                }

                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("L01")) {
                    carBodyDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                    carBodyDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                    carBosyDeductionType = "1";
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("D2")) {
                    carCargoCb.setChecked(true);
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("D201")) {
                    carCargoDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                    carCargoDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                    carCargoDeductionType = "1";
                }
                // When rlSpirituality is hidden, checking B, D3 or D4 resets the mental-damage box
                // and amount. An "R" item placed before those codes would therefore be cleared.
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("R")) {
                    spiritualityCb.setChecked(true);
                    spiritualityTvView.setText(AndroidUtils.isTransition(renewalQueryInfo.getItem_kinds().get(i).getAmount()));
                }
                if (renewalQueryInfo.getItem_kinds().get(i).getKind_code().equals("R01")) {
                    spiritualityDeductionView.setBackgroundResource(R.drawable.bg_car_insurance);
                    spiritualityDeductionView.setTextColor(getResources().getColor(R.color.theme_button));
                    spiritualityDeductionType = "1";
                }
            }
            // Without an "A" item, every add-on that depends on vehicle damage is cleared, even
            // when the quote listed some of them.
            if (!is) {
                vehiclesDamagDeductionView.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                vehiclesDamagDeductionView.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                vehiclerType = "2";
                llCarBadInsurance.setVisibility(View.GONE);
                glassBrokenCb.setChecked(false);
                spontaneousCb.setChecked(false);
                repairingCb.setChecked(false);
                repairingTvView.setVisibility(View.GONE);
                wadeCb.setChecked(false);
                partyCb.setChecked(false);
                carBodyCb.setChecked(false);
            }
        }
        // From now on, checking the driver, passenger or mental-damage box opens its picker,
        // including during a later pass over a replaced quote. isThirdDutyCb, isGlassBroken and
        // isCarScratch are not set here.
        isSpiritualityCb = true;
        isPassengerCb = true;
        ischauffeurCb = true;
    }

    /**
     * Closes the screen when another screen broadcasts this activity's finish action, for example
     * once the flow is done.
     */
    private class FinishCarInsuranceRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Compares on the constant first, so an intent with a null action is simply ignored.
            if (receiver_action_car_insurance_finish_InsurancePlanActivity.equals(action)) {
                finish();
            }
        }
    }
}
