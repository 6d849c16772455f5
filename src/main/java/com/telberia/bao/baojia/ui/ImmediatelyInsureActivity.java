/*
 * Shows a car insurance order for confirmation, lets the user complete the applicant, insured,
 * owner contact and delivery details, and submits the proposal. onCreate reads the PremiumResults
 * passed in the intent and initView binds the views; setOrderInfo then fetches the order,
 * setDataView fills the form, and setViewCloseBu attaches clear icons and live validation colours.
 * On submit, setJudge validates the form, setDataPropsal turns it into a PersonInfos list, and
 * premiumResults posts it and opens a web page chosen by the loaded order's auto_mark. Two bottom
 * dialogs pick a certificate type and a delivery source, the shop and shipping pickers answer
 * through onActivityResult, and the activity itself is the Runnable behind the verification code
 * countdown. Several steps share state through fields: the nature strings, the two CertificateInfo
 * objects, the loaded InsureOrderInfo and the owner's PersonInfos.
 */
package com.telberia.bao.baojia.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.dialog.BottomDialog;
import com.telberia.bao.baojia.model.AppServiceContentResultData;
import com.telberia.bao.baojia.model.CertificateInfo;
import com.telberia.bao.baojia.model.DistributionLocation;
import com.telberia.bao.baojia.model.InsureOrderInfo;
import com.telberia.bao.baojia.model.ItemKinds;
import com.telberia.bao.baojia.model.OrderInfo;
import com.telberia.bao.baojia.model.PersonInfos;
import com.telberia.bao.baojia.model.PremiumResults;
import com.telberia.bao.baojia.model.ProposalSave;
import com.telberia.bao.baojia.model.SalesmanInfo;
import com.telberia.bao.baojia.model.ViIssueCode;
import com.telberia.bao.baojia.req.OrderInfoReq;
import com.telberia.bao.baojia.req.ProposalSaveReq;
import com.telberia.bao.baojia.req.ViIssueCodeReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.OrderInfoRsp;
import com.telberia.bao.baojia.rsp.ProposalSaveRsp;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.util.KeyValueUtils;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.util.Preferences;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.util.Utils;
import com.telberia.bao.baojia.view.ListView;
import com.telberia.bao.baojia.view.MarqueeTextView;
import com.telberia.bao.baojia.view.SwitchButton;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 立即投保
 */
public class ImmediatelyInsureActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, Runnable
{

    //附加险是否展开
    private String addInsuraceType = "1";
    //基本信息是否展开
    private String essentialMessageType = "1";
    //起保时间是否展开
    private String initiationType = "1";
    //证件类型弹窗：1 投保人，2 被保人
    private String popType;
    /**
     * Certificate type dialog, built again by setCertificateType each time it opens.
     * CertficateAdapter dismisses it through this field after a pick, so the field must point at
     * the dialog currently on screen.
     */
    private BottomDialog bottomDialog;
    /**
     * Delivery source dialog, built again by setDistributionLocation on each open and dismissed
     * through this field by LocationAdapter's cancel button and item click.
     */
    private BottomDialog distributionDilaog;
    private PopupWindow popupWindow;
    /**
     * Applicant nature code: "1" natural person, "2" government organ, "3" enterprise, set by the
     * applicant radio listener or from the order's type "03" entry in setDataView. One of those
     * must have run before setJudge, setCertificateType or the name watcher read it with equals.
     */
    private String carNature;

    /**
     * Owner nature in the same codes, set by the owner radio listener, which setDataView triggers
     * by checking the owner radios from the order's type "01" entry.
     */
    private String carOwnerNature;
    /**
     * Insured nature in the same codes; setJudge, setCertificateType, the insured name watcher and
     * setDataPropsal's separate-insured branch all read it.
     */
    private String quiltNature;

    private EditText loanCarMarkView;
    private EditText transferMarkView;
    private EditText carNatureEtView;
    private EditText useNatureEtView;
    private EditText carNumberEtView;
    private EditText carriageNumberView;
    private EditText engineNumberView;
    private TextView registerTvView;
    private TextView certificateTimeView;
    private MarqueeTextView brandModelMarqueeView;
    private TextView checkSeatTvView;
    private EditText displacementView;
    private EditText qualityView;
    private EditText wholeWeightView;
    private EditText transferDataView;
    /**
     * Shown only when the order marks the car as loaned and a type "04" person supplies the
     * beneficiary name.
     */
    private LinearLayout llBeneficiary;
    /**
     * Shown only when the transfer mark is anything other than "0"; setDataView then fills the
     * transfer date.
     */
    private LinearLayout llTransferData;
    private EditText etBeneficiaryView;

    //起保时间
    private TextView commercial_begin;
    //终止时间
    private TextView commercial_finish;
    //起保时间
    private TextView compulsory_begin;
    //终止时间
    private TextView compulsory_finish;
    //保费信息
    private TextView totalPremiumView;

    //交强险折扣信息
    private TextView discount_ci;

    //商业险折扣信息
    private TextView discount_bi;

    //商业险保费
    private TextView commercialMoneyView;

    //交强险金额
    private TextView strongPiceView;

    //交强险保费
    private TextView strongMoneyView;


    //车船税保费
    private TextView boatsMoneyView;
    //保费合计
    private TextView summationView;



    /**
     * Turned true only at the end of setDataView, after the whole order has been laid out.
     */
    private boolean canToShop = false;

    /**
     * Mirrors the order's needIssueCode flag ("1" means true), refreshed in setDataView. When
     * true, setJudge demands a code and premiumResults puts it into ProposalSave; when false the
     * code row is hidden and nothing is sent.
     */
    private boolean needIssueCode = false;

    /**
     * Seconds left in the verification code countdown. Equal to kVISMSTimeInterval means idle, any
     * lower value means the countdown is running; run explains how the value moves.
     */
    private int nextSMSTimeInterval = ImmediatelyInsureActivity.kVISMSTimeInterval;
    private Button submitUnderwritingView;
    /**
     * Order loaded by setOrderInfo. premiumResults reads its auto_mark after a successful submit,
     * and the "none of these" delivery choice hands it to ShippingInformationActivity, so both
     * depend on the fetch having succeeded.
     */
    private InsureOrderInfo insureOrderInfo;
    /**
     * Batch id from the loaded order; premiumResults falls back to it when the intent's
     * PremiumResults carries no valid batch id.
     */
    private String policyBatchId;
    /**
     * Owner record. onCreate gives an empty one, setOrderInfo replaces it with the order's own
     * type "01" object, setDataView copies fields onto it, and setDataPropsal adds the address and
     * email and sends it first in the list.
     */
    private PersonInfos personInfosCar;
    //保险类型布局信息
    private LinearLayout table_view;

    private EditText carNameView;
    private EditText carNumberView;
    private EditText carPhoneView;
    private TextView carNameTextView;

    private EditText certificateView;

    private EditText insureNameView;
    private ImageView insureNameImageView;
    private EditText insurePhoneView;
    private EditText insureAddressView;
    private ImageView insureAddressImageView;
    private EditText insureNumberView;
    private ImageView insureNumberImage;
    private ImageView insurePhoneImageView;
    private EditText issueCodeView;
    private ImageView issueCodeImageView;
    private TextView sendIssueCodeBtn;

    private TextView insureTextView;
    private TextView quiltTextView;



    /**
     * Applicant nature radio group; its listener in initView sets carNature, the name label and
     * the default certificate.
     */
    private RadioGroup insure_sex;
    private RadioGroup car_owner_nature;
    private RadioButton insure_person;
    private RadioButton insure_enterprise;
    private RadioButton insure_off;
    private RadioButton person;
    private RadioButton enterprise;
    private RadioButton off;
    private EditText insure_select_region;

    private EditText quiltNameView;
    private ImageView quiltNameImageView;
    private ImageView quiltNumberImageView;
    private EditText quiltNumberView;
    private ImageView quiltPhoneImageView;
    private EditText quiltPhoneView;
    private EditText quiltAddressView;
    private ImageView quiltAddressImageView;


    //车主、投保人、被保人关系开关
    private SwitchButton togetherOwnerView;
    private SwitchButton quiltInsureView;
    private SwitchButton togetherInsureView;
    //车主地址
    private EditText carAddressView;
    private ImageView carAddressImageView;
    //电子邮箱
    private EditText electronicView;
    private ImageView electronicImageView;
    //配送座机号码
    private EditText addressCameraView;
    private ImageView address_camera_image;


    // 快递配送
    private RelativeLayout llExpressageAddress;
    private TextView tvExpressageAddress;
    /**
     * Code always sets this and shopCbView to opposite values; premiumResults turns the checked
     * one into receiver_type "1" for express or "2" for shop pickup.
     */
    private CheckBox expressageCbView;
    // 去门店自取
    private RelativeLayout llShopAddress;
    private TextView tvShopAddress;
    private CheckBox shopCbView;
    // 收件人
    private EditText addressNameView;
    private ImageView addressNameImageView;
    // 收件人电话
    private EditText addressPhoneView;
    private ImageView addressPhoneImageView;
    // 收件人地址
    private EditText addressView;
    private ImageView addressImageView;
    //复选框
    private CheckBox carCbView;
    private CheckBox consentView;
    //配送方式
    private String receiver_type;
    private EditText quilt_select_region;
    private RadioGroup quilt_sex;
    private RadioButton quilt_person;
    private RadioButton quilt_enterprise;
    private RadioButton quilt_off;
    //关系人信息
    private PersonInfos beneficiaryPersonInfo;
    /**
     * Recipient record, rebuilt from the delivery fields on every submit in setDataPropsal.
     */
    private PersonInfos personInfosAddress;
    /**
     * Last delivery source tapped in the dialog; LocationAdapter only uses it to highlight that
     * option when the dialog reopens.
     */
    private DistributionLocation distributionLocationInfo;
    private ImageView essential_message_iv;
    private ImageView initiation_below;
    private ImageView scheme_below;
    //投保人信息
    private PersonInfos personInfosTogether;
    //被保人信息
    private PersonInfos personInfosQuilt;
    //证件类型
    private String[] certificate = {"身份证","护照","军官证","驾驶证","港澳回乡证","台胞证","组织机构代码","统一社会信用代码"};
    /**
     * certificate, certificateId and certificateidType are parallel: index k gives the label, the
     * code sent as identify_type and the id stored in CertificateInfo, e.g. index 0 gives the ID
     * card label, "01" and 2. setDataView hard-codes the same code-to-label-and-id pairs, so any
     * change here has to be repeated there.
     */
    private String[] certificateId = {"01","05","06","07","08","16","09","19"};
    private int[] certificateidType = {2,13,-1,5,14,25,-1,-1};
    /**
     * Applicant certificate choice. Its code picks the ID card ("01") or credit code ("19") checks
     * in setJudge, the age and birth derivation in setDataPropsal and the number watcher. The
     * radio listener resets it on a nature change, setDataView sets it from the order, and
     * CertficateAdapter replaces the whole object on a pick.
     */
    private CertificateInfo certificateInfo;
    /**
     * Insured certificate choice, kept the same way as certificateInfo through the insured radio
     * listener, setDataView and CertficateAdapter with popType "2".
     */
    private CertificateInfo quiltCertificateInfo;
    /**
     * Parsed from the intent JSON in onCreate; supplies the policy batch id for the order fetch,
     * the verification code request and, when valid, the proposal.
     */
    private PremiumResults premiumResults;

    /**
     * Starts this screen for a result. The PremiumResults travels as a JSON string under
     * "premiumResults" and onCreate parses it back; Auto_mark is passed unchanged; requestCode is
     * what the caller's onActivityResult will receive.
     */
    public static void openWith(Activity activity, PremiumResults premiumResults, String Auto_mark, int requestCode)
    {
        Intent intent = new Intent(activity, ImmediatelyInsureActivity.class);
        intent.putExtra("premiumResults",JsonUtils.toJson(premiumResults));
        intent.putExtra("Auto_mark",Auto_mark);
        activity.startActivityForResult(intent,requestCode);
    }
    /**
     * Read from the intent in onCreate. The choice of web page after a successful submit is made
     * from insureOrderInfo's auto_mark.
     */
    private String Auto_mark;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immediately_insure);
        //设置标题
        getTitleInform();
        // Has to run before initView, because initView ends with setOrderInfo, which reads the
        // policy batch id from premiumResults.
        premiumResults = JsonUtils.fromJson(getIntent().getStringExtra("premiumResults"), PremiumResults.class);
        Log.e("PremiumResults","Policy_batch_id():" + premiumResults.getPolicy_batch_id());
        Auto_mark = getIntent().getStringExtra("Auto_mark");
        // The certificate holders and the owner record are created before initView so the radio
        // listeners, setDataView and setDataPropsal always have an object to write into.
        certificateInfo = new CertificateInfo();
        quiltCertificateInfo = new CertificateInfo();
        personInfosCar = new PersonInfos();
        initView();
        // The handler is only used once a verification code request succeeds, which needs a click
        // and so always comes after onCreate has returned.
        issueCodeHandler = new Handler();
    }
    private void initView()
    {
        submitUnderwritingView = (Button) findViewById(R.id.submit_underwriting);
        summationView = (TextView) findViewById(R.id.summation);
        carCbView = (CheckBox) findViewById(R.id.car_cb);
        submitUnderwritingView.setBackgroundResource(R.drawable.bg_login);
        submitUnderwritingView.setTextColor(getResources().getColor(R.color.white));
        submitUnderwritingView.setOnClickListener(this);
        findViewById(R.id.insurance_rl).setOnClickListener(this);
        findViewById(R.id.car_essential_message).setOnClickListener(this);
        findViewById(R.id.insure_clause).setOnClickListener(this);
        findViewById(R.id.initiation__rl).setOnClickListener(this);
        commercial_begin = (TextView) findViewById(R.id.commercial_begin);
        commercial_finish = (TextView) findViewById(R.id.commercial_finish);
        compulsory_begin = (TextView) findViewById(R.id.compulsory_begin);
        compulsory_finish = (TextView) findViewById(R.id.compulsory_finish);
        discount_ci = (TextView) findViewById(R.id.discount_ci);
        discount_bi = (TextView) findViewById(R.id.discount_bi);
        //车主信息
        carNameView = (EditText) findViewById(R.id.car_name);
        carNumberView = (EditText) findViewById(R.id.car_number);
        carPhoneView = (EditText) findViewById(R.id.car_phone);

        initiation_below = (ImageView) findViewById(R.id.initiation_below);

        // The owner's name, certificate number and phone come from the order and are made
        // non-focusable so they cannot be typed into. setDataPropsal sends personInfosCar's
        // copies, while the delivery dialog copies the text shown here.
        carNameView.setFocusable(false);
        carNumberView.setFocusable(false);
        carPhoneView.setFocusable(false);
        scheme_below = (ImageView) findViewById(R.id.scheme_below);
        essential_message_iv = (ImageView) findViewById(R.id.essential_message_iv);


        //车辆信息
        useNatureEtView = (EditText) findViewById(R.id.use_nature_et);
        carNatureEtView = (EditText) findViewById(R.id.car_nature_et);
        carNumberEtView = (EditText) findViewById(R.id.car_number_et);
        carriageNumberView = (EditText) findViewById(R.id.carriage_number);
        transferMarkView = (EditText) findViewById(R.id.transfer_mark);
        llTransferData = (LinearLayout) findViewById(R.id.ll_transfer_data);
        transferDataView = (EditText) findViewById(R.id.transfer_data);
        loanCarMarkView = (EditText) findViewById(R.id.transfer_mark);
        llBeneficiary = (LinearLayout) findViewById(R.id.ll_beneficiary);
        etBeneficiaryView = (EditText) findViewById(R.id.et_beneficiary);
        certificateView = (EditText) findViewById(R.id.certificate_et);

        engineNumberView = (EditText) findViewById(R.id.engine_number);
        registerTvView = (TextView) findViewById(R.id.register_tv);
        certificateTimeView = (TextView) findViewById(R.id.certificate_time);
        brandModelMarqueeView = (MarqueeTextView) findViewById(R.id.brand_model_marquee);
        checkSeatTvView = (TextView) findViewById(R.id.check_seat_tv);
        displacementView = (EditText) findViewById(R.id.displacement);
        qualityView = (EditText) findViewById(R.id.quality);
        wholeWeightView = (EditText) findViewById(R.id.whole_weight);

        //保费信息
        totalPremiumView = (TextView) findViewById(R.id.total_premium);
        table_view = (LinearLayout) findViewById(R.id.table_view);
        commercialMoneyView = (TextView) findViewById(R.id.commercial_money);
        strongPiceView = (TextView) findViewById(R.id.strong_price);
        strongMoneyView = (TextView) findViewById(R.id.strong_money);

        boatsMoneyView = (TextView) findViewById(R.id.boats_money);

        //其他信息
        togetherOwnerView = (SwitchButton) findViewById(R.id.together_owner);
        quiltInsureView = (SwitchButton) findViewById(R.id.quilt_insure);
        togetherInsureView = (SwitchButton) findViewById(R.id.together_insure);
        carNameTextView = (TextView) findViewById(R.id.tv_car_name);
        insureTextView = (TextView) findViewById(R.id.insure_text);
        quiltTextView = (TextView) findViewById(R.id.quilt_text);
        // All three switches share this activity's onCheckedChanged, which tells them apart by
        // comparing the button reference.
        togetherOwnerView.setOnCheckedChangeListener(this);
        quiltInsureView.setOnCheckedChangeListener(this);
        togetherInsureView.setOnCheckedChangeListener(this);
        // 快递配送
        llExpressageAddress = (RelativeLayout) findViewById(R.id.ll_expressageAddress);
        tvExpressageAddress = (TextView) findViewById(R.id.tv_expressageAddress);
        // Both the row and its label open the same delivery source dialog, so either tap target
        // leads to setDistributionLocation.
        tvExpressageAddress.setOnClickListener(this);
        llExpressageAddress.setOnClickListener(this);
        expressageCbView = (CheckBox) findViewById(R.id.expressage_cb);
        // 去门店自取
        llShopAddress = (RelativeLayout) findViewById(R.id.ll_shopAddress);
        tvShopAddress = (TextView) findViewById(R.id.tv_shopAddress);
        tvShopAddress.setOnClickListener(this);
        llShopAddress.setOnClickListener(this);
        shopCbView = (CheckBox) findViewById(R.id.shop_cb);
        // 收件人
        addressNameView = (EditText) findViewById(R.id.address_name);
        // 收件人电话
        addressPhoneView = (EditText) findViewById(R.id.address_phone);
        addressView = (EditText) findViewById(R.id.address);
        //投保人信息

        insureNameView = (EditText) findViewById(R.id.insure_name);
        insureNumberView = (EditText) findViewById(R.id.insure_number);
        insurePhoneView = (EditText) findViewById(R.id.insure_phone);
        issueCodeView = (EditText) findViewById(R.id.issue_code);
        sendIssueCodeBtn = (TextView) findViewById(R.id.send_issue_code);
        sendIssueCodeBtn.setOnClickListener(this);
        insureAddressView = (EditText) findViewById(R.id.insure_address);

        quiltNameView = (EditText) findViewById(R.id.quilt_name);
        quiltNumberView = (EditText) findViewById(R.id.quilt_number);
        quiltPhoneView = (EditText) findViewById(R.id.quilt_phone);
        quiltAddressView = (EditText) findViewById(R.id.quilt_address);

        transferMarkView = (EditText) findViewById(R.id.transfer_mark);
        carNatureEtView = (EditText) findViewById(R.id.car_nature_et);
        loanCarMarkView = (EditText) findViewById(R.id.loan_car_mark);
        consentView = (CheckBox) findViewById(R.id.consent);

        insure_person = (RadioButton) findViewById(R.id.insure_person);
        insure_enterprise = (RadioButton) findViewById(R.id.insure_enterprise);
        insure_off = (RadioButton) findViewById(R.id.insure_off);
        insure_sex = (RadioGroup) findViewById(R.id.insure_sex);
        findViewById(R.id.insure_select_region).setOnClickListener(this);
        insure_select_region = (EditText) findViewById(R.id.insure_select_region);

        // Picking the applicant's nature relabels the name row and resets the certificate to the
        // nature's default: ID card (code "01", id 2) for a natural person, unified social credit
        // code (code "19", id -1) for an enterprise or organ. Checking these radios in code, as
        // setDataView does, runs this listener too, so a certificate taken from the order must be
        // applied after the setChecked calls.
        insure_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                Log.e("立即投保","投保人投保人投保人投保人");
                if(R.id.insure_person == checkId)
                {
                    carNature = "1";
                    insureTextView.setText("投保人姓名");
                    insure_select_region.setText("身份证");
                    certificateInfo.setId(2);
                    certificateInfo.setCode("01");
                    certificateInfo.setCertificate("身份证");
                }
                else if (R.id.insure_enterprise == checkId)
                {
                    carNature = "3";
                    insureTextView.setText("企业名称");
                    certificateInfo.setId(-1);
                    certificateInfo.setCode("19");
                    certificateInfo.setCertificate("统一社会信用代码");
                    insure_select_region.setText("统一社会信用代码");
                }
                else if (R.id.insure_off == checkId)
                {
                    carNature = "2";
                    insureTextView.setText("机关名称");
                    certificateInfo.setId(-1);
                    certificateInfo.setCode("19");
                    certificateInfo.setCertificate("统一社会信用代码");
                    insure_select_region.setText("统一社会信用代码");
                }
            }
        });

        car_owner_nature = (RadioGroup) findViewById(R.id.car_owner_nature);
        person = (RadioButton) findViewById(R.id.person);
        enterprise = (RadioButton) findViewById(R.id.enterprise);
        off = (RadioButton) findViewById(R.id.off);
        car_owner_nature.setEnabled(false);

        // Only records carOwnerNature and relabels the owner name row; the owner's certificate is
        // shown separately in certificateView and is not touched here.
        car_owner_nature.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                Log.e("立即投保","车主车主车主车主车主");
                if(R.id.person == checkId)
                {
                    carOwnerNature = "1";
                    carNameTextView.setText("车主姓名");
                }
                else if (R.id.enterprise == checkId)
                {
                    carOwnerNature = "3";
                    carNameTextView.setText("企业名称");
                }
                else if (R.id.off == checkId)
                {
                    carOwnerNature = "2";
                    carNameTextView.setText("机关名称");
                }
            }
        });

        quilt_sex = (RadioGroup) findViewById(R.id.quilt_sex);
        quilt_person = (RadioButton) findViewById(R.id.quilt_person);
        quilt_enterprise = (RadioButton) findViewById(R.id.quilt_enterprise);
        quilt_off = (RadioButton) findViewById(R.id.quilt_off);
        quilt_select_region = (EditText) findViewById(R.id.quilt_select_region);
        quilt_select_region.setOnClickListener(this);

        // Mirrors the applicant listener for the insured: sets quiltNature, relabels the name row
        // and resets quiltCertificateInfo and its label to the nature's default certificate.
        quilt_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                Log.e("立即投保","被保人");
                if(R.id.quilt_person == checkId)
                {
                    quiltNature = "1";
                    quiltTextView.setText("被保人姓名");
                    quilt_select_region.setText("身份证");
                    quiltCertificateInfo.setId(2);
                    quiltCertificateInfo.setCode("01");
                    quiltCertificateInfo.setCertificate("身份证");
                }
                else if (R.id.quilt_enterprise == checkId)
                {
                    quiltNature = "3";
                    quiltTextView.setText("企业名称");
                    quiltCertificateInfo.setId(-1);
                    quiltCertificateInfo.setCode("19");
                    quiltCertificateInfo.setCertificate("统一社会信用代码");
                    quilt_select_region.setText("统一社会信用代码");
                }
                else if (R.id.quilt_off == checkId)
                {
                    quiltNature = "2";
                    quiltTextView.setText("机关名称");
                    quiltCertificateInfo.setId(-1);
                    quiltCertificateInfo.setCode("19");
                    quiltCertificateInfo.setCertificate("统一社会信用代码");
                    quilt_select_region.setText("统一社会信用代码");
                }
            }
        });

        // Clear icons that sit beside the editable fields; setViewCloseBu pairs each icon with its
        // EditText and a validation key.
        insureNameImageView = (ImageView) findViewById(R.id.insure_name_image);
        insureNumberImage = (ImageView) findViewById(R.id.insure_number_image);
        insurePhoneImageView = (ImageView) findViewById(R.id.insure_phone_image);
        issueCodeImageView = (ImageView) findViewById(R.id.issue_code_image);
        insureAddressImageView = (ImageView) findViewById(R.id.insure_address_image);

        quiltNameImageView = (ImageView) findViewById(R.id.quilt_name_image);
        quiltNumberImageView = (ImageView) findViewById(R.id.quilt_number_image);
        quiltPhoneImageView = (ImageView) findViewById(R.id.quilt_phone_image);
        quiltAddressImageView = (ImageView) findViewById(R.id.quilt_address_image);

        addressNameImageView = (ImageView) findViewById(R.id.address_name_image);
        addressPhoneImageView = (ImageView) findViewById(R.id.address_phone_image);
        addressImageView = (ImageView) findViewById(R.id.address_image);

        carAddressImageView = (ImageView) findViewById(R.id.car_address_image);
        carAddressView = (EditText) findViewById(R.id.car_address);
        electronicImageView = (ImageView) findViewById(R.id.electronic_image);
        electronicView = (EditText) findViewById(R.id.electronic);
        address_camera_image = (ImageView) findViewById(R.id.address_camera_image);
        addressCameraView = (EditText) findViewById(R.id.address_camera);
        // Starts the asynchronous order fetch last, after every view field is bound, because its
        // success callback fills those views through setDataView.
        setOrderInfo();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.insure_select_region:
                // popType tells setCertificateType and CertficateAdapter whose certificate is
                // being picked: "1" for the applicant, "2" for the insured.
                popType = "1";
                setCertificateType();
                break;
            case R.id.quilt_select_region:
                popType = "2";
                setCertificateType();
                break;
            case R.id.ll_expressageAddress:
            case R.id.tv_expressageAddress:
                setDistributionLocation();

                break;
            case R.id.ll_shopAddress:
            case R.id.tv_shopAddress:
                // The chosen shop comes back in onActivityResult under RESULT_CODE_COPY_PICK,
                // which switches delivery to shop pickup.
                ShopPickActivity.openWith(this, RESULT_CODE_COPY_PICK);
                break;
            case R.id.submit_underwriting:
                // The submit path only runs when AndroidUtils.isFastClick returns true. setJudge
                // passes up ParseException from setDataPropsal; if one is thrown it is printed and
                // nothing is sent, with no message to the user.
                if (AndroidUtils.isFastClick())
                {
                    try {
                        setJudge();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.send_issue_code:
                // Asks the server to send a verification code for this policy batch. On success
                // the counter drops from kVISMSTimeInterval to one below it, which is what makes
                // run treat the countdown as running; the button is disabled and run is posted
                // straight away.
                ViIssueCode viIssueCode = new ViIssueCode();
                viIssueCode.setPolicy_batch_id(premiumResults.getPolicy_batch_id());
                ViIssueCodeReq viIssueCodeReq = new ViIssueCodeReq();
                viIssueCodeReq.setHead(localUserInfo.getAuthorityHead());
                viIssueCodeReq.setBody(viIssueCode);
                showProgressDialog("请求中，请稍等片刻...", true);
                new HttpRequestTask<BaseRsp>(ImmediatelyInsureActivity.this, viIssueCodeReq, "3") {
                    @Override
                    protected void onSuccess(BaseRsp data) {
                        super.onSuccess(data);
                        dimissProDialog();
                        nextSMSTimeInterval--;
                        sendIssueCodeBtn.setEnabled(false);
                        issueCodeHandler.post(ImmediatelyInsureActivity.this);
                    }

                    @Override
                    protected void onError(BaseRsp data) {
                        super.onError(data);
                        dimissProDialog();
                        // On failure the counter is untouched, so the button stays enabled and the
                        // server's message is shown.
                        getToastDialog().showInfo(data.getHead().getMessageInf());
                    }
                }.runRequestCode();
                break;
            case R.id.insure_clause:
                // Opens the underwriting declaration page. Without an authority only version,
                // deviceId and system are appended; with one, the logged-in user's id is added
                // twice, as userId and as salesman_id.
                WebActivity.openWith(ImmediatelyInsureActivity.this, "核保声明",
                        localUserInfo.getAuthority()==null?localUserInfo.getAllocation().getConfig().getPrice_terms_url()+
                                "?version=" + localUserInfo.getAuthorityHead().getVersion()+
                                "&deviceId=" + localUserInfo.getAuthorityHead().getDeviceId() +
                                "&system=" + localUserInfo.getAuthorityHead().getSystem():
                                localUserInfo.getAllocation().getConfig().getPrice_terms_url()+
                                        "?version=" + localUserInfo.getAuthorityHead().getVersion()+
                                        "&deviceId=" + localUserInfo.getAuthorityHead().getDeviceId() +
                                        "&userId=" + localUserInfo.getAuthority().getUser().getUserId() +
                                        "&salesman_id=" +  localUserInfo.getAuthority().getUser().getUserId() +
                                        "&system=" + localUserInfo.getAuthorityHead().getSystem());
                break;
            case R.id.initiation__rl:
                // Each section toggle keeps its state as "1" collapsed or "2" expanded and starts
                // collapsed. A tap flips the state, the section's visibility and the arrow icon
                // together, so the three always agree.
                if (initiationType.equals("1"))
                {
                    initiationType = "2";
                    findViewById(R.id.initiation_time).setVisibility(View.VISIBLE);
                    initiation_below.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrows_top));
                }
                else
                {
                    findViewById(R.id.initiation_time).setVisibility(View.GONE);
                    initiationType = "1";
                    initiation_below.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrows_below));
                }
                break;
            case R.id.car_essential_message:
                if (essentialMessageType.equals("1"))
                {
                    findViewById(R.id.essential_message).setVisibility(View.VISIBLE);
                    essentialMessageType = "2";
                    essential_message_iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrows_top));
                }
                else
                {
                    findViewById(R.id.essential_message).setVisibility(View.GONE);
                    essentialMessageType = "1";
                    essential_message_iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrows_below));
                }
                break;
            case R.id.insurance_rl:
                // The insurance list toggle tests for "2" explicitly; since only "1" and "2" are
                // ever stored, it behaves like the other two toggles.
                if (addInsuraceType.equals("1"))
                {
                    findViewById(R.id.insurance_list).setVisibility(View.VISIBLE);
                    addInsuraceType = "2";
                    scheme_below.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrows_top));
                }
                else if (addInsuraceType.equals("2"))
                {
                    findViewById(R.id.insurance_list).setVisibility(View.GONE);
                    addInsuraceType = "1";
                    scheme_below.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrows_below));
                }
                break;
            default:
                // Any other id falls through to BaseActivity's onClick.
                super.onClick(view);
                break;
        }
    }

    /**
    * 提交前的数据校验
    **/
    private void setJudge() throws ParseException {
        // Checks run top to bottom and stop at the first failure with a toast, so each tap shows
        // at most one message. The owner's address is always required and must be at least 6
        // characters counted untrimmed, e.g. "12 Elm" passes with exactly 6.
        if (!StringUtils.isValid(carAddressView.getText().toString()))
        {
            getToastDialog().show("请输入车主详细地址");
            return;
        } else if (carAddressView.getText().toString().length() < 6)
        {
            getToastDialog().show("车主详细联系地址不得少于6个字");
            return;
        } else if (togetherOwnerView.isChecked()) {
            if (!StringUtils.isValid(electronicView.getText().toString())) {
                getToastDialog().show("请输入电子邮箱");
                return;
            } else if (!StringUtils.isEmail(electronicView.getText().toString())) {
                getToastDialog().show("请输入正确邮箱");
                return;
            }
        } else {
            // 投保人信息

            if (!StringUtils.isValid(insureNameView.getText().toString()))
            {
                getToastDialog().show("请输入投保人姓名");
                return;
            } else if (carNature.equals("1")) {
                if (!AndroidUtils.isCarnumberName(insureNameView.getText().toString())) {
                    getToastDialog().show("请输入正确投保人姓名");
                    return;
                }
            } else {
                if (insureNameView.getText().toString().length() < 2) {
                    getToastDialog().show("请输入正确名称");
                    return;
                }
            }
            if (!StringUtils.isValid(insurePhoneView.getText().toString())) {
                getToastDialog().show("请输入投保人手机号码");
                return;
            } else if (!AndroidUtils.isChinaPhoneLegal(insurePhoneView.getText().toString())) {
                getToastDialog().show("请输入正确投保人手机号码");
                return;
            } else if (StringUtils.isValid(insureAddressView.getText().toString())) {
                if (insureAddressView.getText().toString().trim().length() < 6) {
                    getToastDialog().show("投保人详细地址不得少于6个字");
                    return;
                }
            } else {
                getToastDialog().show("请输入投保人详细地址");
                return;
            }
            if (!StringUtils.isValid(electronicView.getText().toString())) {
                getToastDialog().show("请输入电子邮箱");
                return;
            } else if (!StringUtils.isEmail(electronicView.getText().toString())) {
                getToastDialog().show("请输入正确邮箱");
                return;
            }
            if (certificateInfo == null) {
                getToastDialog().show("请选择投保人证件类型");
                return;
            }
            // 证件号
            if (!StringUtils.isValid(insureNumberView.getText().toString())) {
                getToastDialog().show("请输入投保人证件号码");
                return;
            } else if (certificateInfo.getCode().equals("01")) {
                if (!StringUtils.isIdCard(insureNumberView.getText().toString())) {
                    getToastDialog().show("输入正确的身份证证件");
                    return;
                }
            } else if (certificateInfo.getCode().equals("19")) {
                if (!StringUtils.judgeUnification(insureNumberView.getText().toString())) {
                    getToastDialog().show("输入正确的统一社会信用代码");
                    return;
                }
            }

        }
        // Applies whether or not the owner is the applicant. An empty code or one shorter than
        // three characters is refused; no upper length is enforced here.
        if (needIssueCode)
        {
            String issueCode = issueCodeView.getText().toString();
            if(!StringUtils.isValid(issueCode) || issueCode.length() < 3)
            {
                getToastDialog().show("请输入投保验证码");
                return;
            }

        }
        // 被保人信息 被保人就是车主
        if (quiltInsureView.isChecked()) {
        }
        // 被保人就是投保人
        else if (togetherInsureView.isChecked()) {

        } else {
            // Reached only when neither insured switch is on; with either on, setDataPropsal
            // copies the owner or applicant and the insured fields are not checked at all.
            if (!StringUtils.isValid(quiltNameView.getText().toString())) {
                getToastDialog().show("请输入被保人姓名");
                return;
            } else if (quiltNature.equals("1")) {
                if (!AndroidUtils.isCarnumberName(quiltNameView.getText().toString())) {
                    getToastDialog().show("请输入正确被保人姓名");
                    return;
                }
            } else {
                if (quiltNameView.getText().toString().length() < 2) {
                    getToastDialog().show("请输入正确名称");
                    return;
                }
            }
            if (!StringUtils.isValid(quiltPhoneView.getText().toString())) {
                getToastDialog().show("请输入被保人手机号码");
                return;
            } else if (!AndroidUtils.isChinaPhoneLegal(quiltPhoneView.getText().toString())) {
                getToastDialog().show("请输入正确被保人手机号码");
                return;
            } else if (StringUtils.isValid(quiltAddressView.getText().toString())) {
                if (quiltAddressView.getText().toString().trim().length() < 6) {
                    getToastDialog().show("被保人详细地址不得少于6个字");
                    return;
                }
            } else {
                getToastDialog().show("请输入被保人详细地址");
                return;
            }
            if (quiltCertificateInfo == null) {
                getToastDialog().show("请输入被保人证件类型");
                return;
            }
            // 证件号
            if (!StringUtils.isValid(quiltNumberView.getText().toString())) {
                getToastDialog().show("请输入被保人证件号码");
                return;
            } else if (quiltCertificateInfo.getCode().equals("01")) {
                if (!StringUtils.isIdCard(quiltNumberView.getText().toString())) {
                    getToastDialog().show("输入正确的被保人证件号码");
                    return;
                } else if (!StringUtils.cleckIdNumber(quiltNumberView.getText().toString())) {
                    getToastDialog().show("输入正确的身份证证件");
                    return;
                }
            } else if (quiltCertificateInfo.getCode().equals("19")) {
                if (!StringUtils.judgeUnification(quiltNumberView.getText().toString())) {
                    getToastDialog().show("输入正确的统一社会信用代码");
                    return;
                }
            }
        }
        // 收件人信息
        if ((!expressageCbView.isChecked()) && (!shopCbView.isChecked()))
        {
            // Delivery needs one of the two checkboxes ticked, then a recipient name, a phone that
            // passes isChinaPhoneLegal and an address, checked in that order; the landline field
            // is never required.
            getToastDialog().show("请选择配送信息");
            return;
        } else if (!StringUtils.isValid(addressNameView.getText().toString())) {
            getToastDialog().show("请输入收件人名称");
            return;
        } else if (!StringUtils.isValid(addressPhoneView.getText().toString())) {
            getToastDialog().show("请输入配送手机号码");
            return;
        } else if (!AndroidUtils.isChinaPhoneLegal(addressPhoneView.getText().toString())) {
            getToastDialog().show("请输入正确的配送手机号码");
            return;
        } else if (!StringUtils.isValid(addressView.getText().toString())) {
            getToastDialog().show("请输入配送地址");
            return;
        }
        else {
            // Reached only when every check above has passed.
            setDataPropsal();
        }
    }
    private void setDataPropsal() throws ParseException {
        // Builds the people list in a fixed order: owner, beneficiary when the order had one,
        // applicant, insured, recipient. The applicant, insured and recipient objects are created
        // below and the owner record comes from onCreate, so the list has four entries without a
        // beneficiary and five with one.
        List<PersonInfos> person_infos = new ArrayList<>();
        // The owner's address and the single email field are written onto personInfosCar, the
        // order's own owner object, so they are sent for the owner and also copied into the
        // applicant and insured built from it.
        personInfosCar.setAddress_complete(carAddressView.getText().toString());
        personInfosCar.setAddress_detail(carAddressView.getText().toString());
        personInfosCar.setEmail(electronicView.getText().toString());
        personInfosTogether = new PersonInfos();
        // 投保人信息是车主
        if (togetherOwnerView.isChecked())
        {
            // Applicant taken from the owner: every field is copied from personInfosCar and the
            // relation is set to "E1", the value setDataView reads back as owner-is-applicant.
            personInfosTogether.setPerson_name(personInfosCar.getPerson_name());
            personInfosTogether.setIdentify_number(personInfosCar.getIdentify_number());
            personInfosTogether.setAddress_detail(personInfosCar.getAddress_detail());
            personInfosTogether.setAddress_complete(personInfosCar.getAddress_complete());
            personInfosTogether.setMobile_phone(personInfosCar.getMobile_phone());
            personInfosTogether.setPerson_type("03");
            personInfosTogether.setMain_pers_relation("E1");
            personInfosTogether.setIdentify_type(personInfosCar.getIdentify_type());
            personInfosTogether.setNature(personInfosCar.getNature());
            personInfosTogether.setEmail(personInfosCar.getEmail());
            // Age, sex and birth date are derived from the certificate number only for code "01";
            // any other type sends "0", "" and "". The same rule repeats for each person built
            // below.
            if (personInfosCar.getIdentify_type().equals("01"))
            {
                personInfosTogether.setPerson_age(StringUtils.cardAge(personInfosCar.getIdentify_number()));
                personInfosTogether.setPerson_sex(StringUtils.cardGender(personInfosCar.getIdentify_number()));
                personInfosTogether.setBirth_date(StringUtils.cardBirthday(personInfosCar.getIdentify_number()));
            } else {
                personInfosTogether.setPerson_age("0");
                personInfosTogether.setPerson_sex("");
                personInfosTogether.setBirth_date("");
            }

        } else { // 投保人信息不是车主
            // Applicant from the form: the certificate code and carNature come from the applicant
            // choices, no relation is set, and the email still comes from personInfosCar, which
            // holds the single email field's value.
            personInfosTogether.setPerson_name(insureNameView.getText().toString());
            personInfosTogether.setIdentify_number(insureNumberView.getText().toString());
            personInfosTogether.setAddress_detail(insureAddressView.getText().toString());
            personInfosTogether.setAddress_complete(insureAddressView.getText().toString());
            personInfosTogether.setMobile_phone(insurePhoneView.getText().toString());
            personInfosTogether.setPerson_type("03");
            personInfosTogether.setIdentify_type(certificateInfo.getCode());
            personInfosTogether.setNature(carNature);
            personInfosTogether.setEmail(personInfosCar.getEmail());
            if (certificateInfo.getCode().equals("01"))
            {
                personInfosTogether.setPerson_age(StringUtils.cardAge(insureNumberView.getText().toString()));
                personInfosTogether.setPerson_sex(StringUtils.cardGender(insureNumberView.getText().toString()));
                personInfosTogether.setBirth_date(StringUtils.cardBirthday(insureNumberView.getText().toString()));
            } else {
                personInfosTogether.setPerson_age("0");
                personInfosTogether.setPerson_sex("");
                personInfosTogether.setBirth_date("");
            }
        }
        // The insured source follows the switches with the owner first: the owner switch wins even
        // if the applicant switch is also on and gives relation "E1"; the applicant switch gives
        // "E3"; otherwise the insured form is used and no relation is set.
        personInfosQuilt = new PersonInfos();
        // 被保人信息是车主
        if (quiltInsureView.isChecked())
        {
            personInfosQuilt.setPerson_name(personInfosCar.getPerson_name());
            personInfosQuilt.setIdentify_number(personInfosCar.getIdentify_number());
            personInfosQuilt.setAddress_detail(personInfosCar.getAddress_detail());
            personInfosQuilt.setAddress_complete(personInfosCar.getAddress_complete());
            personInfosQuilt.setMobile_phone(personInfosCar.getMobile_phone());
            personInfosQuilt.setPerson_type("02");
            personInfosQuilt.setMain_pers_relation("E1");
            personInfosQuilt.setIdentify_type(personInfosCar.getIdentify_type());
            personInfosQuilt.setNature(personInfosCar.getNature());
            personInfosQuilt.setEmail(personInfosCar.getEmail());

            if (personInfosCar.getIdentify_type().equals("01"))
            {
                personInfosQuilt.setPerson_age(StringUtils.cardAge(personInfosCar.getIdentify_number()));
                personInfosQuilt.setPerson_sex(StringUtils.cardGender(personInfosCar.getIdentify_number()));
                personInfosQuilt.setBirth_date(StringUtils.cardBirthday(personInfosCar.getIdentify_number()));
            } else {
                personInfosQuilt.setPerson_age("0");
                personInfosQuilt.setPerson_sex("");
                personInfosQuilt.setBirth_date("");
            }

        } else if (togetherInsureView.isChecked()) { // 被保人信息是投保人
            personInfosQuilt.setPerson_name(personInfosTogether.getPerson_name());
            personInfosQuilt.setIdentify_number(personInfosTogether.getIdentify_number());
            personInfosQuilt.setAddress_detail(personInfosTogether.getAddress_detail());
            personInfosQuilt.setAddress_complete(personInfosTogether.getAddress_complete());
            personInfosQuilt.setMobile_phone(personInfosTogether.getMobile_phone());
            personInfosQuilt.setPerson_type("02");
            personInfosQuilt.setMain_pers_relation("E3");
            personInfosQuilt.setIdentify_type(personInfosTogether.getIdentify_type());
            personInfosQuilt.setNature(personInfosTogether.getNature());
            personInfosQuilt.setEmail(personInfosTogether.getEmail());

            if (personInfosTogether.getIdentify_type().equals("01"))
            {
                personInfosQuilt.setPerson_age(StringUtils.cardAge(personInfosTogether.getIdentify_number()));
                personInfosQuilt.setPerson_sex(StringUtils.cardGender(personInfosTogether.getIdentify_number()));
                personInfosQuilt.setBirth_date(StringUtils.cardBirthday(personInfosTogether.getIdentify_number()));
            } else {
                personInfosQuilt.setPerson_age("0");
                personInfosQuilt.setPerson_sex("");
                personInfosQuilt.setBirth_date("");
            }
        } else { // 被保人单独填写
            personInfosQuilt.setPerson_name(quiltNameView.getText().toString());
            personInfosQuilt.setIdentify_number(quiltNumberView.getText().toString());
            personInfosQuilt.setAddress_detail(quiltAddressView.getText().toString());
            personInfosQuilt.setAddress_complete(quiltAddressView.getText().toString());
            personInfosQuilt.setMobile_phone(quiltPhoneView.getText().toString());
            personInfosQuilt.setPerson_type("02");
            personInfosQuilt.setIdentify_type(quiltCertificateInfo.getCode());
            personInfosQuilt.setNature(quiltNature);
            personInfosQuilt.setEmail(personInfosCar.getEmail());
            if (quiltCertificateInfo.getCode().equals("01"))
            {
                personInfosQuilt.setPerson_age(StringUtils.cardAge(quiltNumberView.getText().toString()));
                personInfosQuilt.setPerson_sex(StringUtils.cardGender(quiltNumberView.getText().toString()));
                personInfosQuilt.setBirth_date(StringUtils.cardBirthday(quiltNumberView.getText().toString()));
            } else {
                personInfosQuilt.setPerson_age("0");
                personInfosQuilt.setPerson_sex("");
                personInfosQuilt.setBirth_date("");
            }
        }
        // The recipient gets person type "05", relation "E5" and nature "1"; the landline goes
        // into contact_mobile_phone, and both identity fields are filled with an asterisk.
        personInfosAddress = new PersonInfos();
        personInfosAddress.setPerson_name(addressNameView.getText().toString());
        personInfosAddress.setAddress_detail(addressView.getText().toString());
        personInfosAddress.setAddress_complete(addressView.getText().toString());
        personInfosAddress.setMobile_phone(addressPhoneView.getText().toString());
        personInfosAddress.setContact_mobile_phone(addressCameraView.getText().toString());
        personInfosAddress.setPerson_type("05");
        personInfosAddress.setMain_pers_relation("E5");
        personInfosAddress.setIdentify_number("*");
        personInfosAddress.setIdentify_type("*");
        personInfosAddress.setNature("1");
        if (personInfosCar != null) {
            person_infos.add(personInfosCar);
        }
        if (beneficiaryPersonInfo != null) {
            person_infos.add(beneficiaryPersonInfo);
        }
        if (personInfosTogether != null) {
            person_infos.add(personInfosTogether);
        }
        if (personInfosQuilt != null) {
            person_infos.add(personInfosQuilt);
        }
        if (personInfosAddress != null) {
            person_infos.add(personInfosAddress);
        }
        // Hands the finished list to premiumResults, which wraps it with the batch id, delivery
        // type and salesman before sending.
        premiumResults(person_infos);
    }
    private void premiumResults(List<PersonInfos> person_infos)
    {
        // Without a logged-in authority the method clears it and returns without sending anything
        // and without a message.
        if(localUserInfo.getAuthority() == null)
        {
            try {
                localUserInfo.setAuthority(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        SalesmanInfo salesmanInfo = new SalesmanInfo();
        // The salesman id sent is the logged-in user's own id.
        salesmanInfo.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());

        ProposalSave proposalSave = new ProposalSave();
        if(needIssueCode)
        {
            proposalSave.setIssueCode(issueCodeView.getText().toString());
        }
        proposalSave.setPerson_infos(person_infos);
        // The intent's batch id is preferred; if it is not valid the batch id from the loaded
        // order is used.
        if(StringUtils.isValid(premiumResults.getPolicy_batch_id())){
            proposalSave.setPolicy_batch_id(premiumResults.getPolicy_batch_id());
        }else {
            proposalSave.setPolicy_batch_id(policyBatchId);
        }
        // setJudge already required one of the checkboxes, so the else branch only repeats that
        // toast; express delivery wins if both are checked.
        if(expressageCbView.isChecked()) //快递配送
        {
            receiver_type = "1";
        }else if (shopCbView.isChecked())//去门店自取
        {
            receiver_type = "2";
        }else {
            getToastDialog().show("请选择配送信息");
            return;
        }

        proposalSave.setReceiver_type(receiver_type);
        proposalSave.setSalesman_info(salesmanInfo);
        ProposalSaveReq proposalSaveReq = new ProposalSaveReq();
        proposalSaveReq.setHead(localUserInfo.getAuthorityHead());
        proposalSaveReq.setBody(proposalSave);

        showProgressDialog("请求中，请稍等片刻...", true);
        new HttpRequestTask<ProposalSaveRsp>(ImmediatelyInsureActivity.this, proposalSaveReq, "3")
        {
            @Override
            protected void onSuccess(ProposalSaveRsp data)
            {
                super.onSuccess(data);
                dimissProDialog();
                // Picks the follow-up page from the loaded order's auto_mark: "1" opens the order
                // detail page, any other value the manual quote page. Both URLs carry the user id
                // as salesman_id and userId, the head's version, deviceId and system, and the
                // batch id returned by the server.
                if(insureOrderInfo.getBase_info().getAuto_mark().equals("1"))//自动核保
                {
                    String url = localUserInfo.getAllocation().getConfig().getVi_order_url() + "?salesman_id=" +
                            localUserInfo.getAuthority().getUser().getUserId() + "&userId=" +
                            localUserInfo.getAuthority().getUser().getUserId() + "&version="+
                            localUserInfo.getAuthorityHead().getVersion() + "&deviceId="+
                            localUserInfo.getAuthorityHead().getDeviceId() + "&system="+
                            localUserInfo.getAuthorityHead().getSystem() + "&policy_batch_id="+
                            data.getBody().getPolicy_batch_id();
                    WebActivity.openWith(ImmediatelyInsureActivity.this, "订单详情", url);
                }
                else//人工报价
                {
                    String url = localUserInfo.getAllocation().getConfig().getVi_manual_remind_url() + "?salesman_id=" +
                            localUserInfo.getAuthority().getUser().getUserId() + "&userId=" +
                            localUserInfo.getAuthority().getUser().getUserId() + "&version="+
                            localUserInfo.getAuthorityHead().getVersion() + "&deviceId="+
                            localUserInfo.getAuthorityHead().getDeviceId() + "&system="+
                            localUserInfo.getAuthorityHead().getSystem() + "&policy_batch_id="+
                            data.getBody().getPolicy_batch_id();
                    WebActivity.openWith(ImmediatelyInsureActivity.this, "人工报价", url);
                }
            }

            @Override
            protected void onError(BaseRsp errorData)
            {
                super.onError(errorData);
                dimissProDialog();
                getToastDialog().showInfo(errorData.getHead().getMessageInf());
            }
        }.runRequestCode();
    }
    /**
    * 投保确认页面展示
    **/
    private void setOrderInfo()
    {
        // Requests the full order for the intent's batch id; the response drives the title, the
        // cached order fields and the whole form.
        OrderInfo order = new OrderInfo();
        order.setPolicy_batch_id(premiumResults.getPolicy_batch_id());
        OrderInfoReq orderReq = new OrderInfoReq();
        orderReq.setHead(localUserInfo.getAuthorityHead());
        orderReq.setBody(order);
        new HttpRequestTask<OrderInfoRsp>(ImmediatelyInsureActivity.this, orderReq, "3") {
            @Override
            protected void onSuccess(OrderInfoRsp data) {
                super.onSuccess(data);
                // A plate of "*" means the car has no plate yet: the title becomes the company
                // short name plus the unregistered label, otherwise the company short name plus
                // the plate in parentheses.
                if("*".equals(data.getBody().getCar_info().getPlate_number()))
                {
                    getTitleBar().setTitle(data.getBody().getBase_info().getCompany_short_name() + "(未上牌)");
                }
                else
                {
                    getTitleBar().setTitle(data.getBody().getBase_info().getCompany_short_name()+"(" + data.getBody().getCar_info().getPlate_number() + ")");
                }
                // insureOrderInfo and policyBatchId are stored before setDataView runs, so the
                // submit path and the delivery dialog can use them afterwards.
                insureOrderInfo =  data.getBody();
                policyBatchId = insureOrderInfo.getBase_info().getPolicy_batch_id();
                if (insureOrderInfo.getPerson_infos().size() > 0)
                {
                    for (int k = 0; k < insureOrderInfo.getPerson_infos().size(); k ++)
                    {
                        // personInfosCar becomes the order's own type "01" object; with several
                        // such entries the last one wins. setDataView then writes into that same
                        // object.
                        if (insureOrderInfo.getPerson_infos().get(k).getPerson_type().equals("01"))
                        {
                            personInfosCar = insureOrderInfo.getPerson_infos().get(k);
                        }
                    }
                }
                setDataView(data.getBody());

            }

            @Override
            protected void onError(BaseRsp errorData) {
                super.onError(errorData);
                // On failure only the message is shown: the form stays empty and insureOrderInfo
                // stays null.
                getToastDialog().showInfo(errorData.getHead().getMessageInf());
            }
        }.runRequestCode();
    }
    private void setDataView(InsureOrderInfo insureOrderInfo)
    {
        // needIssueCode is refreshed together with the code row and its spacer, so the flag and
        // the visibility always agree.
        if ("1".equals(insureOrderInfo.getBase_info().getNeedIssueCode()))//需要投保验证码
        {
            needIssueCode = true;
            findViewById(R.id.issue_code_space).setVisibility(View.VISIBLE);
            findViewById(R.id.issue_code_view).setVisibility(View.VISIBLE);
        } else {
            needIssueCode = false;
            findViewById(R.id.issue_code_space).setVisibility(View.GONE);
            findViewById(R.id.issue_code_view).setVisibility(View.GONE);
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The car nature text first comes from saved preferences and is replaced below when the
        // order carries a using_nature. The vehicle rows that follow are copied from car_info as
        // they are; exhaust_scale is divided by 1000.00, so 1598 displays as "1.598".
        carNatureEtView.setText(Preferences.getNature(sp));
        /*** 车辆信息*/
        // 车牌号码
        carNumberEtView.setText(insureOrderInfo.getCar_info().getPlate_number());
        // 车架类号
        carriageNumberView.setText(insureOrderInfo.getCar_info().getFrame_number());
        // 发动机号
        engineNumberView.setText(insureOrderInfo.getCar_info().getEngine_number());
        // 注册日期
        registerTvView.setText(insureOrderInfo.getCar_info().getReg_date());
        // 发证日期
        certificateTimeView.setText(insureOrderInfo.getCar_info().getCert_date());
        // 品牌型号
        brandModelMarqueeView.setText(insureOrderInfo.getCar_info().getModel_name());
        // 核定座位
        checkSeatTvView.setText(insureOrderInfo.getCar_info().getSeat_count() + "");
        // 排量
        displacementView.setText((insureOrderInfo.getCar_info().getExhaust_scale() / 1000.00) + "");

        // 过户标志
        transferMarkView.setText(insureOrderInfo.getCar_info().getTransfer_mark());

        // Operation and using natures are translated through KeyValueUtils only when present; a
        // null keeps the text already in the field.
        if(insureOrderInfo.getCar_info().getOperation_nature() != null)
        {
            useNatureEtView.setText(KeyValueUtils.getUseNature(insureOrderInfo.getCar_info().getOperation_nature()));
        }
        if(insureOrderInfo.getCar_info().getUsing_nature() != null)
        {
            carNatureEtView.setText(KeyValueUtils.getCarNature(insureOrderInfo.getCar_info().getUsing_nature()));

        }

        // Transfer mark "0" shows no and hides the transfer date row; any other value, null
        // included, shows yes with the transfer date. This replaces the raw mark written a few
        // lines up.
        if ("0".equals(insureOrderInfo.getCar_info().getTransfer_mark()))
        {
            transferMarkView.setText("否");
            llTransferData.setVisibility(View.GONE);
        } else {
            transferMarkView.setText("是");
            llTransferData.setVisibility(View.VISIBLE);
            transferDataView.setText(insureOrderInfo.getCar_info().getTransfer_date());

        }

        //是否贷款
        if ("0".equals(insureOrderInfo.getCar_info().getLoan_car_mark()))
        {
            loanCarMarkView.setText("否");
            llBeneficiary.setVisibility(View.GONE);
        } else {
            // This local shadows the beneficiaryPersonInfo field and only supplies the name shown
            // here; the field itself is filled later in the person loop. The last type "04" entry
            // wins, and the row only appears once such an entry has replaced the placeholder
            // object.
            PersonInfos beneficiaryPersonInfo = new PersonInfos();
            for (int k = 0; k < insureOrderInfo.getPerson_infos().size(); k++) {
                if ("04".equals(insureOrderInfo.getPerson_infos().get(k).getPerson_type())) {
                    beneficiaryPersonInfo = insureOrderInfo.getPerson_infos().get(k);
                }
            }
            loanCarMarkView.setText("是");
            if ("04".equals(beneficiaryPersonInfo.getPerson_type())) {
                llBeneficiary.setVisibility(View.VISIBLE);
                etBeneficiaryView.setText(beneficiaryPersonInfo.getPerson_name());
            }
        }

        // 货车吨位
        qualityView.setText("" + insureOrderInfo.getCar_info().getCar_tonnage());
        // 整备质量
        wholeWeightView.setText("" + insureOrderInfo.getCar_info().getWhole_weight());

        // 保费信息
        if(insureOrderInfo.getBase_info().getTotal_premium() != null)
        {
            totalPremiumView.setText("¥" + AndroidUtils.doubleToString(insureOrderInfo.getBase_info().getTotal_premium()));
        }else {
            totalPremiumView.setText("¥0.00");
        }

        if(insureOrderInfo.getBase_info().getInsured_premium_bi() != null)
        {
            commercialMoneyView.setText(AndroidUtils.doubleToString(insureOrderInfo.getBase_info().getInsured_premium_bi()));
        }else {
            commercialMoneyView.setText("¥0.00");
        }

        // Both compulsory views start from the CI premium; for record type "3" the BZ item below
        // overwrites them with its amount and premium.
        if(insureOrderInfo.getBase_info().getInsured_premium_ci() != null)
        {
            strongPiceView.setText(AndroidUtils.doubleToString(insureOrderInfo.getBase_info().getInsured_premium_ci()));
            strongMoneyView.setText(AndroidUtils.doubleToString(insureOrderInfo.getBase_info().getInsured_premium_ci()));
        }else {
            strongMoneyView.setText("0.00");
        }

        if(insureOrderInfo.getBase_info().getTotal_premium() != null)
        {
            summationView.setText(""+AndroidUtils.doubleToString(insureOrderInfo.getBase_info().getTotal_premium()));
        }else {
            summationView.setText("0.00");
        }

        // The BT item's premium fills the vehicle and vessel tax view; if several BT items exist
        // the last one wins.
        for (int j = 0; j < insureOrderInfo.getItem_kinds().size(); j++) {
            if (insureOrderInfo.getItem_kinds().get(j).getKind_code().equals("BT")) {
                boatsMoneyView.setText(AndroidUtils.doubleToString(insureOrderInfo.getItem_kinds().get(j).getPremium()));
            }
        }

        // Record type "1": only the compulsory sections show, the CI begin and end dates go into
        // the commercial_begin and commercial_finish views, only the CI discount is shown, and no
        // item rows are built.
        if(insureOrderInfo.getBase_info().getRecord_type().equals("1"))//只有交强险
        {
            findViewById(R.id.table_view).setVisibility(View.GONE);
            findViewById(R.id.commercial_table).setVisibility(View.GONE);
            findViewById(R.id.strong_table).setVisibility(View.VISIBLE);
            findViewById(R.id.boats_table).setVisibility(View.VISIBLE);
            findViewById(R.id.shanngyexian).setVisibility(View.GONE);
            findViewById(R.id.jiaoqiang).setVisibility(View.VISIBLE);

            commercial_begin.setText(insureOrderInfo.getBase_info().getIns_begin_ci());
            commercial_finish.setText(insureOrderInfo.getBase_info().getIns_end_ci());
            discount_ci.setVisibility(View.VISIBLE);
            discount_ci.setText( "交强险"+insureOrderInfo.getBase_info().getDiscount_ci()+"折");
            discount_bi.setVisibility(View.GONE);


        }else if(insureOrderInfo.getBase_info().getRecord_type().equals("2"))//只有商业险
        {
            // Record type "2": the BI begin and end dates go into the compulsory_begin and
            // compulsory_finish views, only the BI discount is shown, and every item kind goes to
            // setListView, which skips BT itself.
            findViewById(R.id.table_view).setVisibility(View.VISIBLE);
            findViewById(R.id.commercial_table).setVisibility(View.VISIBLE);
            findViewById(R.id.strong_table).setVisibility(View.GONE);
            findViewById(R.id.boats_table).setVisibility(View.GONE);
            findViewById(R.id.shanngyexian).setVisibility(View.VISIBLE);
            findViewById(R.id.jiaoqiang).setVisibility(View.GONE);

            compulsory_begin.setText(insureOrderInfo.getBase_info().getIns_begin_bi());
            compulsory_finish.setText(insureOrderInfo.getBase_info().getIns_end_bi());
            discount_ci.setVisibility(View.GONE);
            discount_bi.setVisibility(View.VISIBLE);
            discount_bi.setText( "商业险"+insureOrderInfo.getBase_info().getDiscount_bi()+"折");
            setListView(insureOrderInfo.getItem_kinds());
        }else if(insureOrderInfo.getBase_info().getRecord_type().equals("3"))//交强险商业险同时存在
        {

            // Record type "3": every section shows and both discounts are set; BZ is kept out of
            // the item table and instead fills the compulsory amount and premium views. Any other
            // record type leaves section visibility as the layout defines it.
            findViewById(R.id.table_view).setVisibility(View.VISIBLE);
            findViewById(R.id.commercial_table).setVisibility(View.VISIBLE);
            findViewById(R.id.strong_table).setVisibility(View.VISIBLE);
            findViewById(R.id.boats_table).setVisibility(View.VISIBLE);
            findViewById(R.id.shanngyexian).setVisibility(View.VISIBLE);
            findViewById(R.id.jiaoqiang).setVisibility(View.VISIBLE);

            compulsory_begin.setText(insureOrderInfo.getBase_info().getIns_begin_bi());
            compulsory_finish.setText(insureOrderInfo.getBase_info().getIns_end_bi());
            commercial_begin.setText(insureOrderInfo.getBase_info().getIns_begin_ci());
            commercial_finish.setText(insureOrderInfo.getBase_info().getIns_end_ci());

            discount_ci.setText("交强险"+insureOrderInfo.getBase_info().getDiscount_ci()+"折");
            discount_bi.setText( "商业险"+insureOrderInfo.getBase_info().getDiscount_bi()+"折");
            List<ItemKinds> lists = new ArrayList<>();
            for (int i = 0; i < insureOrderInfo.getItem_kinds().size(); i++) {
                if (!insureOrderInfo.getItem_kinds().get(i).getKind_code().equals("BZ")) {
                    lists.add(insureOrderInfo.getItem_kinds().get(i));
                }
            }
            for (int j = 0; j < insureOrderInfo.getItem_kinds().size(); j++) {
                if (insureOrderInfo.getItem_kinds().get(j).getKind_code().equals("BZ")) {
                    strongPiceView.setText(AndroidUtils.doubleToString(insureOrderInfo.getItem_kinds().get(j).getAmount()));
                    strongMoneyView.setText(AndroidUtils.doubleToString(insureOrderInfo.getItem_kinds().get(j).getPremium()));
                }
            }
            setListView(lists);
        }
            // Walks every person once and dispatches on person_type: "03" applicant, "02" insured,
            // "01" owner, "04" beneficiary, "05" recipient. Each type with a valid email
            // overwrites the single email field, so the last such person in the list decides what
            // it shows.
            if (insureOrderInfo.getPerson_infos().size() > 0)
            {
                for (int i = 0; i < insureOrderInfo.getPerson_infos().size(); i++)
                {
                    if (insureOrderInfo.getPerson_infos().get(i).getPerson_type().equals("03")) {

                        // Checking a radio runs the applicant nature listener, which resets
                        // certificateInfo to the nature's default; the order's code, label and id
                        // are applied right after, so the order's certificate type is what stays.
                        carNature = insureOrderInfo.getPerson_infos().get(i).getNature();
                        if (carNature.equals("1"))//自然人
                        {
                            insure_person.setChecked(true);
                            insure_enterprise.setChecked(false);
                            insure_off.setChecked(false);

                        } else if (carNature.equals("2"))//机关
                        {
                            insure_person.setChecked(false);
                            insure_enterprise.setChecked(false);
                            insure_off.setChecked(true);

                        } else if (carNature.equals("3"))//企业
                        {
                            insure_person.setChecked(false);
                            insure_enterprise.setChecked(true);
                            insure_off.setChecked(false);
                        }
                        String certificateIdType = insureOrderInfo.getPerson_infos().get(i).getIdentify_number();
                        // Maps the order's identify_type to the same label and id as the
                        // certificate arrays. An unknown code is still stored as the code, while
                        // the label and id stay as the radio listener left them.
                        certificateInfo.setCode(insureOrderInfo.getPerson_infos().get(i).getIdentify_type());

                        if(insureOrderInfo.getPerson_infos().get(i).getIdentify_type().equals("01"))//身份证
                        {
                            insure_select_region.setText("身份证");
                            certificateInfo.setCertificate("身份证");
                            certificateInfo.setId(2);
                        }else if(insureOrderInfo.getPerson_infos().get(i).getIdentify_type().equals("05"))
                        {
                            insure_select_region.setText("护照");
                            certificateInfo.setCertificate("护照");
                            certificateInfo.setId(13);
                        }else if(insureOrderInfo.getPerson_infos().get(i).getIdentify_type().equals("06"))
                        {
                            insure_select_region.setText("军官证");
                            certificateInfo.setCertificate("军官证");
                            certificateInfo.setId(-1);
                        }else if(insureOrderInfo.getPerson_infos().get(i).getIdentify_type().equals("07"))
                        {
                            insure_select_region.setText("驾驶证");
                            certificateInfo.setCertificate("驾驶证");
                            certificateInfo.setId(5);
                        }else if(insureOrderInfo.getPerson_infos().get(i).getIdentify_type().equals("08"))
                        {
                            insure_select_region.setText("港澳回乡证");
                            certificateInfo.setCertificate("港澳回乡证");
                            certificateInfo.setId(14);
                        }else if(insureOrderInfo.getPerson_infos().get(i).getIdentify_type().equals("16"))
                        {
                            insure_select_region.setText("台胞证");
                            certificateInfo.setCertificate("台胞证");
                            certificateInfo.setId(25);
                        }else if(insureOrderInfo.getPerson_infos().get(i).getIdentify_type().equals("09"))
                        {
                            insure_select_region.setText("组织机构代码");
                            certificateInfo.setCertificate("组织机构代码");
                            certificateInfo.setId(-1);
                        }else if(insureOrderInfo.getPerson_infos().get(i).getIdentify_type().equals("19"))
                        {
                            insure_select_region.setText("统一社会信用代码");
                            certificateInfo.setCertificate("统一社会信用代码");
                            certificateInfo.setId(-1);

                        }

                        if(StringUtils.isValid(insureOrderInfo.getPerson_infos().get(i).getMain_pers_relation())) {
                            // E1 on the applicant checks the owner switch, which hides the
                            // applicant rows through onCheckedChanged; an empty relation or any
                            // other value unchecks it and shows them.
                            if ("E1".equals(insureOrderInfo.getPerson_infos().get(i).getMain_pers_relation()))//车主同投保人
                            {
                                togetherOwnerView.setChecked(true);
                            }else
                            {
                                togetherOwnerView.setChecked(false);
                            }
                        }else
                        {
                            togetherOwnerView.setChecked(false);
                        }
                        insureNameView.setText(insureOrderInfo.getPerson_infos().get(i).getPerson_name());
                        insurePhoneView.setText(insureOrderInfo.getPerson_infos().get(i).getMobile_phone());
                        insureNumberView.setText(insureOrderInfo.getPerson_infos().get(i).getIdentify_number());
                        insureAddressView.setText(insureOrderInfo.getPerson_infos().get(i).getAddress_detail());
                        if (insureOrderInfo.getPerson_infos().get(i).getEmail() != null)
                        {
                            if (!StringUtils.isEmpty(insureOrderInfo.getPerson_infos().get(i).getEmail()) && StringUtils.isEmail(insureOrderInfo.getPerson_infos().get(i).getEmail()))
                            {
                                electronicView.setText(insureOrderInfo.getPerson_infos().get(i).getEmail());
                            }
                        }
                    }else if(insureOrderInfo.getPerson_infos().get(i).getPerson_type().equals("02"))
                    {

                        // Same pattern as the applicant branch, applied to quiltNature, the
                        // insured radios, quiltCertificateInfo and quilt_select_region.
                        quiltNature = insureOrderInfo.getPerson_infos().get(i).getNature();
                        if (quiltNature.equals("1"))//自然人
                        {
                            quilt_person.setChecked(true);
                            quilt_enterprise.setChecked(false);
                            quilt_off.setChecked(false);
                        } else if (quiltNature.equals("2"))//机关
                        {
                            quilt_person.setChecked(false);
                            quilt_enterprise.setChecked(false);
                            quilt_off.setChecked(true);
                        } else if (quiltNature.equals("3"))//企业
                        {
                            quilt_person.setChecked(false);
                            quilt_enterprise.setChecked(true);
                            quilt_off.setChecked(false);
                        }
                        String certificateIdType = insureOrderInfo.getPerson_infos().get(i).getIdentify_number();
                        quiltCertificateInfo.setCode(insureOrderInfo.getPerson_infos().get(i).getIdentify_type());
                        if(insureOrderInfo.getPerson_infos().get(i).getIdentify_type().equals("01"))//身份证
                        {
                            quilt_select_region.setText("身份证");
                            quiltCertificateInfo.setCertificate("身份证");
                            quiltCertificateInfo.setId(2);
                        }else if(insureOrderInfo.getPerson_infos().get(i).getIdentify_type().equals("05"))
                        {
                            quilt_select_region.setText("护照");
                            quiltCertificateInfo.setCertificate("护照");
                            quiltCertificateInfo.setId(13);
                        }else if(insureOrderInfo.getPerson_infos().get(i).getIdentify_type().equals("06"))
                        {
                            quilt_select_region.setText("军官证");
                            quiltCertificateInfo.setCertificate("军官证");
                            quiltCertificateInfo.setId(-1);
                        }else if(insureOrderInfo.getPerson_infos().get(i).getIdentify_type().equals("07"))
                        {
                            quilt_select_region.setText("驾驶证");
                            quiltCertificateInfo.setCertificate("驾驶证");
                            quiltCertificateInfo.setId(5);
                        }else if(insureOrderInfo.getPerson_infos().get(i).getIdentify_type().equals("08"))
                        {
                            quilt_select_region.setText("港澳回乡证");
                            quiltCertificateInfo.setCertificate("港澳回乡证");
                            quiltCertificateInfo.setId(14);
                        }else if(insureOrderInfo.getPerson_infos().get(i).getIdentify_type().equals("16"))
                        {
                            quilt_select_region.setText("台胞证");
                            quiltCertificateInfo.setCertificate("台胞证");
                            quiltCertificateInfo.setId(25);
                        }else if(insureOrderInfo.getPerson_infos().get(i).getIdentify_type().equals("09"))
                        {
                            quilt_select_region.setText("组织机构代码");
                            quiltCertificateInfo.setCertificate("组织机构代码");
                            quiltCertificateInfo.setId(-1);
                        }else if(insureOrderInfo.getPerson_infos().get(i).getIdentify_type().equals("19"))
                        {
                            quilt_select_region.setText("统一社会信用代码");
                            quiltCertificateInfo.setCertificate("统一社会信用代码");
                            quiltCertificateInfo.setId(-1);

                        }

                        if(StringUtils.isValid(insureOrderInfo.getPerson_infos().get(i).getMain_pers_relation())) {
                            Log.e("被保人","关系代号：" +insureOrderInfo.getPerson_infos().get(i).getMain_pers_relation());
                            // E1 means the owner is the insured and E3 the applicant; each case
                            // turns one switch on and the other off, and anything else turns both
                            // off so the insured form shows.
                            if ("E1".equals(insureOrderInfo.getPerson_infos().get(i).getMain_pers_relation()))//车主同被保人
                            {
                                quiltInsureView.setChecked(true);
                                togetherInsureView.setChecked(false);
                            }else if ("E3".equals(insureOrderInfo.getPerson_infos().get(i).getMain_pers_relation()))//投保人同被保人
                            {
                                quiltInsureView.setChecked(false);
                                togetherInsureView.setChecked(true);
                            }else{
                                togetherInsureView.setChecked(false);
                                quiltInsureView.setChecked(false);
                            }
                        }else
                        {
                            togetherInsureView.setChecked(false);
                            quiltInsureView.setChecked(false);
                        }
                        quiltNameView.setText(insureOrderInfo.getPerson_infos().get(i).getPerson_name());
                        quiltPhoneView.setText(insureOrderInfo.getPerson_infos().get(i).getMobile_phone());
                        quiltNumberView.setText(insureOrderInfo.getPerson_infos().get(i).getIdentify_number());
                        quiltAddressView.setText(insureOrderInfo.getPerson_infos().get(i).getAddress_detail());
                        if (insureOrderInfo.getPerson_infos().get(i).getEmail() != null)
                        {
                            if (!StringUtils.isEmpty(insureOrderInfo.getPerson_infos().get(i).getEmail()) && StringUtils.isEmail(insureOrderInfo.getPerson_infos().get(i).getEmail()))
                            {
                                electronicView.setText(insureOrderInfo.getPerson_infos().get(i).getEmail());
                            }
                        }

                    }else if(insureOrderInfo.getPerson_infos().get(i).getPerson_type().equals("01"))//车主信息
                    {
                        // Owner branch: the radios record carOwnerNature and the label, then the
                        // order values are copied onto personInfosCar and into the read-only owner
                        // fields.
                        carOwnerNature = insureOrderInfo.getPerson_infos().get(i).getNature();
                        if (carOwnerNature.equals("1"))//自然人
                        {
                            person.setChecked(true);
                            enterprise.setChecked(false);
                            off.setChecked(false);
                        } else if (carOwnerNature.equals("2"))//机关
                        {
                            person.setChecked(false);
                            enterprise.setChecked(false);
                            off.setChecked(true);
                        } else if (carOwnerNature.equals("3"))//企业
                        {
                            person.setChecked(false);
                            enterprise.setChecked(true);
                            off.setChecked(false);
                        }
                        // personInfosCar already points at this entry after setOrderInfo. Email,
                        // age, sex and birth date are only copied when non-null, so an existing
                        // value is never replaced by null.
                        personInfosCar.setNature(insureOrderInfo.getPerson_infos().get(i).getNature());
                        personInfosCar.setPerson_type("01");
                        personInfosCar.setPerson_name(insureOrderInfo.getPerson_infos().get(i).getPerson_name());
                        personInfosCar.setIdentify_type(insureOrderInfo.getPerson_infos().get(i).getIdentify_type());
                        String certificate = insureOrderInfo.getPerson_infos().get(i).getIdentify_number();
                        personInfosCar.setIdentify_number(insureOrderInfo.getPerson_infos().get(i).getIdentify_number());
                        personInfosCar.setMobile_phone(insureOrderInfo.getPerson_infos().get(i).getMobile_phone());
                        if (insureOrderInfo.getPerson_infos().get(i).getEmail() != null)
                        {
                            personInfosCar.setEmail(insureOrderInfo.getPerson_infos().get(i).getEmail());
                        }
                        if (insureOrderInfo.getPerson_infos().get(i).getPerson_age() != null)
                        {
                            personInfosCar.setPerson_age(insureOrderInfo.getPerson_infos().get(i).getPerson_age());
                        }
                        if (insureOrderInfo.getPerson_infos().get(i).getPerson_sex() != null)
                        {
                            personInfosCar.setPerson_sex(insureOrderInfo.getPerson_infos().get(i).getPerson_sex());
                        }
                        if (insureOrderInfo.getPerson_infos().get(i).getBirth_date() != null)
                        {
                            personInfosCar.setBirth_date(insureOrderInfo.getPerson_infos().get(i).getBirth_date());
                        }
                        // 车主姓名
                        carNameView.setText(insureOrderInfo.getPerson_infos().get(i).getPerson_name());
                        // 车主电话
                        carPhoneView.setText(insureOrderInfo.getPerson_infos().get(i).getMobile_phone());
                        // 车主证件号码
                        carNumberView.setText(insureOrderInfo.getPerson_infos().get(i).getIdentify_number());
                        // 车主地址
                        carAddressView.setText(insureOrderInfo.getPerson_infos().get(i).getAddress_complete());
                        if (insureOrderInfo.getPerson_infos().get(i).getIdentify_type() != null)
                        {
                            // The owner's certificate type is shown as text through KeyValueUtils,
                            // only when the order supplies one.
                            certificateView.setText(KeyValueUtils.getCertificateType(insureOrderInfo.getPerson_infos().get(i).getIdentify_type()));
                        }
                        if (insureOrderInfo.getPerson_infos().get(i).getEmail() != null)
                        {
                            if (!StringUtils.isEmpty(insureOrderInfo.getPerson_infos().get(i).getEmail()) && StringUtils.isEmail(insureOrderInfo.getPerson_infos().get(i).getEmail()))
                            {
                                electronicView.setText(insureOrderInfo.getPerson_infos().get(i).getEmail());
                            }
                        }
                    } else if (insureOrderInfo.getPerson_infos().get(i).getPerson_type().equals("04"))
                    {
                        //受益人信息
                        beneficiaryPersonInfo = new PersonInfos();
                        // The beneficiary keeps only its name from the order; every other field
                        // sent back by setDataPropsal is an asterisk, with person type "04".
                        beneficiaryPersonInfo.setNature("*");
                        beneficiaryPersonInfo.setPerson_type("04");
                        beneficiaryPersonInfo.setPerson_name(insureOrderInfo.getPerson_infos().get(i).getPerson_name());
                        beneficiaryPersonInfo.setIdentify_type("*");
                        beneficiaryPersonInfo.setIdentify_number("*");
                        beneficiaryPersonInfo.setAddress_complete("*");
                        beneficiaryPersonInfo.setMobile_phone("*");
                    } else if (insureOrderInfo.getPerson_infos().get(i).getPerson_type().equals("05")) // 收件人信息
                    {
                        // receiver_type "1" means express delivery with the landline row hidden;
                        // any other value is treated as shop pickup and shows the landline row.
                        if ("1".equals(insureOrderInfo.getBase_info().getReceiver_type()))//配送方式
                        {
                            expressageCbView.setChecked(true);
                            shopCbView.setChecked(false);
                            findViewById(R.id.zuojihaoma).setVisibility(View.GONE);
                        } else {
                            expressageCbView.setChecked(false);
                            shopCbView.setChecked(true);
                            findViewById(R.id.zuojihaoma).setVisibility(View.VISIBLE);
                        }
                        findViewById(R.id.recipients_message).setVisibility(View.VISIBLE);
                        addressNameView.setText(insureOrderInfo.getPerson_infos().get(i).getPerson_name());
                        addressPhoneView.setText(insureOrderInfo.getPerson_infos().get(i).getMobile_phone());
                        addressCameraView.setText(insureOrderInfo.getPerson_infos().get(i).getContact_mobile_phone());
                        addressView.setText(insureOrderInfo.getPerson_infos().get(i).getAddress_complete());
                        if (insureOrderInfo.getPerson_infos().get(i).getEmail() != null)
                        {
                            if (!StringUtils.isEmpty(insureOrderInfo.getPerson_infos().get(i).getEmail()) && StringUtils.isEmail(insureOrderInfo.getPerson_infos().get(i).getEmail()))
                            {
                                electronicView.setText(insureOrderInfo.getPerson_infos().get(i).getEmail());
                            }
                        }

                    }
                }
            }
        // canToShop only turns true here, at the end of a complete fill.
        canToShop = true;
        // plate_number_mark "0" empties the plate field and checks carCbView. Either way the
        // checkbox is then locked against taps and focus, so it only reflects the order.
        if (insureOrderInfo.getCar_info().getPlate_number_mark().equals("0"))
        {
            carNumberEtView.setText(null);
            carCbView.setChecked(true);
        } else {
            carCbView.setChecked(false);
        }
        carCbView.setClickable(false);
        carCbView.setFocusable(false);
        carCbView.setFocusableInTouchMode(false);
        // Clear icons and watchers are attached only after every field is filled, so the setText
        // calls above do not run the live validation colouring.
        setViewCloseBu();
    }
    /**
     * Pairs each editable field with its clear icon and a key that setCloseBu's watchers switch
     * on, and starts each icon hidden. Keys 7, 9 and 14 have no colour rule, key 8 is checked only
     * in onTextChanged and key 15 only in afterTextChanged.
     */
    private void setViewCloseBu() {
        //投保人
        setCloseBu(insureNameView, insureNameImageView, "1");
        insureNameImageView.setVisibility(View.GONE);
        setCloseBu(insureNumberView, insureNumberImage, "2");
        insureNumberImage.setVisibility(View.GONE);
        setCloseBu(insurePhoneView, insurePhoneImageView, "3");
        insurePhoneImageView.setVisibility(View.GONE);
        setCloseBu(issueCodeView, issueCodeImageView, "15");
        issueCodeImageView.setVisibility(View.GONE);
        setCloseBu(insureAddressView, insureAddressImageView, "11");
        insureAddressImageView.setVisibility(View.GONE);
        //被保人
        setCloseBu(quiltNameView, quiltNameImageView, "4");
        quiltNameImageView.setVisibility(View.GONE);
        setCloseBu(quiltNumberView, quiltNumberImageView, "5");
        quiltNumberImageView.setVisibility(View.GONE);
        setCloseBu(quiltPhoneView, quiltPhoneImageView, "6");
        quiltPhoneImageView.setVisibility(View.GONE);
        setCloseBu(quiltAddressView, quiltAddressImageView, "10");
        quiltAddressImageView.setVisibility(View.GONE);

        //收货地址
        setCloseBu(addressNameView, addressNameImageView, "7");
        addressNameImageView.setVisibility(View.GONE);
        setCloseBu(addressPhoneView, addressPhoneImageView, "8");
        addressPhoneImageView.setVisibility(View.GONE);
        setCloseBu(addressView, addressImageView, "9");
        addressImageView.setVisibility(View.GONE);
        //车主地址、邮箱、座机号码
        setCloseBu(carAddressView, carAddressImageView, "12");
        carAddressImageView.setVisibility(View.GONE);
        setCloseBu(electronicView, electronicImageView, "13");
        electronicImageView.setVisibility(View.GONE);
        setCloseBu(addressCameraView, address_camera_image, "14");
        address_camera_image.setVisibility(View.GONE);
    }
    /**
     * Adds one inflated row per item kind to table_view, skipping BT; rows are appended to
     * whatever table_view already holds.
     */
    private void setListView(List<ItemKinds> lists)
    {
        for (int i = 0; i < lists.size(); i ++)
        {
            if (!lists.get(i).getKind_code().equals("BT"))
            {
                ItemKinds itemKinds = lists.get(i);
                    LinearLayout insuranceLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_immediately, null);
                    TextView insuranceNameView = (TextView) insuranceLayout.findViewById(R.id.insurance_name);
                    TextView whetherView = (TextView) insuranceLayout.findViewById(R.id.whether);
                    TextView insuranceMoneyView = (TextView) insuranceLayout.findViewById(R.id.insurance_money);
                    TextView premiumView = (TextView) insuranceLayout.findViewById(R.id.premium);
                    insuranceNameView.setText(itemKinds.getKind_name());

                    // buy_addl "1" shows yes in the whether column; any other value leaves it
                    // blank.
                    if (itemKinds.getBuy_addl().equals("1")) {
                        whetherView.setText("是");
                    } else {
                        whetherView.setText("");
                    }

                    // Amount column: an amount of 0 shows blank. With quantity 1 or more, F uses
                    // isTransition, A, G1 and Z use doubleTransTwo, and any other kind shows the
                    // unit amount per seat times quantity, e.g. quantity 4 gives
                    // isTransition(unit_amount) followed by "/座*4". With quantity below 1, A, G1
                    // and Z use doubleTransTwo and the rest isTransition.
                    if(StringUtils.isValid(itemKinds.getAmount()+""))
                    {
                        if (itemKinds.getAmount() == 0.00) {
                            insuranceMoneyView.setText(null);
                        } else if (itemKinds.getQuantity() >= 1) {
                            if ("F".equals(itemKinds.getKind_code())) {
                                insuranceMoneyView.setText(AndroidUtils.isTransition(itemKinds.getAmount()));
                            } else if ("A".equals(itemKinds.getKind_code()) ||
                                    "G1".equals(itemKinds.getKind_code()) ||
                                    "Z".equals(itemKinds.getKind_code())) {
                                insuranceMoneyView.setText(Utils.doubleTransTwo(itemKinds.getAmount()));
                            } else {
                                insuranceMoneyView.setText(AndroidUtils.isTransition(itemKinds.getUnit_amount()) + "/座*" + itemKinds.getQuantity());
                            }
                        } else {
                            if ("A".equals(itemKinds.getKind_code()) ||
                                    "G1".equals(itemKinds.getKind_code()) ||
                                    "Z".equals(itemKinds.getKind_code())) {
                                insuranceMoneyView.setText(Utils.doubleTransTwo(itemKinds.getAmount()));
                            } else {
                                insuranceMoneyView.setText(AndroidUtils.isTransition(itemKinds.getAmount()));
                            }
                        }

                    }else {
                        insuranceMoneyView.setText("");

                    }
                    // A valid value_type replaces whatever amount text was set: "1" shows the
                    // imported label and any other value the domestic label. A4 adds its rate
                    // times 100 as a double, so a rate of 0.5 appears as "50.0%".
                    if (StringUtils.isValid(itemKinds.getValue_type()))
                    {
                        if ("1".equals(itemKinds.getValue_type()))
                        {
                            if ("A4".equals(itemKinds.getKind_code()))
                            {
                                insuranceMoneyView.setText("进口(" + itemKinds.getRate() * 100 + "%)");

                            } else {
                                insuranceMoneyView.setText("进口");
                            }
                        } else {
                            if ("A4".equals(itemKinds.getKind_code()))
                            {
                                insuranceMoneyView.setText("国产(" + itemKinds.getRate() * 100 + "%)");

                            } else {
                                insuranceMoneyView.setText("国产");

                            }
                        }
                    }
                    // The premium column is filled for every row, whatever the amount branches
                    // chose.
                    premiumView.setText(AndroidUtils.doubleToString(itemKinds.getPremium()));
                    table_view.addView(insuranceLayout);
            }
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Owner-is-applicant switch: checked hides the six applicant rows and their spacers,
        // unchecked shows them again. setJudge and setDataPropsal read the same switch to decide
        // whether those rows count.
        if (buttonView == togetherOwnerView)//车主为投保人
        {
            if (isChecked)
            {
                findViewById(R.id.insure_name_space).setVisibility(View.GONE);
                findViewById(R.id.insure_name_view).setVisibility(View.GONE);
                findViewById(R.id.insure_person_space).setVisibility(View.GONE);
                findViewById(R.id.insure_person_view).setVisibility(View.GONE);
                findViewById(R.id.certificate_type_space).setVisibility(View.GONE);
                findViewById(R.id.certificate_type).setVisibility(View.GONE);
                findViewById(R.id.insure_number_space).setVisibility(View.GONE);
                findViewById(R.id.insure_number_view).setVisibility(View.GONE);
                findViewById(R.id.insure_phone_space).setVisibility(View.GONE);
                findViewById(R.id.insure_phone_view).setVisibility(View.GONE);
                findViewById(R.id.insure_address_space).setVisibility(View.GONE);
                findViewById(R.id.insure_address_view).setVisibility(View.GONE);
            } else {
                findViewById(R.id.insure_name_space).setVisibility(View.VISIBLE);
                findViewById(R.id.insure_name_view).setVisibility(View.VISIBLE);
                findViewById(R.id.insure_person_space).setVisibility(View.VISIBLE);
                findViewById(R.id.insure_person_view).setVisibility(View.VISIBLE);
                findViewById(R.id.certificate_type_space).setVisibility(View.VISIBLE);
                findViewById(R.id.certificate_type).setVisibility(View.VISIBLE);
                findViewById(R.id.insure_number_space).setVisibility(View.VISIBLE);
                findViewById(R.id.insure_number_view).setVisibility(View.VISIBLE);
                findViewById(R.id.insure_phone_space).setVisibility(View.VISIBLE);
                findViewById(R.id.insure_phone_view).setVisibility(View.VISIBLE);
                findViewById(R.id.insure_address_space).setVisibility(View.VISIBLE);
                findViewById(R.id.insure_address_view).setVisibility(View.VISIBLE);
            }
        } else if (buttonView == quiltInsureView)//车主为被保人
        {
            // The two insured switches exclude each other: turning one on turns the other off. The
            // insured form is hidden while either is on and shown again only when both are off.
            if (isChecked)
            {
                togetherInsureView.setChecked(false);
                findViewById(R.id.quilt_layout).setVisibility(View.GONE);
            }
            else
            {
                if(!togetherInsureView.isChecked())
                {
                    findViewById(R.id.quilt_layout).setVisibility(View.VISIBLE);
                }
            }
        } else if (buttonView == togetherInsureView)//投保人为被保人
        {
            if (isChecked) {
                quiltInsureView.setChecked(false);
                findViewById(R.id.quilt_layout).setVisibility(View.GONE);
            }
            else
            {
                if(!quiltInsureView.isChecked()) {
                    findViewById(R.id.quilt_layout).setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Request codes: RESULT_CODE_COPY for ShippingInformationActivity and RESULT_CODE_COPY_PICK
     * for ShopPickActivity, both answered in onActivityResult.
     */
    public static final int RESULT_CODE_COPY = 8;
    public static final int RESULT_CODE_COPY_PICK = 10;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A person chosen in ShippingInformationActivity: address_detail is preferred, falling
        // back to address_complete. The checkboxes stay as the delivery dialog set them, on
        // express delivery, and the landline row is hidden.
        if(requestCode == RESULT_CODE_COPY && resultCode == Activity.RESULT_OK)
        {
            PersonInfos personInfosCPD = JsonUtils.fromJson(data.getStringExtra("personInfos"), PersonInfos.class);
            findViewById(R.id.recipients_message).setVisibility(View.VISIBLE);
            if (StringUtils.isValid(personInfosCPD.getAddress_detail()))
            {
                addressView.setText(personInfosCPD.getAddress_detail());
            } else {
                addressView.setText(personInfosCPD.getAddress_complete());
            }

            addressNameView.setText(personInfosCPD.getPerson_name());
            addressPhoneView.setText(personInfosCPD.getMobile_phone());
            findViewById(R.id.zuojihaoma).setVisibility(View.GONE);

        }else if(requestCode == RESULT_CODE_COPY_PICK && resultCode == Activity.RESULT_OK)
        {
            // A shop pick switches to pickup: the recipient fields are cleared, then filled with
            // the shop's site, department name, phone and landline. If the extra does not parse
            // into an object, delivery falls back to express with the landline row hidden.
            AppServiceContentResultData appServiceContentResultData = JsonUtils.fromJson(data.getStringExtra("AppServiceContentResultData"), AppServiceContentResultData.class);
            if (appServiceContentResultData != null)
            {
                addressNameView.setText(null);
                addressPhoneView.setText(null);
                addressCameraView.setText(null);
                addressView.setText(null);
                findViewById(R.id.recipients_message).setVisibility(View.VISIBLE);
                findViewById(R.id.zuojihaoma).setVisibility(View.VISIBLE);
                expressageCbView.setChecked(false);
                shopCbView.setChecked(true);
                // premiumResults derives receiver_type from the checkboxes again at submit, so the
                // checkbox state set here is what is sent.
                receiver_type = "2";
                findViewById(R.id.recipients_message).setVisibility(View.VISIBLE);
                addressView.setText(appServiceContentResultData.getOrganSite());
                addressNameView.setText(appServiceContentResultData.getDepartName());
                addressPhoneView.setText(appServiceContentResultData.getPhoneNumber());
                addressCameraView.setText(appServiceContentResultData.getLandlineNumber());
                findViewById(R.id.zuojihaoma).setVisibility(View.VISIBLE);

                // Attaches the clear icons and watchers again after the recipient fields were
                // replaced.
                setViewCloseBu();

            }else {
                expressageCbView.setChecked(true);
                shopCbView.setChecked(false);
                findViewById(R.id.recipients_message).setVisibility(View.VISIBLE);
                findViewById(R.id.zuojihaoma).setVisibility(View.GONE);
            }

        }

    }
    private void setDistributionLocation() {
        // Builds a fresh dialog on each open listing the four names in distributionLocation.
        // LocationAdapter compares those names as strings, so the array and the adapter's checks
        // must change together.
        List<DistributionLocation> lists = new ArrayList<>();
        distributionDilaog = new BottomDialog(ImmediatelyInsureActivity.this);
        distributionDilaog.setContentView(R.layout.dialog_privy_standard);
        TextView title = (TextView) distributionDilaog.findViewById(R.id.dialog_title);
        final ListView list = (ListView) distributionDilaog.findViewById(R.id.dialog_list);
        distributionDilaog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distributionDilaog.dismiss();
            }
        });
        title.setText("快速配送信息");
        for(int k = 0; k < distributionLocation.length;k ++)
        {
            DistributionLocation quiltLocation = new DistributionLocation();
            quiltLocation.setName(distributionLocation[k]);
            lists.add(quiltLocation);
        }

        LocationAdapter adapter = new LocationAdapter(lists);
        list.setAdapter(adapter);
        list.setOnItemClickListener(adapter);

        distributionDilaog.show();
    }
    /**
     * Delivery sources in order: same as owner, same as applicant, same as insured, none of these.
     */
    private String[] distributionLocation ={"同车主","同投保人", "同被保人", "都不是"};
    private final class LocationAdapter extends HolderListAdapter<LocationAdapter.Holder, DistributionLocation> {
        public LocationAdapter(List<DistributionLocation> addresses) {
            super(addresses, Holder.class);
        }

        @Override
        protected void onFillItemView(int position, View view, Holder holder, DistributionLocation item)
        {
            holder.blood_name.setText(item.getName());

            // Highlights the previous choice; before any choice, the same-as-owner option is
            // highlighted.
            if (distributionLocationInfo != null) {
                if (item.getName().equals(distributionLocationInfo.getName())) {
                    holder.blood_name.setTextColor(getResources().getColor(R.color.theme_button));
                } else {
                    holder.blood_name.setTextColor(getResources().getColor(R.color.text_dark_deep));
                }
            } else {
                if (item.getName().equals("同车主")) {
                    holder.blood_name.setTextColor(getResources().getColor(R.color.theme_button));
                } else {
                    holder.blood_name.setTextColor(getResources().getColor(R.color.text_dark_deep));
                }
            }

        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_dialog_bood, parent, false);
        }

        @Override
        protected void onItemViewClick(View view, int position, DistributionLocation address) {
            super.onItemViewClick(view, position, address);
            // Any choice switches to express delivery and clears name, phone and landline before
            // copying. Same-as-applicant copies the owner when the owner-is-applicant switch is
            // on; same-as-insured follows the insured switches as setDataPropsal does: owner
            // first, then applicant, then the insured form.
            distributionLocationInfo = address;


            findViewById(R.id.recipients_message).setVisibility(View.VISIBLE);
            findViewById(R.id.zuojihaoma).setVisibility(View.GONE);

            addressNameView.setText(null);
            addressPhoneView.setText(null);
            addressCameraView.setText(null);
            expressageCbView.setChecked(true);
            shopCbView.setChecked(false);
            receiver_type = "1";
            if (address.getName().equals("同车主")) {
                addressNameView.setText(carNameView.getText().toString());
                addressView.setText(carAddressView.getText().toString());
                addressPhoneView.setText(carPhoneView.getText().toString());
            } else if (address.getName().equals("同投保人")) {
                if (togetherOwnerView.isChecked()) {
                    addressNameView.setText(carNameView.getText().toString());
                    addressView.setText(carAddressView.getText().toString());
                    addressPhoneView.setText(carPhoneView.getText().toString());
                } else {
                    addressNameView.setText(insureNameView.getText().toString());
                    addressView.setText(insureAddressView.getText().toString());
                    addressPhoneView.setText(insurePhoneView.getText().toString());
                }
            } else if (address.getName().equals("同被保人")) {
                if (quiltInsureView.isChecked()) {
                    addressNameView.setText(carNameView.getText().toString());
                    addressView.setText(carAddressView.getText().toString());
                    addressPhoneView.setText(carPhoneView.getText().toString());
                } else if (togetherInsureView.isChecked()) {
                    if (togetherOwnerView.isChecked()) {
                        addressNameView.setText(carNameView.getText().toString());
                        addressView.setText(carAddressView.getText().toString());
                        addressPhoneView.setText(carPhoneView.getText().toString());
                    } else {
                        addressNameView.setText(insureNameView.getText().toString());
                        addressView.setText(insureAddressView.getText().toString());
                        addressPhoneView.setText(insurePhoneView.getText().toString());
                    }
                } else {
                    addressNameView.setText(quiltNameView.getText().toString());
                    addressView.setText(quiltAddressView.getText().toString());
                    addressPhoneView.setText(quiltPhoneView.getText().toString());
                }
            } else if (address.getName().equals("都不是")) {
                // None of these also clears the address, which the other options overwrite
                // instead.
                addressNameView.setText(null);
                addressView.setText(null);
                addressPhoneView.setText(null);
                addressCameraView.setText(null);
                // the order's other people to pick from (answered under RESULT_CODE_COPY)
                if (insureOrderInfo != null) {
                    ShippingInformationActivity.openWith(ImmediatelyInsureActivity.this, insureOrderInfo, RESULT_CODE_COPY);
                }
            }

            distributionDilaog.dismiss();
        }

        final class Holder {
            TextView blood_name;
        }
    }
    //倒计时
    private Handler issueCodeHandler;
    //倒计时间隔
    private static int kVISMSTimeInterval = 300;
    @Override
    public void run() {
        // Countdown tick, posted by the send-code success and reposted every second while running.
        // A value below kVISMSTimeInterval counts as running and each tick subtracts one; once it
        // passes below zero it resets to the idle value, which re-enables the button and restores
        // its label. From 300, the success callback makes it 299 and this first tick 298, so the
        // button reads "298s", "297s" and so on down to "000s", and the tick after that resets it.
        if (nextSMSTimeInterval < kVISMSTimeInterval) {
            nextSMSTimeInterval--;
        }
        if (nextSMSTimeInterval < 0) {
            nextSMSTimeInterval = kVISMSTimeInterval;
        }

        String vistitle = "获取验证码";
        if (nextSMSTimeInterval != kVISMSTimeInterval) {
            // %03d pads to three digits, e.g. 5 seconds shows as "005s".
            vistitle = String.format("%03ds", nextSMSTimeInterval);
            sendIssueCodeBtn.setEnabled(false);
            issueCodeHandler.postDelayed(ImmediatelyInsureActivity.this, 1000);
        } else {
            sendIssueCodeBtn.setEnabled(true);
        }
        sendIssueCodeBtn.setText(vistitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so run no longer touches the button after the activity is
        // destroyed.
        if (issueCodeHandler != null) {
            issueCodeHandler.removeCallbacks(this);
        }
    }
    private void setCertificateType()
    {
        // Builds all eight certificate options from the parallel arrays, each a new
        // CertificateInfo with label, code and id. popType decides whose nature, carNature or
        // quiltNature, the loop below consults when removing entries.
        List<CertificateInfo> lists = new ArrayList<>();
        bottomDialog = new BottomDialog(ImmediatelyInsureActivity.this);
        bottomDialog.setContentView(R.layout.dialog_privy_standard);
        TextView title = (TextView) bottomDialog.findViewById(R.id.dialog_title);
        final ListView list = (ListView) bottomDialog.findViewById(R.id.dialog_list);
        bottomDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        title.setText("请选择证件类型");
        for(int k = 0; k < certificate.length;k ++)
        {
            CertificateInfo certificateInfo = new CertificateInfo();
            certificateInfo.setCertificate(certificate[k]);
            certificateInfo.setCode(certificateId[k]);
            certificateInfo.setId(certificateidType[k]);
            lists.add(certificateInfo);
        }
        for (int j = 0; j < lists.size(); j ++)
        {
            if(popType.equals("1")){
                if (carNature.equals("1"))//自然人
                {
                    if(lists.get(j).getCertificate().equals("组织机构代码"))
                    {
                        lists.remove(j);
                    }
                    if(lists.get(j).getCertificate().equals("统一社会信用代码"))
                    {
                        lists.remove(j);
                    }
                }else //企业或者机构
                {
                    if(lists.get(j).getCertificate().equals("身份证"))
                    {
                        lists.remove(j);
                    }
                    if(lists.get(j).getCertificate().equals("护照"))
                    {
                        lists.remove(j);
                    }
                    if(lists.get(j).getCertificate().equals("军官证"))
                    {
                        lists.remove(j);
                    }
                    if(lists.get(j).getCertificate().equals("驾驶证"))
                    {
                        lists.remove(j);
                    }
                    if(lists.get(j).getCertificate().equals("港澳回乡证"))
                    {
                        lists.remove(j);
                    }
                    if(lists.get(j).getCertificate().equals("台胞证"))
                    {
                        lists.remove(j);
                    }
                }
            }else {
                if (quiltNature.equals("1"))//自然人
                {
                    if(lists.get(j).getCertificate().equals("组织机构代码"))
                    {
                        lists.remove(j);
                    }
                    if(lists.get(j).getCertificate().equals("统一社会信用代码"))
                    {
                        lists.remove(j);
                    }
                }else //企业或者机构
                {
                    if(lists.get(j).getCertificate().equals("身份证"))
                    {
                        lists.remove(j);
                    }
                    if(lists.get(j).getCertificate().equals("护照"))
                    {
                        lists.remove(j);
                    }
                    if(lists.get(j).getCertificate().equals("军官证"))
                    {
                        lists.remove(j);
                    }
                    if(lists.get(j).getCertificate().equals("驾驶证"))
                    {
                        lists.remove(j);
                    }
                    if(lists.get(j).getCertificate().equals("港澳回乡证"))
                    {
                        lists.remove(j);
                    }
                    if(lists.get(j).getCertificate().equals("台胞证"))
                    {
                        lists.remove(j);
                    }
                }
            }
        }
        CertficateAdapter adapter = new CertficateAdapter(lists);
        list.setAdapter(adapter);
        list.setOnItemClickListener(adapter);

        // The dialog stays in bottomDialog so the adapter can dismiss it after a pick.
        bottomDialog.show();
    }
    private final class CertficateAdapter extends HolderListAdapter<CertficateAdapter.Holder, CertificateInfo> {
        public CertficateAdapter(List<CertificateInfo> policys) {
            super(policys, Holder.class);
        }

        @Override
        protected void onFillItemView(int position, View view, Holder holder, CertificateInfo item) {
            holder.blood_name.setText(item.getCertificate());

            // Highlights the row whose code matches the current certificate of the person named by
            // popType.
            if (popType.equals("1"))
            {
                if (item.getCode().equals(certificateInfo.getCode()))
                {
                    holder.blood_name.setTextColor(getResources().getColor(R.color.theme_button));
                }else
                {
                    holder.blood_name.setTextColor(getResources().getColor(R.color.text_dark_deep));
                }
            } else {
                if (item.getCode().equals(quiltCertificateInfo.getCode()))
                {
                    holder.blood_name.setTextColor(getResources().getColor(R.color.theme_button));
                }else
                {
                    holder.blood_name.setTextColor(getResources().getColor(R.color.text_dark_deep));
                }
            }
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_dialog_bood, parent, false);
        }

        @Override
        protected void onItemViewClick(View view, int position, CertificateInfo address) {
            super.onItemViewClick(view, position, address);

            // The tapped CertificateInfo object itself becomes the chosen certificate, replacing
            // the previous object; later nature changes write their defaults into this new object.
            if (popType.equals("1"))
            {
                certificateInfo = address;
                insure_select_region.setText(address.getCertificate());
            } else {
                quiltCertificateInfo = address;
                quilt_select_region.setText(address.getCertificate());
            }
            bottomDialog.dismiss();
        }

        final class Holder {
            TextView blood_name;
        }
    }

    private void setCloseBu(final EditText editText, final ImageView imageView, final String namePsoi)
    {
        // Tapping the icon empties the field and hides the icon.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(null);
                imageView.setVisibility(View.GONE);
            }
        });
        // On gaining focus the icon appears only when the field already has text; losing focus
        // always hides it.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                {
                    if (editText.getText().toString().length() == 0)
                    {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }

            }
        });
        // Live feedback watcher: the theme_button colour marks an invalid value and text_dark a
        // valid one. namePsoi, the key given by setViewCloseBu, picks which rule applies.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The icon is hidden before every change and decided again by the two callbacks
                // below.
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted, so a pure deletion hides the icon
                // and skips the colour check here; afterTextChanged then checks the whole
                // remaining text.
                if (count == 0)
                {
                    imageView.setVisibility(View.GONE);
                }
                else {

                    // The icon only shows while the soft keyboard appears to be open, as judged by
                    // isSoftShowing.
                    if (isSoftShowing())
                    {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    // Applicant name follows the same rule as setJudge: isCarnumberName for a
                    // natural person, at least two characters otherwise.
                    if (namePsoi.equals("1"))
                    {
                        if (carNature.equals("1"))
                        {
                            if (!AndroidUtils.isCarnumberName(insureNameView.getText().toString()))
                            {
                                insureNameView.setTextColor(getResources().getColor(R.color.theme_button));
                            }else {
                                insureNameView.setTextColor(getResources().getColor(R.color.text_dark));
                            }
                        } else
                        {
                            if (insureNameView.getText().toString().length() < 2) {
                                insureNameView.setTextColor(getResources().getColor(R.color.theme_button));
                            } else {
                                insureNameView.setTextColor(getResources().getColor(R.color.text_dark));
                            }
                        }

                    }else if (namePsoi.equals("2"))
                    {
                        // Only an ID card number is checked; any other certificate type turns the
                        // colour back to normal.
                        if (certificateInfo.getCode().equals("01"))
                        {
                            if (!StringUtils.isIdCard(insureNumberView.getText().toString()))
                            {
                                insureNumberView.setTextColor(getResources().getColor(R.color.theme_button));
                            }else {
                                insureNumberView.setTextColor(getResources().getColor(R.color.text_dark));
                            }
                        } else{
                            insureNumberView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    }else if (namePsoi.equals("3"))
                    {
                        if (!AndroidUtils.isChinaPhoneLegal(insurePhoneView.getText().toString()))
                        {
                            insurePhoneView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            insurePhoneView.setTextColor(getResources().getColor(R.color.text_dark));

                        }
                    }else if (namePsoi.equals("4"))
                    {
                        if (quiltNature.equals("1"))
                        {
                            if (!AndroidUtils.isCarnumberName(quiltNameView.getText().toString()))
                            {
                                quiltNameView.setTextColor(getResources().getColor(R.color.theme_button));
                            }else {
                                quiltNameView.setTextColor(getResources().getColor(R.color.text_dark));
                            }
                        } else
                        {
                            if (quiltNameView.getText().toString().length() < 2) {
                                quiltNameView.setTextColor(getResources().getColor(R.color.theme_button));
                            } else {
                                quiltNameView.setTextColor(getResources().getColor(R.color.text_dark));
                            }
                        }
                    }else if (namePsoi.equals("5"))
                    {
                        if (quiltCertificateInfo.getCode().equals("01"))
                        {
                            if (!StringUtils.isIdCard(quiltNumberView.getText().toString()))
                            {
                                quiltNumberView.setTextColor(getResources().getColor(R.color.theme_button));
                            }else {
                                quiltNumberView.setTextColor(getResources().getColor(R.color.text_dark));
                            }
                        } else{
                            quiltNumberView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    }else if (namePsoi.equals("6"))
                    {
                        if (!AndroidUtils.isChinaPhoneLegal(quiltPhoneView.getText().toString()))
                        {
                            quiltPhoneView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            quiltPhoneView.setTextColor(getResources().getColor(R.color.text_dark));

                        }
                    }else if (namePsoi.equals("7"))
                    {

                    }else if (namePsoi.equals("8"))
                    {
                        if (!AndroidUtils.isChinaPhoneLegal(addressPhoneView.getText().toString()))
                        {
                            addressPhoneView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            addressPhoneView.setTextColor(getResources().getColor(R.color.text_dark));

                        }
                    }else if (namePsoi.equals("13"))//邮箱
                    {
                        if (!StringUtils.isEmail(electronicView.getText().toString()))
                        {
                            electronicView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            electronicView.setTextColor(getResources().getColor(R.color.text_dark));

                        }
                    }else if (namePsoi.equals("11"))//详细地址
                    {
                        // The live colour counts the untrimmed length, while setJudge trims the
                        // applicant and insured addresses before its 6-character check.
                        if (insureAddressView.getText().toString().length() < 6) {
                            insureAddressView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            insureAddressView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    }else if (namePsoi.equals("10"))//详细地址
                    {
                        if (quiltAddressView.getText().toString().length() < 6) {
                            quiltAddressView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            quiltAddressView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    }else if (namePsoi.equals("12"))//详细地址
                    {
                        if (carAddressView.getText().toString().length() < 6) {
                            carAddressView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            carAddressView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged for the same edit and checks the whole text again, so
                // for keys handled in both methods this result is the one that stays. Key 8 is
                // only coloured in onTextChanged and key 15 only here.
                if (s.toString().length() == 0)
                {
                    imageView.setVisibility(View.GONE);
                }
                else{

                    if (isSoftShowing())
                    {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    if (namePsoi.equals("1"))
                    {
                        if (carNature.equals("1"))
                        {
                            if (!AndroidUtils.isCarnumberName(insureNameView.getText().toString()))
                            {
                                insureNameView.setTextColor(getResources().getColor(R.color.theme_button));
                            }else {
                                insureNameView.setTextColor(getResources().getColor(R.color.text_dark));
                            }
                        } else
                        {
                            if (insureNameView.getText().toString().length() < 2) {
                                insureNameView.setTextColor(getResources().getColor(R.color.theme_button));
                            } else {
                                insureNameView.setTextColor(getResources().getColor(R.color.text_dark));
                            }
                        }

                    }else if (namePsoi.equals("2"))
                    {
                        if (certificateInfo.getCode().equals("01"))
                        {
                            if (!StringUtils.isIdCard(insureNumberView.getText().toString()))
                            {
                                insureNumberView.setTextColor(getResources().getColor(R.color.theme_button));
                            }else {
                                insureNumberView.setTextColor(getResources().getColor(R.color.text_dark));
                            }
                        } else{
                            insureNumberView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    }else if (namePsoi.equals("3"))
                    {
                        if (!AndroidUtils.isChinaPhoneLegal(insurePhoneView.getText().toString()))
                        {
                            insurePhoneView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            insurePhoneView.setTextColor(getResources().getColor(R.color.text_dark));

                        }
                    }else if (namePsoi.equals("15"))
                    {
                        // The code turns normal only beyond four characters, e.g. "12345";
                        // setJudge's own minimum is three.
                        if (issueCodeView.getText().toString().trim().length() > 4)
                        {
                            issueCodeView.setTextColor(getResources().getColor(R.color.text_dark));
                        }else {
                            issueCodeView.setTextColor(getResources().getColor(R.color.theme_button));
                        }
                    }else if (namePsoi.equals("4"))
                    {
                        if (quiltNature.equals("1"))
                        {
                            if (!AndroidUtils.isCarnumberName(quiltNameView.getText().toString()))
                            {
                                quiltNameView.setTextColor(getResources().getColor(R.color.theme_button));
                            }else {
                                quiltNameView.setTextColor(getResources().getColor(R.color.text_dark));
                            }
                        } else
                        {
                            if (quiltNameView.getText().toString().length() < 2) {
                                quiltNameView.setTextColor(getResources().getColor(R.color.theme_button));
                            } else {
                                quiltNameView.setTextColor(getResources().getColor(R.color.text_dark));
                            }
                        }


                    }else if (namePsoi.equals("5"))
                    {
                        if (quiltCertificateInfo.getCode().equals("01"))
                        {
                            if (!StringUtils.isIdCard(quiltNumberView.getText().toString()))
                            {
                                quiltNumberView.setTextColor(getResources().getColor(R.color.theme_button));
                            }else {
                                quiltNumberView.setTextColor(getResources().getColor(R.color.text_dark));
                            }
                        } else{
                            quiltNumberView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    }else if (namePsoi.equals("6"))
                    {

                        if (!AndroidUtils.isChinaPhoneLegal(quiltPhoneView.getText().toString()))
                        {
                            quiltPhoneView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            quiltPhoneView.setTextColor(getResources().getColor(R.color.text_dark));

                        }
                    }else if (namePsoi.equals("7"))
                    {

                    }else if (namePsoi.equals("8"))
                    {

                    }else if (namePsoi.equals("13"))//邮箱
                    {
                        if (!StringUtils.isEmail(electronicView.getText().toString()))
                        {
                            electronicView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            electronicView.setTextColor(getResources().getColor(R.color.text_dark));

                        }
                    }else if (namePsoi.equals("11"))//详细地址
                    {
                        if (insureAddressView.getText().toString().length() < 6) {
                            insureAddressView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            insureAddressView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    }else if (namePsoi.equals("10"))//详细地址
                    {
                        if (quiltAddressView.getText().toString().length() < 6) {
                            quiltAddressView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            quiltAddressView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    }else if (namePsoi.equals("12"))//详细地址
                    {
                        if (carAddressView.getText().toString().length() < 6) {
                            carAddressView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            carAddressView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    }
                }
            }
        });
    }
    private boolean isSoftShowing()
    {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        // Fills rect with the part of the window not covered by system UI such as the soft
        // keyboard.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Reports the keyboard as shown when the visible area ends above two thirds of the decor
        // view's height. With a height of 1920 the limit is 1280: a visible bottom of 1100 gives
        // true, 1920 gives false. The multiplication comes before the integer division, so a
        // height of 1000 gives a limit of 666.
        return screenHeight *2/3 > rect.bottom;
    }
}
