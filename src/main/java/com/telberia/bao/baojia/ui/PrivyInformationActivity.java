/*
 * Collects the vehicle owner's, policy applicant's and insured person's details for a car
 * insurance quote. The form is prefilled from a quote record passed in as JSON, and that record's
 * person list is rebuilt on submit. openWith packs the record, region, image list, flow type and
 * hide flag into an intent; onCreate parses them, initView builds the views and initData fills
 * them, and onStart swaps in the global copy of the record when one is set. Two switches, one for
 * applicant equals owner and one for insured equals owner or applicant, hide sections and decide
 * which fields checkView validates and newInsurePerson copies. ID fields can be filled by a camera
 * capture, or by recognizing a gallery image through a bound service whose worker thread reports
 * back through a Handler. A valid form either opens the plan screen or returns the rebuilt record
 * as this screen's result.
 */
package com.telberia.bao.baojia.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.kernal.passport.sdk.utils.CheckPermission;
import com.kernal.passport.sdk.utils.Devcode;
import com.kernal.passport.sdk.utils.PermissionActivity;
import com.kernal.passport.sdk.utils.SharedPreferencesHelper;
import com.kernal.passportreader.sdk.CameraActivity;
import com.kernal.passportreader.sdk.FileUtils;
import com.telberia.bao.baojia.AppContext;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.dialog.BottomDialog;
import com.telberia.bao.baojia.model.CarInfo;
import com.telberia.bao.baojia.model.CarRemarkTypeInfo;
import com.telberia.bao.baojia.model.CertificateInfo;
import com.telberia.bao.baojia.model.ImageInfo;
import com.telberia.bao.baojia.model.PersonInfos;
import com.telberia.bao.baojia.model.RegionInfo;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.GeneralUtil;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.view.ListView;
import com.telberia.bao.baojia.view.SwitchButton;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import kernal.idcard.android.RecogParameterMessage;
import kernal.idcard.android.RecogService;
import kernal.idcard.android.ResultMessage;

/**
 * getToastDialog, showProgressDialog, dimissProDialog, localUserInfo and the fallback onClick are
 * not declared here, so they come from BaseActivity or its ancestors; every click listener
 * registered with this goes through onClick below.
 */
public class PrivyInformationActivity extends BaseActivity {

    /**
     * Owner nature buttons; initData checks exactly one of them from nature code "1", "2" or "3",
     * and disableRadioGroup keeps the user from changing them.
     */
    private RadioButton personRB;  //个人类
    private RadioButton enterpriseRB;  //企业类
    private RadioButton offRB;  //机关类
    /**
     * 证件类型Et
     */
    private EditText selectRegionView;
    /**
     * 证件号码
     */
    private EditText carNameEtView;
    /**
     * 车主姓名
     */
    private EditText ownerNameView;
    /**
     * 手机号码
     */
    private EditText carPhoneView;
    /**
     * 备注类型
     */
    private TextView remarkTypeView;
    /**
     * 电子邮箱
     */
    private EditText electronicView;
    /**
     * 居住地址
     */
    private EditText personAddressView;
    /**
     * 备注内容
     */
    private EditText tvFeedbackView;

    /**
     * 投保人名称标签
     */
    private TextView textOwnerView;
    /**
     * 被保人名称标签
     */
    private TextView text_by_applicant_owner;

    /**
     * 性别
     */
    private RadioGroup radioGroupSex;
    /**
     * 车主和投保人是不是同一个
     */
    private SwitchButton applicantSwitchView;
    /**
     * 车主和被保人是不是同一个
     */
    private SwitchButton carSwitchView;
    /**
     * 投保人和被保人是不是同一个
     */
    private SwitchButton byApplicantSwitchView;

    /**
     * The quote record this screen edits. It comes from the intent and may be replaced by
     * AppContext's copy in onStart. initView needs it non-null with a car_info. newInsurePerson
     * overwrites its person list in place, so when it is the global copy, the change is visible
     * through AppContext as well.
     */
    private RenewalQueryRsp.RenewalQueryInfo renewalQueryInfo;
    /**
     * Passed through untouched, and only to InsurancePlanActivity; the result intent built for the
     * non-"1" flow does not carry it.
     */
    private RegionInfo regionInfo;

    private PopupWindow popupWindow;
    private PopupWindow natureWindow;

    /**
     * certificate, certificateId and certificateidType are parallel arrays of eight entries: index
     * i gives a display name, its certificate code and its recognizer id. setCertificateType zips
     * them by index, so all three must keep the same length and order.
     */
    private String[] certificate = {"身份证", "护照", "军官证", "驾驶证", "港澳回乡证", "台胞证", "组织机构代码", "统一社会信用代码"};
    private String[] certificateId = {"01", "05", "06", "07", "08", "16", "09", "19"};

    /**
     * remarkType and remarkTypeId are parallel: index i pairs a label with its code. Code "06"
     * goes with the "无" label, and CarNatureAdapter treats that code as clearing the remark.
     */
    private String[] remarkType = {"无", "新车购买指定车损金额", "贷款车特约备注", "修改车辆信息", "专票申请", "其他备注信息"};
    private String[] remarkTypeId = {"06", "01", "02", "03", "04", "05"};

    /**
     * Owner's certificate, filled only by initData from the record's identify type; the owner's
     * type field is disabled, so the user never changes it here.
     */
    private CertificateInfo certificateInfo;
    /**
     * Chosen remark type, null when none is chosen. When non-null, checkView requires remark text
     * and stores it into this object before it is passed on.
     */
    private CarRemarkTypeInfo carRemarkTypeInfo;

    /**
     * Uploaded image list. It starts as the intent extra and is replaced by the upload screen's
     * result under RESULT_CODE_COPY. Its size alone chooses between the uploaded and not-uploaded
     * labels.
     */
    private List<ImageInfo> imageInfoList;
    private TextView notUploadingView;  //影像

    /**
     * Passed unchanged to the camera screen, the permission screen and every recognition request.
     */
    private String devcode = Devcode.devcode;
    /**
     * A value of -1 makes onClick refuse to scan that certificate type. Other values are passed as
     * nMainId to the camera screen and stored for gallery recognition.
     */
    private int[] certificateidType = new int[]{2, 13, -1, 5, 14, 25, -1, -1};//01身份证 05护照 06军官 07驾驶证 08港澳回乡证 16台胞证  09组织机构 19统一社会信用代码

    private SwitchButton sbOwnerView;
    private SwitchButton sbRoubaoView;
    /**
     * Clear icons; setViewCloseBu pairs each one with its input field.
     */
    private ImageView personAddressDelectView;
    private ImageView carPhoneDelectView;
    private ImageView applicantCarNameEtImageView;
    private ImageView applicantOwnerNameImageView;
    private ImageView applicantCarPhoneImageView;
    private ImageView applicantPersonAddressImageView;
    private ImageView byApplicantNameEtImageView;
    private ImageView byApplicantOwnerNameImageView;
    private ImageView byApplicantPhoneImageView;
    private ImageView byApplicantAddressImageView;
    private ImageView electronicImageView;
    private ImageView particularly_tv_delect;

    /**
     * These hold the last PersonInfos objects built by newInsurePerson; newInsurePerson creates
     * them again on every submit.
     */
    private PersonInfos insurePerson;//投保人
    private PersonInfos person;//被保人
    private PersonInfos personInfos;//车主
    private PersonInfos favoree;//受益人

    /**
     * "1" sends a valid form on to InsurancePlanActivity and any other value returns it as a
     * result, while "2" also makes initData load the record's person list. equals is called on it
     * directly, so it must be present in the intent.
     */
    private String ActivityType;//判断是新保单还是续保单
    /**
     * When it equals "hide", initData shows the owner's number masked by StringUtils.hideCardNo
     * and keeps the full number only as the field's hint.
     */
    private String hideCardNo; //隐藏证件号

    //投保人和被保险人
    private RadioGroup applicantSex;
    private RadioButton applicantEnterpriseView;
    private RadioButton applicantOffView;
    private RadioButton applicantPersonView;

    private EditText applicantSelectRegionView;
    private EditText applicantCarNameEt;
    private EditText applicantOwnerName;
    private EditText applicantCarPhone;
    private EditText applicantPersonAddress;


    private EditText by_applicant_region;
    private EditText by_applicant_name_et;
    private EditText by_applicant_owner_name;
    private EditText by_applicant_phone;
    private EditText by_applicant_address;

    private RadioGroup by_applicant_sex;
    private RadioButton by_applicant_person;
    private RadioButton by_applicant_enterprise;
    private RadioButton by_applicant_off;

    /**
     * Each is set to nature defaults by its radio group and replaced by the object the user picks
     * in the certificate dialog. Neither is ever set to null in the code here.
     */
    private CertificateInfo byApplicantInfo;//投保人
    private CertificateInfo applicantInfo;//被保人

    /**
     * Scratch value for setScarView: first the parsed first field, later possibly the parsed name.
     */
    private String userName;//姓名
    /**
     * 0 means the next scan fills the applicant's fields and 1 the insured's. byCameraType,
     * onActivityResult, the recognition thread and setScarView all read it to pick both the
     * certificate and the target views.
     */
    private int applicantInfoType;//判断点击了投保人还是被保人

    /**
     * Registered in onCreate and unregistered in onDestroy, so another screen can close this one
     * with a broadcast.
     */
    private FinishCarInsuranceRecevier mRecevier;
    /**
     * Request code for the image upload screen; onActivityResult reads the returned image list
     * under it.
     */
    public final static int RESULT_CODE_COPY = 8;
    /**
     * Request code used when opening InsurancePlanActivity; no branch of onActivityResult here
     * handles it.
     */
    public final static int RESULT_CODE_INSURANCE = 18;

    /**
     * Each dialog field holds the most recently built dialog so its adapter's click handler can
     * dismiss it.
     */
    private BottomDialog remarkDialog;//备注类型
    private BottomDialog bottomDialog;//证件类型

    /**
     * Checked by CheckPermission before the camera opens and passed to PermissionActivity when a
     * request is needed.
     */
    public static final String[] PERMISSION = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
            "android.permission.READ_PHONE_STATE",
            "android.permission.VIBRATE",
            "android.permission.INTERNET",
    };

    /**
     * The record and region travel as JSON strings and are parsed back with JsonUtils in onCreate.
     * The image list goes as a Serializable extra, so the list passed in must be serializable.
     * resultCode becomes the request code for the caller's onActivityResult.
     */
    public static void openWith(Activity activity, RenewalQueryRsp.RenewalQueryInfo renewalQueryInfo,//报文信息
                                RegionInfo regionInfo,//投保地址
                                List<ImageInfo> imageInfoList,//影像列表
                                String ActivityType,//判断是新保单还是续保单
                                String hideCardNo, //隐藏证件号
                                int resultCode) {

        Intent intent = new Intent(activity, PrivyInformationActivity.class);
        intent.putExtra("renewalQueryInfo", JsonUtils.toJson(renewalQueryInfo));
        intent.putExtra("regionInfo", JsonUtils.toJson(regionInfo));
        intent.putExtra("ActivityType", ActivityType);
        intent.putExtra("imageInfoList", (Serializable) imageInfoList);
        intent.putExtra("hideCardNo", hideCardNo);

        activity.startActivityForResult(intent, resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras are parsed before initView because initView reads both imageInfoList and
        // renewalQueryInfo and then calls initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privy_information);
        // Pan mode shifts the window up rather than resizing it when the keyboard covers a field
        // in this long form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mRecevier = new FinishCarInsuranceRecevier();
        // Registered first so a close broadcast is received even while the rest of setup runs.
        registerFinishReciver();

        getTitleInform();
        renewalQueryInfo = JsonUtils.fromJson(getIntent().getStringExtra("renewalQueryInfo"), RenewalQueryRsp.RenewalQueryInfo.class);
        regionInfo = JsonUtils.fromJson(getIntent().getStringExtra("regionInfo"), RegionInfo.class);
        ActivityType = getIntent().getStringExtra("ActivityType");
        hideCardNo = getIntent().getStringExtra("hideCardNo");

        certificateInfo = new CertificateInfo();
        // Both party certificates must exist before initView, because the radio listeners and the
        // defaults in initView write into them.
        byApplicantInfo = new CertificateInfo();
        applicantInfo = new CertificateInfo();
        imageInfoList = new ArrayList<>();
        // The intent's list replaces the empty one just created, so initView needs this extra to
        // be present.
        imageInfoList = (List<ImageInfo>) getIntent().getSerializableExtra("imageInfoList");
        initView();
    }

    /**
     * Only the exact action string below finishes this screen; FinishCarInsuranceRecevier checks
     * it again on receipt.
     */
    private void registerFinishReciver() {
        //注册接收关闭本界面广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_action_car_insurance_finish_PrivyInformationActivity");
        registerReceiver(mRecevier, intentFilter);
    }

    @Override
    protected void onStart() {
        // Whenever the global copy is set, it replaces the copy parsed from the intent. The form
        // is rebuilt from it only when it is a different object from the one already shown.
        if (AppContext.renewalQueryInfo != null) {
            // Compares references, not content: the same global object that is already shown
            // causes no rebuild.
            boolean queryChanged = renewalQueryInfo != AppContext.renewalQueryInfo;
            if (renewalQueryInfo != null) {
                renewalQueryInfo = null;
                renewalQueryInfo = AppContext.renewalQueryInfo;
            } else {
                renewalQueryInfo = AppContext.renewalQueryInfo;
            }
            // The flag is set by the image upload click. Returning from that screen consumes it
            // once and skips initData, which would otherwise overwrite what the user has typed.
            if (goAttachInfView) {
                goAttachInfView = false;
            } else if (queryChanged) {
                initData(renewalQueryInfo.getCar_info());
            }
        }
        // Runs on every start, rewiring each field's clear icon and live check and hiding all the
        // icons.
        setViewCloseBu();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (mRecevier != null) {
            // Balances the registerReceiver call made in onCreate.
            unregisterReceiver(mRecevier);
        }
        super.onDestroy();
    }

    /**
     * Finds every view and installs the listeners before initData runs at the end. This order
     * matters: initData's setChecked calls fire these listeners, which hide sections and reset
     * natures and certificates.
     */
    private void initView() {
        findViewById(R.id.net_step).setOnClickListener(this);//下一步

        findViewById(R.id.certificate_type).setOnClickListener(this);//车主证件类型
        findViewById(R.id.add_image).setOnClickListener(this);//资料上传

        findViewById(R.id.remark_layout).setOnClickListener(this);//备注类型

        findViewById(R.id.applicant_car_name_tv).setOnClickListener(this);//扫描
        findViewById(R.id.by_applicant_name_tv).setOnClickListener(this);//扫描

        selectRegionView = findViewById(R.id.select_region);//车主证件类型
        carNameEtView = findViewById(R.id.car_name_et);//车主证件

        // The click listener is attached, but the field is disabled a few lines below, so the
        // owner's certificate type stays as loaded.
        selectRegionView.setOnClickListener(this);//车主证件类型
        personRB = findViewById(R.id.person);//个人
        enterpriseRB = findViewById(R.id.enterprise);//企业
        offRB = findViewById(R.id.off);//机关
        ownerNameView = findViewById(R.id.owner_name);//车主姓名
        carPhoneView = findViewById(R.id.car_phone);//车主手机
        remarkTypeView = findViewById(R.id.remark_type);//备注类型
        electronicView = findViewById(R.id.electronic);//电子邮箱
        personAddressView = findViewById(R.id.person_address);//车主地址

        notUploadingView = findViewById(R.id.not_uploading);//影像模块
        textOwnerView = findViewById(R.id.text_owner);
        text_by_applicant_owner = findViewById(R.id.text_by_applicant_owner);

        AndroidUtils.setEditTextInhibitInputSpace(personAddressView);//禁止输入空格
        tvFeedbackView = findViewById(R.id.tv_feedback);
        radioGroupSex = findViewById(R.id.sex);
        // The owner's certificate type is fixed by the record.
        selectRegionView.setEnabled(false);//证件类型不能点击

        applicantSwitchView = findViewById(R.id.applicant_switch);//车主和投保人是否一样
        // When checked, the applicant section is hidden, checkView skips the applicant checks, and
        // newInsurePerson builds the applicant from the owner's data.
        applicantSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                //投保人同车主时隐藏投保人信息
                if (isChecked) {
                    findViewById(R.id.applicant_layout).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.applicant_layout).setVisibility(View.VISIBLE);
                }
            }
        });

        //被保人同车主或同投保人时隐藏被保人信息
        carSwitchView = findViewById(R.id.car_switch);
        byApplicantSwitchView = findViewById(R.id.by_applicant_switch);
        // This switch and byApplicantSwitchView exclude each other: checking one unchecks the
        // other. The insured section is shown only when neither is checked. Example: turning this
        // on while the other is on sets it off; its listener sees this one checked and leaves the
        // section hidden.
        carSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    byApplicantSwitchView.setChecked(false);
                    findViewById(R.id.by_applicant_layout).setVisibility(View.GONE);
                } else {
                    if (!byApplicantSwitchView.isChecked()) {
                        findViewById(R.id.by_applicant_layout).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Mirror of the car switch listener: insured equals applicant. The insured section
        // reappears only when the car switch is also off.
        byApplicantSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    carSwitchView.setChecked(false);
                    findViewById(R.id.by_applicant_layout).setVisibility(View.GONE);
                } else {
                    if (!carSwitchView.isChecked()) {
                        findViewById(R.id.by_applicant_layout).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        applicantSex = findViewById(R.id.applicant_sex);
        applicantEnterpriseView = findViewById(R.id.applicant_enterprise);
        applicantOffView = findViewById(R.id.applicant_off);
        applicantPersonView = findViewById(R.id.applicant_person);
        applicantSelectRegionView = findViewById(R.id.applicant_select_region);
        applicantSelectRegionView.setOnClickListener(this);
        // Choosing a nature sets carNature and resets the applicant's certificate to that nature's
        // default. Individual gets ID card "01" with id 2; enterprise "3" and government "2" get
        // unified social credit code "19" with id -1, which blocks scanning. The name label
        // changes to match.
        applicantSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (R.id.applicant_person == i) {
                    carNature = "1";
                    byApplicantInfo.setId(2);
                    byApplicantInfo.setCode("01");
                    byApplicantInfo.setCertificate("身份证");
                    applicantSelectRegionView.setText("身份证");
                    textOwnerView.setText("投保人姓名");
                } else if (R.id.applicant_enterprise == i) {
                    carNature = "3";
                    byApplicantInfo.setId(-1);
                    byApplicantInfo.setCode("19");
                    byApplicantInfo.setCertificate("统一社会信用代码");
                    applicantSelectRegionView.setText("统一社会信用代码");
                    textOwnerView.setText("企业名称");
                } else if (R.id.applicant_off == i) {
                    carNature = "2";
                    byApplicantInfo.setId(-1);
                    byApplicantInfo.setCode("19");
                    byApplicantInfo.setCertificate("统一社会信用代码");
                    applicantSelectRegionView.setText("统一社会信用代码");
                    textOwnerView.setText("机关名称");
                }

            }
        });

        findViewById(R.id.applicant_type).setOnClickListener(this);
        applicantCarNameEt = findViewById(R.id.applicant_car_name_et);
        applicantOwnerName = findViewById(R.id.applicant_owner_name);
        applicantCarPhone = findViewById(R.id.applicant_car_phone);
        applicantPersonAddress = findViewById(R.id.applicant_person_address);

        by_applicant_sex = findViewById(R.id.by_applicant_sex);
        by_applicant_person = findViewById(R.id.by_applicant_person);
        by_applicant_enterprise = findViewById(R.id.by_applicant_enterprise);
        by_applicant_off = findViewById(R.id.by_applicant_off);
        by_applicant_region = findViewById(R.id.by_applicant_region);

        by_applicant_region.setOnClickListener(this);
        // Same pattern for the insured: sets byNature, resets applicantInfo to the nature's
        // default certificate, and relabels the insured's name field.
        by_applicant_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (R.id.by_applicant_person == i) {
                    byNature = "1";
                    applicantInfo.setId(2);
                    applicantInfo.setCode("01");
                    applicantInfo.setCertificate("身份证");
                    by_applicant_region.setText("身份证");
                    text_by_applicant_owner.setText("被保人姓名");
                } else if (R.id.by_applicant_enterprise == i) {
                    byNature = "3";
                    applicantInfo.setId(-1);
                    applicantInfo.setCode("19");
                    applicantInfo.setCertificate("统一社会信用代码");
                    by_applicant_region.setText("统一社会信用代码");
                    text_by_applicant_owner.setText("企业名称");
                } else if (R.id.by_applicant_off == i) {
                    byNature = "2";
                    applicantInfo.setId(-1);
                    applicantInfo.setCode("19");
                    applicantInfo.setCertificate("统一社会信用代码");
                    by_applicant_region.setText("统一社会信用代码");
                    text_by_applicant_owner.setText("机关名称");
                }

            }
        });

        findViewById(R.id.by_applicant_type).setOnClickListener(this);
        by_applicant_name_et = findViewById(R.id.by_applicant_name_et);
        by_applicant_owner_name = findViewById(R.id.by_applicant_owner_name);
        by_applicant_phone = findViewById(R.id.by_applicant_phone);
        by_applicant_address = findViewById(R.id.by_applicant_address);

        // Gives both parties an ID card certificate before any radio or dialog choice, because
        // checkView and the text watchers call getCode on these objects.
        byApplicantInfo.setId(2);
        byApplicantInfo.setCode("01");
        byApplicantInfo.setCertificate("身份证");
        applicantSelectRegionView.setText("身份证");
        applicantInfo.setId(2);
        applicantInfo.setCode("01");
        applicantInfo.setCertificate("身份证");
        by_applicant_region.setText("身份证");

        // imageInfoList is the intent's list here, so it must not be null.
        if (imageInfoList.size() > 0) {
            notUploadingView.setText("已上传影像");
        } else {
            notUploadingView.setText("未上传影像");
        }

        // Owner nature comes only from the record, so its radio buttons are disabled.
        disableRadioGroup(radioGroupSex);
        personAddressDelectView = findViewById(R.id.person_address_delect);
        carPhoneDelectView = findViewById(R.id.car_phone_delect);

        applicantCarNameEtImageView = findViewById(R.id.applicant_car_name_et_image);//投保人证件号
        applicantOwnerNameImageView = findViewById(R.id.applicant_owner_name_image);//投保人姓名
        applicantCarPhoneImageView = findViewById(R.id.applicant_car_phone_image);//投保人手机
        applicantPersonAddressImageView = findViewById(R.id.applicant_person_address_image);//投保人地址

        byApplicantNameEtImageView = findViewById(R.id.by_applicant_name_et_image);//被保人证件号
        byApplicantOwnerNameImageView = findViewById(R.id.by_applicant_owner_name_image);//被保人姓名
        byApplicantPhoneImageView = findViewById(R.id.by_applicant_phone_image);//被保人手机
        byApplicantAddressImageView = findViewById(R.id.by_applicant_address_image);//被保人地址

        electronicImageView = findViewById(R.id.electronic_image);
        particularly_tv_delect = findViewById(R.id.particularly_tv_delect);//备注内容输入清除按钮
        Log.e("有没有全局的", "关系人:" + renewalQueryInfo.getCar_info().getCar_owner());
        // Fills the form from the record's car_info; renewalQueryInfo must be non-null here.
        initData(renewalQueryInfo.getCar_info());
    }

    /**
     * The type string picks the live check in setCloseBu. Codes "2", "6", "10" and "12" (addresses
     * and remark text) only toggle the clear icon; the others also recolour the field. Each icon
     * starts hidden until its field gains focus or its text changes.
     */
    private void setViewCloseBu() {
        setCloseBu(personAddressView, personAddressDelectView, "2");//车主地址
        personAddressDelectView.setVisibility(View.GONE);

        setCloseBu(carPhoneView, carPhoneDelectView, "1");//车主手机
        carPhoneDelectView.setVisibility(View.GONE);

        setCloseBu(applicantCarNameEt, applicantCarNameEtImageView, "3");//投保人证件号
        applicantCarNameEtImageView.setVisibility(View.GONE);

        setCloseBu(applicantOwnerName, applicantOwnerNameImageView, "4");//投保人姓名
        applicantOwnerNameImageView.setVisibility(View.GONE);

        setCloseBu(applicantCarPhone, applicantCarPhoneImageView, "5");//投保人手机
        applicantCarPhoneImageView.setVisibility(View.GONE);

        setCloseBu(applicantPersonAddress, applicantPersonAddressImageView, "6");//投保人地址
        applicantPersonAddressImageView.setVisibility(View.GONE);

        setCloseBu(by_applicant_name_et, byApplicantNameEtImageView, "7");//被保人证件号
        byApplicantNameEtImageView.setVisibility(View.GONE);

        setCloseBu(by_applicant_owner_name, byApplicantOwnerNameImageView, "8");//被保人姓名
        byApplicantOwnerNameImageView.setVisibility(View.GONE);

        setCloseBu(by_applicant_phone, byApplicantPhoneImageView, "9");//被保人手机
        byApplicantPhoneImageView.setVisibility(View.GONE);

        setCloseBu(by_applicant_address, byApplicantAddressImageView, "10");//被保人地址
        byApplicantAddressImageView.setVisibility(View.GONE);

        setCloseBu(electronicView, electronicImageView, "11");
        electronicImageView.setVisibility(View.GONE);

        setCloseBu(tvFeedbackView, particularly_tv_delect, "12");//备注内容输入清除按钮
        particularly_tv_delect.setVisibility(View.GONE);
    }

    /**
     * Only direct children are disabled; the group itself and any nested views keep their state.
     */
    public void disableRadioGroup(RadioGroup layout) { //遍历radiogroup并设置为不可点击
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setEnabled(false);
        }
    }

    /**
     * Always fills the owner's nature, certificate, number and name from car_info. When
     * ActivityType is "2", it then loads the remark and overwrites fields from the record's person
     * list. Where several persons share a person_type, the last one in the list wins.
     */
    private void initData(CarInfo carInfo) {

        // Only "1", "2" and "3" change the buttons; any other value leaves their state as it was.
        if (carInfo.getOwnership_nature() != null) {
            if (carInfo.getOwnership_nature().equals("1")) {
                personRB.setChecked(true);
                enterpriseRB.setChecked(false);
                offRB.setChecked(false);
            } else if (carInfo.getOwnership_nature().equals("2")) {
                personRB.setChecked(false);
                enterpriseRB.setChecked(false);
                offRB.setChecked(true);
            } else if (carInfo.getOwnership_nature().equals("3")) {
                personRB.setChecked(false);
                enterpriseRB.setChecked(true);
                offRB.setChecked(false);
            }
        }
        //证件类型
        if (carInfo.getOwner_identify_type() != null) {
            // The raw code is stored even if it matches none of the eight known types; in that
            // case the name, label and recognizer id stay as they were.
            certificateInfo.setCode(carInfo.getOwner_identify_type());
            if (carInfo.getOwner_identify_type().equals("01")) {
                selectRegionView.setText("身份证");
                certificateInfo.setCertificate("身份证");
                certificateInfo.setId(2);
            } else if (carInfo.getOwner_identify_type().equals("05")) {
                selectRegionView.setText("护照");
                certificateInfo.setCertificate("护照");
                certificateInfo.setId(13);
            } else if (carInfo.getOwner_identify_type().equals("06")) {
                selectRegionView.setText("军官证");
                certificateInfo.setCertificate("军官证");
                certificateInfo.setId(-1);
            } else if (carInfo.getOwner_identify_type().equals("07")) {
                selectRegionView.setText("驾驶证");
                certificateInfo.setCertificate("驾驶证");
                certificateInfo.setId(5);
            } else if (carInfo.getOwner_identify_type().equals("08")) {
                selectRegionView.setText("港澳回乡证");
                certificateInfo.setCertificate("港澳回乡证");
                certificateInfo.setId(14);
            } else if (carInfo.getOwner_identify_type().equals("16")) {
                selectRegionView.setText("台胞证");
                certificateInfo.setCertificate("台胞证");
                certificateInfo.setId(25);
            } else if (carInfo.getOwner_identify_type().equals("09")) {
                selectRegionView.setText("组织机构代码");
                certificateInfo.setCertificate("组织机构代码");
                certificateInfo.setId(-1);
            } else if (carInfo.getOwner_identify_type().equals("19")) {
                selectRegionView.setText("统一社会信用代码");
                certificateInfo.setCertificate("统一社会信用代码");
                certificateInfo.setId(-1);
            }
        }
        //证件号
        if ("hide".equals(hideCardNo)) {
            carNameEtView.setHint(carInfo.getOwner_identify());
            carNameEtView.setText(StringUtils.hideCardNo(carInfo.getOwner_identify()));
        } else {
            carNameEtView.setText(carInfo.getOwner_identify());
        }
        //车主姓名
        Log.e("新的", "关系人:" + carInfo.getCar_owner());
        ownerNameView.setText(carInfo.getCar_owner());

        //续保

        if (ActivityType.equals("2")) {

            //备注类型
            if (StringUtils.isValid(renewalQueryInfo.getBase_info().getInquirer_msg_type())) {
                if (renewalQueryInfo.getBase_info().getInquirer_msg_type().equals("01")) {
                    remarkTypeView.setText("新车购买指定车损金额");
                } else if (renewalQueryInfo.getBase_info().getInquirer_msg_type().equals("02")) {
                    remarkTypeView.setText("贷款车特约备注");
                } else if (renewalQueryInfo.getBase_info().getInquirer_msg_type().equals("03")) {
                    remarkTypeView.setText("修改车辆信息");
                } else if (renewalQueryInfo.getBase_info().getInquirer_msg_type().equals("04")) {
                    remarkTypeView.setText("专票申请");
                } else if (renewalQueryInfo.getBase_info().getInquirer_msg_type().equals("05")) {
                    remarkTypeView.setText("其他备注信息");
                }
            }
            if (StringUtils.isValid(renewalQueryInfo.getBase_info().getInquirer_msg())) {
                tvFeedbackView.setText(renewalQueryInfo.getBase_info().getInquirer_msg());
            }
            // person_type "01" is the owner, "02" the insured and "03" the applicant, matching
            // what newInsurePerson writes. getPerson_type, getNature and getIdentify_type are
            // compared with equals and must be non-null for each entry.
            if (renewalQueryInfo.getPerson_infos().size() > 0) {
                for (int i = 0; i < renewalQueryInfo.getPerson_infos().size(); i++) {
                    //循环判断person_type   取出对应的值
                    if (renewalQueryInfo.getPerson_infos().get(i).getPerson_type().equals("01")) {
                        if (renewalQueryInfo.getPerson_infos().get(i).getNature().equals("1")) {
                            personRB.setChecked(true);
                            enterpriseRB.setChecked(false);
                            offRB.setChecked(false);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getNature().equals("2")) {
                            personRB.setChecked(false);
                            enterpriseRB.setChecked(false);
                            offRB.setChecked(true);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getNature().equals("3")) {
                            personRB.setChecked(false);
                            enterpriseRB.setChecked(true);
                            offRB.setChecked(false);
                        }
                        // Overrides the certificate set from car_info above; the name-to-id
                        // mapping is the same one used for car_info.
                        certificateInfo.setCode(renewalQueryInfo.getPerson_infos().get(i).getIdentify_type());
                        if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("01")) {
                            selectRegionView.setText("身份证");
                            certificateInfo.setCertificate("身份证");
                            certificateInfo.setId(2);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("05")) {
                            selectRegionView.setText("护照");
                            certificateInfo.setCertificate("护照");
                            certificateInfo.setId(13);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("06")) {
                            selectRegionView.setText("军官证");
                            certificateInfo.setCertificate("军官证");
                            certificateInfo.setId(-1);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("07")) {
                            selectRegionView.setText("驾驶证");
                            certificateInfo.setCertificate("驾驶证");
                            certificateInfo.setId(5);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("08")) {
                            selectRegionView.setText("港澳回乡证");
                            certificateInfo.setCertificate("港澳回乡证");
                            certificateInfo.setId(14);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("16")) {
                            selectRegionView.setText("台胞证");
                            certificateInfo.setCertificate("台胞证");
                            certificateInfo.setId(25);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("09")) {
                            selectRegionView.setText("组织机构代码");
                            certificateInfo.setCertificate("组织机构代码");
                            certificateInfo.setId(-1);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("19")) {
                            selectRegionView.setText("统一社会信用代码");
                            certificateInfo.setCertificate("统一社会信用代码");
                            certificateInfo.setId(-1);
                        }
                        if ("hide".equals(hideCardNo)) {
                            // Here the displayed number comes from the person entry, but
                            // newInsurePerson still submits car_info's owner number.
                            carNameEtView.setHint(renewalQueryInfo.getPerson_infos().get(i).getIdentify_number());
                            carNameEtView.setText(StringUtils.hideCardNo(renewalQueryInfo.getPerson_infos().get(i).getIdentify_number()));
                        } else {
                            //证件号
                            carNameEtView.setText(renewalQueryInfo.getPerson_infos().get(i).getIdentify_number());
                        }
                        //车主姓名
                        ownerNameView.setText(renewalQueryInfo.getPerson_infos().get(i).getPerson_name());
                        //手机号
                        carPhoneView.setText(renewalQueryInfo.getPerson_infos().get(i).getMobile_phone());

                    } else if (renewalQueryInfo.getPerson_infos().get(i).getPerson_type().equals("02")) {
                        //被保人
                        if (StringUtils.isValid(renewalQueryInfo.getPerson_infos().get(i).getMain_pers_relation())) {

                            // "E1" marks the insured as the owner and "E3" as the applicant, the
                            // same codes newInsurePerson writes. Any other or empty code turns
                            // both switches off, which shows the insured section.
                            Log.e("被保人", "关系代号：" + renewalQueryInfo.getPerson_infos().get(i).getMain_pers_relation());
                            if ("E1".equals(renewalQueryInfo.getPerson_infos().get(i).getMain_pers_relation())) {//车主和被保险人是否一样
                                carSwitchView.setChecked(true);
                                byApplicantSwitchView.setChecked(false);
                            } else if ("E3".equals(renewalQueryInfo.getPerson_infos().get(i).getMain_pers_relation())) {//投保人和被保险人是否一样
                                carSwitchView.setChecked(false);
                                byApplicantSwitchView.setChecked(true);
                            } else {
                                carSwitchView.setChecked(false);
                                byApplicantSwitchView.setChecked(false);
                            }
                        } else {
                            carSwitchView.setChecked(false);
                            byApplicantSwitchView.setChecked(false);
                        }
                        // setChecked fires the insured radio listener, which resets applicantInfo
                        // to the nature's default. The record's certificate type is applied after
                        // it, so the record's type wins.
                        if (renewalQueryInfo.getPerson_infos().get(i).getNature().equals("1")) {
                            by_applicant_person.setChecked(true);
                            by_applicant_enterprise.setChecked(false);
                            by_applicant_off.setChecked(false);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getNature().equals("2")) {
                            by_applicant_person.setChecked(false);
                            by_applicant_enterprise.setChecked(false);
                            by_applicant_off.setChecked(true);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getNature().equals("3")) {
                            by_applicant_person.setChecked(false);
                            by_applicant_enterprise.setChecked(true);
                            by_applicant_off.setChecked(false);
                        }
                        applicantInfo.setCode(renewalQueryInfo.getPerson_infos().get(i).getIdentify_type());
                        if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("01")) {
                            by_applicant_region.setText("身份证");
                            applicantInfo.setCertificate("身份证");
                            applicantInfo.setId(2);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("05")) {
                            by_applicant_region.setText("护照");
                            applicantInfo.setCertificate("护照");
                            applicantInfo.setId(13);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("06")) {
                            by_applicant_region.setText("军官证");
                            applicantInfo.setCertificate("军官证");
                            applicantInfo.setId(-1);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("07")) {
                            by_applicant_region.setText("驾驶证");
                            applicantInfo.setCertificate("驾驶证");
                            applicantInfo.setId(5);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("08")) {
                            by_applicant_region.setText("港澳回乡证");
                            applicantInfo.setCertificate("港澳回乡证");
                            applicantInfo.setId(14);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("16")) {
                            by_applicant_region.setText("台胞证");
                            applicantInfo.setCertificate("台胞证");
                            applicantInfo.setId(25);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("09")) {
                            by_applicant_region.setText("组织机构代码");
                            applicantInfo.setCertificate("组织机构代码");
                            applicantInfo.setId(-1);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("19")) {
                            by_applicant_region.setText("统一社会信用代码");
                            applicantInfo.setCertificate("统一社会信用代码");
                            applicantInfo.setId(-1);
                        }
                        //被保人证件号
                        by_applicant_name_et.setText(renewalQueryInfo.getPerson_infos().get(i).getIdentify_number());
                        //被保人姓名
                        by_applicant_owner_name.setText(renewalQueryInfo.getPerson_infos().get(i).getPerson_name());
                        //被保人手机
                        by_applicant_phone.setText(renewalQueryInfo.getPerson_infos().get(i).getMobile_phone());
                    } else if (renewalQueryInfo.getPerson_infos().get(i).getPerson_type().equals("03")) {
                        //判断投保人和车主是否一致

                        if (StringUtils.isValid(renewalQueryInfo.getPerson_infos().get(i).getMain_pers_relation())) {

                            Log.e("被保人", "关系代号：" + renewalQueryInfo.getPerson_infos().get(i).getMain_pers_relation());
                            // Only "E1" means the applicant is the owner; every other value shows
                            // the applicant section.
                            if ("E1".equals(renewalQueryInfo.getPerson_infos().get(i).getMain_pers_relation())) {//车主和投保人是否一样
                                applicantSwitchView.setChecked(true);
                            } else {
                                applicantSwitchView.setChecked(false);
                            }

                        } else {
                            applicantSwitchView.setChecked(false);
                        }

                        //投保人
                        if (renewalQueryInfo.getPerson_infos().get(i).getNature().equals("1")) {
                            applicantPersonView.setChecked(true);
                            applicantEnterpriseView.setChecked(false);
                            applicantOffView.setChecked(false);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getNature().equals("2")) {
                            applicantPersonView.setChecked(false);
                            applicantEnterpriseView.setChecked(false);
                            applicantOffView.setChecked(true);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getNature().equals("3")) {
                            applicantPersonView.setChecked(false);
                            applicantEnterpriseView.setChecked(true);
                            applicantOffView.setChecked(false);
                        }

                        byApplicantInfo.setCode(renewalQueryInfo.getPerson_infos().get(i).getIdentify_type());
                        if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("01")) {
                            applicantSelectRegionView.setText("身份证");
                            byApplicantInfo.setCertificate("身份证");
                            byApplicantInfo.setId(2);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("05")) {
                            applicantSelectRegionView.setText("护照");
                            byApplicantInfo.setCertificate("护照");
                            byApplicantInfo.setId(13);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("06")) {
                            applicantSelectRegionView.setText("军官证");
                            byApplicantInfo.setCertificate("军官证");
                            byApplicantInfo.setId(-1);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("07")) {
                            applicantSelectRegionView.setText("驾驶证");
                            byApplicantInfo.setCertificate("驾驶证");
                            byApplicantInfo.setId(5);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("08")) {
                            applicantSelectRegionView.setText("港澳回乡证");
                            byApplicantInfo.setCertificate("港澳回乡证");
                            byApplicantInfo.setId(14);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("16")) {
                            applicantSelectRegionView.setText("台胞证");
                            byApplicantInfo.setCertificate("台胞证");
                            byApplicantInfo.setId(25);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("09")) {
                            applicantSelectRegionView.setText("组织机构代码");
                            byApplicantInfo.setCertificate("组织机构代码");
                            byApplicantInfo.setId(-1);
                        } else if (renewalQueryInfo.getPerson_infos().get(i).getIdentify_type().equals("19")) {
                            applicantSelectRegionView.setText("统一社会信用代码");
                            byApplicantInfo.setCertificate("统一社会信用代码");
                            byApplicantInfo.setId(-1);
                        }
                        //投保人证件号
                        applicantCarNameEt.setText(renewalQueryInfo.getPerson_infos().get(i).getIdentify_number());
                        //投保人姓名
                        applicantOwnerName.setText(renewalQueryInfo.getPerson_infos().get(i).getPerson_name());
                        //投保人手机
                        applicantCarPhone.setText(renewalQueryInfo.getPerson_infos().get(i).getMobile_phone());
                    }
                }
            }
        }
    }


    /**
     * Set when the image upload screen is opened, and cleared by the next onStart instead of
     * reloading the form.
     */
    private boolean goAttachInfView = false;

    @Override
    public void onClick(View v) {
        // The nature sent to the upload screen is the insured's. It is byNature when the insured
        // is a separate person, the applicant's carNature when the insured equals the applicant,
        // and car_info's ownership nature when the insured equals the owner. The two switches
        // exclude each other, so at most one of the later checks overrides.
        String nature = "";
        switch (v.getId()) {
            case R.id.add_image:
                // The flag is set before the authority check, so it is also set when the upload
                // screen does not open.
                goAttachInfView = true;
                if (!byApplicantSwitchView.isChecked() && !carSwitchView.isChecked()) {
                    nature = byNature;
                }
                if (byApplicantSwitchView.isChecked()) {
                    nature = carNature;
                }
                if (carSwitchView.isChecked()) {
                    nature = renewalQueryInfo.getCar_info().getOwnership_nature();
                }
                // Without an authority value nothing opens and the click has no visible effect.
                if (localUserInfo.getAuthority() != null) {
                    ImageUploadingActivity.openWith(PrivyInformationActivity.this,
                            renewalQueryInfo.getCar_info().getSerial_number(),
                            imageInfoList,
                            null
                            , "1",
                            nature,//被保人
                            "1",
                            RESULT_CODE_COPY);
                }
                break;
            case R.id.net_step:
                try {
                    // A ParseException from building the person list is printed and shown as a
                    // message. The screen stays open and nothing is submitted.
                    checkView();//下一步
                } catch (ParseException e) {
                    e.printStackTrace();
                    getToastDialog().show("证件号码有误，请检查");
                }
                break;
            case R.id.remark_layout:
                setRemarkType();
                break;
            case R.id.applicant_car_name_tv:
                // Scanning the applicant uses the applicant's certificate. Types with id -1 (the
                // organisation codes and the officer card) are refused, and the scan target is set
                // to 0.
                if (byApplicantInfo == null) {
                    getToastDialog().show("请选择证件类型");
                    return;
                }

                if (byApplicantInfo.getId() == -1) {
                    getToastDialog().show("暂不支持该类型证件识别");
                    return;
                }
                applicantInfoType = 0;
                byCameraType();
                break;
            case R.id.by_applicant_name_tv:
                if (applicantInfo == null) {
                    getToastDialog().show("请选择证件类型");
                    return;
                }

                // Same checks for the insured, with the scan target set to 1.
                if (applicantInfo.getId() == -1) {
                    getToastDialog().show("暂不支持该类型证件识别");
                    return;
                }
                applicantInfoType = 1;
                byCameraType();
                break;
            case R.id.applicant_type:
            case R.id.applicant_select_region:
                // popType tells the dialog whose nature filters the list, whose certificate is
                // highlighted, and which party receives the pick.
                popType = "1";
                setCertificateType();
                break;
            case R.id.by_applicant_type:
            case R.id.by_applicant_region:
                popType = "2";
                setCertificateType();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 证件类型弹窗
     */
    private void setCertificateType() {
        final List<CertificateInfo> certificates = new ArrayList<>();
        bottomDialog = new BottomDialog(this);
        bottomDialog.setContentView(R.layout.dialog_privy_standard);
        TextView dialogTitle = bottomDialog.findViewById(R.id.dialog_title);
        ListView dialogList = bottomDialog.findViewById(R.id.dialog_list);
        bottomDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        dialogTitle.setText("请选择证件类型");
        // Builds the full list of eight entries; the local certificateInfo shadows the owner's
        // field of the same name.
        for (int i = 0; i < certificate.length; i++) {
            CertificateInfo certificateInfo = new CertificateInfo();
            certificateInfo.setCertificate(certificate[i]);
            certificateInfo.setCode(certificateId[i]);
            certificateInfo.setId(certificateidType[i]);
            certificates.add(certificateInfo);
        }

        //popType: 1投保人, 2被保人; 按性质过滤可选证件
        for (int i = 0; i < certificates.size(); i++) {
            if (popType.equals("1")) {
                if (carNature.equals("1")) {
                    if (certificates.get(i).getCertificate().equals("组织机构代码")) {
                        certificates.remove(i);
                    }
                    if (certificates.get(i).getCertificate().equals("统一社会信用代码")) {
                        certificates.remove(i);
                    }
                } else {
                    if (certificates.get(i).getCertificate().equals("身份证")) {
                        certificates.remove(i);
                    }
                    if (certificates.get(i).getCertificate().equals("护照")) {
                        certificates.remove(i);
                    }
                    if (certificates.get(i).getCertificate().equals("军官证")) {
                        certificates.remove(i);
                    }
                    if (certificates.get(i).getCertificate().equals("驾驶证")) {
                        certificates.remove(i);
                    }
                    if (certificates.get(i).getCertificate().equals("港澳回乡证")) {
                        certificates.remove(i);
                    }
                    if (certificates.get(i).getCertificate().equals("台胞证")) {
                        certificates.remove(i);
                    }
                }
            } else {
                if (byNature.equals("1")) {
                    if (certificates.get(i).getCertificate().equals("组织机构代码")) {
                        certificates.remove(i);
                    }
                    if (certificates.get(i).getCertificate().equals("统一社会信用代码")) {
                        certificates.remove(i);
                    }
                } else {
                    if (certificates.get(i).getCertificate().equals("身份证")) {
                        certificates.remove(i);
                    }
                    if (certificates.get(i).getCertificate().equals("护照")) {
                        certificates.remove(i);
                    }
                    if (certificates.get(i).getCertificate().equals("军官证")) {
                        certificates.remove(i);
                    }
                    if (certificates.get(i).getCertificate().equals("驾驶证")) {
                        certificates.remove(i);
                    }
                    if (certificates.get(i).getCertificate().equals("港澳回乡证")) {
                        certificates.remove(i);
                    }
                    if (certificates.get(i).getCertificate().equals("台胞证")) {
                        certificates.remove(i);
                    }

                }
            }
        }

        // The adapter receives the filtered list and is also the list's click listener.
        CertficateAdapter certficateAdapter = new CertficateAdapter(certificates);
        dialogList.setAdapter(certficateAdapter);
        dialogList.setOnItemClickListener(certficateAdapter);
        bottomDialog.show();
    }


    /**
     * Starts as "1" (applicant); onClick sets it before each certificate dialog.
     */
    private String popType = "1";

    private String carNature = "1";//投保人性质 1个人,2机关,3企业
    private String byNature = "1";//被保人性质 1个人,2机关,3企业


    /**
     * Checks run in screen order and stop at the first failure with a toast. The owner fields come
     * first, then the remark, then the applicant unless it equals the owner, then the insured when
     * it is a separate person. Only a fully valid form reaches newInsurePerson, whose
     * ParseException onClick catches.
     */
    private void checkView() throws ParseException {

        // The owner's number is only checked for being non-empty, because it may be shown masked.
        if (!StringUtils.isValid(carNameEtView.getText().toString())) {
            getToastDialog().show("请输入证件号码");
            return;
        }
        if (!StringUtils.isValid(ownerNameView.getText().toString())) {
            getToastDialog().show("请输入车主姓名");
            return;
        }

        // The owner's phone uses isMobileValid, while the applicant and insured phones below use
        // isChinaPhoneLegal.
        if (!StringUtils.isMobileValid(carPhoneView.getText().toString())) {
            getToastDialog().show("请输入正确的手机号码");
            return;
        }

        // The remark text is copied into the chosen remark object here, so the object passed on
        // carries it.
        if (carRemarkTypeInfo != null) {//备注类型
            if (!StringUtils.isValid(tvFeedbackView.getText().toString())) {
                getToastDialog().show("请输入备注内容");
                return;
            } else {
                carRemarkTypeInfo.setRemarkContext(tvFeedbackView.getText().toString());
            }
        }


        if ((!applicantSwitchView.isChecked())) {
            if (byApplicantInfo == null) {
                getToastDialog().show("请选择投保人证件类型");
                return;
            } else if (!StringUtils.isValid(applicantCarNameEt.getText().toString())) {
                getToastDialog().show("请输出投保人证件号码");
                return;
            }


            // Only ID card "01" and credit code "19" get a format check; an ID number must pass
            // both isIdCard and cleckIdNumber. Any other certificate type accepts any non-empty
            // number.
            if (byApplicantInfo.getCode().equals("01")) {
                if (!StringUtils.isIdCard(applicantCarNameEt.getText().toString())) {
                    getToastDialog().show("请正确输入投保人证件号码");
                    return;
                } else if (!StringUtils.cleckIdNumber(applicantCarNameEt.getText().toString())) {
                    getToastDialog().show("输入正确的身份证证件");
                    return;
                }

            } else if (byApplicantInfo.getCode().equals("19")) {
                if (!StringUtils.judgeUnification(applicantCarNameEt.getText().toString())) {
                    getToastDialog().show("输入正确的统一社会信用代码");
                    return;
                }
            }

            // Individuals must pass isCarnumberName; enterprise and government names only need two
            // or more characters, so "A" fails and "AB" passes.
            if (!StringUtils.isValid(applicantOwnerName.getText().toString())) {
                getToastDialog().show("请输入投保人姓名");
                return;
            } else if (carNature.equals("1")) {
                if (!AndroidUtils.isCarnumberName(applicantOwnerName.getText().toString())) {
                    getToastDialog().show("请输入正确投保人姓名");
                    return;
                }
            } else {
                if (applicantOwnerName.getText().toString().length() < 2) {
                    getToastDialog().show("请输入正确的名称");
                    return;
                }
            }
            if (!StringUtils.isValid(applicantCarPhone.getText().toString())) {
                getToastDialog().show("请输入投保人手机号码");
                return;
            } else if (!AndroidUtils.isChinaPhoneLegal(applicantCarPhone.getText().toString())) {
                getToastDialog().show("请输入正确投保人手机号码");
                return;
            }
        }

        // The insured is validated only as a separate person; when it equals the owner or the
        // applicant, those checks already covered its data.
        if (!byApplicantSwitchView.isChecked() && !carSwitchView.isChecked()) {
            if (applicantInfo == null) {
                getToastDialog().show("请选择被保人证件类型");
                return;
            } else if (!StringUtils.isValid(by_applicant_name_et.getText().toString())) {
                getToastDialog().show("请输入被保人证件号码");
                return;
            }

            if (applicantInfo.getCode().equals("01")) {
                if (!StringUtils.isIdCard(by_applicant_name_et.getText().toString())) {
                    getToastDialog().show("请正确输入被保人证件号码");
                    return;
                } else if (!StringUtils.cleckIdNumber(by_applicant_name_et.getText().toString())) {
                    getToastDialog().show("输入正确的身份证证件");
                    return;
                }
            } else if (applicantInfo.getCode().equals("19")) {
                if (!StringUtils.judgeUnification(by_applicant_name_et.getText().toString())) {
                    getToastDialog().show("输入正确的统一社会信用代码");
                    return;
                }
            }
            if (!StringUtils.isValid(by_applicant_owner_name.getText().toString())) {
                getToastDialog().show("请输入被保人姓名");
                return;
            } else if (byNature.equals("1")) {
                if (!AndroidUtils.isCarnumberName(by_applicant_owner_name.getText().toString())) {
                    getToastDialog().show("请输入正确被保人姓名");
                    return;
                }
            } else {
                if (by_applicant_owner_name.getText().toString().length() < 2) {
                    getToastDialog().show("请输入正确的名称");
                    return;
                }
            }
            if (!StringUtils.isValid(by_applicant_phone.getText().toString())) {
                getToastDialog().show("请输入被保人手机号码");
                return;
            } else if (!AndroidUtils.isChinaPhoneLegal(by_applicant_phone.getText().toString())) {
                getToastDialog().show("请输入正确被保人手机号码");
                return;
            }
        }


        newInsurePerson();
    }

    /**
     * 重新拼装要去保险界面的数据
     */
    private void newInsurePerson() throws ParseException {

        List<PersonInfos> personInfosesList = new ArrayList<>();

        // When the applicant equals the owner, the applicant copies the owner's fields with
        // relation "E1". Identity and nature come from car_info rather than from the displayed
        // fields.
        if (applicantSwitchView.isChecked()) {

            //投保人同车主
            insurePerson = new PersonInfos();
            insurePerson.setPerson_type("03");//person_type: 01:车主、02:被保险人、03:投保人

            insurePerson.setMain_pers_relation("E1");//关系代号
            insurePerson.setPerson_name(ownerNameView.getText().toString());//姓名
            insurePerson.setIdentify_type(renewalQueryInfo.getCar_info().getOwner_identify_type());//证件类型
            insurePerson.setIdentify_number(renewalQueryInfo.getCar_info().getOwner_identify());//证件号码
            insurePerson.setAddress_complete(personAddressView.getText().toString());//地址
            insurePerson.setAddress_detail(personAddressView.getText().toString());//详细地址
            insurePerson.setMobile_phone(carPhoneView.getText().toString());//手机号
            insurePerson.setNature(renewalQueryInfo.getCar_info().getOwnership_nature());//性质 1个人,2机关,3企业
            // Only an ID card ("01") yields age, sex and birth date, derived from its number;
            // other types get age "0" and empty sex and birth date.
            if (renewalQueryInfo.getCar_info().getOwner_identify_type().equals("01")) {
                insurePerson.setPerson_age(StringUtils.cardAge(renewalQueryInfo.getCar_info().getOwner_identify()));//年龄
                insurePerson.setPerson_sex(StringUtils.cardGender(renewalQueryInfo.getCar_info().getOwner_identify()));//性别
                insurePerson.setBirth_date(StringUtils.cardBirthday(renewalQueryInfo.getCar_info().getOwner_identify()));//出生日期
            } else {
                insurePerson.setPerson_age("0");//年龄
                insurePerson.setPerson_sex("");//性别
                insurePerson.setBirth_date("");//出生日期
            }
            personInfosesList.add(insurePerson);
        } else {

            insurePerson = new PersonInfos();
            insurePerson.setPerson_type("03");
            insurePerson.setPerson_name(applicantOwnerName.getText().toString());//姓名
            // Uses the certificate code chosen for the applicant, either the radio default or the
            // dialog pick.
            insurePerson.setIdentify_type(byApplicantInfo.getCode());//证件类型
            insurePerson.setIdentify_number(applicantCarNameEt.getText().toString());//证件编号
            insurePerson.setAddress_complete(applicantPersonAddress.getText().toString());//住址
            insurePerson.setAddress_detail(applicantPersonAddress.getText().toString());//详细地址
            insurePerson.setMobile_phone(applicantCarPhone.getText().toString());//手机号
            insurePerson.setNature(carNature);//性质 1个人,2机关,3企业
            if (byApplicantInfo.getCode().equals("01")) {
                insurePerson.setPerson_age(StringUtils.cardAge(applicantCarNameEt.getText().toString()));//年龄
                insurePerson.setPerson_sex(StringUtils.cardGender(applicantCarNameEt.getText().toString()));//性别
                insurePerson.setBirth_date(StringUtils.cardBirthday(applicantCarNameEt.getText().toString()));//出生日期
            } else {
                insurePerson.setPerson_age("0");//年龄
                insurePerson.setPerson_sex("");//性别
                insurePerson.setBirth_date("");//出生日期
            }
            personInfosesList.add(insurePerson);
        }


        //受益人赋值
        if (renewalQueryInfo.getCar_info().getLoan_car_mark().equals("1")) {
            favoree = new PersonInfos();
            favoree.setPerson_type("04");
            favoree.setPerson_name(renewalQueryInfo.getCar_info().getParticularly());//姓名
            favoree.setIdentify_type("*");//证件类型
            favoree.setIdentify_number("*");//证件编号
            favoree.setAddress_complete("*");//住址
            favoree.setAddress_detail("*");//详细地址
            favoree.setMobile_phone("*");//手机号
            favoree.setNature("*");//性质
            personInfosesList.add(favoree);
        }


        //车主赋值
        personInfos = new PersonInfos();
        personInfos.setPerson_type("01");
        personInfos.setPerson_name(ownerNameView.getText().toString());//姓名
        personInfos.setIdentify_type(renewalQueryInfo.getCar_info().getOwner_identify_type());//证件类型
        personInfos.setIdentify_number(renewalQueryInfo.getCar_info().getOwner_identify());//证件编号
        personInfos.setAddress_complete(personAddressView.getText().toString());//住址
        personInfos.setAddress_detail(personAddressView.getText().toString());//详细地址
        personInfos.setMobile_phone(carPhoneView.getText().toString());//手机号
        personInfos.setNature(renewalQueryInfo.getCar_info().getOwnership_nature());//性质 1个人,2机关,3企业
        if (renewalQueryInfo.getCar_info().getOwner_identify_type().equals("01")) {
            personInfos.setPerson_age(StringUtils.cardAge(renewalQueryInfo.getCar_info().getOwner_identify()));//年龄
            personInfos.setPerson_sex(StringUtils.cardGender(renewalQueryInfo.getCar_info().getOwner_identify()));//性别
            personInfos.setBirth_date(StringUtils.cardBirthday(renewalQueryInfo.getCar_info().getOwner_identify()));//出生日期
        } else {
            personInfos.setPerson_age("0");//年龄
            personInfos.setPerson_sex("");//性别
            personInfos.setBirth_date("");//出生日期
        }
        personInfosesList.add(personInfos);


        // Insured equals owner: a copy of the owner's data with relation "E1". Age, sex and birth
        // date are filled only for an ID card.
        if (carSwitchView.isChecked()) {

            person = new PersonInfos();
            person.setPerson_type("02");
            person.setMain_pers_relation("E1");//关系代号
            person.setPerson_name(ownerNameView.getText().toString());//姓名
            person.setIdentify_type(renewalQueryInfo.getCar_info().getOwner_identify_type());//证件类型
            person.setIdentify_number(renewalQueryInfo.getCar_info().getOwner_identify());//证件编号
            person.setAddress_complete(personAddressView.getText().toString());//住址
            person.setAddress_detail(personAddressView.getText().toString());//详细地址
            person.setMobile_phone(carPhoneView.getText().toString());//手机号
            person.setNature(renewalQueryInfo.getCar_info().getOwnership_nature());//性质 1个人,2机关,3企业
            if (renewalQueryInfo.getCar_info().getOwner_identify_type().equals("01")) {
                person.setPerson_age(StringUtils.cardAge(renewalQueryInfo.getCar_info().getOwner_identify()));//年龄
                person.setPerson_sex(StringUtils.cardGender(renewalQueryInfo.getCar_info().getOwner_identify()));//性别
                person.setBirth_date(StringUtils.cardBirthday(renewalQueryInfo.getCar_info().getOwner_identify()));//出生日期
            }

            personInfosesList.add(person);
        }


        // Insured equals applicant: the "03" entry is copied as "02" with relation "E3". The list
        // grows during the loop, but the new entry is "02" and never matches again. Example: [03,
        // 01] becomes [03, 01, 02].
        if (byApplicantSwitchView.isChecked()) {
            for (int i = 0; i < personInfosesList.size(); i++) {
                if (personInfosesList.get(i).getPerson_type().equals("03")) {
                    person = new PersonInfos();
                    person.setPerson_type("02");
                    person.setMain_pers_relation("E3");//被保人与投保人的关系代号
                    person.setPerson_name(personInfosesList.get(i).getPerson_name());//姓名
                    person.setIdentify_type(personInfosesList.get(i).getIdentify_type());//证件类型
                    person.setIdentify_number(personInfosesList.get(i).getIdentify_number());//证件编号
                    person.setAddress_complete(personInfosesList.get(i).getAddress_complete());//住址
                    person.setAddress_detail(personInfosesList.get(i).getAddress_detail());//详细地址
                    person.setMobile_phone(personInfosesList.get(i).getMobile_phone());//手机号
                    person.setNature(personInfosesList.get(i).getNature());//性质 1个人,2机关,3企业
                    if (personInfosesList.get(i).getIdentify_type().equals("01")) {
                        person.setPerson_age(StringUtils.cardAge(personInfosesList.get(i).getIdentify_number()));//年龄
                        person.setPerson_sex(StringUtils.cardGender(personInfosesList.get(i).getIdentify_number()));//性别
                        person.setBirth_date(StringUtils.cardBirthday(personInfosesList.get(i).getIdentify_number()));//出生日期
                    } else {
                        person.setPerson_age("0");//年龄
                        person.setPerson_sex("");//性别
                        person.setBirth_date("");//出生日期
                    }

                    personInfosesList.add(person);
                }
            }
        }
        // A separate insured is built from the insured fields, applicantInfo's code and byNature.
        if (!byApplicantSwitchView.isChecked() && !carSwitchView.isChecked()) {

            person = new PersonInfos();
            person.setPerson_type("02");
            person.setPerson_name(by_applicant_owner_name.getText().toString());//姓名
            person.setIdentify_type(applicantInfo.getCode());//证件类型
            person.setIdentify_number(by_applicant_name_et.getText().toString());//证件编号
            person.setAddress_complete(by_applicant_address.getText().toString());//住址
            person.setAddress_detail(by_applicant_address.getText().toString());//详细地址
            person.setMobile_phone(by_applicant_phone.getText().toString());//手机号
            person.setNature(byNature);//性质 1个人,2机关,3企业
            if (applicantInfo.getCode().equals("01")) {
                person.setPerson_age(StringUtils.cardAge(by_applicant_name_et.getText().toString()));//年龄
                person.setPerson_sex(StringUtils.cardGender(by_applicant_name_et.getText().toString()));//性别
                person.setBirth_date(StringUtils.cardBirthday(by_applicant_name_et.getText().toString()));//出生日期
            } else {
                person.setPerson_age("0");//年龄
                person.setPerson_sex("");//性别
                person.setBirth_date("");//出生日期
            }

            personInfosesList.add(person);
        }

        // Replaces any persons that came with the record, so the record holds only this list
        // afterwards.
        renewalQueryInfo.setPerson_infos(personInfosesList);
        // The new-policy flow opens the plan screen with the remark, images and hide flag. Any
        // other flow returns the record, remark and images to the caller with isRefresh set and
        // closes.
        if (ActivityType.equals("1")) {
            //车险方案页面
            InsurancePlanActivity.openWith(this,
                    renewalQueryInfo,
                    regionInfo,
                    carRemarkTypeInfo,
                    imageInfoList,
                    "1",
                    hideCardNo,
                    RESULT_CODE_INSURANCE);
        } else {//回到初始页面
            Intent intent = new Intent();
            intent.putExtra("renewalQueryInfo", JsonUtils.toJson(renewalQueryInfo));
            intent.putExtra("carRemarkTypeInfo", JsonUtils.toJson(carRemarkTypeInfo));//正常投保备注类型
            intent.putExtra("imageInfoList", (Serializable) imageInfoList);
            intent.putExtra("isRefresh", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Offers camera, album or cancel in a bottom dialog. The camera path opens the capture screen
     * under request code 2 with the scanned party's recognizer id; the album path opens an image
     * picker under code 10. Every path dismisses the dialog.
     */
    private void byCameraType() {
        new BottomDialog(this) {
            @Override
            public void dialogInit() {
                getLayoutInflater().inflate(R.layout.dialog_take_select, getContentlLayout());
                findViewById(R.id.take).setOnClickListener(this);
                findViewById(R.id.photo_album).setOnClickListener(this);
                findViewById(R.id.cancel).setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (v.getId() == R.id.take) {
                    Intent intent1 = new Intent(PrivyInformationActivity.this, CameraActivity.class);
                    // On Android 6.0 and later, when permissionSet returns true,
                    // PermissionActivity opens the scan with the same request code 2 and id.
                    // Otherwise the camera screen is started directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        CheckPermission cp = new CheckPermission(PrivyInformationActivity.this);
                        //支持android6.0及以上版本动态申请权限
                        if (cp.permissionSet(PERMISSION)) {
                            if (applicantInfoType == 1) {
                                PermissionActivity.startActivityForResult(PrivyInformationActivity.this, 2, applicantInfo.getId(), devcode, 0, 0, PERMISSION);
                            } else {
                                PermissionActivity.startActivityForResult(PrivyInformationActivity.this, 2, byApplicantInfo.getId(), devcode, 0, 0, PERMISSION);
                            }
                        } else {
                            if (applicantInfoType == 1) {
                                intent1.putExtra("nMainId", applicantInfo.getId());
                            } else {
                                intent1.putExtra("nMainId", byApplicantInfo.getId());
                            }
                            intent1.putExtra("devcode", devcode);
                            intent1.putExtra("flag", 0);
                            startActivityForResult(intent1, 2);
                        }
                    } else {
                        if (applicantInfoType == 1) {
                            intent1.putExtra("nMainId", applicantInfo.getId());
                        } else {
                            intent1.putExtra("nMainId", byApplicantInfo.getId());
                        }
                        intent1.putExtra("devcode", devcode);
                        intent1.putExtra("flag", 0);
                        startActivityForResult(intent1, 2);
                    }
                } else if (v.getId() == R.id.photo_album) {

                    //调用android的图库
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    try {
                        // If no app can handle the chooser the exception is caught and a toast is
                        // shown instead of crashing.
                        startActivityForResult(Intent.createChooser(intent, "请选择一张图片"), 10);
                    } catch (Exception ex) {
                        Toast.makeText(PrivyInformationActivity.this, "请安装文件管理器",
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (v.getId() == R.id.cancel) {
                    dismiss();
                    return;
                }
                dismiss();
            }
        }.show();
    }

    /**
     * The gallery file to recognize; the worker thread checks that it exists and reads its
     * extension.
     */
    private String selectPathNew = "";
    /**
     * Temporary copy handed to the recognizer; the worker thread deletes it on every path.
     */
    private String seleimagepathNew = "";
    /**
     * Set on the worker thread when the service connects; unBindServiceNEW unbinds only while it
     * is non-null.
     */
    public RecogService.recogBinder recogBinderNew = null;
    private String oldselectPath = "";
    /**
     * Built from the same extension; a selected file whose path equals it is refused.
     */
    private String curseleimagepathNew = "";//截取边框后的图片地址
    /**
     * Holds the "name:value," text built from a successful recognition.
     */
    private String recogResultString = "";// 获取到的结果

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera screen signals success with result code 1002. data must then carry
        // recogResult; the full-page image is deleted before the fields are filled.
        if (requestCode == 2 && resultCode == 1002) {//相机返回
            String recogResult = data.getStringExtra("recogResult");
            String fullPagePath = data.getStringExtra("fullPagePath");
            FileUtils.deleteFile(fullPagePath);
            setScarView(recogResult, false);
        } else if (requestCode == 10 && resultCode == RESULT_OK) {//图库返回
            // The chosen party's recognizer id is saved to preferences and to RecogService's
            // static field before binding. The worker thread reads the preference back to build
            // its request.
            Uri uri = data.getData();
            selectPathNew = com.kernal.passportreader.sdk.MainActivity.getPath(getApplicationContext(), uri);
            if (applicantInfoType == 1) {
                SharedPreferencesHelper.putInt(getApplicationContext(), "nMainId", applicantInfo.getId());
                RecogService.nMainID = SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", applicantInfo.getId());
            } else {
                SharedPreferencesHelper.putInt(getApplicationContext(), "nMainId", byApplicantInfo.getId());
                RecogService.nMainID = SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", byApplicantInfo.getId());
            }
            RecogService.isRecogByPath = true;
            // Binding starts recognition: recogConnNew's onServiceConnected runs the work, and the
            // progress dialog stays up until the handler gets 102 or 112.
            bindService(new Intent(PrivyInformationActivity.this, RecogService.class),
                    recogConnNew,
                    Context.BIND_AUTO_CREATE);
            showProgressDialog("扫描识别中,请稍等...", false);
        } else if (requestCode == RESULT_CODE_COPY && resultCode == Activity.RESULT_OK) {
            // Replaces the list with the upload screen's result and updates the label from its
            // size.
            imageInfoList = (List<ImageInfo>) data.getSerializableExtra("imageInfoList");
            if (imageInfoList.size() > 0) {
                notUploadingView.setText("已上传影像");
            } else {
                notUploadingView.setText("未上传影像");
            }
        }
    }

    /**
     * Parses "key:value," text from the camera result or the recognition message and fills the
     * scanned party's fields. It returns false when the first value is empty, but callers here
     * ignore the return value.
     */
    public boolean setScarView(String ocrResult, boolean isOCR) {
        // Takes the text between the first ':' and the first ','. Example: "k1:v1,k2:v2,k3:v3,"
        // gives "v1".
        userName = ocrResult.substring(
                ocrResult.indexOf(":") + 1,
                ocrResult.indexOf(",")).replace(",", "").trim();

        // The certificate type comes from the party being scanned, chosen by applicantInfoType.
        int certificateType = 0;
        if (applicantInfoType == 1) {
            certificateType = applicantInfo.getId();
        } else {
            certificateType = byApplicantInfo.getId();
        }

        //驾驶证 台胞证 护照 港澳回乡证: 第一个字段为证件号
        if (certificateType == 5 || certificateType == 25
                || certificateType == 13 || certificateType == 14) {
            // An empty first value clears the party's number field and asks for a rescan.
            if (TextUtils.isEmpty(userName)) {
                userName = "";
                if (applicantInfoType == 1) {
                    by_applicant_name_et.setText("");
                } else {
                    applicantCarNameEt.setText("");
                }
                getToastDialog().show("扫描失败，请重新扫描!");
                return false;
            } else {
                if (applicantInfoType == 1) {
                    by_applicant_name_et.setText(userName);
                } else {
                    applicantCarNameEt.setText(userName);
                }
                // The name after "姓名:" is parsed into userName, but no field is filled with it on
                // this path.
                String pieStr = ocrResult.substring(ocrResult.indexOf("姓名:"));
                userName = pieStr.substring(pieStr.indexOf(":") + 1, pieStr.indexOf(",")).replace(",", "").trim();
            }
            return true;
        } else {
            //用户姓名
            if (TextUtils.isEmpty(userName)) {
                userName = "";
                if (applicantInfoType == 1) {
                    by_applicant_name_et.setText("");
                } else {
                    applicantCarNameEt.setText("");
                }
                getToastDialog().show("扫描失败，请重新扫描!");
                return false;
            } else {

                if (applicantInfoType == 1) {
                    by_applicant_owner_name.requestFocus();
                    by_applicant_owner_name.setText(userName);
                    by_applicant_owner_name.setSelection(userName.length());

                    // The number is whatever follows the last ':' with commas removed. With
                    // "k1:v1,k2:v2,k3:v3," the name is "v1" and the number "v3".
                    String notePieStr = ocrResult.substring(ocrResult.lastIndexOf(":") + 1);
                    String userNumber = notePieStr.replace(",", "").trim();
                    by_applicant_name_et.requestFocus();
                    by_applicant_name_et.setText(userNumber);
                    by_applicant_name_et.setSelection(userNumber.length());

                } else {
                    applicantOwnerName.requestFocus();
                    applicantOwnerName.setText(userName);
                    applicantOwnerName.setSelection(userName.length());

                    String notePieStr = ocrResult.substring(ocrResult.lastIndexOf(":") + 1);
                    String userNumber = notePieStr.replace(",", "").trim();
                    applicantCarNameEt.requestFocus();
                    applicantCarNameEt.setText(userNumber);
                    applicantCarNameEt.setSelection(userNumber.length());
                }

                return true;
            }
        }
    }


    /**
     * Recognition runs on a new thread so the main thread is not blocked. The thread reports back
     * only through handler messages: 102 with the result, or 112 for any failure, including
     * exceptions.
     */
    public ServiceConnection recogConnNew = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            recogBinderNew = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        recogBinderNew = (RecogService.recogBinder) service;
                        oldselectPath = selectPathNew;
                        // A missing file fails at once with 112.
                        if (!(new File(selectPathNew)).exists()) {
                            sendMesage(112);
                            return;
                        }
                        // Takes the extension with its dot. For "/a/b.jpg" this gives ".jpg", and
                        // the temporary paths end in "image.jpg_" and "cut.jpg_". A path without a
                        // dot makes substring throw, and the catch sends 112.
                        int pathPos = selectPathNew.lastIndexOf(".");
                        String imageType = selectPathNew.substring(pathPos, selectPathNew.length());
                        File pictureDir = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);//获取存储图片的sd卡目录
                        GeneralUtil.makeRootDirectory(pictureDir.getAbsolutePath() + "/tengshun");//创建自定义的文件路径
                        seleimagepathNew = pictureDir.getAbsolutePath() + "/tengshun/image" + imageType + "_";
                        curseleimagepathNew = pictureDir.getAbsolutePath() + "/tengshun/cut" + imageType + "_";
                        // Refuses to recognize a file at the cut-image path.
                        if (selectPathNew.equals(curseleimagepathNew)) {
                            sendMesage(112);
                            return;
                        }
                        //先删除原来的文件
                        FileUtils.deleteFile(seleimagepathNew);
                        FileUtils.deleteFile(curseleimagepathNew);
                        //新建完整页图片
                        GeneralUtil.saveBitmapTofile(GeneralUtil.getimage(selectPathNew), seleimagepathNew);//保存图片
                        RecogParameterMessage rpm = new RecogParameterMessage();
                        rpm.nTypeLoadImageToMemory = 0;
                        // Reads back the id saved in onActivityResult, defaulting to 2 if none is
                        // stored.
                        rpm.nMainID = SharedPreferencesHelper.getInt(PrivyInformationActivity.this, "nMainId", 2);
                        rpm.nSubID = null;
                        rpm.GetSubID = true;
                        rpm.GetVersionInfo = true;
                        rpm.logo = "";
                        rpm.userdata = "";
                        rpm.sn = "";
                        rpm.authfile = "";
                        rpm.isCut = true;
                        rpm.triggertype = 0;
                        rpm.devcode = devcode;
                        // Only ids 3 and 4 select process type 1. The ids in certificateidType and
                        // the radio defaults never include them, so requests from this screen use
                        // 7.
                        if (applicantInfoType == 1) {
                            if (applicantInfo.getId() == 3 || applicantInfo.getId() == 4) {
                                rpm.nProcessType = 1;
                            } else {
                                rpm.nProcessType = 7;
                            }
                        } else {
                            if (byApplicantInfo.getId() == 3 || byApplicantInfo.getId() == 4) {
                                rpm.nProcessType = 1;
                            } else {
                                rpm.nProcessType = 7;
                            }
                        }
                        rpm.nSetType = 1;
                        rpm.lpFileName = seleimagepathNew;
                        rpm.isSaveCut = false;//是否保存剪切图
                        // The stored id decides the extra settings: 2 turns on the auto-classify
                        // flags and 3000 swaps the main id for 1034.
                        if (SharedPreferencesHelper.getInt(PrivyInformationActivity.this, "nMainId", 2) == 2) {
                            rpm.isAutoClassify = true;//是否自动分类证件
                            rpm.isOnlyClassIDCard = true; //只分类是否为身份证
                        } else if (SharedPreferencesHelper.getInt(PrivyInformationActivity.this, "nMainId", 2) == 3000) {
                            rpm.nMainID = 1034;
                        }

                        ResultMessage result = recogBinderNew.getRecogResult(rpm);
                        // Success needs the three status codes at zero and a positive recognition
                        // code. Fields 1 to 6 are joined as "key:value,", so both arrays need at
                        // least seven entries; field 0 is skipped. Example: key[1]="a",
                        // value[1]="1" starts the text with "a:1,".
                        if (result.ReturnAuthority == 0 && result.ReturnInitIDCard == 0 && result.ReturnLoadImageToMemory == 0 && result.ReturnRecogIDCard > 0) {//判断是否识别成功
                            String[] key = result.GetFieldName;
                            String[] value = result.GetRecogResult;
                            recogResultString = "";
                            for (int i = 1; i <= 6; i++) {
                                if (!recogResultString.equals(""))
                                    recogResultString = recogResultString + key[i] + ":" + value[i] + ",";
                                else
                                    recogResultString = key[i] + ":" + value[i] + ",";
                            }
                            GeneralUtil.deleteFile(seleimagepathNew);

                            //显示并弹框界面
                            showScanNEW(curseleimagepathNew, recogResultString);
                            return;
                        } else if (result.ReturnAuthority == -100000) {
                            getString(R.string.exception);
                        } else if (result.ReturnAuthority != 0) {
                            getString(R.string.exception1);
                        } else if (result.ReturnInitIDCard != 0) {
                            getString(R.string.exception2);
                        } else if (result.ReturnLoadImageToMemory != 0) {
                            if (result.ReturnLoadImageToMemory == 3) {
                                getString(R.string.exception3);
                            } else if (result.ReturnLoadImageToMemory == 1) {
                                getString(R.string.exception4);
                            } else {
                                getString(R.string.exception5);
                            }
                        } else if (result.ReturnRecogIDCard <= 0) {
                            if (result.ReturnRecogIDCard == -6) {
                                getString(R.string.exception9);
                            } else {
                                getString(R.string.exception6);
                            }
                        }
                        // Every non-success branch ends here, so the handler closes the progress
                        // dialog and unbinds.
                        sendMesage(112);//弹出失败框
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendMesage(112);
                    } finally {
                        // Runs on success, failure and exception alike, so the temporary copy
                        // never outlives the attempt.
                        GeneralUtil.deleteFile(seleimagepathNew);
                    }
                }
            }).start();

        }
    };


    /**
     * Runs on the main thread and is keyed on arg1, not what. 102 closes the progress dialog,
     * fills the fields and unbinds; 112 closes it, reports an invalid image and unbinds.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 102) {//识别结果
                dimissProDialog();
                setScarView((String) msg.obj, true);
                unBindServiceNEW(true);
            } else if (msg.arg1 == 1002) {
                Message message = handler.obtainMessage();
                message.what = 1002;
                message.arg1 = 1002;
                handler.sendMessageDelayed(message, 1000);
            } else if (msg.arg1 == 112) {//图片无效提示
                dimissProDialog();
                getToastDialog().show("选择图无效!");
                unBindServiceNEW(true);
            }
        }

        // Unbinds only after onServiceConnected has set the binder. The binder is cleared first,
        // so a second call does nothing.
        public void unBindServiceNEW(boolean t) {
            if (t) {
                if (recogBinderNew != null) {
                    recogBinderNew = null;
                    unbindService(recogConnNew);
                }
            }
        }
    };

    /**
     * Only arg1 carries the code; the handler switches on it.
     */
    private void sendMesage(int key) {//返回数据
        Message msg = new Message();
        msg.arg1 = key;
        handler.sendMessage(msg);
    }

    private void showScanNEW(String currentImagePath, String result) {
        Message msg = new Message();
        msg.obj = currentImagePath + "$&*&$" + result;
        // arg1 102 is the handler's result message, whichever party and document was scanned
        // (setScarView reads them). obj joins the image path and the result with "$&*&$", and
        // setScarView receives that whole string.
        msg.arg1 = 102;
        handler.sendMessage(msg);
    }

    /**
     * 备注类型
     */
    private void setRemarkType() {
        remarkDialog = new BottomDialog(this);
        remarkDialog.setContentView(R.layout.dialog_privy_standard);
        TextView dialogTitle = remarkDialog.findViewById(R.id.dialog_title);
        ListView dialogList = remarkDialog.findViewById(R.id.dialog_list);
        remarkDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View view) {
                remarkDialog.dismiss();
            }
        });
        dialogTitle.setText("选择备注后仅支持人工报价");

        final List<CarRemarkTypeInfo> remarkTypeInfoList = new ArrayList<>();
        for (int i = 0; i < remarkType.length; i++) {
            CarRemarkTypeInfo carRemarkTypeInfo = new CarRemarkTypeInfo();
            carRemarkTypeInfo.setType(remarkType[i]);
            carRemarkTypeInfo.setCode(remarkTypeId[i]);
            remarkTypeInfoList.add(carRemarkTypeInfo);
        }
        CarNatureAdapter carNatureAdapter = new CarNatureAdapter(remarkTypeInfoList);
        dialogList.setAdapter(carNatureAdapter);
        dialogList.setOnItemClickListener(carNatureAdapter);
        remarkDialog.show();
    }

    /**
     * Highlights the current remark, or "无" when none is chosen. A click stores or clears the
     * remark and shows or hides the remark input rows.
     */
    private final class CarNatureAdapter extends HolderListAdapter<CarNatureAdapter.Holder, CarRemarkTypeInfo> {

        public CarNatureAdapter(List<CarRemarkTypeInfo> items) {
            super(items, Holder.class);
        }

        @Override
        protected void onFillItemView(int position, View itemView, Holder holder, CarRemarkTypeInfo item) {
            // Matching is by label text, so a remark object from another list still highlights the
            // right row.
            if (carRemarkTypeInfo == null) {
                if (item.getType().equals("无")) {
                    holder.blood_name.setTextColor(getResources().getColor(R.color.theme_button));
                } else {
                    holder.blood_name.setTextColor(getResources().getColor(R.color.text_dark_deep));
                }
            } else {
                if (carRemarkTypeInfo.getType().equals(item.getType())) {

                    holder.blood_name.setTextColor(getResources().getColor(R.color.theme_button));
                } else {
                    holder.blood_name.setTextColor(getResources().getColor(R.color.text_dark_deep));
                }
            }
            holder.blood_name.setText(item.getType());
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_dialog_bood, parent, false);
        }

        @Override
        protected void onItemViewClick(View view, int position, CarRemarkTypeInfo item) {
            super.onItemViewClick(view, position, item);
            // Any code except "06" becomes the active remark and reveals its input rows; "06"
            // clears it to null and hides them, so checkView stops asking for text.
            if (!item.getCode().equals("06")) {
                remarkTypeView.setText(item.getType());
                carRemarkTypeInfo = item;
                findViewById(R.id.rl_loans).setVisibility(View.VISIBLE);
                findViewById(R.id.loans_xian).setVisibility(View.VISIBLE);
            } else {
                remarkTypeView.setText("无");
                carRemarkTypeInfo = null;
                findViewById(R.id.rl_loans).setVisibility(View.GONE);
                findViewById(R.id.loans_xian).setVisibility(View.GONE);
            }
            remarkDialog.dismiss();
        }

        final class Holder {
            TextView blood_name;
        }
    }

    /**
     * Highlights the row whose code matches the current party's certificate. A click hands the
     * row's object to that party; the party's nature is left unchanged.
     */
    private final class CertficateAdapter extends HolderListAdapter<CertficateAdapter.Holder, CertificateInfo> {

        public CertficateAdapter(List<CertificateInfo> items) {
            super(items, Holder.class);
        }

        @Override
        protected void onFillItemView(int position, View itemView, Holder holder, CertificateInfo item) {
            holder.blood_name.setText(item.getCertificate());
            if (popType.equals("1")) {
                if (item.getCode().equals(byApplicantInfo.getCode())) {
                    holder.blood_name.setTextColor(PrivyInformationActivity.this.getResources().getColor(R.color.theme_button));
                } else {
                    holder.blood_name.setTextColor(getResources().getColor(R.color.text_dark_deep));
                }
            } else {
                if (item.getCode().equals(applicantInfo.getCode())) {
                    holder.blood_name.setTextColor(PrivyInformationActivity.this.getResources().getColor(R.color.theme_button));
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
        protected void onItemViewClick(View view, int position, CertificateInfo item) {
            super.onItemViewClick(view, position, item);

            // The picked object itself becomes the party's certificate, so its id later decides
            // whether scanning is allowed.
            if (popType.equals("1")) {
                byApplicantInfo = item;
                applicantSelectRegionView.setText(item.getCertificate());
            } else {
                applicantInfo = item;
                by_applicant_region.setText(item.getCertificate());
            }
            bottomDialog.dismiss();
        }

        final class Holder {
            TextView blood_name;
        }
    }

    /**
     * Wires three listeners to one field. The icon clears the text. Focus shows the icon only for
     * a focused, non-empty field. Text changes toggle the icon and, for the listed type codes,
     * colour the field theme_button when invalid and text_dark when valid.
     */
    private void setCloseBu(EditText editText, ImageView imageView, String type) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText(null);
                imageView.setVisibility(View.GONE);
            }
        });
        // Losing focus always hides the icon, so at most the focused field shows one.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (editText.getText().toString().length() == 0) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The icon is hidden before each edit; the two callbacks below decide whether it
                // comes back.
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The fourth argument is the count of inserted characters, so a pure deletion
                // hides the icon here. Example: deleting one character from "ab" gives count 0 and
                // hides it, then afterTextChanged sees length 1 and shows it again.
                if (i2 == 0) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    if (type.equals("1")) {
                        // Live colouring uses isChinaPhoneLegal for the owner's phone, while
                        // checkView checks the same field with isMobileValid.
                        if (AndroidUtils.isChinaPhoneLegal(carPhoneView.getText().toString())) {
                            carPhoneView.setTextColor(getResources().getColor(R.color.text_dark));
                        } else {
                            carPhoneView.setTextColor(getResources().getColor(R.color.theme_button));
                        }
                    } else if (type.equals("3")) {
                        // Reads the applicant's current certificate code when the text changes.
                        // Only "01" and "19" get a format check; other types stay text_dark.
                        if (byApplicantInfo.getCode().equals("01")) {

                            if (StringUtils.isIdCard(applicantCarNameEt.getText().toString())) {
                                applicantCarNameEt.setTextColor(getResources().getColor(R.color.text_dark));
                            } else {
                                applicantCarNameEt.setTextColor(getResources().getColor(R.color.theme_button));
                            }
                        } else if (byApplicantInfo.getCode().equals("19")) {
                            if (StringUtils.judgeUnification(applicantCarNameEt.getText().toString())) {
                                applicantCarNameEt.setTextColor(getResources().getColor(R.color.text_dark));
                            } else {
                                applicantCarNameEt.setTextColor(getResources().getColor(R.color.theme_button));
                            }
                        } else {
                            applicantCarNameEt.setTextColor(getResources().getColor(R.color.text_dark));
                        }

                    } else if (type.equals("4")) {
                        // Follows checkView's name rule: individuals must pass isCarnumberName,
                        // others need at least two characters.
                        if (carNature.equals("1")) {
                            if (!AndroidUtils.isCarnumberName(applicantOwnerName.getText().toString())) {
                                applicantOwnerName.setTextColor(getResources().getColor(R.color.theme_button));
                            } else {
                                applicantOwnerName.setTextColor(PrivyInformationActivity.this.getResources().getColor(R.color.text_dark));
                            }
                        } else {
                            if (applicantOwnerName.getText().toString().length() < 2) {
                                applicantOwnerName.setTextColor(getResources().getColor(R.color.theme_button));
                            } else {
                                applicantOwnerName.setTextColor(PrivyInformationActivity.this.getResources().getColor(R.color.text_dark));
                            }
                        }
                    } else if (type.equals("5")) {
                        if (AndroidUtils.isChinaPhoneLegal(applicantCarPhone.getText().toString())) {
                            applicantCarPhone.setTextColor(getResources().getColor(R.color.text_dark));
                        } else {
                            applicantCarPhone.setTextColor(getResources().getColor(R.color.theme_button));
                        }
                    } else if (type.equals("7")) {
                        if (applicantInfo.getCode().equals("01")) {

                            if (StringUtils.isIdCard(by_applicant_name_et.getText().toString())) {
                                by_applicant_name_et.setTextColor(getResources().getColor(R.color.text_dark));
                            } else {
                                by_applicant_name_et.setTextColor(getResources().getColor(R.color.theme_button));
                            }
                        } else if (applicantInfo.getCode().equals("19")) {
                            if (StringUtils.judgeUnification(by_applicant_name_et.getText().toString())) {
                                by_applicant_name_et.setTextColor(getResources().getColor(R.color.text_dark));
                            } else {
                                by_applicant_name_et.setTextColor(getResources().getColor(R.color.theme_button));
                            }
                        } else {
                            by_applicant_name_et.setTextColor(getResources().getColor(R.color.text_dark));
                        }

                    } else if (type.equals("8")) {
                        if (byNature.equals("1")) {
                            if (!AndroidUtils.isCarnumberName(by_applicant_owner_name.getText().toString())) {
                                by_applicant_owner_name.setTextColor(getResources().getColor(R.color.theme_button));
                            } else {
                                by_applicant_owner_name.setTextColor(PrivyInformationActivity.this.getResources().getColor(R.color.text_dark));
                            }
                        } else {
                            if (by_applicant_owner_name.getText().toString().length() < 2) {
                                by_applicant_owner_name.setTextColor(getResources().getColor(R.color.theme_button));
                            } else {
                                by_applicant_owner_name.setTextColor(PrivyInformationActivity.this.getResources().getColor(R.color.text_dark));
                            }
                        }
                    } else if (type.equals("9")) {
                        if (AndroidUtils.isChinaPhoneLegal(by_applicant_phone.getText().toString())) {
                            by_applicant_phone.setTextColor(getResources().getColor(R.color.text_dark));
                        } else {
                            by_applicant_phone.setTextColor(getResources().getColor(R.color.theme_button));
                        }
                    } else if (type.equals("11")) {
                        // The email is only coloured: checkView does not validate it, and
                        // newInsurePerson puts it in no person entry.
                        if (!StringUtils.isEmail(electronicView.getText().toString())) {
                            electronicView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            electronicView.setTextColor(PrivyInformationActivity.this.getResources().getColor(R.color.text_dark));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Decides the final icon state from the whole text length, so the result does not
                // depend on how the edit was made.
                if (editable.toString().length() == 0) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    if (type.equals("1")) {
                        if (AndroidUtils.isChinaPhoneLegal(carPhoneView.getText().toString())) {
                            carPhoneView.setTextColor(getResources().getColor(R.color.text_dark));
                        } else {
                            carPhoneView.setTextColor(getResources().getColor(R.color.theme_button));
                        }
                    } else if (type.equals("3")) {
                        if (byApplicantInfo.getCode().equals("01")) {
                            if (StringUtils.isIdCard(applicantCarNameEt.getText().toString())) {
                                applicantCarNameEt.setTextColor(getResources().getColor(R.color.text_dark));
                            } else {
                                applicantCarNameEt.setTextColor(getResources().getColor(R.color.theme_button));
                            }
                        } else if (byApplicantInfo.getCode().equals("19")) {
                            if (StringUtils.judgeUnification(applicantCarNameEt.getText().toString())) {
                                applicantCarNameEt.setTextColor(getResources().getColor(R.color.text_dark));
                            } else {
                                applicantCarNameEt.setTextColor(getResources().getColor(R.color.theme_button));
                            }
                        } else {
                            applicantCarNameEt.setTextColor(getResources().getColor(R.color.text_dark));
                        }

                    } else if (type.equals("4")) {
                        if (carNature.equals("1")) {
                            if (!AndroidUtils.isCarnumberName(applicantOwnerName.getText().toString())) {
                                applicantOwnerName.setTextColor(getResources().getColor(R.color.theme_button));
                            } else {
                                applicantOwnerName.setTextColor(PrivyInformationActivity.this.getResources().getColor(R.color.text_dark));
                            }
                        } else {
                            if (applicantOwnerName.getText().toString().length() < 2) {
                                applicantOwnerName.setTextColor(getResources().getColor(R.color.theme_button));
                            } else {
                                applicantOwnerName.setTextColor(PrivyInformationActivity.this.getResources().getColor(R.color.text_dark));
                            }
                        }
                    } else if (type.equals("5")) {
                        if (AndroidUtils.isChinaPhoneLegal(applicantCarPhone.getText().toString())) {
                            applicantCarPhone.setTextColor(getResources().getColor(R.color.text_dark));
                        } else {
                            applicantCarPhone.setTextColor(getResources().getColor(R.color.theme_button));
                        }
                    } else if (type.equals("7")) {
                        if (applicantInfo.getCode().equals("01")) {
                            if (StringUtils.isIdCard(by_applicant_name_et.getText().toString())) {
                                by_applicant_name_et.setTextColor(getResources().getColor(R.color.text_dark));
                            } else {
                                by_applicant_name_et.setTextColor(getResources().getColor(R.color.theme_button));
                            }
                        } else if (applicantInfo.getCode().equals("19")) {
                            if (StringUtils.judgeUnification(by_applicant_name_et.getText().toString())) {
                                by_applicant_name_et.setTextColor(getResources().getColor(R.color.text_dark));
                            } else {
                                by_applicant_name_et.setTextColor(getResources().getColor(R.color.theme_button));
                            }
                        } else {
                            by_applicant_name_et.setTextColor(getResources().getColor(R.color.text_dark));
                        }

                    } else if (type.equals("8")) {
                        if (byNature.equals("1")) {
                            if (!AndroidUtils.isCarnumberName(by_applicant_owner_name.getText().toString())) {
                                by_applicant_owner_name.setTextColor(getResources().getColor(R.color.theme_button));
                            } else {
                                by_applicant_owner_name.setTextColor(PrivyInformationActivity.this.getResources().getColor(R.color.text_dark));
                            }
                        } else {
                            if (by_applicant_owner_name.getText().toString().length() < 2) {
                                by_applicant_owner_name.setTextColor(getResources().getColor(R.color.theme_button));
                            } else {
                                by_applicant_owner_name.setTextColor(PrivyInformationActivity.this.getResources().getColor(R.color.text_dark));
                            }
                        }
                    } else if (type.equals("9")) {
                        if (AndroidUtils.isChinaPhoneLegal(by_applicant_phone.getText().toString())) {
                            by_applicant_phone.setTextColor(getResources().getColor(R.color.text_dark));
                        } else {
                            by_applicant_phone.setTextColor(getResources().getColor(R.color.theme_button));
                        }
                    } else if (type.equals("11")) {
                        if (!StringUtils.isEmail(electronicView.getText().toString())) {
                            electronicView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            electronicView.setTextColor(PrivyInformationActivity.this.getResources().getColor(R.color.text_dark));
                        }
                    }
                }
            }
        });
    }

    /**
     * Finishes the screen only for its own action string, the same one registerFinishReciver
     * filters on.
     */
    private class FinishCarInsuranceRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("receiver_action_car_insurance_finish_PrivyInformationActivity".equals(action)) {
                finish();
            }
        }
    }
}
