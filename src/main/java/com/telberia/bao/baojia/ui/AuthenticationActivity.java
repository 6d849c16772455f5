/*
 * Runs the real-name verification screen. It collects four images: the ID card front, which is
 * scanned by camera or recognised from a gallery picture through a bound RecogService; the ID card
 * back, from the system camera or gallery; and a signature plus a second image returned by
 * HandwritingActivity. Each accepted image goes through the same chain. onAuthentication fetches
 * an upload policy, handler1 runs toUploadFile through PatientUploadUtil, and onUploadDone posts
 * the result back so handler1 can record an AttachList entry. The shared field activityType ("1"
 * to "4") picks the file, the file name and the attach type at every step, so it must stay
 * unchanged from the policy request until that upload is done. The submit button checks the
 * recorded attachments and the typed fields, then realNameAuth sends one CreateApplyReq built from
 * attachLists.
 */
package com.telberia.bao.baojia.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.kernal.passport.sdk.utils.CheckPermission;
import com.kernal.passport.sdk.utils.Devcode;
import com.kernal.passport.sdk.utils.PermissionActivity;
import com.kernal.passport.sdk.utils.SharedPreferencesHelper;
import com.kernal.passportreader.sdk.CameraActivity;
import com.kernal.passportreader.sdk.FileUtils;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.dialog.BottomDialog;
import com.telberia.bao.baojia.model.Applies;
import com.telberia.bao.baojia.model.AttachList;
import com.telberia.bao.baojia.model.CreateApply;
import com.telberia.bao.baojia.model.PostPolicy;
import com.telberia.bao.baojia.model.PostPolicyInfo;
import com.telberia.bao.baojia.req.CreateApplyReq;
import com.telberia.bao.baojia.req.PostPolicyReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.PostPolicyRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.tool.LocalImageInflacter;
import com.telberia.bao.baojia.util.AndroidTool;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.BitmapUtils;
import com.telberia.bao.baojia.util.DialogUtils;
import com.telberia.bao.baojia.util.GeneralUtil;
import com.telberia.bao.baojia.util.LogPrint;
import com.telberia.bao.baojia.util.PatientUploadUtil;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.util.UploadUtil;
import com.telberia.bao.baojia.view.SwitchButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kernal.idcard.android.RecogParameterMessage;
import kernal.idcard.android.RecogService;
import kernal.idcard.android.ResultMessage;

/**
 * Implements the upload listener so PatientUploadUtil reports progress and completion back into
 * this activity. It implements OnDismissListener so that closing the success toast dialog can end
 * the screen with RESULT_OK.
 */
public class AuthenticationActivity extends BaseActivity implements PatientUploadUtil.OnPatientUploadProcessListener, DialogInterface.OnDismissListener {
    /**
     * Read from the "loginAudit" intent extra. When true, a successful submit shows a review
     * dialog instead of the toast, and onDestroy clears the stored authority and token.
     */
    private boolean loginAudit = false;

    private LinearLayout departInvCodeLayout, driving_reverse_layout, identification_front;
    private RelativeLayout departInvCodeInputLayout;
    private SwitchButton departInvCodeSwitch;
    private ImageView authentNameDeleteView, authentIdentificationDeleteView, departInvCodeDeleteView;
    private com.telberia.bao.baojia.view.ImageView signatureImageView, drivingFrontView, drivingReverseView;
    private EditText authentNameView, departInvCodeView, authentIdentificationView;
    private LocalImageInflacter localImageInflacter;
    /**
     * Uploaded images keyed by attach type: "01" front, "02" back, "04" signature, "05" second
     * handwriting image. The submit check reads the URLs of "01", "02" and "04" from here, and
     * realNameAuth sends the whole list.
     */
    private List<AttachList> attachLists;
    /**
     * Target file for the ID-back capture. It is saved in onSaveInstanceState and restored in
     * onCreate, so a TAKE_REQUEST_CODE result that arrives after recreation still finds the file.
     */
    private File photoFile;
    /**
     * Reset to null at the start of each onAuthentication and filled only when the policy request
     * succeeds; toUploadFile reads the host and policy from it.
     */
    private PostPolicyInfo postPolicyInfo;

    public static final int TO_SELECT_PHOTO = 3;
    /**
     * Request code shared by the camera and gallery choices in byCameraNew; onActivityResult
     * routes both to the ID-back handling.
     */
    private static final int TAKE_REQUEST_CODE = 20;
    /**
     * again is true when the user's salesman flag is "1", which hides the invitation-code section
     * and skips its check. defaultDepart mirrors the switch and is sent as "1" or "0".
     */
    private boolean again, defaultDepart = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that getPhotoFileFromReault has a non-null photoFile
        // when a pending camera result is delivered.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        loginAudit = getIntent().getBooleanExtra("loginAudit", false);
        setContentView(R.layout.activity_authentication);

        getTitleInform();

        // Previews use the same cache "temp" directory that byCameraNew writes captured photos
        // into.
        localImageInflacter = new LocalImageInflacter(new File(getExternalCacheDir(), "temp"));
        attachLists = new ArrayList<>();
        // Computed before initView, because initView uses it to hide or show the invitation-code
        // section.
        again = localUserInfo.getAuthority().getUser().getSalesmanFlag().equals("1");
        initView();
    }

    /**
     * Sent by initUpload and onUploadProcess; handler1 has no case for them.
     */
    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;
    /**
     * Holds the last gallery URI from request code 9; it keeps its value even when that result
     * stops to ask for storage permission.
     */
    Uri uri;
    private void initView() {
        // The screen starts with the empty front placeholder showing; ScanCardProcessor swaps
        // these two views once a front image decodes.
        findViewById(R.id.driving_front).setVisibility(View.GONE);
        findViewById(R.id.identification_front).setVisibility(View.VISIBLE);

        findViewById(R.id.write_signature).setOnClickListener(this);
        signatureImageView = findViewById(R.id.signature_image);
        findViewById(R.id.identity_layout).setOnClickListener(this);

        // The field is assigned inside the call, so the view found here is both stored and passed
        // to setEditTextInhibitInputSpace.
        AndroidUtils.setEditTextInhibitInputSpace(authentNameView = findViewById(R.id.authent_name));
        authentNameDeleteView = findViewById(R.id.authent_name_delete);

        AndroidUtils.setEditTextInhibitInputSpace(departInvCodeView = findViewById(R.id.depart_inv_code_input));
        departInvCodeDeleteView = findViewById(R.id.depart_inv_code_delete);
        // Prefills the invitation code with the user's stored departInvCode; realNameAuth sends
        // this text even when the default-department switch is on.
        departInvCodeView.setText(localUserInfo.getAuthority().getUser().getDepartInvCode());

        AndroidUtils.setEditTextInhibitInputSpace(authentIdentificationView = findViewById(R.id.authent_identification));
        authentIdentificationDeleteView = findViewById(R.id.authent_identification_delete);
        departInvCodeLayout = findViewById(R.id.depart_inv_code_layout);
        departInvCodeInputLayout = findViewById(R.id.depart_inv_code_input_layout);
        departInvCodeSwitch = findViewById(R.id.depart_inv_code_switch);
        // Switch on: the input is hidden and the code is not required at submit. Switch off: the
        // input shows and an empty code blocks submission unless again is true.
        departInvCodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    departInvCodeInputLayout.setVisibility(View.GONE);
                    defaultDepart = true;
                } else {
                    departInvCodeInputLayout.setVisibility(View.VISIBLE);
                    defaultDepart = false;
                }
            }
        });
        // Salesman users never see the invitation-code section.
        if (again) {
            departInvCodeLayout.setVisibility(View.GONE);
        } else {
            departInvCodeLayout.setVisibility(View.VISIBLE);
        }

        // The driving_front view is the front-image preview; clicking it restarts the front
        // capture, the same as identity_layout.
        drivingFrontView = findViewById(R.id.driving_front);
        drivingFrontView.setOnClickListener(this);
        identification_front = findViewById(R.id.identification_front);

        findViewById(R.id.identity_layout_reverse).setOnClickListener(this);
        drivingReverseView = findViewById(R.id.driving_reverse);
        driving_reverse_layout = findViewById(R.id.driving_reverse_layout);

        findViewById(R.id.modification).setOnClickListener(this);

        // The type argument selects the colouring in setCloseBu: "2" checks the name, "1" checks
        // the ID number, and "3" only gets the clear-button behaviour.
        setCloseBu(authentNameView, authentNameDeleteView, "2");
        setCloseBu(authentIdentificationView, authentIdentificationDeleteView, "1");
        setCloseBu(departInvCodeView, departInvCodeDeleteView, "3");
    }

    /**
     * Storage key for the image being uploaded. onAuthentication builds it, and handler1 records
     * it as the attach URL once the upload returns 200.
     */
    private String ImagePath;

    /**
     * Every branch is gated by AndroidUtils.isFastClick so that repeated taps do not open several
     * pickers or send duplicate submits; unknown views go to the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.write_signature://电子签名
                if (AndroidUtils.isFastClick()) {
                    // The signature screen is started with request code 100, and onActivityResult
                    // accepts its data only when the result code is also 100.
                    if (AndroidTool.isLaucherCameraFile(this, 7)) {
                        Intent intent = new Intent(this, HandwritingActivity.class);
                        startActivityForResult(intent, 100);
                    } else {
                        Toast.makeText(this, "请在设置中允许“示例保险”访问相机和相册", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.modification:
                if (AndroidUtils.isFastClick()) {
                    // Checks run in a fixed order, and the first failure shows its message and
                    // returns: any attachment, front "01", back "02", non-empty name accepted by
                    // isCarName, non-empty valid ID number, invitation code (unless again or
                    // default department), and signature "04".
                    if (attachLists.size() == 0) {
                        getToastDialog().show("请上传身份证件");
                        return;
                    }
                    String urlPath01 = null, urlPath02 = null, urlPath03 = null;
                    // If the same type appears more than once, the last entry wins; type "05" is
                    // not required here.
                    for (int i = 0; i < attachLists.size(); i++) {
                        if (attachLists.get(i).getAttachType().equals("01")) {
                            urlPath01 = attachLists.get(i).getAttachUrl();
                        }
                        if (attachLists.get(i).getAttachType().equals("02")) {
                            urlPath02 = attachLists.get(i).getAttachUrl();
                        }
                        if (attachLists.get(i).getAttachType().equals("04")) {
                            urlPath03 = attachLists.get(i).getAttachUrl();
                        }
                    }
                    if (urlPath01 == null) {
                        getToastDialog().show("请上传身份证正面");
                        return;
                    }
                    if (urlPath02 == null) {
                        getToastDialog().show("请上传身份证反面");
                        return;
                    }
                    if (authentNameView.getText().toString().length() == 0) {
                        getToastDialog().show("请输入姓名");
                        return;
                    }
                    // Only a name that is non-blank after trimming reaches the isCarName check.
                    if (!(authentNameView.getText().toString().trim().length() <= 0)) {
                        if (!(AndroidUtils.isCarName(authentNameView.getText().toString()) == true)) {
                            getToastDialog().show("请输入正确的姓名");
                            return;
                        }
                    }
                    if (authentIdentificationView.getText().toString().length() == 0) {
                        getToastDialog().show("请输入身份证号码");
                        return;
                    }
                    if (!StringUtils.isIdCard(authentIdentificationView.getText().toString())) {
                        getToastDialog().show("请输入正确的身份证号码");
                        return;
                    }
                    String departInvCode = departInvCodeView.getText().toString();
                    // The invitation code is required only for non-salesman users with the
                    // default-department switch off.
                    if (!again) {
                        if (!defaultDepart && StringUtils.isEmpty(departInvCode)) {
                            getToastDialog().show("请输入机构邀请码");
                            return;
                        }
                    }
                    if (urlPath03 == null) {
                        getToastDialog().show("请上传电子签名");
                        return;
                    }

                    realNameAuth();
                }
                break;
            case R.id.driving_front:
            case R.id.identity_layout:
                if (AndroidUtils.isFastClick()) {
                    // activityType is set before the picker opens because the later
                    // onAuthentication, toUploadFile and handler1 steps read it to choose the
                    // front file and attach type "01".
                    activityType = "1";
                    if (AndroidTool.isLaucherCameraFile(this, 7)) {
                        byCamera();
                    }
                }
                break;
            case R.id.identity_layout_reverse:
                if (AndroidUtils.isFastClick()) {
                    // "2" marks the back side, so the upload uses picPath and filePathName and is
                    // recorded as "02".
                    activityType = "2";
                    if (AndroidTool.isLaucherCameraFile(this, 7)) {
                        byCameraNew();
                    }
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 实名认证
     */
    private void realNameAuth() {
        // Builds the submit request from the typed name and ID number and the recorded
        // attachments; the sex is derived from the ID number by StringUtils.PicardGender.
        CreateApplyReq request = new CreateApplyReq();
        request.setHead(localUserInfo.getAuthorityHead());

        CreateApply.CreateApplyInfo createApplyInfo = new CreateApply.CreateApplyInfo();
        createApplyInfo.setRealName(authentNameView.getText().toString());
        createApplyInfo.setIdCardNo(authentIdentificationView.getText().toString());
        createApplyInfo.setSex(StringUtils.PicardGender(authentIdentificationView.getText().toString()));

        CreateApply userBean = new CreateApply();
        userBean.setAttachList(attachLists);
        userBean.setDefaultDepart(defaultDepart ? "1" : "0");
        // The invitation-code text is sent as typed, whatever the switch state; the server gets
        // defaultDepart alongside it.
        userBean.setInvestCode(departInvCodeView.getText().toString());

        // With an applies list, each entry of type "01" or "02" overwrites the apply type and id,
        // so the last match wins. Example: [{02, id 5}, {01, id 9}] gives type "01" and id "9".
        if (BaseActivity.localUserInfo.getAuthority().getUser().getApplies() != null) {
            String applyType = "00";
            for (int i = 0; i < BaseActivity.localUserInfo.getAuthority().getUser().getApplies().size(); i++) {
                Applies applies = BaseActivity.localUserInfo.getAuthority().getUser().getApplies().get(i);
                if ("01".equals(applies.getApplyType())) {//终端用户申请
                    userBean.setApplyType("01");
                    userBean.setApplyId(String.valueOf(applies.getApplyId()));
                    applyType = "01";
                } else if ("02".equals(applies.getApplyType())) {//渠道申请
                    userBean.setApplyType("02");
                    userBean.setApplyId(String.valueOf(applies.getApplyId()));
                    applyType = "02";
                }
            }
            //如果是终端用户申请和渠道申请都没有，则设置终端用户申请
            if ("00".equals(applyType)) {
                userBean.setApplyType("01");
            }
        } else {
            // Without an applies list, a valid user applyId is sent alone with no apply type.
            // Otherwise the type comes from the user's applyType, or failing that from
            // nameAuthStatus, where "N" maps to "01" and any other value to "02".
            if (StringUtils.isValid(BaseActivity.localUserInfo.getAuthority().getUser().getApplyId())) {
                userBean.setApplyId(String.valueOf(BaseActivity.localUserInfo.getAuthority().getUser().getApplyId()));
            } else {
                if (StringUtils.isValid(BaseActivity.localUserInfo.getAuthority().getUser().getApplyType())) {
                    if (BaseActivity.localUserInfo.getAuthority().getUser().getApplyType().equals("N")) {
                        userBean.setApplyType("01");
                    } else {
                        userBean.setApplyType("02");
                    }
                } else {
                    if (BaseActivity.localUserInfo.getAuthority().getUser().getNameAuthStatus().equals("N")) {
                        userBean.setApplyType("01");
                    } else {
                        userBean.setApplyType("02");
                    }
                }
            }
        }
        userBean.setUserId(localUserInfo.getAuthority().getUser().getUserId());
        userBean.setUserInfo(createApplyInfo);
        request.setBody(userBean);

        // Success and failure callbacks come from HttpRequestTask; the request head carries the
        // current authority.
        new HttpRequestTask<BaseRsp>(this, request, "3") {
            @Override
            protected void onSuccess(BaseRsp response) {
                super.onSuccess(response);
                // Audit mode closes the screen from either dialog button. The normal mode relies
                // on the toast dialog's dismiss listener to call onDismiss, which sets RESULT_OK
                // and finishes.
                if (loginAudit) {
                    AlertDialog.Builder builder = DialogUtils.getAlertDialog(AuthenticationActivity.this, true);
                    builder.setMessage("\n\n您的申请资料正在审核中，请等待！！\n\n");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                    // The buttons are coloured after show(), because AlertDialog creates its
                    // buttons only when the dialog is shown.
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.theme_button));
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.text_black));
                } else {
                    // The listener is registered before show so that dismissing this particular
                    // toast ends the activity.
                    getToastDialog().setOnDismissListener(AuthenticationActivity.this);
                    getToastDialog().show("上传成功");
                }
            }

            @Override
            protected void onError(BaseRsp response) {
                super.onError(response);
                // The failure text shown is the server's message from the response head.
                getToastDialog().showInfo(response.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    private void byCameraNew() {
        //1.创建保存拍摄后的文件
        File outDir = new File(getExternalCacheDir(), "temp");
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        // A fresh UUID name is used each time, so photoFile does not exist until the camera writes
        // to it or the gallery copy in getPhotoFileFromReault succeeds.
        photoFile = new File(outDir, UUID.randomUUID().toString() + ".jpg");
        if (photoFile.exists()) {
            photoFile.delete();
        }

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
                Intent intent = null;
                if (v.getId() == R.id.take) {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (BaseActivity.hasSdcard()) {
                        // The file is passed through FileProvider with this authority so the
                        // camera app can write into the cache file. Without external storage no
                        // output target is given, and photoFile then stays absent unless the
                        // result carries a picked URI.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(AuthenticationActivity.this, "com.kernal.passportreader.sdk.tunsFileProvider", photoFile));
                    }
                } else if (v.getId() == R.id.photo_album) {
                    // A gallery pick returns a content URI; getPhotoFileFromReault copies the
                    // picked file into photoFile.
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                } else if (v.getId() == R.id.cancel) {
                    dismiss();
                    return;
                }
                // When no app handles the intent, a message is shown instead of crashing; the
                // dialog is dismissed in both cases.
                try {
                    startActivityForResult(intent, TAKE_REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    getToastDialog().showInfo("无法调用系统");
                }
                dismiss();
            }
        }.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handwriting result: "path" is the signature image (writePath) and "autonyimagepath" the
        // second image (humanPath). Only the signature is uploaded here as type "3"; handler1
        // starts type "4" after the signature upload succeeds.
        if (requestCode == 100 && resultCode == 100) {
            String signature = data.getStringExtra("path");
            String signaturemark = data.getStringExtra("autonyimagepath");
            File file = new File(signature);
            File file1 = new File(signaturemark);
            writePath = signature;
            writeImage = file.getName();

            humanPath = signaturemark;
            humanImage = file1.getName();
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(writePath, options2);
            signatureImageView.setImageBitmap(bitmap);
            signatureImageView.setVisibility(View.VISIBLE);
            findViewById(R.id.signature_text).setVisibility(View.GONE);

            activityType = "3";
            onAuthentication(activityType);
        } else if (requestCode == 1 && resultCode == 1002) {
            String RecogResult = data.getStringExtra("recogResult");
            String fullPath = data.getStringExtra("fullPagePath");
            ScanCardProcessor(RecogResult, fullPath, true);
        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            uri = data.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CheckPermission checkPermission = new CheckPermission(AuthenticationActivity.this);
                if (checkPermission.permissionSet(CheckPermission.STORAGE)) {
                    ActivityCompat.requestPermissions(this, CheckPermission.STORAGE,
                            10001);
                    return;
                }
            }

            // The picked URI is turned into a file path. nMainId 2 is stored in preferences and
            // copied into RecogService's static fields before binding, because the connection
            // callback reads them to configure recognition.
            selectPath = com.kernal.passportreader.sdk.MainActivity.getPath(
                    getApplicationContext(), uri);
            SharedPreferencesHelper.putInt(getApplicationContext(), "nMainId",
                    2);
            RecogService.nMainID = SharedPreferencesHelper.getInt(getApplicationContext(),
                    "nMainId", 2);
            RecogService.isRecogByPath = true;
            Intent intent = new Intent(this, RecogService.class);
            bindService(intent, recogConn, BIND_AUTO_CREATE);
            // The progress dialog stays up until handler receives a 100 or 112 message.
            showProgressDialog("扫描识别中,请稍等...", false);
        } else if (resultCode == RESULT_OK && requestCode == TAKE_REQUEST_CODE) {
            File file = getPhotoFileFromReault(this, data);
            if (file.exists()) {
                picPath = file.getPath();
                filePathName = file.getName();
                BitmapUtils.compressBitmap(file, driving_reverse_layout.getWidth(), 50);
                drivingReverseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                localImageInflacter.inflact(drivingReverseView, file);
                drivingReverseView.setVisibility(View.VISIBLE);
                findViewById(R.id.driving_reverse_layout).setVisibility(View.GONE);

                onAuthentication(activityType);
            }
        }
    }

    /**
     * picPath and filePathName hold the back-side file's path and name for toUploadFile and
     * onAuthentication. imagePathName is filled from column index 3 of the picked item's first
     * row.
     */
    private String imagePathName, filePathName, picPath;

    /**
     * Always returns photoFile, and the caller checks exists(). A camera capture already wrote the
     * file. A gallery pick is resolved through the MediaStore DATA column and copied into
     * photoFile.
     */
    public File getPhotoFileFromReault(Context context, Intent data) {
        if (!photoFile.exists()) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                ContentResolver cr = getContentResolver();
                Cursor cursor = cr.query(uri, null, null, null, null);
                if (cursor != null) {
                    // The column count guard keeps getString(3) from reading past the row when the
                    // provider returns fewer than four columns.
                    if (cursor.moveToFirst() && cursor.getColumnCount() > 3) {
                        imagePathName = cursor.getString(3);
                    }
                    cursor.close();
                }


                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor1 = context.getContentResolver().query(data.getData(),
                        filePathColumn, null, null, null);
                if (cursor1 != null) {
                    if (cursor1.moveToFirst()) {
                        int columnIndex = 0;

                        columnIndex = cursor1.getColumnIndex(filePathColumn[0]);

                        String picturePath = cursor1.getString(columnIndex);

                        // A missing source path or a failed copy deletes photoFile, so the
                        // caller's exists() check fails and no upload starts.
                        if (picturePath == null || !com.telberia.bao.baojia.util.FileUtils.copyFile(new File(picturePath), photoFile)) {
                            photoFile.delete();
                        }
                    }
                    cursor1.close();
                }
            }
        }
        return photoFile;
    }

    /**
     * Set in onServiceConnected and cleared on disconnect; tryunbindService unbinds only while it
     * is non-null.
     */
    public RecogService.recogBinder recogBinder;

    /**
     * Asks the server for an upload policy of type "user_identification", keyed by the user id. On
     * success it builds ImagePath from the policy and the file name that matches type, then queues
     * the upload. Example: policy type "T", dir "d/" and writeImage "s.png" give "T*d/s.png"; a
     * blank type gives "d/s.png".
     */
    private void onAuthentication(String type) {
        // Cleared first so that a failed policy request leaves no stale policy for a later upload.
        postPolicyInfo = null;

        PostPolicy body = new PostPolicy();
        body.setType("user_identification");
        body.setSerial_number(localUserInfo.getAuthority().getUser().getUserId());
        body.setCallback_mark(0);
        PostPolicyReq request = new PostPolicyReq();
        request.setHead(localUserInfo.getAuthorityHead());
        request.setBody(body);

        new HttpRequestTask<PostPolicyRsp>(this, request, "3") {
            @Override
            protected void onSuccess(PostPolicyRsp response) {
                super.onSuccess(response);
                postPolicyInfo = response.getBody();
                com.telberia.bao.baojia.util.Log.e("ttttt", "  onAuthentication  type:" + type);
                // A valid policy type is prefixed with "*" as separator; otherwise only the
                // directory and the file name are used.
                if (StringUtils.isValid(response.getBody().getType())) {
                    if (type.equals("1")) {
                        ImagePath = response.getBody().getType() + "*" + response.getBody().getDir() + sfzImage;
                    } else if (type.equals("2")) {
                        ImagePath = response.getBody().getType() + "*" + response.getBody().getDir() + filePathName;
                    } else if (type.equals("3")) {
                        ImagePath = response.getBody().getType() + "*" + response.getBody().getDir() + writeImage;
                    } else if (type.equals("4")) {
                        ImagePath = response.getBody().getType() + "*" + response.getBody().getDir() + humanImage;
                    }
                } else {
                    if (type.equals("1")) {
                        ImagePath = response.getBody().getDir() + sfzImage;
                    } else if (type.equals("2")) {
                        ImagePath = response.getBody().getDir() + filePathName;
                    } else if (type.equals("3")) {
                        ImagePath = response.getBody().getDir() + writeImage;
                    } else if (type.equals("4")) {
                        ImagePath = response.getBody().getDir() + humanImage;
                    }
                }
                // The upload itself reads activityType, not the captured type, so the two must
                // still agree when handler1 runs toUploadFile.
                uploadingImage();
            }

            @Override
            protected void onError(BaseRsp response) {
                super.onError(response);
                getToastDialog().showInfo(response.getHead().getMessageInf());
            }
        }.runRequestCode();


    }

    /**
     * The upload is posted to handler1 rather than called directly, so it starts from handler1's
     * message queue.
     */
    private void uploadingImage() {
        handler1.sendEmptyMessage(TO_UPLOAD_FILE);
    }

    /**
     * Front-side source picker. "Take" opens the scanning CameraActivity with request 1, routing
     * through PermissionActivity first when permissionSet reports PERMISSION on Android M and
     * later. "Album" opens a chooser with request 9.
     */
    private void byCamera() {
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
                    Intent intent = new Intent(AuthenticationActivity.this, CameraActivity.class);
                    // Both branches pass the same extras: nMainId 2, the devcode and flag 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (new CheckPermission(AuthenticationActivity.this).permissionSet(PERMISSION)) {
                            PermissionActivity.startActivityForResult(AuthenticationActivity.this, 1, 2, devcode, 0, 0, PERMISSION);
                        } else {
                            intent.putExtra("nMainId", 2);
                            intent.putExtra("devcode", devcode);
                            intent.putExtra("flag", 0);
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        intent.putExtra("nMainId", 2);
                        intent.putExtra("devcode", devcode);
                        intent.putExtra("flag", 0);
                        startActivityForResult(intent, 1);
                    }

                } else if (v.getId() == R.id.photo_album) {
                    // A failure to start the chooser shows a message instead of crashing.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    try {
                        startActivityForResult(Intent.createChooser(intent, "请选择一张图片"), 9);
                    } catch (Exception e) {
                        Toast.makeText(AuthenticationActivity.this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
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
     * Permission list checked before the scanning camera and passed on to PermissionActivity.
     */
    public static final String[] PERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA",
            "android.permission.READ_PHONE_STATE", "android.permission.VIBRATE",
            "android.permission.INTERNET"};
    /**
     * Filesystem path of the gallery picture chosen for recognition; ScanCardProcessor falls back
     * to it when no full-page path is given.
     */
    public String selectPath = "";

    public String oldselectPath = "";
    /**
     * Recognition runs on a new thread inside onServiceConnected, because getRecogResult is called
     * synchronously. Outcomes return to handler as arg1 100 (with the result text) or arg1 112
     * (any failure).
     */
    public ServiceConnection recogConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            recogBinder = null;
        }

        public void onServiceConnected(ComponentName name, final IBinder service) {
            new Thread(new Runnable() {
                public void run() {
                    String errorMsg = "";
                    try {

                        recogBinder = (RecogService.recogBinder) service;
                        oldselectPath = selectPath;
                        File oldpath = new File(selectPath);
                        // A path that does not resolve to an existing file goes straight to
                        // message 112.
                        if (oldpath.exists()) {

                            File file = Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                            // The extension, dot included, is taken from the last "." of the path.
                            // Example: "/p/a.jpg" gives ".jpg". A path with no dot makes substring
                            // throw, which the catch turns into message 112.
                            int i = selectPath.lastIndexOf("." + "");
                            String suall = selectPath.substring(i, selectPath.length());
                            GeneralUtil.makeRootDirectory(file.getAbsolutePath() + "/exampleapp");
                            File f = new File(file.getAbsolutePath() + "/exampleapp");
                            // The working copy is named image<ext>_ in the public Pictures
                            // exampleapp folder. Example: ".jpg" gives
                            // ".../exampleapp/image.jpg_". sendMesage deletes it again.
                            seleimagepath = f.getAbsolutePath()
                                    + "/image" + suall
                                    + "_";

                            // The picture is re-encoded through GeneralUtil.getimage into the
                            // working copy, and recognition reads that copy rather than the
                            // original.
                            if (!selectPath.equals(seleimagepath)) {
                                FileUtils.deleteFile(seleimagepath);
                                Bitmap bitmap = GeneralUtil.getimage(selectPath);
                                GeneralUtil.saveBitmapTofile(bitmap, seleimagepath);

                                RecogParameterMessage recogParameterMessage = new RecogParameterMessage();
                                recogParameterMessage.nTypeLoadImageToMemory = 0;
                                recogParameterMessage.nMainID = SharedPreferencesHelper
                                        .getInt(getApplicationContext(), "nMainId", 2);
                                recogParameterMessage.nSubID = null;
                                recogParameterMessage.GetSubID = true;
                                recogParameterMessage.GetVersionInfo = true;
                                recogParameterMessage.logo = "";
                                recogParameterMessage.userdata = "";
                                recogParameterMessage.sn = "";
                                recogParameterMessage.authfile = "";
                                recogParameterMessage.isCut = true;
                                recogParameterMessage.triggertype = 0;
                                recogParameterMessage.devcode = devcode;
                                recogParameterMessage.nProcessType = 7;
                                recogParameterMessage.nSetType = 1;
                                recogParameterMessage.lpFileName = seleimagepath;
                                recogParameterMessage.isSaveCut = false;

                                // nMainId, as stored in onActivityResult, picks extra settings: 2
                                // turns on auto-classification and restricts recognition to ID
                                // cards, and 3000 switches nMainID to 1034.
                                if (SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2) == 2) {
                                    recogParameterMessage.isAutoClassify = true; // 身份证动态库区分正反面
                                    recogParameterMessage.isOnlyClassIDCard = true;
                                } else if (SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2) == 3000) {
                                    recogParameterMessage.nMainID = 1034;
                                }

                                ResultMessage result = recogBinder.getRecogResult(recogParameterMessage);

                                // Success needs ReturnAuthority 0, ReturnInitIDCard 0,
                                // ReturnLoadImageToMemory 0 and a positive ReturnRecogIDCard;
                                // every other combination builds errorMsg, which is only logged.
                                if (result.ReturnAuthority == 0
                                        && result.ReturnInitIDCard == 0) {
                                    if (result.ReturnLoadImageToMemory == 0) {
                                        if (result.ReturnRecogIDCard > 0) {
                                            String fieldname[] = null;
                                            String fieldvalue[] = null;

                                            fieldname = result.GetFieldName;
                                            fieldvalue = result.GetRecogResult;
                                            recogResultString = "";
                                            // Builds "name:value," pairs from index 1, skipping
                                            // null values. ScanCardProcessor takes the text before
                                            // the first comma as the name and the text after the
                                            // last colon as the ID number, so field order matters.
                                            // Example: "N:A,ID:123," gives A and 123.
                                            for (int i1 = 1; i1 < fieldname.length; i1++) {
                                                if (fieldvalue[i1] != null) {
                                                    if (!recogResultString.equals("")) {
                                                        recogResultString += fieldname[i1] + ":" + fieldvalue[i1] + ",";
                                                    } else {
                                                        recogResultString = fieldname[i1] + ":" + fieldvalue[i1] + ",";
                                                    }
                                                }
                                            }
                                            // The working copy is removed before posting the
                                            // result; the return keeps this path from also sending
                                            // 112.
                                            GeneralUtil.deleteFile(seleimagepath);
                                            showScan(selectPath, recogResultString);
                                            return;
                                        } else {
                                            // The user sees only the generic invalid-image
                                            // message; the codes appended to errorMsg go to the
                                            // log.
                                            if (result.ReturnRecogIDCard == -6) {
                                                errorMsg = getString(R.string.exception9);
                                            } else {
                                                errorMsg = getString(R.string.exception6)
                                                        + result.ReturnRecogIDCard;

                                            }

                                        }
                                    } else {
                                        if (result.ReturnLoadImageToMemory == 3) {
                                            errorMsg = getString(R.string.exception3)
                                                    + result.ReturnLoadImageToMemory;
                                        } else if (result.ReturnLoadImageToMemory == 1) {
                                            errorMsg = getString(R.string.exception4)
                                                    + result.ReturnLoadImageToMemory;
                                        } else {
                                            errorMsg = getString(R.string.exception5)
                                                    + result.ReturnLoadImageToMemory;
                                        }

                                    }
                                } else if (result.ReturnAuthority == -100000) {
                                    errorMsg = getString(R.string.exception)
                                            + result.ReturnAuthority;
                                } else {
                                    if (result.ReturnAuthority != 0) {
                                        errorMsg = getString(R.string.exception1)
                                                + result.ReturnAuthority;

                                    } else {
                                        if (result.ReturnInitIDCard != 0) {
                                            errorMsg = getString(R.string.exception2)
                                                    + result.ReturnInitIDCard;

                                        }
                                    }
                                }

                                // Every failure ends here with message 112, which also unbinds the
                                // service in handler.
                                sendMesage(112);
                                Log.d(getTAG(), "首页服务扫描异常==================" + errorMsg);
                            } else {
                                // When the chosen file is the working copy itself, that file is
                                // deleted and the pick is treated as invalid.
                                com.telberia.bao.baojia.util.Log.e(getTAG(), "选择文件和源文件相同======================");
                                FileUtils.deleteFile(selectPath);
                                sendMesage(112);
                            }

                        } else {
                            LogPrint.d("文件不存在======================", "文件不存在");
                            sendMesage(112);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception during recognition, including parsing the extension, is
                        // reported as message 112.
                        sendMesage(112);
                    }
                }
            }).start();
        }
    };

    /**
     * Result text built on the worker thread and handed to showScan.
     */
    public String recogResultString = "";
    private String seleimagepath = "";
    private String devcode = Devcode.devcode;
    /**
     * Selects the current upload: "1" front, "2" back, "3" signature, "4" second handwriting
     * image. It is set at click time or by the result handlers and read later by onAuthentication,
     * toUploadFile and handler1.
     */
    private String activityType = "1";
    /**
     * Bare file names appended to the policy directory in onAuthentication; sfzImage is set in
     * ScanCardProcessor, and the other two in the handwriting result.
     */
    private String sfzImage, writeImage, humanImage;

    /**
     * Created during construction, so it handles messages on the main thread. arg1 100 passes the
     * result text to ScanCardProcessor with an empty path, so selectPath is used. 112 and any
     * other value close the progress dialog, show an error and unbind.
     */
    Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 100) {
                dimissProDialog();
                String rr = (String) msg.obj;
                ScanCardProcessor(rr, "", false);
            } else if (msg.arg1 == 112) {
                dimissProDialog();
                getToastDialog().show("选择图无效!");
                tryunbindService();
            } else {
                dimissProDialog();
                getToastDialog().show("识别有误!");
                tryunbindService();
            }
        }
    };

    /**
     * path is the camera's full-page image, or "" for the gallery flow, where selectPath is used
     * instead. The image is decoded to the front placeholder's size, the preview is swapped in,
     * and the name and ID number are parsed from LogResult.
     */
    public void ScanCardProcessor(String LogResult, String path, boolean isFullPath) {
        deletePath = path;
        // deletePath keeps the camera path so handler1 can delete it after a successful front
        // upload.
        if (StringUtils.isValid(deletePath)) {
            sfzPath = deletePath;
        } else {
            sfzPath = selectPath;
        }
        // sfzImage is taken from the chosen file before the existence check, and onAuthentication
        // later uses it as the upload file name.
        File sfzFile = new File(sfzPath);
        sfzImage = sfzFile.getName();
        if (!sfzFile.exists()) {
            com.telberia.bao.baojia.util.Log.e(TAG, "文件不存在======================");
            getToastDialog().show("文件不存在");
            sendMesage(112);
            return;
        }
        Bitmap bitmap;
        try {
            // A decode failure deletes the given path and reports message 112.
            bitmap = BitmapUtils.PathToBitmap(sfzPath, identification_front.getWidth(), identification_front.getHeight());
        } catch (Exception e) {
            FileUtils.deleteFile(path);
            sendMesage(112);
            return;
        }
        findViewById(R.id.driving_front).setVisibility(View.VISIBLE);
        findViewById(R.id.identification_front).setVisibility(View.GONE);
        drivingFrontView.setImageBitmap(bitmap);
        // Example: "Name:A,Sex:M,ID:110," gives name "A" (first colon to first comma) and ID "110"
        // (after the last colon, commas removed).
        String Name = LogResult.substring(LogResult.indexOf(":") + 1, LogResult.indexOf(",")).replace(",", "").trim();
        String IDcard = LogResult.substring(LogResult.lastIndexOf(":") + 1).replace(",", "").trim();


        // Any ID number whose length is not 18 is treated as a failed scan. The fields are cleared
        // and no upload starts, but the decoded preview stays visible.
        if (IDcard.length() != 18) {
            if (!isFullPath) {
                if (recogBinder != null) {
                    tryunbindService();
                }
            }

            authentNameView.setText("");
            authentIdentificationView.setText("");
            getToastDialog().show("扫描失败，请重试");
            return;
        }
        setIdentityInfo(Name, IDcard);

        // Only the gallery flow binds RecogService, so only it unbinds here; the camera flow, with
        // isFullPath true, has nothing to release.
        if (!isFullPath) {
            if (recogBinder != null) {
                tryunbindService();
            }
        }
    }

    /**
     * Fills both fields and starts the front upload as type "1".
     */
    public void setIdentityInfo(String userName, String IDcard) {
        // Each field gets focus before its text is set, so the setCloseBu focus and text listeners
        // update that field's clear icon and colour.
        authentNameView.requestFocus();
        authentNameView.setText(userName);
        authentIdentificationView.requestFocus();
        authentIdentificationView.setText(IDcard);
        // The cursor is moved to the end of the filled ID number.
        authentIdentificationView.setSelection(IDcard.length());
        activityType = "1";
        onAuthentication(activityType);
    }

    /**
     * unbindService throws when the connection is not registered; that exception is ignored here.
     */
    public void tryunbindService() {
        try {
            if (recogBinder != null) {
                unbindService(recogConn);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Deletes the working copy on every report, then posts arg1 to handler. It is called from both
     * the recognition thread and the main thread.
     */
    private void sendMesage(int arg1) {
        GeneralUtil.deleteFile(seleimagepath);
        Message message = new Message();
        message.arg1 = arg1;
        handler.sendMessage(message);
    }

    /**
     * Posts the result from a short-lived thread; handler still processes it on the main thread.
     */
    private void showScan(final String selectPath, final String recogResultString) {
        new Thread(new Runnable() {
            public void run() {
                Message message = new Message();
                message.obj = recogResultString;
                message.arg1 = 100;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * what codes for handler1: TO_UPLOAD_FILE starts an upload and UPLOAD_FILE_DONE carries the
     * HTTP response code in arg1.
     */
    protected static final int TO_UPLOAD_FILE = 1;
    protected static final int UPLOAD_FILE_DONE = 2;
    protected static final int TO_UPLOAD_FILENEW = 6;
    /**
     * sfzPath is the front image uploaded for type "1". deletePath is the camera full-page path,
     * which is empty in the gallery flow.
     */
    private String sfzPath, deletePath;
    /**
     * This handler is created during activity construction, so it runs on the main thread, and
     * upload callbacks reach UI state only through it. TO_UPLOAD_FILE starts the upload for the
     * current activityType, and UPLOAD_FILE_DONE records a picture the store took in attachLists.
     * The init and progress messages match no case and change nothing.
     */
    private Handler handler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case TO_UPLOAD_FILE:
                    try {
                        toUploadFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case UPLOAD_FILE_DONE:
                    // This summary is only written to the log.
                    String info = "响应码：" + msg.arg1 + "\n响应结果：" + msg.obj
                            + "\n耗时：" + UploadUtil.getRequestTime() + "秒";
                    com.telberia.bao.baojia.util.Log.e("ttttttt", info + "\n activityType:" + activityType);
                    // the store did not take the picture: nothing is recorded
                    if (msg.arg1 != 200) {
                        break;
                    }
                    // The camera's full-page front image is deleted once it has been uploaded.
                    if (activityType.equals("1")) {
                        FileUtils.deleteFile(deletePath);
                        AttachList attachList = new AttachList();
                        attachList.setAttachType("01");
                        attachList.setAttachUrl(ImagePath);
                        // Earlier entries of the same type are dropped before the new one is
                        // added, so a retaken image replaces the older URL.
                        for (int i = 0; i < attachLists.size(); i++) {
                            if (attachLists.get(i).getAttachType().equals("01")) {
                                attachLists.remove(i);
                            }
                        }
                        attachLists.add(attachList);
                    } else if (activityType.equals("2")) {
                        AttachList attachList = new AttachList();
                        attachList.setAttachType("02");
                        attachList.setAttachUrl(ImagePath);
                        for (int i = 0; i < attachLists.size(); i++) {
                            if (attachLists.get(i).getAttachType().equals("02")) {
                                attachLists.remove(i);
                            }
                        }
                        attachLists.add(attachList);
                    } else if (activityType.equals("3")) {
                        AttachList attachList = new AttachList();
                        attachList.setAttachType("04");
                        attachList.setAttachUrl(ImagePath);
                        for (int i = 0; i < attachLists.size(); i++) {
                            if (attachLists.get(i).getAttachType().equals("04")) {
                                attachLists.remove(i);
                            }
                        }
                        attachLists.add(attachList);

                        // The second handwriting image is uploaded only after the signature
                        // succeeds; this is the only place type "4" starts.
                        activityType = "4";
                        onAuthentication(activityType);
                    } else if (activityType.equals("4")) {
                        AttachList attachList = new AttachList();
                        attachList.setAttachType("05");
                        attachList.setAttachUrl(ImagePath);
                        for (int i = 0; i < attachLists.size(); i++) {
                            if (attachLists.get(i).getAttachType().equals("05")) {
                                attachLists.remove(i);
                            }
                        }
                        attachLists.add(attachList);
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The response code goes into arg1 for handler1's check against 200. The progress dialog
     * opened in toUploadFile is closed here.
     */
    @Override
    public void onUploadDone(int responseCode, String message, String result) {
        // Message.obtain reuses pooled messages instead of allocating one per callback.
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        msg.arg1 = responseCode;
        msg.obj = result;
        handler1.sendMessage(msg);
        dimissProDialog();
    }

    @Override
    public void onUploadProcess(int uploadSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_IN_PROCESS;
        msg.arg1 = uploadSize;
        handler1.sendMessage(msg);
    }

    @Override
    public void initUpload(int fileSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_INIT_PROCESS;
        msg.arg1 = fileSize;
        handler1.sendMessage(msg);
    }

    /**
     * Uploads the file for the current activityType to the policy host. It runs only after
     * onAuthentication succeeded, so postPolicyInfo is set.
     */
    private void toUploadFile() {
        PatientUploadUtil uploadUtil = PatientUploadUtil.getInstance();
        // PatientUploadUtil is a shared instance, so the listener is re-attached to this activity
        // before every upload.
        uploadUtil.setOnUploadProcessListener(this);

        showProgressDialog("正在处理影像文件，请稍候...", false);
        // File per type: "1" sfzPath, "2" picPath, "3" writePath, "4" humanPath.
        if (activityType.equals("1")) {
            uploadUtil.uploadFile(sfzPath, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (activityType.equals("2")) {
            uploadUtil.uploadFile(picPath, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (activityType.equals("3")) {
            uploadUtil.uploadFile(writePath, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (activityType.equals("4")) {
            uploadUtil.uploadFile(humanPath, postPolicyInfo.getHost(), postPolicyInfo);
        }
    }

    /**
     * Paths returned by HandwritingActivity: the signature and the second image.
     */
    private String writePath, humanPath;

    /**
     * Runs only for the success toast, which is the one dialog this listener is attached to in
     * realNameAuth.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 文本框配置
     *
     * @param authentNameView
     */
    private void setCloseBu(EditText authentNameView, ImageView authentNameDeleteView, String type) {
        // The parameters shadow the fields of the same names and stand for whichever field and
        // clear icon are passed in. Tapping the icon empties the field and hides the icon.
        authentNameDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authentNameView.setText(null);
                authentNameDeleteView.setVisibility(View.GONE);
            }
        });

        // The icon shows only while the field has focus and holds text.
        authentNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (authentNameView.getText().toString().length() == 0) {
                        authentNameDeleteView.setVisibility(View.GONE);
                    } else {
                        authentNameDeleteView.setVisibility(View.VISIBLE);
                    }
                } else {
                    authentNameDeleteView.setVisibility(View.GONE);
                }
            }
        });

        // All three callbacks recolour the field: "1" turns the ID field dark when isIdCard
        // accepts it and the theme colour otherwise. "2" uses the theme colour when
        // isCarnumberName rejects the name or it is shorter than 2 characters.
        authentNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This runs on the old text, so the colour reflects the value before the edit; the
                // later callbacks update it.
                authentNameDeleteView.setVisibility(View.GONE);
                if (type.equals("1")) {
                    if (StringUtils.isIdCard(authentIdentificationView.getText().toString())) {
                        authentIdentificationView.setTextColor(getResources().getColor(R.color.text_dark));
                    } else {
                        authentIdentificationView.setTextColor(getResources().getColor(R.color.theme_button));
                    }
                } else if (type.equals("2")) {
                    if (!(AndroidUtils.isCarnumberName(authentNameView.getText().toString()) == true)) {
                        authentNameView.setTextColor(getResources().getColor(R.color.theme_button));
                    } else if (authentNameView.getText().toString().length() < 2) {
                        authentNameView.setTextColor(getResources().getColor(R.color.theme_button));
                    } else {
                        authentNameView.setTextColor(getResources().getColor(R.color.text_dark));
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A count of 0 means this edit inserted nothing, as in a deletion, so the icon is
                // hidden until afterTextChanged shows it again for non-empty text.
                if (count == 0) {
                    authentNameDeleteView.setVisibility(View.GONE);
                } else {
                    authentNameDeleteView.setVisibility(View.VISIBLE);
                    if (type.equals("1")) {
                        if (StringUtils.isIdCard(authentIdentificationView.getText().toString())) {
                            authentIdentificationView.setTextColor(getResources().getColor(R.color.text_dark));
                        } else {
                            authentIdentificationView.setTextColor(getResources().getColor(R.color.theme_button));
                        }
                    } else if (type.equals("2")) {
                        if (!(AndroidUtils.isCarnumberName(authentNameView.getText().toString()) == true)) {
                            authentNameView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else if (authentNameView.getText().toString().length() < 2) {
                            authentNameView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            authentNameView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs last, so the icon's final state follows whether the field is empty after
                // the edit.
                if (s.toString().length() == 0) {
                    authentNameDeleteView.setVisibility(View.GONE);
                } else {
                    authentNameDeleteView.setVisibility(View.VISIBLE);
                    if (type.equals("1")) {
                        if (StringUtils.isIdCard(authentIdentificationView.getText().toString())) {
                            authentIdentificationView.setTextColor(getResources().getColor(R.color.text_dark));
                        } else {
                            authentIdentificationView.setTextColor(getResources().getColor(R.color.theme_button));
                        }
                    } else if (type.equals("2")) {
                        if (!(AndroidUtils.isCarnumberName(authentNameView.getText().toString()) == true)) {
                            authentNameView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else if (authentNameView.getText().toString().length() < 2) {
                            authentNameView.setTextColor(getResources().getColor(R.color.theme_button));
                        } else {
                            authentNameView.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // In audit mode, leaving this screen clears the stored authority and token, ending the
        // shared login state.
        if(loginAudit) {
            localUserInfo.setAuthority(null);
            localUserInfo.getAuthorityHead().setTokenId(null);
        }
    }
}
