/*
 * Collects and checks the vehicle and owner details of an insurance quote. The form is prefilled
 * from a renewal record that arrives as JSON in the intent, or from AppContext, and setDataInfo
 * writes the edited views back into that record. Fields can also be filled by recognition: a
 * vehicle license or owner document image goes to RecogService on a worker thread, and the joined
 * "name:value," text returns through handler to be cut apart into the views. Picking a model in
 * SelectInsuranceActivity merges a CarInfo into the record and makes it the baseline that the
 * next-step button compares key fields against. The finished record goes on to
 * PrivyInformationActivity or back to the caller as the activity result.
 */
package com.telberia.bao.baojia.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.kernal.passport.sdk.utils.AppManager;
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
import com.telberia.bao.baojia.model.CarNatureInfo;
import com.telberia.bao.baojia.model.CarTypeResult;
import com.telberia.bao.baojia.model.CertificateInfo;
import com.telberia.bao.baojia.model.ImageInfo;
import com.telberia.bao.baojia.model.PersonInfos;
import com.telberia.bao.baojia.model.RegionInfo;
import com.telberia.bao.baojia.model.Type;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.OnDateSetListener;
import com.telberia.bao.baojia.util.AndroidTool;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.BitmapUtils;
import com.telberia.bao.baojia.util.DateUtils;
import com.telberia.bao.baojia.util.DialogUtils;
import com.telberia.bao.baojia.util.GeneralUtil;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.util.Preferences;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.view.DateScrollerDialog;
import com.telberia.bao.baojia.view.ListView;
import com.telberia.bao.baojia.view.MarqueeTextView;
import com.telberia.bao.baojia.view.SwitchButton;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kernal.idcard.android.RecogParameterMessage;
import kernal.idcard.android.RecogService;
import kernal.idcard.android.ResultMessage;

import org.feezu.liuli.timeselector.TimeSelector;

public class CarMessageActivity extends BaseActivity {
    /**
     * onActivityResult merges a returned model only when this code comes back with RESULT_OK. It
     * must stay distinct from the codes 1, 2, 9 and 10 used for camera and gallery results.
     */
    public static final int RESULT_CODE_COPY = 8;//选择车型请求码
    /**
     * Passed to PrivyInformationActivity when activityType is "1". On that path the next-step
     * button hands the record on instead of returning it to the caller.
     */
    public static final int RESULT_CODE_COPY_PRIVY = 18;//车主信息请求码
    private MarqueeTextView brandModelMarqueeView;
    /**
     * Input fields read back by setDataInfo and verificationItem. selectRegionView shows the
     * chosen certificate type and opens the certificate picker on click. particularlyTvView holds
     * the loan beneficiary's name, and displacement and quality are shown in scaled units (see
     * setViewDataInfo).
     */
    private EditText selectRegionView,
            engineNumberView,
            carriageNumberView,
            ownerNameView,//车主姓名
            displacementView,
            particularlyTvView,
            checkSeatTvView,
            qualityView,
            wholeWeightView; // 整备质量
    private SwitchButton cbTransferView;
    /**
     * registerTvView holds the registration or purchase date, certificateTimeView the issue date
     * and carTransferTv the transfer date. The pickers write all three as yyyy-MM-dd text, and the
     * next-step check compares that text with the baseline.
     */
    private TextView certificateTimeView,
            brandModelView,
            registerTvView,
            carTransferTv;
    /**
     * Kept as fields so the adapters' click handlers can dismiss the picker that showed them:
     * carBottomDialog for using nature, bottomDialog for certificate type.
     */
    private BottomDialog carBottomDialog;
    private BottomDialog bottomDialog;
    private PopupWindow popupWindow, natureWindow;
    private TextView registerDatelineView;
    private EditText carNumberEtView, carNameEtView, carNatureEt;
    private ImageView carOcrView;
    private SwitchButton cbLoansView;
    /**
     * String state shared by the handlers. plate_number_mark "0" means a car without a plate yet,
     * stored as "*", and "1" a car with one. activityType "1" sends the next step to
     * PrivyInformationActivity. hideCardNo "hide" means carNameEtView shows a masked id with the
     * real one in its hint. operation_nature is "0" for non-operating and "1" for operating use.
     */
    private String userName, timeType, selectPath = "", car_num, carLicence, plate_number_mark, activityType,
            carUserName, carUserIDCardNo, hideCardNo, activityName,
            operation_nature, company_id, company_short_name, carInfoCompany;
    private CheckBox car_cb;
    private ImageView carNumberEtDelectView, carNameEtDelectView, enginNumberDelect, engineNumberDelectView, ownerNameDelectView,
            particularlyTvDelectView, check_seat_tv_delect, whole_weight_delect, carriageNumberDelectView,quality_delect;
    /**
     * Chosen owner document. getCode() is written as owner_identify_type and getId() goes to the
     * recognition SDK as nMainId, with -1 marking types that cannot be scanned. It is null until
     * onStart or the ownership radio group sets it, and many handlers dereference it.
     */
    private CertificateInfo certificateInfo;
    /**
     * Chosen using nature. getCode() is stored as using_nature, and getNature() is the label shown
     * in carNatureEt and matched by CarNatureAdapter to highlight the current row.
     */
    private CarNatureInfo carNatureInfo;
    /**
     * Set from the worker thread in recogConn once the vehicle license service connects. A
     * non-null value means recogConn is still bound, which is why ScanCardProcessor and the 112
     * branch of handler unbind it and then null it.
     */
    public RecogService.recogBinder recogBinder = null;
    private RegionInfo regionInfo;
    private List<ImageInfo> imageInfoList;
    private Uri uri;
    private LinearLayout photographView, photographTwoView;
    private RenewalQueryRsp.RenewalQueryInfo renewalQueryInfo;
    /**
     * On API 23 and later both camera paths check this set with CheckPermission. If any permission
     * is missing they start PermissionActivity instead of CameraActivity.
     */
    public static final String[] PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//写入权限
            Manifest.permission.READ_EXTERNAL_STORAGE,//读取权限
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, //相机权限
            Manifest.permission.VIBRATE,//使用手机震动功能权限
            Manifest.permission.INTERNET//访问网络连接，可能产生GPRS流量
    };
    /**
     * Authorisation code passed to CameraActivity, PermissionActivity and every
     * RecogParameterMessage built in the two service connections.
     */
    private String devcode = Devcode.devcode;//SDK 授权识别码
    private int photographType;
    private ImageView carOcrViewTwo;

    /**
     * Work files for the vehicle license gallery flow. recogConn writes a compressed copy of the
     * picked image to seleimagepath and the SDK saves its crop to curseleimagepath;
     * ScanCardProcessor shows that crop and then deletes it. The New variants serve the document
     * flow in recogConnNew.
     */
    private String seleimagepath = "";//影像原件全路径
    private String seleimagepathNew = "";//影像原件全路径
    private int selsCom = 0;
    private String selectPathNew = "";//选择文件路径
    /**
     * Binder for the document recognition service. It is set in recogConnNew's worker thread and
     * cleared by handler.unBindServiceNEW before unbinding.
     */
    public RecogService.recogBinder recogBinderNew = null;
    private String oldselectPath = "";//选择文件路径
    private String curseleimagepath = "";//裁切图全路径
    private String curseleimagepathNew = "";//裁切图全路径
    /**
     * Accumulates "name:value," pairs from the SDK. recogConn appends to whatever it already
     * holds, so the gallery branch of onActivityResult empties it before each bind. recogConnNew
     * resets it itself.
     */
    private String recogResultString = "";//识别结果字符串
    private int buyyear = 0;
    /**
     * certificate, certificateId and certificateidType are parallel arrays: index i gives the
     * label, the owner_identify_type code and the recognition id. For example, index 1 is the
     * passport, with code "05" and id 13, and -1 marks a type without recognition. The same
     * mapping is also written out in setViewDataInfo and in the ownership radio handler, so
     * changing it here means changing those too.
     */
    private String[] certificate = new String[]{"身份证", "护照", "军官证", "驾驶证", "港澳回乡证", "台胞证", "组织机构代码", "统一社会信用代码"};
    private String[] certificateId = new String[]{"01", "05", "06", "07", "08", "16", "09", "19"};
    private int[] certificateidType = new int[]{2, 13, -1, 5, 14, 25, -1, -1};

    /**
     * Parallel with natureId. Two codes appear twice: H099 for both freight labels and T199 for
     * both special-vehicle labels. Only the label, through operation_nature, tells operating from
     * non-operating use, which is why CarNatureAdapter compares labels rather than codes.
     */
    private String[] nature = {"家庭自用汽车", "企业非营业客车", "机关非营业客车", "出租租赁营业客车", "城市公交营业客车", "公路客运营业客车", "非营业货车",
            "营业货车", "非营业特种车", "营业特种车"};
    private String[] natureId = {"J001", "K001", "K002", "K003", "K004", "K005", "H099", "H099", "T199", "T199"};

    private String[] check = new String[]{"3", "5", "6", "8", "10"};
    /**
     * Mirror the transfer and loan switches. verificationItem, setDataInfo and the next-step
     * handler read these flags, not the switches.
     */
    private boolean cbTransfer = false, cbLoans = false;
    /**
     * Ownership nature from the radio group: "1" person, "3" enterprise, "2" the off button.
     * setDataInfo writes it to both ownership_nature and owner_nature. "1" switches owner-name
     * validation to the personal-name check and limits the certificate picker to personal
     * documents.
     */
    private String carNature = "1";//车辆性质
    /**
     * Extra-details block, shown only when a baseline with a car info company exists.
     */
    private LinearLayout llCarOtherMessage;
    private int correction = 0;//校正
    private RadioGroup car_nature_rg;
    private RadioButton personRB, enterpriseRB,offRB;
    /**
     * Formats picked dates as yyyy-MM-dd. This is the form setDataInfo stores and the form the
     * next-step check compares as text with the baseline's dates.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Last millis picked for timeType "1", "2" and "3" respectively. showDate opens the picker at
     * the matching value. All three start at the moment the activity object is created.
     */
    private long mLastTime = System.currentTimeMillis();
    private long mLastTime1 = System.currentTimeMillis();
    private long mLastTime2 = System.currentTimeMillis();
    /**
     * Baseline car info for the changed-field check in onClick. It is set from the record in
     * onStart and in setBaoxian, and set to null when the user accepts skipActivity's dialog,
     * which turns the check off until a model is picked again.
     */
    private CarInfo carInfoContras;
    private TextView ownerTitleView;
    /**
     * Tells which of carNameEtView's text and hint holds the real id when hideCardNo is "hide":
     * false reads the hint, true the text. The id field's afterTextChanged in setCloseBu sets it
     * to true.
     */
    private boolean isChange = false;
    //一百年
    private static final long HUNDRED_YEARS = 100 * (365 * 24 * 3600 * 1000L);

    /**
     * Registered in onCreate and unregistered in onDestroy. A broadcast with the matching action
     * finishes this activity.
     */
    private FinishCarInsuranceRecevier mRecevier;

    /**
     * Both info objects travel as JSON strings under the keys onCreate reads back. The caller
     * receives the result under requstCode, either the returned record from the next-step button
     * or nothing when the screen is left another way.
     */
    public static void openWith(Activity activity, RenewalQueryRsp.RenewalQueryInfo realNameInfo, RegionInfo regionInfo, String carLicence,
                                String plate_number_mark, String activityType, String carUserName, String carUserIDCardNo,
                                String activityName, String hideCardNo, int requstCode) {
        Intent intent = new Intent(activity, CarMessageActivity.class);
        intent.putExtra("renewalQueryInfo", JsonUtils.toJson(realNameInfo));
        intent.putExtra("regionInfo", JsonUtils.toJson(regionInfo));
        intent.putExtra("carLicence", carLicence);
        intent.putExtra("plate_number_mark", plate_number_mark);
        intent.putExtra("activityType", activityType);
        intent.putExtra("carUserName", carUserName);
        intent.putExtra("carUserIDCardNo", carUserIDCardNo);
        intent.putExtra("activityName", activityName);
        intent.putExtra("hideCardNo", hideCardNo);
        activity.startActivityForResult(intent, requstCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_message);
        // Pan mode shifts the window rather than resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The receiver is created and registered first, so onDestroy finds it set and can
        // unregister it.
        mRecevier = new FinishCarInsuranceRecevier();
        registerFinishReciver();
        getTitleInform();
        // The record must decode to a non-null object: initView and onStart call getCar_info on it
        // without a null check.
        renewalQueryInfo = JsonUtils.fromJson(getIntent().getStringExtra("renewalQueryInfo"),
                RenewalQueryRsp.RenewalQueryInfo.class);
        regionInfo = JsonUtils.fromJson(getIntent().getStringExtra("regionInfo"), RegionInfo.class);
        carLicence = getIntent().getStringExtra("carLicence");
        plate_number_mark = getIntent().getStringExtra("plate_number_mark");
        activityType = getIntent().getStringExtra("activityType");
        carUserName = getIntent().getStringExtra("carUserName");
        carUserIDCardNo = getIntent().getStringExtra("carUserIDCardNo");
        activityName = getIntent().getStringExtra("activityName");
        hideCardNo = getIntent().getStringExtra("hideCardNo");
        Log.e("hideCardNo", "hideCardNo:" + hideCardNo);
        Log.e("activityName", "activityName:" + activityName);
        // Empty list handed to PrivyInformationActivity on the activityType "1" path. Nothing in
        // this class adds to it.
        imageInfoList = new ArrayList<ImageInfo>();
        // initView has to run after the extras are read, because it reads plate_number_mark,
        // carUserName and the record's ownership nature.
        initView();
        AppManager.getAppManager().finishAllActivity();
    }

    /**
     * Runs on each return to the screen, including back from model selection, camera and gallery,
     * so views are refilled from the record each time. A non-null AppContext.renewalQueryInfo
     * replaces the intent record and sets activityName to "QuoteResultActivity", which lets
     * setViewDataInfo restore the loan switch.
     */
    protected void onStart() {
        if (AppContext.renewalQueryInfo != null) {
            activityName = "QuoteResultActivity";
            renewalQueryInfo = AppContext.renewalQueryInfo;
        }
        // With car info present, setViewDataInfo fills certificate and nature only while they are
        // null, so choices made after the first start survive later starts. The ActivityResult
        // variant then refreshes the model fields and writes all views back through setDataInfo.
        if (renewalQueryInfo.getCar_info() != null) {
            carInfoContras = renewalQueryInfo.getCar_info();
            if (StringUtils.isValid(renewalQueryInfo.getCar_info().getCar_info_company())) {
                carInfoCompany = renewalQueryInfo.getCar_info().getCar_info_company();
            }
            setViewDataInfo(renewalQueryInfo);
            setViewDataInfoActivityResult(renewalQueryInfo);
        } else {
            // Without car info the form starts as a personal ID-card owner with a family car, the
            // same defaults the person radio button sets.
            if (StringUtils.isValid(carLicence)) {
                carNumberEtView.setText(carLicence);
            }
            if (certificateInfo == null) {
                carNature = "1";
                certificateInfo = new CertificateInfo();
                certificateInfo.setId(2);
                certificateInfo.setCode("01");
                certificateInfo.setCertificate("身份证");
                selectRegionView.setText("身份证");
                carNatureEt.setText("家庭自用汽车");
                operation_nature = "0";
            }
            if (carNatureInfo == null) {
                carNatureInfo = new CarNatureInfo();
                carNatureInfo.setCode("J001");
                carNatureInfo.setNature("家庭自用汽车");
            }
            // From the history list the id is shown masked, with the full number kept in the hint
            // where the hidden-id reads look for it.
            if (StringUtils.isValid(carUserIDCardNo)) {
                if ("HistoryCarListActivity".equals(activityName)) {
                    carNameEtView.setHint(carUserIDCardNo);
                    carNameEtView.setText(StringUtils.hideCardNo(carUserIDCardNo));
                } else {
                    carNameEtView.setText(carUserIDCardNo);
                }

            }
        }
        super.onStart();
    }

    private void initView() {
        findViewById(R.id.net_step).setOnClickListener(this);
        llCarOtherMessage = (LinearLayout) findViewById(R.id.ll_carOtherMessage);
        cbTransferView = (SwitchButton) findViewById(R.id.cb_transfer);
        registerDatelineView = (TextView) findViewById(R.id.register_dateline);
        // The transfer row and cbTransfer change together. Once on, verificationItem requires a
        // transfer date that lies between the registration and issue dates.
        cbTransferView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    findViewById(R.id.car_transfer).setVisibility(View.VISIBLE);
                    cbTransfer = true;
                } else {
                    findViewById(R.id.car_transfer).setVisibility(View.GONE);
                    cbTransfer = false;
                }
            }
        });
        cbLoansView = (SwitchButton) findViewById(R.id.cb_loans);
        // Loan switch. The beneficiary row and cbLoans change together, and the next step then
        // adds, replaces or removes the person of type "04".
        cbLoansView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    findViewById(R.id.rl_loans).setVisibility(View.VISIBLE);
                    cbLoans = true;
                } else {
                    findViewById(R.id.rl_loans).setVisibility(View.GONE);
                    cbLoans = false;
                }
            }
        });
        findViewById(R.id.certificate_type).setOnClickListener(this);
        findViewById(R.id.car_nature).setOnClickListener(this);
        findViewById(R.id.certificate_time_ll).setOnClickListener(this);
        findViewById(R.id.whether_transfer).setOnClickListener(this);
        findViewById(R.id.check_seat_transfer).setOnClickListener(this);
        brandModelView = (TextView) findViewById(R.id.brand_model);
        photographTwoView = (LinearLayout) findViewById(R.id.photographTwo);
        carOcrViewTwo = (ImageView) findViewById(R.id.car_ocrTwo);
        // Until a license scan succeeds, the prompt pair (photographTwo, car_ocrTwo) is visible
        // and the image pair hidden. ScanCardProcessor swaps them when it shows the crop.
        photographTwoView.setVisibility(View.VISIBLE);
        carOcrViewTwo.setVisibility(View.VISIBLE);
        photographTwoView.setOnClickListener(this);
        carOcrViewTwo.setOnClickListener(this);

        photographView = (LinearLayout) findViewById(R.id.photograph);
        carOcrView = (ImageView) findViewById(R.id.car_ocr);
        photographView.setVisibility(View.GONE);
        carOcrView.setVisibility(View.GONE);
        photographView.setOnClickListener(this);
        carOcrView.setOnClickListener(this);
        // The touch listener consumes every event for pan and zoom. It forwards short taps to the
        // click listener set just above, so tapping the shown image still opens the scan dialog.
        carOcrView.setOnTouchListener(new TouchListener());

        selectRegionView = (EditText) findViewById(R.id.select_region);
        selectRegionView.setOnClickListener(this);
        carNatureEt = (EditText) findViewById(R.id.car_nature_et);
        carNatureEt.setOnClickListener(this);
        findViewById(R.id.register_title).setOnClickListener(this);
        findViewById(R.id.car_transfer).setOnClickListener(this);
        findViewById(R.id.rl_trademark).setOnClickListener(this);
        findViewById(R.id.rl_loans).setOnClickListener(this);
        findViewById(R.id.car_name_tv).setOnClickListener(this);
        findViewById(R.id.whether_lo).setOnClickListener(this);
        checkSeatTvView = (EditText) findViewById(R.id.check_seat_tv);
        registerTvView = (TextView) findViewById(R.id.register_tv);
        carTransferTv = (TextView) findViewById(R.id.car_transfer_tv);
        brandModelMarqueeView = (MarqueeTextView) findViewById(R.id.brand_model_marquee);
        carNameEtView = (EditText) findViewById(R.id.car_name_et);
        ownerNameView = (EditText) findViewById(R.id.owner_name);
        carNumberEtView = (EditText) findViewById(R.id.car_number_et);
        // A transformation method changes only what is drawn, so getText keeps the typed case.
        // That is why the plate and frame number are upper-cased again where they are stored or
        // checked.
        carNumberEtView.setTransformationMethod(new AllCapTransformationMethod());
        AndroidUtils.setEditTextInhibitInputSpace(carNumberEtView);
        carriageNumberView = (EditText) findViewById(R.id.carriage_number);//车架号
        carriageNumberView.setTransformationMethod(new AllCapTransformationMethod());
        certificateTimeView = (TextView) findViewById(R.id.certificate_time);
        qualityView = (EditText) findViewById(R.id.quality);//核定载质量
        wholeWeightView = (EditText) findViewById(R.id.whole_weight);//整备质量
        displacementView = (EditText) findViewById(R.id.displacement);//排量
        engineNumberView = (EditText) findViewById(R.id.engine_number);
        particularlyTvView = (EditText) findViewById(R.id.particularly_tv);
        carNameEtDelectView = (ImageView) findViewById(R.id.car_name_et_delect);
        ownerNameDelectView = (ImageView) findViewById(R.id.owner_name_delect);
        AndroidUtils.setEditTextInhibitInputSpace(ownerNameView);
        carNumberEtDelectView = (ImageView) findViewById(R.id.car_number_et_delect);
        carriageNumberDelectView = (ImageView) findViewById(R.id.carriage_number_delect);
        engineNumberDelectView = (ImageView) findViewById(R.id.engine_number_delect);
        enginNumberDelect = (ImageView) findViewById(R.id.engine_number_delect);
        particularlyTvDelectView = (ImageView) findViewById(R.id.particularly_tv_delect);
        check_seat_tv_delect = (ImageView) findViewById(R.id.check_seat_tv_delect);
        quality_delect = (ImageView) findViewById(R.id.quality_delect);
        whole_weight_delect = (ImageView) findViewById(R.id.whole_weight_delect);
        ownerTitleView = (TextView) findViewById(R.id.owner_title);
        car_nature_rg = (RadioGroup) findViewById(R.id.car_nature_rg);
        personRB = (RadioButton) findViewById(R.id.person);
        enterpriseRB = (RadioButton) findViewById(R.id.enterprise);
        offRB = (RadioButton) findViewById(R.id.off);
        // Each ownership choice resets the certificate type and the using nature to that
        // ownership's default and retitles the owner field, creating the info objects if needed.
        // All three choices set operation_nature to "0".
        car_nature_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.person == checkedId) {
                    carNature = "1";
                    if (certificateInfo == null) {
                        certificateInfo = new CertificateInfo();
                    }
                    if (carNatureInfo == null) {
                        carNatureInfo = new CarNatureInfo();
                    }
                    certificateInfo.setId(2);
                    certificateInfo.setCode("01");
                    certificateInfo.setCertificate("身份证");
                    selectRegionView.setText("身份证");
                    carNatureInfo.setCode("J001");
                    carNatureInfo.setNature("家庭自用汽车");
                    carNatureEt.setText("家庭自用汽车");
                    operation_nature = "0";
                    ownerTitleView.setText("车主姓名");
                } else if (R.id.enterprise == checkedId) {
                    if (certificateInfo == null) {
                        certificateInfo = new CertificateInfo();
                    }
                    if (carNatureInfo == null) {
                        carNatureInfo = new CarNatureInfo();
                    }
                    carNature = "3";
                    certificateInfo.setId(-1);
                    certificateInfo.setCode("19");
                    certificateInfo.setCertificate("统一社会信用代码");
                    selectRegionView.setText("统一社会信用代码");
                    carNatureInfo.setCode("K001");
                    carNatureInfo.setNature("企业非营业客车");
                    carNatureEt.setText("企业非营业客车");
                    operation_nature = "0";
                    ownerTitleView.setText("企业名称");
                } else if (R.id.off == checkedId) {
                    if (certificateInfo == null) {
                        certificateInfo = new CertificateInfo();
                    }
                    if (carNatureInfo == null) {
                        carNatureInfo = new CarNatureInfo();
                    }
                    carNature = "2";
                    certificateInfo.setId(-1);
                    certificateInfo.setCode("19");
                    certificateInfo.setCertificate("统一社会信用代码");
                    selectRegionView.setText("统一社会信用代码");
                    carNatureInfo.setCode("K002");
                    carNatureInfo.setNature("机关非营业客车");
                    carNatureEt.setText("机关非营业客车");
                    operation_nature = "0";
                    ownerTitleView.setText("机关名称");
                }
            }
        });
        // setChecked runs the group listener above when the checked button changes. So
        // certificateInfo and carNatureInfo take that ownership's defaults here, before onStart
        // calls setViewDataInfo, which only fills them while null. Values other than "1", "2" and
        // "3" leave the buttons as laid out.
        if (renewalQueryInfo.getCar_info() != null && null != renewalQueryInfo.getCar_info().getOwnership_nature()) {
            if (renewalQueryInfo.getCar_info().getOwnership_nature().equals("1")) {
                personRB.setChecked(true);
                enterpriseRB.setChecked(false);
                offRB.setChecked(false);
            } else if (renewalQueryInfo.getCar_info().getOwnership_nature().equals("2")) {
                personRB.setChecked(false);
                enterpriseRB.setChecked(false);
                offRB.setChecked(true);
            } else if (renewalQueryInfo.getCar_info().getOwnership_nature().equals("3")) {
                personRB.setChecked(false);
                enterpriseRB.setChecked(true);
                offRB.setChecked(false);
            }
        }
        car_cb = (CheckBox) findViewById(R.id.car_cb);
        // Checked means a car without a plate. The typed plate is saved with
        // Preferences.setPassword, plate-only rows are hidden and the date title becomes the
        // purchase date. Unchecking restores the rows, puts the saved plate back from getPassWord
        // and then clears the saved value.
        car_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CarMessageActivity.this);
                    Preferences.setPassword(sharedPreferences, carNumberEtView.getText().toString());
                    plate_number_mark = "0";
                    carNumberEtView.setText(null);
                    carNumberEtView.setHint(null);
                    carNumberEtView.setVisibility(View.GONE);
                    registerDatelineView.setText("购车日期");
                    findViewById(R.id.certificate_time_ll).setVisibility(View.GONE);
                    findViewById(R.id.rl_transfer).setVisibility(View.GONE);
                    findViewById(R.id.guohu_time).setVisibility(View.GONE);
                    findViewById(R.id.fa_time).setVisibility(View.GONE);
                    findViewById(R.id.daihuan).setVisibility(View.GONE);
                    findViewById(R.id.photograph).setVisibility(View.GONE);
                    photographView.setVisibility(View.GONE);
                    carOcrView.setVisibility(View.GONE);
                    photographTwoView.setVisibility(View.GONE);
                    carOcrViewTwo.setVisibility(View.GONE);
                } else {
                    plate_number_mark = "1";
                    carNumberEtView.setEnabled(true);
                    carNumberEtView.setHint("请输入车牌号码");
                    carNumberEtView.setVisibility(View.VISIBLE);
                    findViewById(R.id.certificate_time_ll).setVisibility(View.VISIBLE);
                    registerDatelineView.setText("注册日期");
                    findViewById(R.id.rl_transfer).setVisibility(View.VISIBLE);
                    findViewById(R.id.guohu_time).setVisibility(View.VISIBLE);
                    findViewById(R.id.fa_time).setVisibility(View.VISIBLE);
                    findViewById(R.id.daihuan).setVisibility(View.VISIBLE);
                    findViewById(R.id.photograph).setVisibility(View.VISIBLE);
                    photographView.setVisibility(View.GONE);
                    carOcrView.setVisibility(View.GONE);
                    photographTwoView.setVisibility(View.VISIBLE);
                    carOcrViewTwo.setVisibility(View.VISIBLE);

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CarMessageActivity.this);
                    carNumberEtView.setText(Preferences.getPassWord(sharedPreferences));
                    Preferences.setPassword(sharedPreferences, "");
                }
            }
        });
        ownerNameView.setText(carUserName);
        // Same layout as the checkbox handler, chosen from the intent's plate_number_mark. The "0"
        // branch also disables the plate field, which the checkbox handler re-enables when
        // unchecked.
        if (plate_number_mark.equals("0")) {
            car_cb.setChecked(true);
            carNumberEtView.setText(null);
            carNumberEtView.setEnabled(false);
            carNumberEtView.setHint(null);
            carNumberEtView.setVisibility(View.GONE);
            registerDatelineView.setText("购车日期");
            findViewById(R.id.certificate_time_ll).setVisibility(View.GONE);
            findViewById(R.id.rl_transfer).setVisibility(View.GONE);
            findViewById(R.id.guohu_time).setVisibility(View.GONE);
            findViewById(R.id.fa_time).setVisibility(View.GONE);
            findViewById(R.id.daihuan).setVisibility(View.GONE);
            findViewById(R.id.photograph).setVisibility(View.GONE);
            photographView.setVisibility(View.GONE);
            carOcrView.setVisibility(View.GONE);
            photographTwoView.setVisibility(View.GONE);
            carOcrViewTwo.setVisibility(View.GONE);
        } else {
            car_cb.setChecked(false);
            carNumberEtView.setEnabled(true);
            carNumberEtView.setHint("请输入车牌号码");
            carNumberEtView.setVisibility(View.VISIBLE);
            findViewById(R.id.certificate_time_ll).setVisibility(View.VISIBLE);
            registerDatelineView.setText("注册日期");
            findViewById(R.id.rl_transfer).setVisibility(View.VISIBLE);
            findViewById(R.id.guohu_time).setVisibility(View.VISIBLE);
            findViewById(R.id.fa_time).setVisibility(View.VISIBLE);
            findViewById(R.id.daihuan).setVisibility(View.VISIBLE);
            findViewById(R.id.photograph).setVisibility(View.VISIBLE);
        }
        // The type code selects the live colour check in setCloseBu: "1" frame number, "2" owner
        // name, "3" plate, "4" id number (which also sets isChange), "6" beneficiary, "10" engine
        // number. "5", "7", "8" and "9" only drive the clear icon. The engine field gets two
        // watchers because both icon fields come from the same view id.
        setCloseBu(carNameEtView, carNameEtDelectView, "4");
        setCloseBu(ownerNameView, ownerNameDelectView, "2");
        setCloseBu(carNumberEtView, carNumberEtDelectView, "3");
        setCloseBu(carriageNumberView, carriageNumberDelectView, "1");
        setCloseBu(engineNumberView, engineNumberDelectView, "10");
        setCloseBu(engineNumberView, enginNumberDelect, "5");
        setCloseBu(particularlyTvView, particularlyTvDelectView, "6");
        setCloseBu(checkSeatTvView, check_seat_tv_delect, "7");
        setCloseBu(qualityView, quality_delect, "8");
        setCloseBu(wholeWeightView, whole_weight_delect, "9");
    }

    //注册广播接收者
    private void registerFinishReciver() {
        // This action string must match the one onReceive checks and the one senders broadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_action_car_insurance_finish_CarMessageActivity");
        registerReceiver(mRecevier, intentFilter);
    }


    @Override
    protected void onDestroy() {
        if (mRecevier != null) {
            unregisterReceiver(mRecevier);
        }
        super.onDestroy();
    }

    //广播接收者
    private class FinishCarInsuranceRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action finishes the screen without setting a result.
            if ("receiver_action_car_insurance_finish_CarMessageActivity".equals(intent.getAction())) {
                CarMessageActivity.this.finish();
            }
        }
    }

    /**
     * Central click dispatcher for the form. Date cases set timeType before showDate, because both
     * showDate and the date callback read it to choose the target field. Ids without a case fall
     * through to BaseActivity.onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.drawable.ic_home_chat:
                buttomChatDialog();
                break;
            case R.id.certificate_type:
                setCertificateType();
                break;
            case R.id.certificate_time_ll:
                timeType = "3";
                showDate(v);
                break;
            case R.id.car_nature_et:
                setCarNature();
                break;
            case R.id.car_nature:
                setCarNature();
                break;
            case R.id.rl_trademark:
                // The form must validate before model selection. setDataInfo then copies the views
                // into the record that SelectInsuranceActivity receives, with the current model
                // text passed when there is one.
                if (verificationItem()) {
                    return;
                }
                setDataInfo();
                if (StringUtils.isValid(brandModelMarqueeView.getText().toString())) {
                    SelectInsuranceActivity.openWith(CarMessageActivity.this, renewalQueryInfo, regionInfo, brandModelMarqueeView.getText().toString(), company_id, carInfoCompany, company_short_name, RESULT_CODE_COPY);
                } else {
                    SelectInsuranceActivity.openWith(CarMessageActivity.this, renewalQueryInfo, regionInfo, "", company_id, carInfoCompany, company_short_name, RESULT_CODE_COPY);
                }

                break;
            case R.id.car_transfer:
                timeType = "2";
                showDate(v);
                break;
            case R.id.car_name_tv:
                // Document scanning needs a chosen type whose id is not -1. That id becomes
                // nMainId for the camera or for RecogService.
                if (certificateInfo == null) {
                    getToastDialog().show("请选择证件类型");
                    return;
                }
                if (certificateInfo.getId() == -1) {
                    getToastDialog().show("暂不支持该类型证件识别");
                    return;
                }
                Log.e("xxxx2", "选择证件类型:" + certificateInfo.getCertificate() + " id：" + certificateInfo.getId() + " code:" + certificateInfo.getCode());
                // isLaucherCameraFile gates both scan entries; when it returns false no dialog
                // opens.
                if (AndroidTool.isLaucherCameraFile(this, 7)) {
                    byCameraType();
                }
                break;
            // All four image views start vehicle license scanning, which uses main id 6 whatever
            // certificate type is chosen. The type check here is only a shared precondition.
            case R.id.photograph:
            case R.id.car_ocr:
            case R.id.car_ocrTwo:
            case R.id.photographTwo:
                if (certificateInfo == null) {
                    getToastDialog().show("请选择证件类型");
                    return;
                }
                if (AndroidTool.isLaucherCameraFile(this, 7)) {
                    byCamera();
                }
                break;
            case R.id.register_title:
                timeType = "1";
                showDate(v);
                break;
            case R.id.select_region:
                setCertificateType();
                break;
            case R.id.whether_lo:
                openTip(v, "若本车在本次投保时为贷款车，且贷款机构有约定第一受益人的要求，请选择该项，否则无需勾选。");
                break;
            case R.id.whether_transfer:
                openTip(v, "若本车从一次投保到至今期间发生过过户，或本车为新购二手车且首次购买保险，请选择该项，否则无需勾选。");
                break;
            case R.id.check_seat_transfer:
                openTip(v, "若选择正确车型后带出来的核定座位数与行驶证副本的核定载人数不一致，此处可根据行驶证副本的核定载人数进行修改。");
                break;
            // Next step. First validate; then, if a baseline from a model pick exists, compare
            // each key field with it. Any difference sends the user back to model selection
            // through skipActivity. Otherwise the record is handed to PrivyInformationActivity or
            // returned to the caller. Without a baseline the views are written back and a model
            // must be chosen.
            case R.id.net_step:
                if (verificationItem()) {
                    return;
                }

                if (carInfoContras != null && StringUtils.isValid(carInfoContras.getCar_info_company())) {
                    if (verificationItem()) {
                        return;
                    }
                    Log.e("车辆信息改变比较", "开始");
                    boolean result = false;
                    // Each differing field sets result and logs its own message. All of them are
                    // checked, so the log shows every change, not just the first.
                    if (!carNature.equals(carInfoContras.getOwnership_nature())) {
                        result = true;
                        Log.e("车辆信息改变比较", "1性质的比较" + "  carNature:" + carNature + "   carInfoContras.getOwner_nature():" + carInfoContras.getOwner_nature());
                    }
                    if (!certificateInfo.getCode().equals(carInfoContras.getOwner_identify_type())) {
                        result = true;
                        Log.e("车辆信息改变比较", "2证件类型的比较" + "  certificateInfo.getCode():" + certificateInfo.getCode() + "   carInfoContras.getOwner_identify_type():" + carInfoContras.getOwner_identify_type());
                    }
                    // With a masked id, the real number is in the text once the field has been
                    // edited and in the hint before that. setDataInfo and verificationItem use the
                    // same rule.
                    if ("hide".equals(hideCardNo)) {
                        if (isChange) {
                            if (!carNameEtView.getText().toString().equals(carInfoContras.getOwner_identify())) {
                                result = true;
                                Log.e("车辆信息改变比较", "3证件号的比较" + "  carNameEtView.getText().toString():" + carNameEtView.getText().toString() + "   carInfoContras.getOwner_identify():" + carInfoContras.getOwner_identify());
                            }
                        } else {
                            if (!carNameEtView.getHint().toString().equals(carInfoContras.getOwner_identify())) {
                                result = true;
                                Log.e("车辆信息改变比较", "3证件号的比较" + "  carNameEtView.getText().toString():" + carNameEtView.getText().toString() + "   carInfoContras.getOwner_identify():" + carInfoContras.getOwner_identify());
                            }
                        }

                    } else {
                        if (!carNameEtView.getText().toString().equals(carInfoContras.getOwner_identify())) {
                            result = true;
                            Log.e("车辆信息改变比较", "3证件号的比较" + "  carNameEtView.getText().toString():" + carNameEtView.getText().toString() + "   carInfoContras.getOwner_identify():" + carInfoContras.getOwner_identify());
                        }
                    }


                    // Owner name, using nature, engine number, dates and model name are compared
                    // as text exactly as they appear in the views.
                    if (!ownerNameView.getText().toString().equals(carInfoContras.getCar_owner())) {
                        result = true;
                        Log.e("车辆信息改变比较", "4车主姓名" + "  ownerNameView.getText().toString():" + ownerNameView.getText().toString() + "   carInfoContras.getCar_owner():" + carInfoContras.getCar_owner());
                    }
                    if (!carNatureInfo.getCode().equals(carInfoContras.getUsing_nature())) {
                        result = true;
                        Log.e("车辆信息改变比较", "4车主姓名" + "  carNatureInfo.getCode():" + carNatureInfo.getCode() + "   carInfoContras.getUsing_nature():" + carInfoContras.getUsing_nature());
                    }
                    // A baseline plate of "*" marks a car recorded without a plate, so plate
                    // differences are ignored in that case.
                    if (!carNumberEtView.getText().toString().toUpperCase().equals(carInfoContras.getPlate_number())) {
                        if (!carInfoContras.getPlate_number().equals("*")) {
                            result = true;
                            Log.e("车辆信息改变比较", "6车牌号码");
                        }
                    }
                    // The frame number is compared upper-cased, matching how setDataInfo stores
                    // it.
                    if (!carriageNumberView.getText().toString().toUpperCase().equals(carInfoContras.getFrame_number())) {
                        result = true;
                        Log.e("车辆信息改变比较", "7车架号码比较" + "   carriageNumberView.getText().toString().toUpperCase():" + carriageNumberView.getText().toString().toUpperCase() + "   carInfoContras.getFrame_number():" + carInfoContras.getFrame_number());
                    }
                    if (!engineNumberView.getText().toString().equals(carInfoContras.getEngine_number())) {
                        result = true;
                        Log.e("车辆信息改变比较", "8发动机号" + "   engineNumberView.getText().toString().toUpperCase():" + engineNumberView.getText().toString().toUpperCase() + "   carInfoContras.getEngine_number():" + carInfoContras.getEngine_number());
                    }

                    if (!registerTvView.getText().toString().toUpperCase().equals(carInfoContras.getReg_date())) {
                        result = true;
                        Log.e("车辆信息改变比较", "9注册日期" + "   registerTvView.getText().toString().toUpperCase():" + registerTvView.getText().toString().toUpperCase() + "   carInfoContras.getReg_date():" + carInfoContras.getReg_date());
                    }

                    if (!certificateTimeView.getText().toString().equals(carInfoContras.getCert_date())) {
                        result = true;
                        Log.e("车辆信息改变比较", "10发证日期" + "   certificateTimeView.getText().toString():" + certificateTimeView.getText().toString() + "   carInfoContras.getCert_date():" + carInfoContras.getCert_date());
                    }
                    if (!brandModelMarqueeView.getText().toString().equals(carInfoContras.getModel_name())) {
                        result = true;
                        Log.e("车辆信息改变比较", "11品牌型号" + "   brandModelMarqueeView.getText().toString():" + brandModelMarqueeView.getText().toString() + "   carInfoContras.getModel_name():" + carInfoContras.getModel_name());
                    }

                    if (result) {
                        skipActivity("车辆信息关键数据已修改,请重新选择车型");
                        break;
                    }
                    // Coming from these screens, a model must be chosen in this session even when
                    // no key field changed. onActivityResult clears activityName after a pick,
                    // which lifts this rule.
                    if ("HistoryCarListActivity".equals(activityName) || "InsuranceOrderActivity".equals(activityName) || "MyInsuranceActivity".equals(activityName)
                            || "QuoteRecordActivity".equals(activityName)) {
                        skipActivity("请先查询并选择车型");
                        break;
                    }
                    // setDataInfo runs before the seat and load checks, so the record holds the
                    // current views even when one of those checks fails.
                    setDataInfo();
                    if (TextUtils.isEmpty(checkSeatTvView.getText().toString())) {
                        getToastDialog().show("请选择座位数");
                        return;
                    }
                    if (TextUtils.isEmpty(qualityView.getText().toString())) {
                        getToastDialog().show("请输入核定载质量");
                        return;
                    }
                    if (activityType.equals("1")) {
                        PrivyInformationActivity.openWith(this, renewalQueryInfo, regionInfo, imageInfoList, "1", hideCardNo, RESULT_CODE_COPY_PRIVY);
                    } else {
                        // Loan beneficiary handling: indexFavoree ends as the last person of type
                        // "04". With the loan switch on, a new placeholder entry (name filled, "*"
                        // elsewhere) replaces it or is appended. With the switch off, the entry is
                        // removed and the loan fields on the car info are cleared.
                        int indexFavoree = -1;//下标
                        if (renewalQueryInfo.getPerson_infos() != null) {
                            List<PersonInfos> personInfos = renewalQueryInfo.getPerson_infos();
                            Log.e("add -favoree", "personInfos:" + personInfos.size());

                            for (int i = 0; i < personInfos.size(); i++) {
                                if ("04".equals(personInfos.get(i).getPerson_type())) {
                                    Log.e("add -favoree", "indexFavoree:" + i);
                                    indexFavoree = i;
                                }
                            }
                            if (cbLoans) {
                                PersonInfos personInfo = new PersonInfos();
                                personInfo.setPerson_type("04");
                                personInfo.setPerson_name(particularlyTvView.getText().toString());
                                personInfo.setIdentify_type("*");
                                personInfo.setIdentify_number("*");
                                personInfo.setAddress_complete("*");
                                personInfo.setAddress_detail("*");
                                personInfo.setMobile_phone("*");
                                personInfo.setNature("*");
                                if (indexFavoree != -1) {
                                    personInfos.set(indexFavoree, personInfo);
                                } else {
                                    personInfos.add(personInfo);
                                }
                                renewalQueryInfo.getCar_info().setLoan_car_mark("1");
                                renewalQueryInfo.getCar_info().setParticularly(particularlyTvView.getText().toString());
                                Log.e("add -favoree", "favoree:" + personInfo.getPerson_name());
                                renewalQueryInfo.setPerson_infos(null);//每次创建实例时，重新置空
                                Log.e("add -favoree", "personInfos:" + personInfos.size());
                                renewalQueryInfo.setPerson_infos(personInfos);
                            } else {
                                if (indexFavoree != -1) {
                                    personInfos.remove(indexFavoree);
                                }
                                renewalQueryInfo.getCar_info().setLoan_car_mark("0");
                                renewalQueryInfo.getCar_info().setParticularly("");
                            }

                        }
                        // Types "01", "02" and "03" are the plate holder, the insured and the
                        // applicant. When the plate holder no longer matches the car owner fields,
                        // it takes them, and so do an applicant or insured related by "E1". An
                        // insured related by "E3" copies the applicant, which is updated first so
                        // the copy sees the new values. All three are written back at the indices
                        // found, so each type must be present.
                        if (renewalQueryInfo.getPerson_infos() != null && renewalQueryInfo.getPerson_infos().size() > 0) {
                            PersonInfos insuranceApplicant = new PersonInfos();//投保人
                            PersonInfos insuredPerson = new PersonInfos();//被保人
                            PersonInfos LicenceplateHolder = new PersonInfos();//号牌持有人
                            int j = -1, k = -1, l = -1;
                            for (int i = 0; i < renewalQueryInfo.getPerson_infos().size(); i++) {
                                if ("01".equals(renewalQueryInfo.getPerson_infos().get(i).getPerson_type())) {
                                    LicenceplateHolder = renewalQueryInfo.getPerson_infos().get(i);
                                    l = i;
                                } else if ("02".equals(renewalQueryInfo.getPerson_infos().get(i).getPerson_type())) {
                                    insuredPerson = renewalQueryInfo.getPerson_infos().get(i);
                                    k = i;
                                } else if ("03".equals(renewalQueryInfo.getPerson_infos().get(i).getPerson_type())) {
                                    insuranceApplicant = renewalQueryInfo.getPerson_infos().get(i);
                                    j = i;
                                }
                            }
                            if (!renewalQueryInfo.getCar_info().getCar_owner().equals(LicenceplateHolder.getPerson_name())
                                    || !renewalQueryInfo.getCar_info().getOwnership_nature().equals(LicenceplateHolder.getNature())
                                    || !renewalQueryInfo.getCar_info().getOwner_identify_type().equals(LicenceplateHolder.getIdentify_type())
                                    || !renewalQueryInfo.getCar_info().getOwner_identify().equals(LicenceplateHolder.getIdentify_number())) {

                                LicenceplateHolder.setPerson_name(renewalQueryInfo.getCar_info().getCar_owner());
                                LicenceplateHolder.setNature(renewalQueryInfo.getCar_info().getOwnership_nature());
                                LicenceplateHolder.setIdentify_type(renewalQueryInfo.getCar_info().getOwner_identify_type());
                                LicenceplateHolder.setIdentify_number(renewalQueryInfo.getCar_info().getOwner_identify());

                                if ("E1".equals(insuranceApplicant.getMain_pers_relation())) {
                                    insuranceApplicant.setPerson_name(renewalQueryInfo.getCar_info().getCar_owner());
                                    insuranceApplicant.setNature(renewalQueryInfo.getCar_info().getOwnership_nature());
                                    insuranceApplicant.setIdentify_type(renewalQueryInfo.getCar_info().getOwner_identify_type());
                                    insuranceApplicant.setIdentify_number(renewalQueryInfo.getCar_info().getOwner_identify());
                                }
                                if ("E1".equals(insuredPerson.getMain_pers_relation())) {
                                    insuredPerson.setPerson_name(renewalQueryInfo.getCar_info().getCar_owner());
                                    insuredPerson.setNature(renewalQueryInfo.getCar_info().getOwnership_nature());
                                    insuredPerson.setIdentify_type(renewalQueryInfo.getCar_info().getOwner_identify_type());
                                    insuredPerson.setIdentify_number(renewalQueryInfo.getCar_info().getOwner_identify());
                                } else if ("E3".equals(insuredPerson.getMain_pers_relation())) {
                                    insuredPerson.setPerson_name(insuranceApplicant.getPerson_name());
                                    insuredPerson.setNature(insuranceApplicant.getNature());
                                    insuredPerson.setIdentify_type(insuranceApplicant.getIdentify_type());
                                    insuredPerson.setIdentify_number(insuranceApplicant.getIdentify_number());
                                }
                            }
                            renewalQueryInfo.getPerson_infos().set(l, LicenceplateHolder);
                            renewalQueryInfo.getPerson_infos().set(j, insuranceApplicant); //对应投保人
                            renewalQueryInfo.getPerson_infos().set(k, insuredPerson);//对应被保人
                        }
                        // The edited record returns to the caller as JSON, with isRefresh set to
                        // true.
                        Intent intent = new Intent();
                        intent.putExtra("renewalQueryInfo", JsonUtils.toJson(renewalQueryInfo));
                        intent.putExtra("isRefresh", true);
                        setResult(RESULT_OK, intent);
                        this.finish();
                    }
                    break;
                }
                // No baseline yet, so the views are stored and the user is asked to pick a model.
                setDataInfo();
                skipActivity("请先查询并选择车型");

                break;
            default:
                super.onClick(v);
        }
    }

    private void getAmplifyImage(String type, View view) {

        // Passes the type and the view's on-screen position and size as extras to
        // SpaceImageDetailActivity.
        Intent intent = new Intent(this, SpaceImageDetailActivity.class);
        int[] location = new int[2];

        // 获取origin在屏幕上的坐标
        view.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        intent.putExtra("type", type);

        intent.putExtra("width", view.getWidth());
        intent.putExtra("height", view.getHeight());
        startActivity(intent);

        // 关闭切换动画
        overridePendingTransition(0, 0);
    }

    //关于提示说明
    protected void openTip(View v, String text) {
        // Shows a 350dp-wide focusable popup with the text under the tapped view, shifted 250 px
        // left and 80dp up. Setting a background drawable lets a focusable PopupWindow close on an
        // outside touch on older platform versions.
        LayoutInflater inflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
        View topView = inflater.inflate(R.layout.pop_insurance, null);
        PopupWindow popupWindow = new PopupWindow(topView, GeneralUtil.dip2px(this, 350), ViewGroup.LayoutParams.WRAP_CONTENT);//350dp
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        TextView textView = (TextView) topView.findViewById(R.id.tv_tip);
        textView.setText(text);
        popupWindow.showAsDropDown(v, -250, -GeneralUtil.dip2px(this, 80));//80dp  80dp
        popupWindow.update();

    }

    //当底部选择弹框
    private void buttomChatDialog() {
        // Two-action bottom sheet: the photo_album item dials the first configured service phone
        // and shows a message when no dialer starts; take only dismisses.
        BottomDialog bottomDialog = new BottomDialog(this) {
            @Override
            public void dialogInit() {
                getLayoutInflater().inflate(R.layout.dialog_car_chat, getContentlLayout());
                findViewById(R.id.take).setOnClickListener(this);
                findViewById(R.id.photo_album).setOnClickListener(this);
                findViewById(R.id.cancel).setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (v.getId() == R.id.photo_album) {
                    if (!AndroidUtils.openPhoneDial(CarMessageActivity.this, BaseActivity.localUserInfo.getAllocation().getConfig().getService_phone()[0])) {
                        CarMessageActivity.this.getToastDialog().showInfo("无法启动拨号程序");
                    }
                } else if (v.getId() == R.id.cancel) {
                    this.dismiss();
                    return;
                }
                this.dismiss();
            }
        };
        bottomDialog.show();
    }

    //跳回车辆筛选页
    private void skipActivity(String title) {
        // Confirm clears the baseline and opens model selection with the current model text, or
        // empty text. Cancel only closes the dialog and leaves the form as it was.
        AlertDialog.Builder alertDialog = DialogUtils.getAlertDialog(CarMessageActivity.this, true);
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage(title);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                carInfoContras = null;
                if (StringUtils.isValid(brandModelMarqueeView.getText().toString().toString())) {
                    SelectInsuranceActivity.openWith(CarMessageActivity.this, renewalQueryInfo, regionInfo, brandModelMarqueeView.getText().toString(), company_id, carInfoCompany, company_short_name, RESULT_CODE_COPY);
                } else {
                    SelectInsuranceActivity.openWith(CarMessageActivity.this, renewalQueryInfo, regionInfo, "", company_id, carInfoCompany, company_short_name, RESULT_CODE_COPY);
                }
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    //根据已有车辆信息填充视图
    private void setViewDataInfo(RenewalQueryRsp.RenewalQueryInfo realNameInfo) {

        // Builds certificateInfo from the record only when none is chosen yet. Each known code
        // sets the label and recognition id as the parallel arrays do, and shows the owner id,
        // masked with the real one in the hint when hideCardNo is "hide". An unknown code keeps
        // just the code and shows no id.
        if (certificateInfo == null) {
            certificateInfo = new CertificateInfo();
            if (realNameInfo.getCar_info().getOwner_identify_type() != null) {
                certificateInfo.setCode(realNameInfo.getCar_info().getOwner_identify_type());
                if (realNameInfo.getCar_info().getOwner_identify_type().equals("01")) {
                    selectRegionView.setText("身份证");
                    certificateInfo.setCertificate("身份证");
                    certificateInfo.setId(2);
                    if (StringUtils.isValid(realNameInfo.getCar_info().getOwner_identify())) {
                        if ("hide".equals(hideCardNo)) {
                            carNameEtView.setHint(realNameInfo.getCar_info().getOwner_identify());
                            carNameEtView.setText(StringUtils.hideCardNo(realNameInfo.getCar_info().getOwner_identify()));
                        } else {
                            carNameEtView.setText(realNameInfo.getCar_info().getOwner_identify());
                        }
                    }
                } else if (realNameInfo.getCar_info().getOwner_identify_type().equals("05")) {
                    selectRegionView.setText("护照");
                    certificateInfo.setCertificate("护照");
                    certificateInfo.setId(13);
                    if (StringUtils.isValid(realNameInfo.getCar_info().getOwner_identify())) {
                        if ("hide".equals(hideCardNo)) {
                            carNameEtView.setHint(realNameInfo.getCar_info().getOwner_identify());
                            carNameEtView.setText(StringUtils.hideCardNo(realNameInfo.getCar_info().getOwner_identify()));
                        } else {
                            carNameEtView.setText(realNameInfo.getCar_info().getOwner_identify());
                        }
                    }
                } else if (realNameInfo.getCar_info().getOwner_identify_type().equals("06")) {
                    selectRegionView.setText("军官证");
                    certificateInfo.setCertificate("军官证");
                    certificateInfo.setId(-1);
                    if (StringUtils.isValid(realNameInfo.getCar_info().getOwner_identify())) {
                        if ("hide".equals(hideCardNo)) {
                            carNameEtView.setHint(realNameInfo.getCar_info().getOwner_identify());
                            carNameEtView.setText(StringUtils.hideCardNo(realNameInfo.getCar_info().getOwner_identify()));
                        } else {
                            carNameEtView.setText(realNameInfo.getCar_info().getOwner_identify());
                        }
                    }
                } else if (realNameInfo.getCar_info().getOwner_identify_type().equals("07")) {
                    selectRegionView.setText("驾驶证");
                    certificateInfo.setCertificate("驾驶证");
                    certificateInfo.setId(5);
                    if (StringUtils.isValid(realNameInfo.getCar_info().getOwner_identify())) {
                        if ("hide".equals(hideCardNo)) {
                            carNameEtView.setHint(realNameInfo.getCar_info().getOwner_identify());
                            carNameEtView.setText(StringUtils.hideCardNo(realNameInfo.getCar_info().getOwner_identify()));
                        } else {
                            carNameEtView.setText(realNameInfo.getCar_info().getOwner_identify());
                        }
                    }
                } else if (realNameInfo.getCar_info().getOwner_identify_type().equals("08")) {
                    selectRegionView.setText("港澳回乡证");
                    certificateInfo.setCertificate("港澳回乡证");
                    certificateInfo.setId(14);
                    if (StringUtils.isValid(realNameInfo.getCar_info().getOwner_identify())) {
                        if ("hide".equals(hideCardNo)) {
                            carNameEtView.setHint(realNameInfo.getCar_info().getOwner_identify());
                            carNameEtView.setText(StringUtils.hideCardNo(realNameInfo.getCar_info().getOwner_identify()));
                        } else {
                            carNameEtView.setText(realNameInfo.getCar_info().getOwner_identify());
                        }
                    }
                } else if (realNameInfo.getCar_info().getOwner_identify_type().equals("16")) {
                    selectRegionView.setText("台胞证");
                    certificateInfo.setCertificate("台胞证");
                    certificateInfo.setId(25);
                    if (StringUtils.isValid(realNameInfo.getCar_info().getOwner_identify())) {
                        if ("hide".equals(hideCardNo)) {
                            carNameEtView.setHint(realNameInfo.getCar_info().getOwner_identify());
                            carNameEtView.setText(StringUtils.hideCardNo(realNameInfo.getCar_info().getOwner_identify()));
                        } else {
                            carNameEtView.setText(realNameInfo.getCar_info().getOwner_identify());
                        }
                    }
                } else if (realNameInfo.getCar_info().getOwner_identify_type().equals("09")) {
                    selectRegionView.setText("组织机构代码");
                    certificateInfo.setCertificate("组织机构代码");
                    certificateInfo.setId(-1);
                    if (StringUtils.isValid(realNameInfo.getCar_info().getOwner_identify())) {
                        if ("hide".equals(hideCardNo)) {
                            carNameEtView.setHint(realNameInfo.getCar_info().getOwner_identify());
                            carNameEtView.setText(StringUtils.hideCardNo(realNameInfo.getCar_info().getOwner_identify()));
                        } else {
                            carNameEtView.setText(realNameInfo.getCar_info().getOwner_identify());
                        }
                    }
                } else if (realNameInfo.getCar_info().getOwner_identify_type().equals("19")) {
                    selectRegionView.setText("统一社会信用代码");
                    certificateInfo.setCertificate("统一社会信用代码");
                    certificateInfo.setId(-1);
                    if (StringUtils.isValid(realNameInfo.getCar_info().getOwner_identify())) {
                        if ("hide".equals(hideCardNo)) {
                            carNameEtView.setHint(realNameInfo.getCar_info().getOwner_identify());
                            carNameEtView.setText(StringUtils.hideCardNo(realNameInfo.getCar_info().getOwner_identify()));
                        } else {
                            carNameEtView.setText(realNameInfo.getCar_info().getOwner_identify());
                        }
                    }
                }
            }
        }
        // The nature is likewise filled only while null. H099 and T199 are split by the record's
        // operation_nature: "0" picks the non-operating label, any other value the operating one.
        // An unknown code leaves carNatureInfo without code or label.
        if (carNatureInfo == null) {
            carNatureInfo = new CarNatureInfo();
            if (realNameInfo.getCar_info().getUsing_nature().equals("J001")) {
                carNatureInfo.setCode("J001");
                carNatureInfo.setNature("家庭自用汽车");
                carNatureEt.setText("家庭自用汽车");
                operation_nature = "0";
            } else if (realNameInfo.getCar_info().getUsing_nature().equals("K001")) {
                carNatureInfo.setCode("K001");
                carNatureInfo.setNature("企业非营业客车");
                carNatureEt.setText("企业非营业客车");
                operation_nature = "0";
            } else if (realNameInfo.getCar_info().getUsing_nature().equals("K002")) {
                carNatureInfo.setCode("K002");
                carNatureInfo.setNature("机关非营业客车");
                carNatureEt.setText("机关非营业客车");
                operation_nature = "0";
            } else if (realNameInfo.getCar_info().getUsing_nature().equals("K003")) {
                carNatureInfo.setCode("K003");
                carNatureInfo.setNature("出租租赁营业客车");
                carNatureEt.setText("出租租赁营业客车");
                operation_nature = "1";
            } else if (realNameInfo.getCar_info().getUsing_nature().equals("K004")) {
                carNatureInfo.setCode("K004");
                carNatureInfo.setNature("城市公交营业客车");
                carNatureEt.setText("城市公交营业客车");
                operation_nature = "1";
            } else if (realNameInfo.getCar_info().getUsing_nature().equals("K005")) {
                carNatureInfo.setCode("K005");
                carNatureInfo.setNature("公路客运营业客车");
                carNatureEt.setText("公路客运营业客车");
                operation_nature = "1";
            } else if (realNameInfo.getCar_info().getUsing_nature().equals("H099")) {
                carNatureInfo.setCode("H099");
                if (realNameInfo.getCar_info().getOperation_nature().equals("0")) {
                    carNatureInfo.setNature("非营业货车");
                    carNatureEt.setText("非营业货车");
                    operation_nature = "0";
                } else {
                    carNatureInfo.setNature("营业货车");
                    carNatureEt.setText("营业货车");
                    operation_nature = "1";
                }
            } else if (realNameInfo.getCar_info().getUsing_nature().equals("T199")) {
                carNatureInfo.setCode("T199");
                if (realNameInfo.getCar_info().getOperation_nature().equals("0")) {
                    carNatureInfo.setNature("非营业特种车");
                    carNatureEt.setText("非营业特种车");
                    operation_nature = "0";
                } else {
                    carNatureInfo.setNature("营业特种车");
                    carNatureEt.setText("营业特种车");
                    operation_nature = "1";
                }

            }
        }
        // A name passed in the intent wins; initView has already shown it.
        if (StringUtils.isEmpty(carUserName)) {
            ownerNameView.setText(realNameInfo.getCar_info().getCar_owner());
        }
        // A plate of "*" marks a car without a plate. This applies the same no-plate layout as the
        // checkbox, saving the current plate text first so unchecking can bring it back.
        if (!realNameInfo.getCar_info().getPlate_number().equals("*")) {
            carNumberEtView.setText(realNameInfo.getCar_info().getPlate_number());
        } else {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CarMessageActivity.this);
            Preferences.setPassword(sharedPreferences, carNumberEtView.getText().toString());
            plate_number_mark = "0";
            carNumberEtView.setText(null);
            carNumberEtView.setEnabled(false);
            carNumberEtView.setHint(null);
            registerDatelineView.setText("购车日期");
            findViewById(R.id.certificate_time_ll).setVisibility(View.GONE);
            findViewById(R.id.rl_transfer).setVisibility(View.GONE);
            findViewById(R.id.guohu_time).setVisibility(View.GONE);
            findViewById(R.id.fa_time).setVisibility(View.GONE);
            findViewById(R.id.daihuan).setVisibility(View.GONE);
            findViewById(R.id.photograph).setVisibility(View.GONE);
            photographView.setVisibility(View.GONE);
            carOcrView.setVisibility(View.GONE);
            photographTwoView.setVisibility(View.GONE);
            carOcrViewTwo.setVisibility(View.GONE);
        }
        // Frame number, dates and model name are copied as they are; a null value shows as empty
        // text.
        carriageNumberView.setText(realNameInfo.getCar_info().getFrame_number());
        registerTvView.setText(realNameInfo.getCar_info().getReg_date());
        certificateTimeView.setText(realNameInfo.getCar_info().getCert_date());
        brandModelMarqueeView.setText(realNameInfo.getCar_info().getModel_name());
        checkSeatTvView.setText(StringUtils.nullToStr(realNameInfo.getCar_info().getSeat_count()));
        wholeWeightView.setText(StringUtils.nullToStr(realNameInfo.getCar_info().getWhole_weight()));
        // carNature follows the record here, replacing whatever the radio listener set in
        // initView.
        carNature = realNameInfo.getCar_info().getOwnership_nature();
        engineNumberView.setText(StringUtils.nullToStr(realNameInfo.getCar_info().getEngine_number()));
        // Displacement is shown divided by 1000 and setDataInfo multiplies it back, e.g. 1598
        // shows as 1.598. Tonnage goes the other way: 1.5 shows as 1500.0 and is divided by 1000
        // when stored.
        if (realNameInfo.getCar_info().getExhaust_scale() != null) {
            displacementView.setText("" + realNameInfo.getCar_info().getExhaust_scale().doubleValue() / 1000);
        }
        if (realNameInfo.getCar_info().getCar_tonnage() != null) {
            qualityView.setText("" + realNameInfo.getCar_info().getCar_tonnage().doubleValue() * 1000);
        }
        // Any transfer mark other than "0" turns the switch on and shows the stored transfer date.
        if ("0".equals(realNameInfo.getCar_info().getTransfer_mark())) {
            cbTransferView.setChecked(false);
            findViewById(R.id.car_transfer).setVisibility(View.GONE);
            cbTransfer = false;
        } else {
            cbTransferView.setChecked(true);
            findViewById(R.id.car_transfer).setVisibility(View.VISIBLE);
            cbTransfer = true;
            carTransferTv.setText(realNameInfo.getCar_info().getTransfer_date());
        }
        // The loan state is restored only for these caller screens; otherwise the switch keeps its
        // layout value.
        if ("InsuranceOrderActivity".equals(activityName) || "MyInsuranceActivity".equals(activityName) || "QuoteResultActivity".equals(activityName)) {
            if ("0".equals(realNameInfo.getCar_info().getLoan_car_mark())) {
                cbLoansView.setChecked(false);
                findViewById(R.id.rl_loans).setVisibility(View.GONE);
                cbLoans = false;
            } else {
                cbLoansView.setChecked(true);
                findViewById(R.id.rl_loans).setVisibility(View.VISIBLE);
                cbLoans = true;
                PersonInfos favoree = new PersonInfos();
                if (realNameInfo.getPerson_infos() != null) {
                    for (int i = 0; i < realNameInfo.getPerson_infos().size(); i++) {
                        if ("04".equals(realNameInfo.getPerson_infos().get(i).getPerson_type())) {
                            favoree = realNameInfo.getPerson_infos().get(i);
                        }
                    }
                }
                // The last person of type "04" supplies the beneficiary name. A fresh PersonInfos
                // has no type and is skipped, so no "04" entry leaves the name field as it was.
                if ("04".equals(favoree.getPerson_type())) {
                    particularlyTvView.setText(favoree.getPerson_name());
                }
            }
        }
    }

    //修改完车辆型号返回，更新数据（当选择新车辆时，更新对应视图数据）
    private void setViewDataInfoActivityResult(RenewalQueryRsp.RenewalQueryInfo realNameInfo) {

        // Refreshes the model-derived fields (model name, seats, weight, displacement, tonnage)
        // from the record; null values keep what the views show. The extra-details block is shown
        // only when a baseline with a car info company exists. The views are then written back
        // through setDataInfo.
        if (StringUtils.isValid(realNameInfo.getCar_info().getModel_name())) {
            brandModelMarqueeView.setText(realNameInfo.getCar_info().getModel_name());
        }
        if (realNameInfo.getCar_info().getSeat_count() != null) {
            checkSeatTvView.setText("" + realNameInfo.getCar_info().getSeat_count());
        }

        if (realNameInfo.getCar_info().getWhole_weight() != null) {
            wholeWeightView.setText("" + realNameInfo.getCar_info().getWhole_weight());
        }
        if (realNameInfo.getCar_info().getExhaust_scale() != null) {
            displacementView.setText("" + realNameInfo.getCar_info().getExhaust_scale().doubleValue() / 1000);
        }
        if (realNameInfo.getCar_info().getCar_tonnage() != null) {
            qualityView.setText("" + realNameInfo.getCar_info().getCar_tonnage().doubleValue() * 1000);
        }

        if (carInfoContras != null && StringUtils.isValid(carInfoContras.getCar_info_company())) {
            llCarOtherMessage.setVisibility(View.VISIBLE);
        } else {
            llCarOtherMessage.setVisibility(View.GONE);
        }
        setDataInfo();
    }

    //传出的值
    private void setDataInfo() {
        // Copies every view into the record's car info, creating one when it is absent; both
        // branches store the same fields. Numbers are converted in the reverse of
        // setViewDataInfo's display scaling. The number fields must hold text their parse calls
        // accept, because a parse failure throws out of this method.
        if (renewalQueryInfo.getCar_info() == null) {
            CarInfo carInfo = new CarInfo();
            carInfo.setPlate_number_mark(plate_number_mark);
            carInfo.setOwnership_nature(carNature);
            carInfo.setOwner_nature(carNature);
            carInfo.setOwner_identify_type(certificateInfo.getCode());
            // With a masked, unedited id, the real number is taken from the hint.
            if ("hide".equals(hideCardNo)) {
                if (isChange) {
                    carInfo.setOwner_identify(carNameEtView.getText().toString());
                } else {
                    carInfo.setOwner_identify(carNameEtView.getHint().toString());
                }
            } else {
                carInfo.setOwner_identify(carNameEtView.getText().toString());
            }
            carInfo.setCar_owner(ownerNameView.getText().toString());
            if (carNatureInfo != null) {
                carInfo.setUsing_nature(carNatureInfo.getCode());
                carInfo.setOperation_nature(operation_nature);
                carInfo.setNatureName(carNatureInfo.getNature());
                // The nature label is also saved to shared preferences through
                // Preferences.setNature.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CarMessageActivity.this);
                Preferences.setNature(sharedPreferences, carNatureInfo.getNature());
            }
            // No plate: "*" is stored instead of the text. setViewDataInfo and the next-step check
            // both look for this marker.
            if (plate_number_mark.equals("0")) {
                carInfo.setPlate_number("*");
            } else {
                carInfo.setPlate_number(carNumberEtView.getText().toString().toUpperCase());
            }
            carInfo.setFrame_number(carriageNumberView.getText().toString().toUpperCase());
            carInfo.setEngine_number(engineNumberView.getText().toString());
            carInfo.setReg_date(registerTvView.getText().toString());
            carInfo.setCert_date(certificateTimeView.getText().toString());
            carInfo.setModel_name(brandModelMarqueeView.getText().toString());
            String checkSeat = checkSeatTvView.getText().toString();
            if (StringUtils.isValid(checkSeat)) {
                carInfo.setSeat_count(Integer.parseInt(checkSeat));
            }
            if (StringUtils.isValid(displacementView.getText().toString())) {
                carInfo.setExhaust_scale(Double.parseDouble(displacementView.getText().toString()) * 1000);
            }
            if (StringUtils.isValid(qualityView.getText().toString())) {
                carInfo.setCar_tonnage(Double.parseDouble(qualityView.getText().toString()) / 1000);
            }
            if (StringUtils.isValid(wholeWeightView.getText().toString())) {
                carInfo.setWhole_weight(Integer.parseInt(wholeWeightView.getText().toString()));
            }
            if (cbTransfer) {
                carInfo.setTransfer_mark("1");
                carInfo.setTransfer_date(carTransferTv.getText().toString());
            } else {
                carInfo.setTransfer_mark("0");
            }
            if (cbLoans) {
                carInfo.setLoan_car_mark("1");
                carInfo.setParticularly(particularlyTvView.getText().toString());
            } else {
                carInfo.setLoan_car_mark("0");
            }
            renewalQueryInfo.setCar_info(carInfo);
        } else {
            renewalQueryInfo.getCar_info().setPlate_number_mark(plate_number_mark);
            renewalQueryInfo.getCar_info().setOwnership_nature(carNature);
            renewalQueryInfo.getCar_info().setOwner_nature(carNature);
            renewalQueryInfo.getCar_info().setOwner_identify_type(certificateInfo.getCode());
            if ("hide".equals(hideCardNo)) {
                if (isChange) {
                    renewalQueryInfo.getCar_info().setOwner_identify(carNameEtView.getText().toString());
                } else {
                    renewalQueryInfo.getCar_info().setOwner_identify(carNameEtView.getHint().toString());
                }
            } else {
                renewalQueryInfo.getCar_info().setOwner_identify(carNameEtView.getText().toString());
            }
            renewalQueryInfo.getCar_info().setCar_owner(ownerNameView.getText().toString());
            if (carNatureInfo != null) {
                renewalQueryInfo.getCar_info().setUsing_nature(carNatureInfo.getCode());
                renewalQueryInfo.getCar_info().setOperation_nature(operation_nature);
                renewalQueryInfo.getCar_info().setNatureName(carNatureInfo.getNature());
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CarMessageActivity.this);
                Preferences.setNature(sharedPreferences, carNatureInfo.getNature());
            }
            if (plate_number_mark.equals("0")) {
                renewalQueryInfo.getCar_info().setPlate_number("*");
            } else {
                renewalQueryInfo.getCar_info().setPlate_number(carNumberEtView.getText().toString().toUpperCase());
            }
            renewalQueryInfo.getCar_info().setFrame_number(carriageNumberView.getText().toString().toUpperCase());
            renewalQueryInfo.getCar_info().setEngine_number(engineNumberView.getText().toString());
            renewalQueryInfo.getCar_info().setReg_date(registerTvView.getText().toString());
            renewalQueryInfo.getCar_info().setCert_date(certificateTimeView.getText().toString());
            renewalQueryInfo.getCar_info().setModel_name(brandModelMarqueeView.getText().toString());
            String checkSeat = checkSeatTvView.getText().toString();
            Log.e("checkSeat", "");
            // Only digit strings become the seat count here; any other text leaves the stored
            // count unchanged.
            if (StringUtils.isValid(checkSeat) && checkSeat.matches("\\d+")) {
                renewalQueryInfo.getCar_info().setSeat_count(Integer.parseInt(checkSeat));
            }
            if (StringUtils.isValid(displacementView.getText().toString())) {
                renewalQueryInfo.getCar_info().setExhaust_scale(Double.parseDouble(displacementView.getText().toString()) * 1000);
            }
            if (StringUtils.isValid(qualityView.getText().toString()) && qualityView.getText().toString() != null) {
                renewalQueryInfo.getCar_info().setCar_tonnage(Double.parseDouble(qualityView.getText().toString()) / 1000);
            }
            if (StringUtils.isValid(wholeWeightView.getText().toString())) {
                renewalQueryInfo.getCar_info().setWhole_weight(Integer.parseInt(wholeWeightView.getText().toString()));
            }
            if (cbTransfer) {
                renewalQueryInfo.getCar_info().setTransfer_mark("1");
                renewalQueryInfo.getCar_info().setTransfer_date(carTransferTv.getText().toString());
            } else {
                renewalQueryInfo.getCar_info().setTransfer_mark("0");
            }
            if (cbLoans) {
                renewalQueryInfo.getCar_info().setLoan_car_mark("1");
                renewalQueryInfo.getCar_info().setParticularly(particularlyTvView.getText().toString());
            } else {
                renewalQueryInfo.getCar_info().setLoan_car_mark("0");
            }
        }


    }

    //验证
    protected boolean verificationItem() {
        // Returns true at the first failing check, after showing its message, so the order below
        // decides which message the user sees; false means the form passed. The checks run in this
        // order: certificate type, a 17-character frame number, engine number, nature, owner name,
        // id number, dates, transfer, beneficiary and plate.
        if (certificateInfo == null) {
            getToastDialog().show("请选择证件类型");
            return true;
        }
        if (!TextUtils.isEmpty(carriageNumberView.getText().toString().toUpperCase())) {
            if (carriageNumberView.getText().toString().length() != 17) {
                getToastDialog().show("车架号长度不等于17位");
                return true;
            }
        } else {
            getToastDialog().show("车架号不可空");
            return true;
        }
        if (TextUtils.isEmpty(engineNumberView.getText().toString())) {
            getToastDialog().show("发动机型号不可空");
            return true;
        }

        if (TextUtils.isEmpty(carNatureEt.getText().toString())) {
            getToastDialog().show("车辆性质不能为空");
            return true;
        }
        // Person owners must pass isCarnumberName; enterprises and government bodies need at least
        // two characters.
        if (!TextUtils.isEmpty(ownerNameView.getText().toString())) {
            if (carNature.equals("1")) {
                if (!AndroidUtils.isCarnumberName(ownerNameView.getText().toString())) {
                    getToastDialog().show("请输入正确的姓名");
                    return true;
                }
            } else {
                if (ownerNameView.getText().toString().length() < 2) {
                    getToastDialog().show("至请输入正确的名称");
                    return true;
                }
            }

        } else {
            getToastDialog().show("车主姓名不可为空");
            return true;
        }
        if (!TextUtils.isEmpty(carNameEtView.getText().toString())) {
            // ID cards ("01") must pass both isIdCard and cleckIdNumber, and unified social credit
            // codes ("19") must pass judgeUnification. Other types only need to be non-empty. With
            // a masked, unedited id, the hint is checked instead of the text.
            if (certificateInfo.getCode().equals("01")) {
                if ("hide".equals(hideCardNo)) {
                    if (isChange) {
                        if (!StringUtils.isIdCard(carNameEtView.getText().toString())) {
                            getToastDialog().show("输入正确的身份证证件号");
                            return true;
                        }
                    } else {
                        if (!StringUtils.isIdCard(carNameEtView.getHint().toString())) {
                            getToastDialog().show("输入正确的身份证证件号");
                            return true;
                        }
                    }
                } else {
                    if (!StringUtils.isIdCard(carNameEtView.getText().toString())) {
                        getToastDialog().show("输入正确的身份证证件号");
                        return true;
                    }
                }
                if ("hide".equals(hideCardNo)) {
                    if (isChange) {
                        if (!StringUtils.cleckIdNumber(carNameEtView.getText().toString())) {
                            getToastDialog().show("输入正确的身份证证件号");
                            return true;
                        }
                    } else {
                        if (!StringUtils.cleckIdNumber(carNameEtView.getHint().toString())) {
                            getToastDialog().show("输入正确的身份证证件号");
                            return true;
                        }
                    }
                } else {
                    if (!StringUtils.cleckIdNumber(carNameEtView.getText().toString())) {
                        getToastDialog().show("输入正确的身份证证件号");
                        return true;
                    }
                }
            } else if (certificateInfo.getCode().equals("19")) {
                if ("hide".equals(hideCardNo)) {
                    if (isChange) {
                        if (!StringUtils.judgeUnification(carNameEtView.getText().toString())) {
                            getToastDialog().show("输入正确的统一社会信用代码");
                            return true;
                        }
                    } else {
                        if (!StringUtils.judgeUnification(carNameEtView.getHint().toString())) {
                            getToastDialog().show("输入正确的统一社会信用代码");
                            return true;
                        }
                    }
                } else {
                    if (!StringUtils.judgeUnification(carNameEtView.getText().toString())) {
                        getToastDialog().show("输入正确的统一社会信用代码");
                        return true;
                    }
                }
            }
        } else {
            getToastDialog().show("证件号码不可空");
            return true;
        }
        // With a plate, both dates are required and the registration date may not be later than
        // the issue date, compared through DateUtils.getSecondsFromDate. Without a plate, only the
        // purchase date is required.
        if (plate_number_mark.equals("1")) {
            if (TextUtils.isEmpty(registerTvView.getText().toString())) {
                getToastDialog().show("请选择注册日期");
                return true;
            }
            if (TextUtils.isEmpty(certificateTimeView.getText().toString())) {
                getToastDialog().show("请选择发证日期");
                return true;
            }
            if (DateUtils.getSecondsFromDate(registerTvView.getText().toString()) >
                    DateUtils.getSecondsFromDate(certificateTimeView.getText().toString())) {
                getToastDialog().show("发证日期不可早于注册日期");
                return true;
            }
        } else {
            if (TextUtils.isEmpty(registerTvView.getText().toString())) {
                getToastDialog().show("请选择购车日期");
                return true;
            }

        }
        // With a transfer the dates must run registration, then transfer, then issue. Equal dates
        // pass, e.g. all three on 2020-01-01.
        if (cbTransfer) {
            if (TextUtils.isEmpty(carTransferTv.getText().toString())) {
                getToastDialog().show("请选择过户日期");
                return true;
            } else {
                if (DateUtils.getSecondsFromDate(registerTvView.getText().toString()) >
                        DateUtils.getSecondsFromDate(carTransferTv.getText().toString())) {
                    getToastDialog().show("过户日期不可早于注册日期");
                    return true;
                }
                if (DateUtils.getSecondsFromDate(carTransferTv.getText().toString()) >
                        DateUtils.getSecondsFromDate(certificateTimeView.getText().toString())) {
                    getToastDialog().show("发证日期不可早于过户日期");
                    return true;
                }
            }
        }
        // The beneficiary must be non-blank after trimming and pass the same name check as a
        // personal owner.
        if (cbLoans) {
            if (TextUtils.isEmpty(particularlyTvView.getText().toString().trim())) {
                getToastDialog().show("受益人不可空");
                return true;
            }
            if (!AndroidUtils.isCarnumberName(particularlyTvView.getText().toString())) {
                getToastDialog().show("请输入正确的受益人姓名");
                return true;
            }
        }
        // The plate is checked upper-cased, matching how it is stored.
        if (plate_number_mark.equals("1")) {
            if (!TextUtils.isEmpty(carNumberEtView.getText().toString().trim())) {
                if (!AndroidUtils.isCarnumberNO(carNumberEtView.getText().toString().toUpperCase())) {
                    getToastDialog().show("请输入正确的车牌号码");
                    return true;
                }
            } else {
                getToastDialog().show("请输入车牌号码");
                return true;
            }
        }

        return false;
    }

    private void setCertificateType() {
        // Builds the picker from the parallel arrays, then drops types that do not fit the
        // ownership. Each check reads get(i) again after a removal, so consecutive matches fall at
        // the same index. For carNature "1", index 6 loses 组织机构代码 and then 统一社会信用代码, which slid
        // into its place, leaving six. For other natures, all six personal documents go at index
        // 0, leaving two. This relies on the array order.
        List<CertificateInfo> certificateInfos = new ArrayList<>();
        bottomDialog = new BottomDialog(this);
        bottomDialog.setContentView(R.layout.dialog_privy_standard);
        TextView dialogTitleView = (TextView) bottomDialog.findViewById(R.id.dialog_title);
        ListView dialogListView = (ListView) bottomDialog.findViewById(R.id.dialog_list);
        bottomDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        dialogTitleView.setText("请选择证件类型");
        for (int i = 0; i < certificate.length; i++) {
            CertificateInfo bloodTypeInfo = new CertificateInfo();
            bloodTypeInfo.setCertificate(certificate[i]);
            bloodTypeInfo.setCode(certificateId[i]);
            bloodTypeInfo.setId(certificateidType[i]);
            certificateInfos.add(bloodTypeInfo);
        }
        for (int i = 0; i < certificateInfos.size(); i++) {
            if (carNature.equals("1")) {
                if (certificateInfos.get(i).getCertificate().equals("组织机构代码")) {
                    certificateInfos.remove(i);
                }
                if (certificateInfos.get(i).getCertificate().equals("统一社会信用代码")) {
                    certificateInfos.remove(i);
                }
            } else {
                if (certificateInfos.get(i).getCertificate().equals("身份证")) {
                    certificateInfos.remove(i);
                }
                if (certificateInfos.get(i).getCertificate().equals("护照")) {
                    certificateInfos.remove(i);
                }
                if (certificateInfos.get(i).getCertificate().equals("军官证")) {
                    certificateInfos.remove(i);
                }
                if (certificateInfos.get(i).getCertificate().equals("驾驶证")) {
                    certificateInfos.remove(i);
                }
                if (certificateInfos.get(i).getCertificate().equals("港澳回乡证")) {
                    certificateInfos.remove(i);
                }
                if (certificateInfos.get(i).getCertificate().equals("台胞证")) {
                    certificateInfos.remove(i);
                }
            }
        }
        CertficateAdapter certficateAdapter = new CertficateAdapter(certificateInfos);
        dialogListView.setAdapter(certficateAdapter);
        dialogListView.setOnItemClickListener(certficateAdapter);
        bottomDialog.show();
    }

    private void setCarNature() {
        // Lists all ten natures. CarNatureAdapter highlights the current label and, on a click,
        // sets operation_nature, stores the choice and dismisses carBottomDialog.
        carBottomDialog = new BottomDialog(this);
        carBottomDialog.setContentView(R.layout.dialog_standard);
        TextView dialogTitleView = (TextView) carBottomDialog.findViewById(R.id.dialog_title);
        ListView dialogListView = (ListView) carBottomDialog.findViewById(R.id.dialog_list);
        carBottomDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carBottomDialog.dismiss();
            }
        });
        dialogTitleView.setText("请选择车辆性质");
        List<CarNatureInfo> bloodTypeInfos = new ArrayList<>();
        for (int i = 0; i < nature.length; i++) {
            CarNatureInfo bloodTypeInfo = new CarNatureInfo();
            bloodTypeInfo.setNature(nature[i]);
            bloodTypeInfo.setCode(natureId[i]);
            bloodTypeInfos.add(bloodTypeInfo);
        }
        CarNatureAdapter certficateAdapter = new CarNatureAdapter(bloodTypeInfos);
        dialogListView.setAdapter(certficateAdapter);
        dialogListView.setOnItemClickListener(certficateAdapter);
        carBottomDialog.show();
    }

    /**
     * Date picker from 1960-12-1 to now, using the TimeSelector library. The chosen "yyyy-MM-dd
     * HH:mm" text gets ":00" appended for Timestamp.valueOf; if parsing fails, the current time is
     * used. Type "1" sets the registration and issue dates together, "2" sets the transfer date
     * and fills an empty issue date, and "3" sets the issue date.
     */
    private void setRegisterTitle(final String type) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {

                Timestamp date = new Timestamp(System.currentTimeMillis());
                try {
                    date = Timestamp.valueOf(time + ":00");
                    System.out.println(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type.equals("1")) {
                    registerTvView.setText(DateUtils.formatYMD_(date));
                    certificateTimeView.setText(DateUtils.formatYMD_(date));
                } else if (type.equals("2")) {
                    carTransferTv.setText(DateUtils.formatYMD_(date));
                    if (!StringUtils.isValid(certificateTimeView.getText().toString())) {
                        certificateTimeView.setText(DateUtils.formatYMD_(date));
                    }
                } else if (type.equals("3")) {
                    certificateTimeView.setText(DateUtils.formatYMD_(date));
                }

            }
        }, "1960-12-1 00:00", str);
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.show();
    }

    public void showDate(View view) {
        // timeType chooses which remembered date the picker opens at; any other value passes null
        // as the current time.
        Long currentYear = null;
        if (timeType.equals("1")) {
            currentYear = mLastTime;
        } else if (timeType.equals("2")) {
            currentYear = mLastTime1;
        } else if (timeType.equals("3")) {
            currentYear = mLastTime2;
        } else {
            currentYear = null;
        }

        // The range runs from a hundred years ago up to now, so future dates cannot be picked.
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择时间")
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(currentYear)
                .setCallback(mOnDateSetListener)
                .build();
        if (null != dialog && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "year_month_day");
        }

    }

    /**
     * Writes the picked date to the field for timeType and remembers it for the next opening. A
     * registration date also overwrites the issue date; a transfer date fills the issue date only
     * when it is empty.
     */
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
            if (timeType.equals("1")) {
                String tv_select_time = getDateToString(millseconds);
                registerTvView.setText(tv_select_time);
                certificateTimeView.setText(tv_select_time);
                mLastTime = millseconds;

            } else if (timeType.equals("2")) {
                String tv_select_time = getDateToString(millseconds);
                carTransferTv.setText(tv_select_time);
                if (!StringUtils.isValid(certificateTimeView.getText().toString())) {
                    certificateTimeView.setText(tv_select_time);
                }
                mLastTime1 = millseconds;
            } else if (timeType.equals("3")) {
                String tv_select_time = getDateToString(millseconds);
                certificateTimeView.setText(tv_select_time);
                mLastTime2 = millseconds;
            }
        }
    };

    public String getDateToString(long time) {
        // Uses sf, so the result is yyyy-MM-dd in the device's default time zone; e.g. 0 gives
        // 1970-01-01 in UTC.
        Date d = new Date(time);
        return sf.format(d);
    }

    //拍照
    private void byCamera() {
        // Vehicle license capture: take opens CameraActivity with main id 6 under request code 1,
        // and album opens the gallery chooser under code 9. onActivityResult matches those codes.
        // If the chooser cannot start, a toast is shown instead.
        BottomDialog bottomDialog = new BottomDialog(this) {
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
                    Intent intent = new Intent(CarMessageActivity.this, CameraActivity.class);
                    if (Build.VERSION.SDK_INT >= 23) {
                        boolean lacksPermission = new CheckPermission(CarMessageActivity.this).permissionSet(PERMISSION);
                        if (lacksPermission) {
                            // PermissionActivity receives the same request code 1 and main id 6
                            // that CameraActivity would.
                            PermissionActivity.startActivityForResult(CarMessageActivity.this, 1, 6, devcode, 0, 0, PERMISSION);
                        } else {
                            intent.putExtra("nMainId", 6);
                            intent.putExtra("devcode", devcode);
                            intent.putExtra("flag", 0);
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        intent.putExtra("nMainId", 6);
                        intent.putExtra("devcode", devcode);
                        intent.putExtra("flag", 0);
                        startActivityForResult(intent, 1);
                    }
                } else if (v.getId() == R.id.photo_album) {
                    Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    try {
                        startActivityForResult(Intent.createChooser(innerIntent, "请选择一张图片"), 9);
                    } catch (Exception e) {
                        Toast.makeText(CarMessageActivity.this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
                    }
                } else if (v.getId() == R.id.cancel) {
                    this.dismiss();
                    return;
                }
                this.dismiss();
            }
        };
        bottomDialog.show();
    }

    //按证件类型拍照识别
    private void byCameraType() {
        // The same dialog for owner documents: the certificate's recognition id replaces 6, the
        // camera uses request code 2 and the gallery code 10. certificateInfo is read when the
        // button is tapped, not when the dialog opens.
        BottomDialog bottomDialog = new BottomDialog(this) {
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
                    Intent intent = new Intent(CarMessageActivity.this, CameraActivity.class);
                    if (Build.VERSION.SDK_INT >= 23) {
                        boolean lacksPermission = new CheckPermission(CarMessageActivity.this).permissionSet(PERMISSION);
                        if (lacksPermission) {
                            PermissionActivity.startActivityForResult(CarMessageActivity.this, 2, certificateInfo.getId(), devcode, 0, 0, PERMISSION);
                        } else {
                            intent.putExtra("nMainId", certificateInfo.getId());
                            intent.putExtra("devcode", devcode);
                            intent.putExtra("flag", 0);
                            startActivityForResult(intent, 2);
                        }
                    } else {
                        intent.putExtra("nMainId", certificateInfo.getId());
                        intent.putExtra("devcode", devcode);
                        intent.putExtra("flag", 0);
                        startActivityForResult(intent, 2);
                    }
                } else if (v.getId() == R.id.photo_album) {
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    Intent innerIntent = new Intent(Intent.ACTION_PICK, uri);
                    try {
                        startActivityForResult(Intent.createChooser(innerIntent, "请选择一张图片"), 10);
                    } catch (Exception e) {
                        Toast.makeText(CarMessageActivity.this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
                    }
                } else if (v.getId() == R.id.cancel) {
                    this.dismiss();
                    return;
                }
                this.dismiss();
            }
        };
        bottomDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        correction = 1;
        if (requestCode == 1 && resultCode == 1001) {
            CarTypeResult.VehicleModelList vehicleModel = (CarTypeResult.VehicleModelList) data.getSerializableExtra("result");
            brandModelView.setText(vehicleModel.getBrandName());
            selsCom = data.getIntExtra("selsCom", 0);
            // All spaces are removed, and an empty car name falls back to the brand; e.g. brand "A
            // B" with no car name gives "AB".
            vehicleModel.setCarName(((TextUtils.isEmpty(vehicleModel.getCarName())) ? " "
                    + vehicleModel.getBrandName() : " " + vehicleModel.getCarName()).replaceAll(" ", ""));
            vehicleModel.getVehicleStyleDesc();
            vehicleModel.getMarketDate();
            vehicleModel.getExhaustCapacity();
            vehicleModel.getSeatCount();

            String data1 = JsonUtils.toJson(vehicleModel);
            Log.i(TAG, "data---->" + data1);

        } else if (requestCode == 1 && resultCode == 1002) {
            Log.e("xxx", "requestCode: " + requestCode);
            // The license camera returns the page image and the recognition text. The path becomes
            // curseleimagepath, which ScanCardProcessor shows and then deletes.
            String fullPagePath = data.getStringExtra("fullPagePath");
            if (!FileUtils.isFileExists(fullPagePath)) {
                getToastDialog().show("图像文件不存在");
                return;
            }
            curseleimagepath = fullPagePath;
            showScan(fullPagePath, data.getStringExtra("recogResult"));
        } else if (requestCode == RESULT_CODE_COPY && resultCode == RESULT_OK) {
            // Clearing activityName lifts the history-screen rule in the next-step check, since a
            // model has now been picked.
            activityName = "";
            CarInfo carInfo = JsonUtils.fromJson(data.getStringExtra("carInfo"), CarInfo.class);
            carInfoCompany = carInfo.getCar_info_company();
            Log.e("CarMessageActivity", "car_info_company: " + carInfoCompany);
            brandModelMarqueeView.setText(carInfo.getShow_text());
            company_id = data.getStringExtra("company_id");
            company_short_name = data.getStringExtra("company_short_name");
            // A picked model makes the seat, displacement, load and weight rows and their dividers
            // visible before setBaoxian refreshes their values.
            findViewById(R.id.check_seat).setVisibility(View.VISIBLE);
            findViewById(R.id.displacement_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.quality_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.whole_weight_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.whole_weightv_view).setVisibility(View.VISIBLE);
            findViewById(R.id.quality_view).setVisibility(View.VISIBLE);
            findViewById(R.id.displacement_view).setVisibility(View.VISIBLE);
            findViewById(R.id.check_seat_view).setVisibility(View.VISIBLE);
            setBaoxian(carInfo);
        } else if ((requestCode == 2) && (resultCode == 1002)) {
            Log.e("xxx", "requestCode: " + requestCode);
            String szMessage = data.getStringExtra("recogResult");
            // The document camera's page image is deleted before parsing; only the text is used.
            FileUtils.deleteFile(data.getStringExtra("fullPagePath"));

            // Here the SDK text is passed without a path prefix, so applyRecognitionResult reads
            // the first field directly.
            boolean interpret = applyRecognitionResult(szMessage, false);

            if (!interpret) {
                return;
            }

        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            Log.e("xxx", "requestCode: " + requestCode);

            // recogConn appends to recogResultString, so it must be empty before each bind.
            recogResultString = ""; // 识别结果置为空
            uri = data.getData();

            // When storage permission is missing, the app asks for it and stops here; the image
            // then has to be picked again.
            if (Build.VERSION.SDK_INT >= 23) {// 权限
                boolean lacksStoragePermission = new CheckPermission(this).permissionSet(CheckPermission.STORAGE);// 读写权限
                if (lacksStoragePermission) {
                    ActivityCompat.requestPermissions(this, CheckPermission.STORAGE, 10001);

                    return;
                }
            }
            // 不同手机获取的URI不一样，所以要做处理
            selectPath = com.kernal.passportreader.sdk.MainActivity.getPath(getApplicationContext(), uri);
            // A null path ends the flow with a message before any service is bound.
            if (selectPath == null) {
                getToastDialog().show("照像功能已禁止");
                return;
            }

            Log.e("xxx1", "识别1:");
            // 调用识别接口
            SharedPreferencesHelper.putInt(getApplicationContext(), "nMainId", 6);
            RecogService.nMainID = SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2);
            RecogService.isRecogByPath = true;
            bindService(new Intent(this, RecogService.class), recogConn, Context.BIND_AUTO_CREATE);
            showProgressDialog("扫描识别中,请稍等...", true);
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            Log.e("xxx", "requestCode: " + requestCode);
            Log.e("xxx1", "识别2:");
            Uri uri = data.getData();
            // Document gallery flow: the path reaches recogConnNew through selectPathNew, and the
            // certificate id goes through shared preferences as in the license flow.
            selectPathNew = com.kernal.passportreader.sdk.MainActivity.getPath(getApplicationContext(), uri);

            // 调用识别接口
            SharedPreferencesHelper.putInt(getApplicationContext(), "nMainId", certificateInfo.getId());
            RecogService.nMainID = SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", certificateInfo.getId());
            RecogService.isRecogByPath = true;
            bindService(new Intent(this, RecogService.class), recogConnNew, Context.BIND_AUTO_CREATE);
            showProgressDialog("扫描识别中,请稍等...", true);
        }
    }

    private void setBaoxian(CarInfo carInfo) {
        // Copies the model attributes from the picked CarInfo into the record's car info, leaving
        // the owner and date fields alone. It then makes that car info the baseline and refreshes
        // the model views. The record must already have a car info; onClick calls setDataInfo
        // before opening model selection, which creates one.
        renewalQueryInfo.getCar_info().setModel_code(carInfo.getModel_code());
        renewalQueryInfo.getCar_info().setModel_name(carInfo.getModel_name());
        renewalQueryInfo.getCar_info().setCar_name(carInfo.getCar_name());
        renewalQueryInfo.getCar_info().setPurchase_price(carInfo.getPurchase_price());
        renewalQueryInfo.getCar_info().setCar_style_note(carInfo.getCar_style_note());
        renewalQueryInfo.getCar_info().setSeat_count(carInfo.getSeat_count());
        renewalQueryInfo.getCar_info().setCar_tonnage(carInfo.getCar_tonnage());
        renewalQueryInfo.getCar_info().setFuel_type(carInfo.getFuel_type());
        renewalQueryInfo.getCar_info().setExhaust_scale(carInfo.getExhaust_scale());
        renewalQueryInfo.getCar_info().setPower(carInfo.getPower());
        renewalQueryInfo.getCar_info().setFamily_name(carInfo.getFamily_name());
        renewalQueryInfo.getCar_info().setTax_cuts_mark(carInfo.getTax_cuts_mark());
        renewalQueryInfo.getCar_info().setTax_cut_proportion(carInfo.getTax_cut_proportion());
        renewalQueryInfo.getCar_info().setMarket_date(carInfo.getMarket_date());
        renewalQueryInfo.getCar_info().setNotice_type(carInfo.getNotice_type());
        renewalQueryInfo.getCar_info().setPrfs_model_code(carInfo.getPrfs_model_code());
        renewalQueryInfo.getCar_info().setWhole_weight(carInfo.getWhole_weight());
        renewalQueryInfo.getCar_info().setCar_origin(carInfo.getCar_origin());
        renewalQueryInfo.getCar_info().setSerial_no(carInfo.getSerial_no());
        renewalQueryInfo.getCar_info().setCar_info_company(carInfo.getCar_info_company());
        renewalQueryInfo.getCar_info().setShow_text(carInfo.getShow_text());
        renewalQueryInfo.getCar_info().setSerial_number(carInfo.getSerial_number());
        carInfoContras = renewalQueryInfo.getCar_info();
        setViewDataInfoActivityResult(renewalQueryInfo);
    }

    private final void sendMesage(int arg1) {
        // Posts a bare result code to handler. The worker threads use it with 112 to report
        // failure on the handler's thread.
        Message msg = new Message();
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }

    private final void showScan(String fullPagePath, String recogResult) {
        // The path and the recognition text travel in one string split at "$&*&$";
        // ScanCardProcessor takes the part before that marker as the path.
        Message msg = new Message();
        msg.obj = fullPagePath + "$&*&$" + recogResult;
        msg.arg1 = 100;
        handler.sendMessage(msg);
    }

    private final void showScanNEW(String fullPagePath, String recogResult) {
        // The 100 and 112 branches are tested before the document branch, so a recognition id of 0
        // or 12 could never reach it; the ids in certificateidType avoid both.
        Message msg = new Message();
        msg.obj = fullPagePath + "$&*&$" + recogResult;
        msg.arg1 = certificateInfo.getId() + 100;
        handler.sendMessage(msg);
    }

    // 处理识别结果
    Handler handler = new Handler() {
        // handler is created without a Looper argument, so it runs on the thread that builds the
        // activity. The recognition threads post here, and all view updates happen on that thread.
        // Codes: 100 is a vehicle license result, the chosen document's id plus 100 a document
        // result, and 112 is a failure.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 识别成功，重新加载当前图片
            if (msg.arg1 == 100) {
                dimissProDialog();
                ScanCardProcessor(msg);
            } else if (msg.arg1 == 112) {
                // The failure branch unbinds recogConn only; the document service is unbound by
                // the other branches.
                dimissProDialog();

                Toast.makeText(CarMessageActivity.this, "选择图无效", Toast.LENGTH_SHORT).show();
                if (recogBinder != null) {
                    unbindService(recogConn);
                    recogBinder = null;
                }
            }
            // 身份证识别结果返回
            else if (msg.arg1 == certificateInfo.getId() + 100) {
                // showScanNEW sends the chosen document's id plus 100, e.g. 102 for an ID card or
                // 113 for a passport.
                dimissProDialog();

                // obj still starts with the image path and "$&*&$". applyRecognitionResult lands on the first field
                // as long as that path contains no ':' or ','.
                applyRecognitionResult((String) msg.obj, true);
                unBindServiceNEW(true);
            } else if (msg.arg1 == 1002) {
                // Re-sends 1002 to itself one second later, so once reached this branch repeats
                // every second.
                dimissProDialog();

                Message msgs = handler.obtainMessage();
                msgs.what = 1002;
                msgs.arg1 = 1002;
                handler.sendMessageDelayed(msgs, 1000);
            }
            // 选择图像 智能识别完成
            else {
                // Catches every code without its own branch, which is parsed as a vehicle license.
                Log.e("xxxxx8", "msg.arg1:" + msg.arg1 + "  msg:" + msg.arg1);
                ScanCardProcessor(msg);
                dimissProDialog();
                unBindServiceNEW(true);
            }
        }

        public void unBindServiceNEW(boolean bUnBindService) {
            // The binder is cleared before unbinding, and a null binder skips the unbind, so a
            // second call does nothing.
            if (bUnBindService) {
                if (recogBinderNew != null) {
                    recogBinderNew = null;
                    unbindService(recogConnNew);
                }
            }
        }

        private void ScanCardProcessor(Message msg) {
            // Cuts the license text apart by labels: each value is the text between its label and
            // the next expected label, with the label and commas removed; e.g. "车牌号码:A1,车辆类型:"
            // gives "A1". A missing label makes indexOf return -1 and substring throw, which the
            // outer catch turns into code 112.
            String idCardUserName = "";
            try {
                recogResultString = (String) msg.obj;
                int index = recogResultString.indexOf("$&*&$");
                int inde = recogResultString.indexOf("车牌号码:");
                int indexend1 = recogResultString.indexOf("车辆类型:");
                car_num = (recogResultString.substring(inde, indexend1)
                        .replace("车牌号码:", "").replace(",", "").trim());

                String oldselectPath = selectPath;
                // The part before "$&*&$" is the image path.
                selectPath = (recogResultString.substring(0, index));

                // 判断裁切图是否存在
                File file1 = new File(curseleimagepath);
                // The crop must exist before it is shown; otherwise code 112 reports failure and
                // the views stay as they were.
                if (!file1.exists()) {
                    Log.e(TAG, "文件不存在======================");
                    getToastDialog().show("文件不存在");
                    sendMesage(112);
                    return;
                }
                Bitmap bitmap;
                try {
                    // The bitmap is decoded at the size of the prompt image view it replaces.
                    bitmap = BitmapUtils.PathToBitmap(curseleimagepath, carOcrViewTwo.getWidth(), carOcrViewTwo.getHeight());
                } catch (Exception e) {
                    FileUtils.deleteFile(curseleimagepath);
                    sendMesage(112);
                    return;
                }

                if (bitmap == null) {
                    getToastDialog().show("图片异常，请重选！");
                    FileUtils.deleteFile(curseleimagepath);// 删除裁切此图像
                    sendMesage(112);
                    return;
                }
                // On success the prompt pair is swapped for the image pair showing the crop.
                carOcrView.setImageBitmap(bitmap);
                photographView.setVisibility(View.VISIBLE);
                carOcrView.setVisibility(View.VISIBLE);
                photographTwoView.setVisibility(View.GONE);
                carOcrViewTwo.setVisibility(View.GONE);

                Log.i(TAG, recogResultString);// 打印日志用，测试接口，程序员使用

                // 所有人：X,住址：XXX,品牌型号：XXX,车辆识别代号：XXX,发动机号:XXX,注册日期：XXX,发证日期：XXX,使用性质：XXX,号牌种类:XXX,车牌号码:XXX,车辆类型:XXX,$&*&$
                int inde3 = recogResultString.indexOf("所有人:");
                int indexend3 = recogResultString.indexOf("住址:");
                idCardUserName = (recogResultString.substring(inde3, indexend3)
                        .replace("所有人:", "").replace(",", "").trim());
                ownerNameView.setText(idCardUserName);

                // The brand model runs from its label to the vehicle identification label, whose
                // position is reused as the start of the frame number.
                int inde1 = recogResultString.indexOf("品牌型号:");
                int indexend = recogResultString.indexOf("车辆识别代号:");
                String brandModel = (recogResultString.substring(inde1, indexend)
                        .replace("品牌型号:", "").replace(",", "").trim());
                brandModelMarqueeView.setText(brandModel);

                int inde5 = recogResultString.indexOf("发动机号码:");
                // The frame number runs from the identification label to the engine-number label,
                // and the engine number from there to the registration-date label.
                String rame_number = (recogResultString.substring(indexend, inde5)
                        .replace("车辆识别代号:", "").replace(",", "").trim());
                carriageNumberView.setText(rame_number);

                int inde6 = recogResultString.indexOf("注册日期:");
                String engine_number = (recogResultString.substring(inde5, inde6)
                        .replace("发动机号码:", "").replace(",", "").trim());
                engineNumberView.setText(engine_number);

                int inde7 = recogResultString.indexOf("发证日期:");
                String reg_date = (recogResultString.substring(inde6, inde7)
                        .replace("注册日期:", "").replace(",", "").trim());
                // A date is kept only when its first four characters parse as a year of 1995 or
                // later; e.g. "1990-05-01" is cleared. An empty recognised date leaves the field
                // untouched.
                if (!TextUtils.isEmpty(reg_date)) {
                    buyyear = 2017;
                    try {
                        int year = Integer.parseInt(reg_date.substring(0, 4));
                        if (year < 1995) {
                            reg_date = "";
                        }
                    } catch (Exception e) {
                        reg_date = "";
                    }
                    registerTvView.setText(reg_date);
                }

                int inde8 = recogResultString.indexOf("使用性质:");
                // The issue date runs from its label to the using-nature label and passes the same
                // year check.
                String cert_date = (recogResultString.substring(inde7, inde8)
                        .replace("发证日期:", "").replace(",", "").trim());
                if (!TextUtils.isEmpty(cert_date)) {
                    try {
                        int year = Integer.parseInt(cert_date.substring(0, 4));
                        if (year < 1995) {
                            cert_date = "";
                        }
                    } catch (Exception e) {
                        cert_date = "";
                    }
                    certificateTimeView.setText(cert_date);
                }
                //取消资源
                if (recogBinder != null) {
                    unbindService(recogConn);
                    recogBinder = null;
                }
            } catch (Exception e) {
                sendMesage(112);
            } finally {
                // The crop is deleted on every path, whether it was shown or rejected.
                FileUtils.deleteFile(curseleimagepath);// 删除裁切此图像
            }
            // Reconciles the recognised plate with the typed one. Equal plates are kept, different
            // ones go to builderCar for the user to choose, and with nothing typed the recognised
            // plate is used. In each of these cases the no-plate box is cleared, which restores
            // the plate rows.
            String carNumerName = carNumberEtView.getText().toString().toUpperCase();

            if (StringUtils.isValid(car_num)) {
                if (StringUtils.isValid(carNumerName)) {
                    if (car_num.equals(carNumerName)) {
                        carNumberEtView.setText(car_num);
                        car_cb.setChecked(false);
                    } else {
                        builderCar(car_num, carNumerName);

                    }
                } else {
                    carNumberEtView.setText(car_num);
                    car_cb.setChecked(false);
                }
            } else {
                // No recognised plate asks for a rescan; the other fields already filled stay as
                // they are.
                getToastDialog().show("请重新扫描！");
            }
        }
    };

    private void builderCar(final String car_num, final String carLic) {
        // The two buttons are labelled with the two plates, and the one tapped is written into the
        // plate field.
        AlertDialog.Builder alertDialog = DialogUtils.getAlertDialog(CarMessageActivity.this, true);
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage("请选择车牌号");
        alertDialog.setPositiveButton(car_num, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                carNumberEtView.setText(car_num);
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(carLic, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                carNumberEtView.setText(carLic);
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    public boolean applyRecognitionResult(String recogResult, boolean nType) {
        // recogResult is a list of "name:value," pairs, and userName is the text between the first
        // ':' and the first ','. For recognition ids other than 5, 25, 13 and 14, that first value
        // is the owner's name and the value after the last ':' is the id number; e.g.
        // "a:X,b:Y,c:Z," gives X and Z. For those four ids, the first value is the id number
        // instead.
        Log.e("扫描结果", "recogResultString:" + recogResult);// 打印日志用，测试接口，程序员使用
        String idCardNo = "";
        userName = (recogResult.substring(recogResult.indexOf(":") + 1, recogResult.indexOf(","))
                .replace(",", "").trim());
        Log.e("扫描结果", "userName:" + userName);// 打印日志用，测试接口，程序员使用
        // 姓名,性别,民族,出生日期,住址,证件号码,X,X
        int id = certificateInfo.getId();
        if (id != 5 && id != 25 && id != 13 && id != 14) {
            // An empty first value clears the id field and returns false, so the camera branch of
            // onActivityResult stops.
            if (TextUtils.isEmpty(userName)) {
                userName = "";
                carNameEtView.setText(userName);
                getToastDialog().show("扫描失败，请重新扫描!");
                return false;
            }
            idCardNo = recogResult.substring(recogResult.lastIndexOf(":") + 1).replace(",", "").trim();
            // setText on the id field runs its watcher, which sets isChange, so later reads take
            // this text rather than the hint.
            carNameEtView.requestFocus();
            carNameEtView.setText(idCardNo);//证件号码
            carNameEtView.setSelection(idCardNo.length());

            ownerNameView.requestFocus();
            ownerNameView.setText(null);
            ownerNameView.setText(userName);
            ownerNameView.setSelection(userName.length());
            return true;
        }
        // 驾驶证、台胞证、护照、港澳回乡证：首字段为证件号码
        if (TextUtils.isEmpty(userName)) {
            userName = "";
            carNameEtView.setText(userName);
            getToastDialog().show("扫描失败，请重新扫描!");
            return false;
        }
        carNameEtView.setText(userName);

        // For these four types, userName is then reread from the "姓名:" field; it is stored in
        // userName but not shown.
        idCardNo = recogResult.substring(recogResult.indexOf("姓名:"));
        userName = (idCardNo.substring(idCardNo.indexOf(":") + 1, idCardNo.indexOf(","))
                .replace(",", "").trim());
        return true;
    }

    private final void setCloseBu(final EditText Edit, final ImageView buttonForEdit, final String type) {
        // Wires one EditText to its clear icon and, by type, a live validity colour: theme_button
        // marks an invalid value and text_dark a valid one. The icon shows only while the field
        // has focus, is non-empty and the keyboard seems open.
        buttonForEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also runs the watchers, which keep the icon hidden.
                Edit.setText(null);
                buttonForEdit.setVisibility(View.GONE);
            }
        });
        Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (Edit.getText().toString().length() == 0) {
                        buttonForEdit.setVisibility(View.GONE);
                    } else {
                        buttonForEdit.setVisibility(View.VISIBLE);
                    }
                } else {
                    buttonForEdit.setVisibility(View.GONE);
                }
            }
        });
        Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Each edit hides the icon first; the later callbacks decide whether it comes
                // back.
                buttonForEdit.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so a deletion hides the icon
                // even when text remains; afterTextChanged then judges the whole text.
                if (count == 0) {
                    buttonForEdit.setVisibility(View.GONE);
                } else {
                    if (isSoftShowing()) {
                        buttonForEdit.setVisibility(View.VISIBLE);
                    } else {
                        buttonForEdit.setVisibility(View.GONE);
                    }

                    // The frame number is marked invalid until it is exactly 17 characters, the
                    // length verificationItem demands.
                    if (type.equals("1")) {
                        if (carriageNumberView.getText().toString().length() != 17) {
                            carriageNumberView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            carriageNumberView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    } else if (type.equals("2")) {
                        if (carNature.equals("1")) {
                            if (!AndroidUtils.isCarnumberName(ownerNameView.getText().toString())) {
                                ownerNameView.setTextColor(getResources().getColor(R.color.theme_button));
                            } else {
                                ownerNameView.setTextColor(getResources().getColor(R.color.text_dark));
                            }
                        } else {
                            if (ownerNameView.getText().toString().length() < 2) {
                                ownerNameView.setTextColor(getResources().getColor(R.color.theme_button));
                            } else {
                                ownerNameView.setTextColor(getResources().getColor(R.color.text_dark));
                            }
                        }

                    } else if (type.equals("3")) {
                        if (!AndroidUtils.isCarnumberNO(carNumberEtView.getText().toString().toUpperCase())) {
                            carNumberEtView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            carNumberEtView.setTextColor(getResources().getColor(R.color.text_dark));
                        }

                    } else if (type.equals("4")) {
                        // Only ID cards and unified social credit codes get a format colour; other
                        // types show as valid.
                        if (certificateInfo.getCode().equals("01")) {
                            if (StringUtils.isIdCard(carNameEtView.getText().toString())) {
                                carNameEtView.setTextColor(getResources().getColor(R.color.text_dark));
                            } else {
                                carNameEtView.setTextColor(getResources().getColor(R.color.theme_button));
                            }
                        } else if (certificateInfo.getCode().equals("19")) {
                            if (StringUtils.judgeUnification(carNameEtView.getText().toString())) {
                                carNameEtView.setTextColor(getResources().getColor(R.color.text_dark));
                            } else {
                                carNameEtView.setTextColor(getResources().getColor(R.color.theme_button));
                            }
                        } else {
                            carNameEtView.setTextColor(getResources().getColor(R.color.text_dark));
                        }

                    } else if (type.equals("6")) {
                        if (!AndroidUtils.isCarnumberName(particularlyTvView.getText().toString())) {
                            particularlyTvView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            particularlyTvView.setTextColor(getResources().getColor(R.color.text_dark));
                        }

                    } else if (type.equals("10")) {
                        // Engine numbers shorter than 5 characters are marked, although
                        // verificationItem only requires a non-empty value.
                        if (engineNumberView.getText().toString().length() < 5) {
                            engineNumberView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            engineNumberView.setTextColor(getResources().getColor(R.color.text_dark));
                        }

                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    buttonForEdit.setVisibility(View.GONE);
                } else {
                    if (isSoftShowing()) {
                        buttonForEdit.setVisibility(View.VISIBLE);
                    } else {
                        buttonForEdit.setVisibility(View.GONE);
                    }

                    if (type.equals("1")) {
                        if (carriageNumberView.getText().toString().length() != 17) {
                            carriageNumberView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            carriageNumberView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    } else if (type.equals("2")) {
                        if (carNature.equals("1")) {
                            if (!AndroidUtils.isCarnumberName(ownerNameView.getText().toString())) {
                                ownerNameView.setTextColor(getResources().getColor(R.color.theme_button));
                            } else {
                                ownerNameView.setTextColor(getResources().getColor(R.color.text_dark));
                            }
                        } else {
                            if (ownerNameView.getText().toString().length() < 2) {
                                ownerNameView.setTextColor(getResources().getColor(R.color.theme_button));
                            } else {
                                ownerNameView.setTextColor(getResources().getColor(R.color.text_dark));
                            }
                        }

                    } else if (type.equals("3")) {
                        if (!AndroidUtils.isCarnumberNO(carNumberEtView.getText().toString().toUpperCase())) {
                            carNumberEtView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            carNumberEtView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    } else if (type.equals("4")) {
                        // Any non-empty change to the id field, whether typed or set by code,
                        // marks it as changed.
                        isChange = true;
                        if (certificateInfo.getCode().equals("01")) {
                            if (StringUtils.isIdCard(carNameEtView.getText().toString())) {
                                carNameEtView.setTextColor(getResources().getColor(R.color.text_dark));
                            } else {
                                carNameEtView.setTextColor(getResources().getColor(R.color.theme_button));
                            }
                        } else if (certificateInfo.getCode().equals("19")) {
                            if (StringUtils.judgeUnification(carNameEtView.getText().toString())) {
                                carNameEtView.setTextColor(getResources().getColor(R.color.text_dark));
                            } else {
                                carNameEtView.setTextColor(getResources().getColor(R.color.theme_button));
                            }
                        } else {
                            carNameEtView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    } else if (type.equals("6")) {
                        if (!AndroidUtils.isCarnumberName(particularlyTvView.getText().toString())) {
                            particularlyTvView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            particularlyTvView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    } else if (type.equals("10")) {
                        if (engineNumberView.getText().toString().length() < 5) {
                            engineNumberView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            engineNumberView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    }
                }
            }
        });

    }

    //判断软键盘是否弹出
    private boolean isSoftShowing() {
        // Treats the keyboard as open when the visible frame ends above two thirds of the window
        // height; e.g. a height of 1920 gives 1280, and a bottom of 1100 counts as open.
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight * 2 / 3 > rect.bottom;
    }

    private void setValueToView() {
    }

    /**
     * Highlights the type whose code matches certificateInfo. A click makes that type current,
     * empties the id field and updates the label, so an id typed for the old type is not kept.
     */
    private class CertficateAdapter extends HolderListAdapter<CertficateAdapter.Holder, CertificateInfo> {

        public CertficateAdapter(List<CertificateInfo> data) {
            super(data, Holder.class);
        }

        @Override
        protected void onFillItemView(int position, View view, Holder holder, CertificateInfo data) {
            holder.blood_name.setText(data.getCertificate());
            if (data.getCode().equals(certificateInfo.getCode())) {
                holder.blood_name.setTextColor(getResources().getColor(R.color.theme_button));
            } else {
                holder.blood_name.setTextColor(getResources().getColor(R.color.text_dark_deep));
            }
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_dialog_bood, parent, false);
        }

        final class Holder {
            TextView blood_name;
        }

        @Override
        protected void onItemViewClick(View view, int position, CertificateInfo data) {
            super.onItemViewClick(view, position, data);
            Log.e("xxxx", "选择证件类型:" + data.getCertificate() + " id：" + data.getId() + " code:" + data.getCode());
            certificateInfo = data;
            carNameEtView.setText(null);
            selectRegionView.setText(data.getCertificate());
            bottomDialog.dismiss();
        }
    }

    /**
     * Highlights by label because codes repeat. A click sets operation_nature from the label ("1"
     * for the five operating types, "0" for the rest), stores the nature and closes the picker.
     */
    private class CarNatureAdapter extends HolderListAdapter<CarNatureAdapter.Holder, CarNatureInfo> {

        public CarNatureAdapter(List<CarNatureInfo> data) {
            super(data, Holder.class);
        }

        @Override
        protected void onFillItemView(int position, View view, Holder holder, CarNatureInfo data) {
            holder.blood_name.setText(data.getNature());
            if (data.getNature().equals(carNatureInfo.getNature())) {
                holder.blood_name.setTextColor(getResources().getColor(R.color.theme_button));
            } else {
                holder.blood_name.setTextColor(getResources().getColor(R.color.text_dark_deep));
            }
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_dialog_bood, parent, false);
        }

        final class Holder {
            TextView blood_name;
        }

        @Override
        protected void onItemViewClick(View view, int position, CarNatureInfo data) {
            super.onItemViewClick(view, position, data);
            if (data.getNature().equals("家庭自用汽车")) {
                operation_nature = "0";
            } else if (data.getNature().equals("企业非营业客车")) {
                operation_nature = "0";
            } else if (data.getNature().equals("机关非营业客车")) {
                operation_nature = "0";
            } else if (data.getNature().equals("出租租赁营业客车")) {
                operation_nature = "1";
            } else if (data.getNature().equals("城市公交营业客车")) {
                operation_nature = "1";
            } else if (data.getNature().equals("公路客运营业客车")) {
                operation_nature = "1";
            } else if (data.getNature().equals("非营业货车")) {
                operation_nature = "0";
            } else if (data.getNature().equals("营业货车")) {
                operation_nature = "1";
            } else if (data.getNature().equals("非营业特种车")) {
                operation_nature = "0";
            } else if (data.getNature().equals("营业特种车")) {
                operation_nature = "1";
            }
            carNatureInfo = data;
            carNatureEt.setText(data.getNature());
            carBottomDialog.dismiss();
        }
    }

    /**
     * Pans and pinch-zooms the license image by building a matrix from a snapshot taken when the
     * gesture starts. Because it returns true for every event, the view never reaches its own
     * click handling. So a near-stationary release calls the registered click listener through
     * reflection on View's listener fields, and failures there are ignored.
     */
    private final class TouchListener implements View.OnTouchListener {
        private static final int MODE_DRAG = 1;
        private static final int MODE_ZOOM = 2;
        private PointF midPoint;
        private float startDis;
        private int mode = 0;
        private PointF startPoint = new PointF();
        private Matrix matrix = new Matrix();
        private Matrix currentMatrix = new Matrix();
        private float x = 0;
        private float y = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Masking drops the pointer index bits, so the multi-touch actions compare equal to
            // their constants.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // The first finger starts a drag from the current image matrix, and the raw
                    // position is kept for the tap test.
                    mode = MODE_DRAG;
                    currentMatrix.set(carOcrView.getImageMatrix());
                    startPoint.set(event.getX(), event.getY());
                    x = event.getRawX();
                    y = event.getRawY();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    mode = MODE_ZOOM;
                    startDis = distance(event);
                    // Below 10 px of finger spacing no zoom origin is taken, which avoids dividing
                    // by a near-zero starting distance.
                    if (startDis > 10f) {
                        midPoint = mid(event);
                        currentMatrix.set(carOcrView.getImageMatrix());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting either the last or a second finger ends the gesture; the tap test
                    // then compares this event's raw position with the first touch.
                    mode = 0;
                    // 移动距离很小时视为点击，反射调用已设置的点击监听
                    if ((Math.abs(event.getRawX() - x) < 10) && (Math.abs(event.getRawY() - y) < 10)) {
                        try {
                            Field f = View.class.getDeclaredField("mListenerInfo");
                            f.setAccessible(true);
                            Object listenerInfo = f.get(v);
                            Field f1 = listenerInfo.getClass().getDeclaredField("mOnClickListener");
                            f1.setAccessible(true);
                            Object o = f1.get(listenerInfo);
                            if (o != null && o instanceof View.OnClickListener) {
                                ((View.OnClickListener) o).onClick(v);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == MODE_DRAG) {
                        float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
                        float dy = event.getY() - startPoint.y; // 得到y轴的移动距离

                        // Each move restarts from the snapshot, so dx and dy are totals since the
                        // touch began, not steps.
                        matrix.set(currentMatrix);
                        matrix.postTranslate(dx, dy);
                    } else if (mode == MODE_ZOOM) {
                        float endDis = distance(event);
                        if (endDis > 10f) {
                            // The scale is the ratio to the starting spacing; e.g. 100 px growing
                            // to 150 px scales by 1.5 around the midpoint.
                            float scale = endDis / startDis;
                            matrix.set(currentMatrix);
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;
            }
            // The matrix is applied after every event, so a new touch keeps the image where the
            // last gesture left it.
            carOcrView.setImageMatrix(matrix);
            return true;
        }

        /**
         * Spacing of the first two pointers; e.g. (0,0) and (30,40) give 50.
         */
        private float distance(MotionEvent event) {
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Midpoint of the first two pointers, used as the zoom centre.
         */
        private PointF mid(MotionEvent event) {
            float x = event.getX(1) + event.getX(0);
            float y = event.getY(1) + event.getY(0);
            return new PointF(x / 2, y / 2);
        }
    }

    //影像建立服务
    public ServiceConnection recogConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            recogBinder = null;
        }

        // Runs vehicle license recognition on a new thread. It checks the picked file, copies a
        // compressed version to fixed work paths, calls the SDK and joins the field names and
        // values into recogResultString. Success posts the crop path and text to handler with code
        // 100; each failure posts 112.
        @Override
        public void onServiceConnected(ComponentName name, final IBinder service) {

            new Thread() {
                public void run() {

                    try {
                        recogBinder = (RecogService.recogBinder) service;

                        oldselectPath = selectPath;
                        File file = new File(selectPath);
                        if (!file.exists()) {
                            Log.e("xxxx5", "识别图像1:" + !file.exists());
                            sendMesage(112);
                            return;
                        }

                        // Work files live in a subfolder of the public Pictures directory and are
                        // named from the picked file's extension; e.g. "/x/a.jpg" gives image.jpg_
                        // and cut.jpg_. The names repeat, so old copies are deleted before
                        // writing. A path without a dot makes substring throw, ending in 112.
                        File imageDirectory = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

                        // 源图像
                        int index = selectPath.lastIndexOf(".");
                        String fileNamePOINT = selectPath.substring(index, selectPath.length());
                        GeneralUtil.makeRootDirectory(imageDirectory.getAbsolutePath() + "/tengshun");// 影像文件夹
                        seleimagepath = imageDirectory.getAbsolutePath() + "/tengshun/image" + fileNamePOINT
                                + "_";
                        // 裁切图像
                        curseleimagepath = imageDirectory.getAbsolutePath() + "/tengshun/cut" + fileNamePOINT
                                + "_";

                        Log.e("xxxx5", "识别图像2:" + "seleimagepath:" + seleimagepath + "  curseleimagepath"
                                + curseleimagepath);

                        // A picked file that is itself the crop path is refused with 112.
                        if (selectPath.equals(curseleimagepath)) {
                            Log.e("xxxx5", "识别图像3   选择文件和源文件相同======================");
                            sendMesage(112);
                            return;
                        } else {
                            FileUtils.deleteFile(seleimagepath);// 删除原图像
                            FileUtils.deleteFile(curseleimagepath);// 删除裁切图像
                            Log.e("xxxx5", "识别图像4");
                            // 压缩保存选择的图像，失败则结束
                            if (!GeneralUtil.saveBitmapTofile(GeneralUtil.getimage(selectPath), seleimagepath)) {
                                Log.e("xxxx5", "识别图像5 选择文件压缩处理并保存为空======================");
                                sendMesage(112);
                                return;
                            }
                        }

                        // 调用智能识别模块，获取识别结果
                        RecogParameterMessage message = new RecogParameterMessage();
                        message.nTypeLoadImageToMemory = 0; // 加载原图像路径
                        // nMainId is read back from shared preferences. A value of 2 adds
                        // automatic classification limited to ID cards, and 3000 is sent as 1034.
                        message.nMainID = SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2);
                        message.nSubID = null;
                        message.GetSubID = true;
                        message.GetVersionInfo = true;
                        message.logo = "";
                        message.userdata = "";
                        message.sn = "";
                        message.authfile = "";
                        message.isCut = true;
                        message.triggertype = 0;
                        message.devcode = devcode;
                        message.nProcessType = 7;
                        message.nSetType = 1;
                        // 指定图片路径
                        message.lpFileName = seleimagepath;
                        message.isSaveCut = true;// 保存裁切图
                        message.cutSavePath = curseleimagepath;// 保存裁切图路径
                        if (SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2) == 2) {
                            message.isAutoClassify = true;// 自动分类
                            message.isOnlyClassIDCard = true;
                        } else if (SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2) == 3000) {
                            message.nMainID = 1034;
                        }

                        ResultMessage resultMessage = recogBinder.getRecogResult(message);
                        Log.e("xxxx5", "识别图像6" + " resultMessage.ReturnAuthority:"
                                + resultMessage.ReturnAuthority + " resultMessage.ReturnInitIDCard"
                                + resultMessage.ReturnInitIDCard + "resultMessage.ReturnLoadImageToMemory:"
                                + resultMessage.ReturnLoadImageToMemory + "  resultMessage.ReturnRecogIDCard:"
                                + resultMessage.ReturnRecogIDCard);
                        // Success needs the three status codes at zero and a positive recognition
                        // result.
                        if ((resultMessage.ReturnAuthority == 0) && (resultMessage.ReturnInitIDCard == 0)
                                && (resultMessage.ReturnLoadImageToMemory == 0)
                                && (resultMessage.ReturnRecogIDCard > 0)) {
                            String[] FieldName = resultMessage.GetFieldName;
                            String[] FieldValue = resultMessage.GetRecogResult;
                            // Index 0 is skipped and null values are left out, so the text holds
                            // only recognised fields.
                            for (int i = 1; i < FieldName.length; i++) {
                                if (FieldValue[i] == null) {
                                    continue;
                                }
                                if (!recogResultString.equals("")) {
                                    recogResultString = recogResultString + FieldName[i] + ":" + FieldValue[i] + ",";
                                } else {
                                    recogResultString = FieldName[i] + ":" + FieldValue[i] + ",";
                                }
                            }
                            GeneralUtil.deleteFile(seleimagepath);// 删除原图像
                            showScan(curseleimagepath, recogResultString);// 调起handler方法
                            return;
                        }
                        Log.e("xxxx5", "识别图像7 resultMessage.ReturnAuthority:" + resultMessage.ReturnAuthority);

                        // Whatever the failure status, the path then posts 112.
                        if (resultMessage.ReturnAuthority == -100000) {
                            String exception = getString(R.string.exception);
                        } else if (resultMessage.ReturnAuthority != 0) {
                            String exception = getString(R.string.exception1);
                        } else if (resultMessage.ReturnInitIDCard != 0) {
                            String exception = getString(R.string.exception2);
                        } else if (resultMessage.ReturnLoadImageToMemory != 0) {
                            if (resultMessage.ReturnLoadImageToMemory == 3) {
                                String exception = getString(R.string.exception3);
                            } else if (resultMessage.ReturnLoadImageToMemory == 1) {
                                String exception = getString(R.string.exception4);
                            } else {
                                String exception = getString(R.string.exception5);
                            }
                        } else if (resultMessage.ReturnRecogIDCard <= 0) {
                            if (resultMessage.ReturnRecogIDCard == -6) {
                                String exception = getString(R.string.exception9);
                            } else {
                                String exception = getString(R.string.exception6);
                            }
                        }
                        sendMesage(112);
                        Log.e("xxxx5", "CarInfo服务扫描异常ScanCard1==================");
                    } catch (Exception e) {
                        e.printStackTrace();

                        sendMesage(112);
                        Log.e("xxxx5", "CarInfo服务扫描异常ScanCard1==================");
                    } finally {
                        dimissProDialog();
                    }
                }
            }.start();
        }
    };

    //证件识别服务
    public ServiceConnection recogConnNew = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            recogBinderNew = null;
        }

        // Document recognition on a new thread, like recogConn but without a saved crop and with
        // exactly six fields. The result goes to handler with the certificate id plus 100, and the
        // compressed copy is deleted in finally whatever the outcome.
        @Override
        public void onServiceConnected(ComponentName name, final IBinder service) {

            new Thread() {
                public void run() {
                    try {
                        recogBinderNew = (RecogService.recogBinder) service;
                        oldselectPath = selectPathNew;
                        File file = new File(selectPathNew);
                        if (!file.exists()) {
                            Log.e("xxxx6", "识别图像1:" + !file.exists());
                            sendMesage(112);
                            return;
                        }

                        // 源图像
                        int index = selectPathNew.lastIndexOf(".");
                        String fileNamePOINT = selectPathNew.substring(index, selectPathNew.length());

                        File imageDirectory = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        GeneralUtil.makeRootDirectory(imageDirectory.getAbsolutePath() + "/tengshun");// 影像文件夹
                        seleimagepathNew = imageDirectory.getAbsolutePath() + "/tengshun/image" + fileNamePOINT
                                + "_";
                        // 裁切图像
                        curseleimagepathNew = imageDirectory.getAbsolutePath() + "/tengshun/cut" + fileNamePOINT
                                + "_";

                        Log.e("xxxx6", "识别图像2:" + "seleimagepathNew:" + seleimagepathNew
                                + "  curseleimagepathNew" + curseleimagepathNew);

                        if (selectPathNew.equals(curseleimagepathNew)) {

                            sendMesage(112);
                            return;
                        } else {
                            FileUtils.deleteFile(seleimagepathNew);// 删除原图像
                            FileUtils.deleteFile(curseleimagepathNew);// 删除裁切图像
                            Log.e("xxxx6", "识别图像4");
                            // 压缩保存选择的图像
                            GeneralUtil.saveBitmapTofile(GeneralUtil.getimage(selectPathNew), seleimagepathNew);
                        }

                        // 调用智能识别模块，获取识别结果
                        RecogParameterMessage message = new RecogParameterMessage();
                        message.nTypeLoadImageToMemory = 0; // 加载原图像路径
                        message.nMainID = SharedPreferencesHelper.getInt(CarMessageActivity.this, "nMainId", 2);
                        message.nSubID = null;
                        message.GetSubID = true;
                        message.GetVersionInfo = true;
                        message.logo = "";
                        message.userdata = "";
                        message.sn = "";
                        message.authfile = "";
                        message.isCut = true;
                        message.triggertype = 0;
                        message.devcode = devcode;
                        // Ids 3 and 4 use process type 1; every other id uses 7.
                        if ((certificateInfo.getId() == 3) || (certificateInfo.getId() == 4)) {
                            message.nProcessType = 1;
                        } else {
                            message.nProcessType = 7;
                        }
                        message.nSetType = 1;
                        // 指定图片路径
                        message.lpFileName = seleimagepathNew;
                        message.isSaveCut = false;// 不保存裁切图
                        if (SharedPreferencesHelper.getInt(CarMessageActivity.this, "nMainId", 2) == 2) {
                            message.isAutoClassify = true;// 自动分类
                            message.isOnlyClassIDCard = true;
                        } else if (SharedPreferencesHelper.getInt(CarMessageActivity.this, "nMainId", 2) == 3000) {
                            message.nMainID = 1034;
                        }

                        ResultMessage resultMessage = recogBinderNew.getRecogResult(message);
                        Log.e("xxxx6", "识别图像6" + " -resultMessage.ReturnAuthority:" + resultMessage.ReturnAuthority
                                + " -resultMessage.ReturnInitIDCard:" + resultMessage.ReturnInitIDCard
                                + "-resultMessage.ReturnLoadImageToMemory:" + resultMessage.ReturnLoadImageToMemory
                                + "  -resultMessage.ReturnRecogIDCard:" + resultMessage.ReturnRecogIDCard);

                        if ((resultMessage.ReturnAuthority == 0) && (resultMessage.ReturnInitIDCard == 0)
                                && (resultMessage.ReturnLoadImageToMemory == 0)
                                && (resultMessage.ReturnRecogIDCard > 0)) {
                            Log.e("xxxx6", "识别图像7");
                            String[] FieldName = resultMessage.GetFieldName;
                            String[] FieldValue = resultMessage.GetRecogResult;
                            // The text is reset here, unlike the license flow, so earlier results
                            // never leak into a document scan.
                            recogResultString = "";
                            // Exactly fields 1 to 6 are joined, so the arrays need at least seven
                            // entries; fewer throw and end in 112. applyRecognitionResult reads the first and the
                            // last of these fields.
                            for (int i = 1; i < 7; i++) {
                                if (!recogResultString.equals("")) {
                                    recogResultString = recogResultString + FieldName[i] + ":" + FieldValue[i] + ",";
                                } else {
                                    recogResultString = FieldName[i] + ":" + FieldValue[i] + ",";
                                }
                            }
                            GeneralUtil.deleteFile(seleimagepathNew);// 删除原图像

                            Log.e("xxxxx6", "recogResultString:" + recogResultString);
                            showScanNEW(curseleimagepathNew, recogResultString);// 调起handler方法
                            return;
                        }
                        Log.e("xxxx6", "识别图像7 resultMessage.ReturnAuthority:" + resultMessage.ReturnAuthority);

                        if (resultMessage.ReturnAuthority == -100000) {
                            String exception = getString(R.string.exception);
                        } else if (resultMessage.ReturnAuthority != 0) {
                            String exception = getString(R.string.exception1);
                        } else if (resultMessage.ReturnInitIDCard != 0) {
                            String exception = getString(R.string.exception2);
                        } else if (resultMessage.ReturnLoadImageToMemory != 0) {
                            if (resultMessage.ReturnLoadImageToMemory == 3) {
                                String exception = getString(R.string.exception3);
                            } else if (resultMessage.ReturnLoadImageToMemory == 1) {
                                String exception = getString(R.string.exception4);
                            } else {
                                String exception = getString(R.string.exception5);
                            }
                        } else if (resultMessage.ReturnRecogIDCard <= 0) {
                            if (resultMessage.ReturnRecogIDCard == -6) {
                                String exception = getString(R.string.exception9);
                            } else {
                                String exception = getString(R.string.exception6);
                            }
                        }
                        sendMesage(112);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendMesage(112);
                    } finally {
                        dimissProDialog();
                        GeneralUtil.deleteFile(seleimagepathNew);// 删除原图像
                    }
                }
            }.start();
        }
    };
}
