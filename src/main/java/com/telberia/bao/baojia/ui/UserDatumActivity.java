/*
 * Shows and edits the signed-in user's profile. It fills the views from the shared localUserInfo,
 * opens a child screen for each editable row, and reloads the profile whenever one of them returns
 * RESULT_OK. A portrait change runs as a chain. A camera or gallery pick fills photoFile,
 * onAuthentication fetches an upload policy, and the handler starts PatientUploadUtil. Its done
 * callback adds a type "00" attachment and submits through modificationData, whose success calls
 * updateUser to refresh localUserInfo and redraw with initDate. WeChat binding uses JShare
 * authorize and remove calls, and their listener posts the server bind or unbind to the main
 * thread.
 */
package com.telberia.bao.baojia.ui;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.android.utils.Logger;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.constant.TunsConstant;
import com.telberia.bao.baojia.dialog.BottomDialog;
import com.telberia.bao.baojia.model.Applies;
import com.telberia.bao.baojia.model.AttachList;
import com.telberia.bao.baojia.model.Authority;
import com.telberia.bao.baojia.model.GetUserProfile;
import com.telberia.bao.baojia.model.PostPolicy;
import com.telberia.bao.baojia.model.PostPolicyInfo;
import com.telberia.bao.baojia.model.UpdateUser;
import com.telberia.bao.baojia.req.GetUserProfileReq;
import com.telberia.bao.baojia.req.PostPolicyReq;
import com.telberia.bao.baojia.req.UserModificationReq;
import com.telberia.bao.baojia.req.WechatBindingReq;
import com.telberia.bao.baojia.req.WechatDelBindingReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.GetUserProfileRsp;
import com.telberia.bao.baojia.rsp.PostPolicyRsp;
import com.telberia.bao.baojia.rsp.WechatBindingRes;
import com.telberia.bao.baojia.rsp.WechatDelBindingRes;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.tool.InternetImageInflacter;
import com.telberia.bao.baojia.tool.LocalImageInflacter;
import com.telberia.bao.baojia.util.AndroidTool;
import com.telberia.bao.baojia.util.BitmapUtils;
import com.telberia.bao.baojia.util.FileUtils;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.util.PatientUploadUtil;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.util.UploadUtil;
import com.telberia.bao.baojia.view.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 个人资料
 */
public class UserDatumActivity extends BaseActivity implements PatientUploadUtil.OnPatientUploadProcessListener {
    /**
     * Request code shared by the camera and the gallery intents from byCamera. onActivityResult
     * tells the two apart only by whether photoFile already exists.
     */
    private static final int TAKE_REQUEST_CODE = 1;
    /**
     * Result of ModificationPhoneActivity. On RESULT_OK the profile is only reloaded from the
     * server; nothing is submitted from here.
     */
    private static final int TAKE_REQUEST_PHONE = 10;
    /**
     * Result of NicknameActivity. Its "name" extra becomes nickname and is submitted at once.
     */
    private static final int TAKE_REQUEST_NAME = 20;
    /**
     * Shared by the real-name, supplement, bank card and institution screens. Any RESULT_OK under
     * this code just reloads the profile.
     */
    private static final int TAKE_REQUEST_IMAGE = 30;
    public static final int TO_SELECT_PHOTO = 3;
    /**
     * Target file for a new portrait. byCamera names it, and either the camera or the gallery copy
     * writes it. Its path survives recreation through the "photoFile" state key.
     */
    private File photoFile;

    //头像
    private ImageView portraitView;
    //昵称
    private TextView userNameView;
    //认证状态
    private TextView authenticationView;
    //执业状态
    private TextView practiceTextView;
    //真实姓名
    private TextView userTrueNameView;
    //身份证号
    private TextView certificateView;
    //银行卡
    private TextView bankView;
    //手机号码
    private TextView phoneView;
    //所属机构
    private TextView organizationView;
    //微信
    private TextView weixinView;
    //APP推荐人
    private RelativeLayout appRecmdUsernameLayout;
    private TextView appRecmdUsernameText;
    //生活推荐人
    private RelativeLayout lifeRecmdUsernameLayout;
    private TextView lifeRecmdUsernameText;
    //昵称
    private String nickname = null;

    /**
     * Attachments sent with every profile submit. The list starts empty in onCreate and gains only
     * the portrait entry after an upload, so a nickname-only submit sends whatever this screen has
     * added so far.
     */
    private List<AttachList> attachLists;
    /**
     * Progress codes posted by initUpload and onUploadProcess. The handler has no case for them,
     * so they fall to default.
     */
    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;
    /**
     * Message code that makes the handler call toUploadFile, posted by uploadingImage once a
     * policy has arrived.
     */
    protected static final int TO_UPLOAD_FILE = 1;
    /**
     * Name of photoFile, a random UUID plus ".jpg", appended to the policy dir to form ImagePath.
     */
    private String filePathName;
    /**
     * Local path handed to PatientUploadUtil. It is set in onActivityResult before
     * onAuthentication runs.
     */
    private String picPath;
    /**
     * Message code for a finished upload, posted by onUploadDone with the HTTP response code in
     * arg1.
     */
    protected static final int UPLOAD_FILE_DONE = 2;
    /**
     * Storage key of the uploaded portrait. It is built in onAuthentication's success and saved as
     * the URL of the "00" attachment.
     */
    private String ImagePath;
    protected static final int TO_UPLOAD_FILENEW = 6;

    /**
     * Loads the freshly picked local file into the portrait view, using the external cache "temp"
     * dir.
     */
    private LocalImageInflacter localImageInflacter;
    /**
     * Loads remote portrait URLs, caching them under the external cache "avatar" dir.
     */
    private InternetImageInflacter imageInflacter;
    /**
     * Upload policy returned by the server. It is reset to null before each request and read by
     * toUploadFile for the host and the form fields.
     */
    private PostPolicyInfo postPolicyInfo;
    private String imagePathName;

    /**
     * Runs the portrait upload on this handler's looper. TO_UPLOAD_FILE starts the upload and
     * UPLOAD_FILE_DONE, once the store took it, records the new portrait and submits the profile.
     * Progress messages fall through to default and are ignored.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Messages run on the looper of the thread that built the activity, so upload
            // callbacks from any thread are handled here one at a time.
            switch (msg.what) {
                case TO_UPLOAD_FILE:
                    try {
                        // An exception while starting the upload is only printed. No done message
                        // follows, so the local preview stays and nothing is submitted.
                        toUploadFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case UPLOAD_FILE_DONE:
                    // The log line combines the response code, the body and UploadUtil's request
                    // time. It plays no part in what is saved.
                    String result = "响应码：" + msg.arg1 + "\n响应结果：" + msg.obj
                            + "\n耗时：" + UploadUtil.getRequestTime() + "秒";
                    Log.i("ttttttt", result);
                    // the store did not take the picture: nothing is recorded
                    if (msg.arg1 != 200) {
                        break;
                    }

                    // Portrait attachments use type "00", the same type initDate looks for when it
                    // loads the portrait URL.
                    AttachList list = new AttachList();
                    list.setAttachType("00");
                    list.setAttachUrl(ImagePath);

                    // Entries of type "00" are removed as the loop meets them, before the new
                    // portrait entry is appended.
                    for (int i = 0 ;i<attachLists.size();i++){
                        if (attachLists.get(i).getAttachType().equals("00")){
                            attachLists.remove(i);
                        }
                    }

                    attachLists.add(list);

                    // Submits with no WeChat value; the current nickname field goes along too.
                    // Success reloads the profile, so initDate shows the new URL.
                    modificationData(null);

                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_datum);

        getTitleInform();

        // getExternalCacheDir can return null when external storage is unavailable; both inflaters
        // are built on the assumption that it is present.
        imageInflacter = new InternetImageInflacter(new File(this.getBaseContext()
                .getExternalCacheDir(), "avatar"));

        localImageInflacter = new LocalImageInflacter(new File(getExternalCacheDir(), "temp"));

        // A fresh list for each activity instance. It is not saved in the instance state, so a
        // recreated screen starts with no pending attachments.
        attachLists = new ArrayList<AttachList>();

        // Restores the camera target when the activity was recreated while another app had focus,
        // so onActivityResult reads the same file the camera wrote to.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }

        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the path; the file itself stays in the cache temp dir.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    /**
     * 初始化
     */
    private void initView(){
        // Views are looked up once here. initDate only writes into them and may run many times.
        portraitView = (ImageView) findViewById(R.id.portrait);
        userNameView = (TextView) findViewById(R.id.user_name);
        authenticationView = (TextView) findViewById(R.id.authentication);
        practiceTextView = (TextView) findViewById(R.id.practice);
        userTrueNameView = (TextView) findViewById(R.id.user_true_name);
        certificateView = (TextView) findViewById(R.id.certificate);
        bankView = (TextView) findViewById(R.id.bank);
        phoneView = (TextView) findViewById(R.id.phone);
        organizationView = (TextView) findViewById(R.id.organization);
        weixinView = (TextView) findViewById(R.id.weixin);
        appRecmdUsernameText = (TextView) findViewById(R.id.app_recmd_username);
        appRecmdUsernameLayout = (RelativeLayout) findViewById(R.id.app_recmd_username_layout);
        lifeRecmdUsernameText = (TextView) findViewById(R.id.life_recmd_username);
        lifeRecmdUsernameLayout = (RelativeLayout) findViewById(R.id.life_recmd_username_layout);

        // The activity is the click listener for every row. onClick routes by view id and passes
        // unknown ids to BaseActivity.
        findViewById(R.id.portrait_layout).setOnClickListener(this);
        findViewById(R.id.autonym_relative).setOnClickListener(this);
        findViewById(R.id.practice_relative).setOnClickListener(this);
        findViewById(R.id.datum_complement).setOnClickListener(this);
        findViewById(R.id.weixin_layout).setOnClickListener(this);
        findViewById(R.id.modification_phone).setOnClickListener(this);
        findViewById(R.id.nickname).setOnClickListener(this);
        findViewById(R.id.bank_card).setOnClickListener(this);
        findViewById(R.id.ownership_institution).setOnClickListener(this);

        // The first fill comes from the cached localUserInfo, not the server; updateUser refreshes
        // it after each change.
        initDate();
    }

    /**
     * 初始化数据
     */
    private void initDate(){

        // The user's attach list must be non-null here. Every type "00" entry is passed to
        // imageInflacter in list order.
        if (localUserInfo.getAuthority().getUser().getAttachList().size()>0){
            for (int i = 0 ;i< localUserInfo.getAuthority().getUser().getAttachList().size();i++){
                if (localUserInfo.getAuthority().getUser().getAttachList().get(i).getAttachType().equals("00")){
                    imageInflacter.inflact(portraitView, localUserInfo.getAuthority().getUser().getAttachList().get(i).getAttachUrl());
                }

            }
        }
        userNameView.setText(localUserInfo.getAuthority().getUser().getNickName());

        // Stays true only if no apply of type "01" or "02" exists. In that case the label comes
        // from nameAuthStatus instead.
        boolean authenticationTag = true;

        if (localUserInfo.getAuthority().getUser().getApplies()!=null){
            for (int i = 0;i<localUserInfo.getAuthority().getUser().getApplies().size();i++){
                Applies applies = localUserInfo.getAuthority().getUser().getApplies().get(i);

                // Types "01" and "02" share one mapping: "P" pending review, "S" approved, "F"
                // needs changes. A later matching apply overwrites the label from an earlier one.
                // An unknown status leaves whatever text the view held before.
                if ("01".equals(applies.getApplyType())){
                    authenticationTag = false;
                    if ("P".equals(applies.getApplyStatus())){
                        authenticationView.setText("待审核");
                    }else if ("S".equals(applies.getApplyStatus())){
                        authenticationView.setText("审核通过");
                    }else if ("F".equals(applies.getApplyStatus())){
                        authenticationView.setText("待修改");
                    }
                }else if ("02".equals(applies.getApplyType())){
                    authenticationTag = false;
                    if ("P".equals(applies.getApplyStatus())){
                        authenticationView.setText("待审核");
                    }else if ("S".equals(applies.getApplyStatus())){
                        authenticationView.setText("审核通过");
                    }else if ("F".equals(applies.getApplyStatus())){
                        authenticationView.setText("待修改");
                    }
                }
            }
        }

        // Example: with no applies and nameAuthStatus "S", the label is 已认证; an apply with status
        // "S" gives 审核通过 instead. nameAuthStatus must be non-null because equals is called on it.
        if (authenticationTag){
            if (localUserInfo.getAuthority().getUser().getNameAuthStatus().equals("N")){
                authenticationView.setText("未认证");
            }else if (localUserInfo.getAuthority().getUser().getNameAuthStatus().equals("P")){
                authenticationView.setText("待审核");
            }else if (localUserInfo.getAuthority().getUser().getNameAuthStatus().equals("S")){
                authenticationView.setText("已认证");
            }else if (localUserInfo.getAuthority().getUser().getNameAuthStatus().equals("F")){
                authenticationView.setText("待修改");
            }
        }

        // TunsConstant maps the profession state to an enum and then to display text. onClick maps
        // the same enum to a web route suffix.
        TunsConstant.TunsJobAuthStatus jobAuthStatus = TunsConstant.jobAuthStatusENUM(localUserInfo.getAuthority().getUser().getProfessionState());

        String state = TunsConstant.jobAuthStatus(jobAuthStatus);

        practiceTextView.setText(state);

        // The ID number is shown masked by StringUtils.hideiDentity, and only when it is valid;
        // otherwise the view keeps its previous text.
        if (StringUtils.isValid(localUserInfo.getAuthority().getUser().getIdCardNo())){
            certificateView.setText(StringUtils.hideiDentity(localUserInfo.getAuthority().getUser().getIdCardNo()));
        }

        userTrueNameView.setText(localUserInfo.getAuthority().getUser().getRealName());
        // The cellphone number is masked by StringUtils.hideMobile before display.
        phoneView.setText(StringUtils.hideMobile(localUserInfo.getAuthority().getUser().getCellphone()));

        // Only whether card info exists is shown, never its contents.
        if (localUserInfo.getAuthority().getUser().getCardInfo()==null){
            bankView.setText("未上传");
        }else {
            bankView.setText("已上传");
        }

        // The institution name is set only when it is valid, so a cleared name leaves the old text
        // in place.
        if (StringUtils.isValid(localUserInfo.getAuthority().getUser().getDepartName())){
            organizationView.setText(localUserInfo.getAuthority().getUser().getDepartName());
        }

        // Binding state depends only on whether appWeixin is valid. wechatBinding and
        // delWechatBinding change that cached value directly, so this label and onClick agree
        // without a reload.
        if (StringUtils.isValid(localUserInfo.getAuthority().getUser().getAppWeixin())){
            weixinView.setText("已绑定");
        }else {
            weixinView.setText("未绑定");
        }

        // Each recommender row is hidden with GONE when its name is not valid. Its text is also
        // cleared, so a later redraw cannot show a stale name.
        String appWeixin = BaseActivity.localUserInfo.getAuthority().getUser().getAppRecmdUsername();
        if (StringUtils.isValid(appWeixin)) {
            appRecmdUsernameText.setText(appWeixin);
            appRecmdUsernameLayout.setVisibility(View.VISIBLE);
        } else {
            appRecmdUsernameText.setText("");
            appRecmdUsernameLayout.setVisibility(View.GONE);
        }

        String lifeWeixin = BaseActivity.localUserInfo.getAuthority().getUser().getLifeRecmdUsername();
        if (StringUtils.isValid(lifeWeixin)) {
            lifeRecmdUsernameText.setText(lifeWeixin);
            lifeRecmdUsernameLayout.setVisibility(View.VISIBLE);
        } else {
            lifeRecmdUsernameText.setText("");
            lifeRecmdUsernameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.portrait_layout:
                // The permission check comes first. When AndroidTool.isLaucherCameraFile returns
                // false, the click does nothing more here.
                if (!AndroidTool.isLaucherCameraFile(this, 7)) {
                    break;
                }
                byCamera();
                break;
            case R.id.autonym_relative:
                //实名认证
                Intent autonymIntent = new Intent(UserDatumActivity.this, AutonymAuthenticationActivity.class);
                // The result comes back under TAKE_REQUEST_IMAGE, which reloads the profile so the
                // new status shows.
                startActivityForResult(autonymIntent, TAKE_REQUEST_IMAGE);
                break;
            case R.id.practice_relative:
                //执业认证
                if (!localUserInfo.getAuthority().getUser().getSalesmanFlag().equals("1")) {
                    // Users whose salesmanFlag is not "1" get no response. The flag must be
                    // non-null because equals is called on it.
                    return;
                }
                // Unlike the portrait row, this path shows a toast when the permission check
                // fails.
                if (!AndroidTool.isLaucherCameraFile(this, 7)) {
                    Toast.makeText(this,"请在设置中允许“示例应用”访问相机和相册", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Route suffix for each status. A status outside the four cases leaves it empty,
                // so the bare base route is opened.
                String states = "";

                TunsConstant.TunsJobAuthStatus status = TunsConstant.jobAuthStatusENUM(BaseActivity.localUserInfo.getAuthority().getUser().getProfessionState());
                switch (status){
                    case Not:
                        states = "job_auth_basic";
                        break;
                    case Wait:
                        states = "job_auth_wait";
                        break;
                    case Pass:
                        states = "job_auth_succeed";
                        break;
                    case Refused:
                        states = "job_auth_fail";
                        break;
                }

                // Example: with react_router "R/", state Wait and user id "42", the web view
                // titled 执业认证 opens "R/job_auth_wait?user=42".
                WebActivity.openWith(this, "执业认证", localUserInfo.getAllocation().getConfig().getReact_router() + states
                        + "?user=" + BaseActivity.localUserInfo.getAuthority().getUser().getUserId(),
                        null, 0, false);
                break;
            case R.id.datum_complement:
                Intent complement = new Intent(UserDatumActivity.this, DatumComplementActivity.class);
                startActivityForResult(complement, TAKE_REQUEST_IMAGE);
                break;
            // The row toggles on the cached appWeixin: a bound user removes the WeChat
            // authorization, and anyone else authorizes. The server bind or unbind happens only in
            // mAuthListener's success callback.
            case R.id.weixin_layout:
                //微信绑定
                if (StringUtils.isValid(localUserInfo.getAuthority().getUser().getAppWeixin())){
                    //解除授权
                    JShareInterface.removeAuthorize("Wechat", mAuthListener);
                }else {
                    //授权
                    JShareInterface.authorize("Wechat", mAuthListener);
                }
                break;
            case R.id.modification_phone:
                //修改手机号码
                Intent phoneIntent = new Intent(UserDatumActivity.this, ModificationPhoneActivity.class);
                // The phone screen saves the change itself; a RESULT_OK here only triggers a
                // profile reload.
                startActivityForResult(phoneIntent, TAKE_REQUEST_PHONE);
                break;
            case R.id.nickname:
                //修改昵称
                Intent nameIntent = new Intent(UserDatumActivity.this, NicknameActivity.class);
                startActivityForResult(nameIntent, TAKE_REQUEST_NAME);
                break;
            case R.id.bank_card:
                //银行卡
                if (!StringUtils.isValid(localUserInfo.getAuthority().getUser().getIdCardNo())){
                    // Bank card details need a valid ID number first. This toast dialog returns
                    // without opening anything.
                    getToastDialog().show("请实名认证在填写银行卡信息");
                    return;
                }

                // No card info opens AmendBankCardActivity to add one, otherwise BankCardActivity.
                // Both receive the raw ID, plus the real name and masked ID exactly as the views
                // show them.
                if (localUserInfo.getAuthority().getUser().getCardInfo()==null){
                    Intent intent = new Intent();
                    intent.setClass(this, AmendBankCardActivity.class);
                    intent.putExtra("IdCardNo", localUserInfo.getAuthority().getUser().getIdCardNo());
                    intent.putExtra("UserName", userTrueNameView.getText().toString());
                    intent.putExtra("IdCardHideNo", certificateView.getText().toString());
                    startActivityForResult(intent, TAKE_REQUEST_IMAGE);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(this, BankCardActivity.class);
                    intent.putExtra("IdCardNo", localUserInfo.getAuthority().getUser().getIdCardNo());
                    intent.putExtra("UserName", userTrueNameView.getText().toString());
                    intent.putExtra("IdCardHideNo", certificateView.getText().toString());
                    startActivityForResult(intent, TAKE_REQUEST_IMAGE);
                }
                break;
            case R.id.ownership_institution:
                //所属机构
                if (StringUtils.isEmpty(BaseActivity.localUserInfo.getAuthority().getUser().getDepartCode())) {
                    // An empty depart code means no institution yet, so the join screen opens with
                    // the same reload request code.
                    ApplyJoinActivity.openWith(this, null, TAKE_REQUEST_IMAGE);
                } else {
                    Intent intent = new Intent(UserDatumActivity.this, OwnershipInstitutionActivity.class);
                    startActivityForResult(intent, TAKE_REQUEST_IMAGE);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 相机
     */
    private void byCamera() {
        // Each call makes a new random file name in the cache temp dir.
        File cameraDir = new File(getExternalCacheDir(), "temp");
        if (!cameraDir.exists())
            cameraDir.mkdirs();

        photoFile = new File(cameraDir, UUID.randomUUID().toString()+".jpg");
        // Deleting guarantees no file sits at the new path. getPhotoFileFromReault treats an
        // existing file as a camera capture and then skips the gallery copy.
        photoFile.delete();

        // A dialog with three choices; take and album both start their intent under
        // TAKE_REQUEST_CODE.
        BottomDialog dialog = new BottomDialog(this) {

            @Override
            public void dialogInit() {
                getLayoutInflater().inflate(R.layout.dialog_take_select,
                        getContentlLayout());

                findViewById(R.id.take).setOnClickListener(this);
                findViewById(R.id.photo_album).setOnClickListener(this);
                findViewById(R.id.cancel).setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The base class click handling runs first for every button.
                super.onClick(v);
                Intent data = null;
                if (v.getId() == R.id.take) {
                    // When hasSdcard is true, the camera writes into photoFile through a
                    // FileProvider URI. The authority must match a provider declared in the
                    // manifest whose paths cover the temp dir, or getUriForFile throws.
                    data = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (BaseActivity.hasSdcard())
                        data.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(UserDatumActivity.this, "com.kernal.passportreader.sdk.tunsFileProvider", UserDatumActivity.this.photoFile));
                } else if (v.getId() == R.id.photo_album) {
                    // A gallery pick returns a content URI in the result data; the image is copied
                    // into photoFile afterwards.
                    data = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                } else if (v.getId() == R.id.cancel) {
                    dismiss();
                    return;
                }
                try {
                    // ActivityNotFoundException means no app handles the intent. A toast is shown
                    // and the dialog still closes.
                    UserDatumActivity.this.startActivityForResult(data, TAKE_REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    UserDatumActivity.this.getToastDialog().showInfo("无法调用系统");
                }
                dismiss();
            }
        };
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Portrait flow: resolve the file, record its path and name, compress it, show the
        // preview, then request an upload policy.
        if (requestCode == TAKE_REQUEST_CODE && resultCode == RESULT_OK) {
            // The returned file is always the photoFile field. A failed gallery copy deletes it,
            // so exists() is false and the flow stops here.
            File photoFile = getPhotoFileFromReault(this, data);
            if (!photoFile.exists())
                return;
            picPath = photoFile.getPath();

            // Example: photoFile ".../temp/c0ffee.jpg" gives filePathName "c0ffee.jpg", which
            // later becomes the last part of ImagePath.
            filePathName = photoFile.getName();

            BitmapUtils.compressBitmap(photoFile, 1280, 50);

            // Center crop makes the local preview fill the portrait view.
            portraitView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            localImageInflacter.inflact(portraitView, photoFile);
            // The upload starts only after the preview, so the new image shows even if the policy
            // request or the upload fails.
            onAuthentication();
        } else if (requestCode == TAKE_REQUEST_PHONE && resultCode == RESULT_OK){
            updateUser(localUserInfo.getAuthority().getUser().getUserId());
        }else if (requestCode == TAKE_REQUEST_NAME && resultCode == RESULT_OK){

            // NicknameActivity returns the new name in the "name" extra. It stays in the field, so
            // later portrait submits send it again.
            nickname = data.getStringExtra("name");

            modificationData(null);
        }else if (requestCode == TAKE_REQUEST_IMAGE && resultCode == RESULT_OK){
            updateUser(localUserInfo.getAuthority().getUser().getUserId());
        }
    }

    /**
     * 获取storage临时文件
     */
    public File getPhotoFileFromReault(Context context, Intent data) {
        // Gallery path only. When the camera has already written photoFile, or no data URI came
        // back, the field is returned unchanged.
        if (!photoFile.exists()&&data!=null&&data.getData()!=null){
            Uri uri = data.getData();
            // The first query reads all columns. When the first row has more than three, column 3
            // is kept in imagePathName.
            Cursor cursor = this.getContentResolver().query(uri, null, null,
                    null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getColumnCount() > 3) {
                    imagePathName = cursor.getString(3);
                }
                cursor.close();
            }
            String avatorPath = null;
            // The MediaStore DATA column gives a file path, which is copied into photoFile. A null
            // path or a failed copy deletes photoFile, so the caller's exists() check ends the
            // flow.
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor2 = contentResolver.query(data.getData(), filePathColumn,
                    null, null, null);
            if (cursor2 != null) {
                if (cursor2.moveToFirst()) {
                    int columnIndex = cursor2.getColumnIndex(filePathColumn[0]);
                    avatorPath = cursor2.getString(columnIndex);
                    // copy the picked image into the temp file
                    if (avatorPath == null || !FileUtils.copyFile(new File(avatorPath), photoFile)) {
                        photoFile.delete();
                    }
                }
                // Each cursor is closed whether or not a row was found.
                cursor2.close();
            }
        }
        return photoFile;
    }

    /**
     * 认证
     */
    private void onAuthentication() {
        // Cleared first so a policy from an earlier pick is not reused; the new one is stored only
        // on success.
        postPolicyInfo = null;
        PostPolicy policy = new PostPolicy();
        policy.setType("user_icon");
        policy.setSerial_number(localUserInfo.getAuthority().getUser().getUserId());
        policy.setCallback_mark(0);

        PostPolicyReq req = new PostPolicyReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(policy);
        new HttpRequestTask<PostPolicyRsp>(this, req, "3") {
            @Override
            protected void onSuccess(PostPolicyRsp response) {
                super.onSuccess(response);
                postPolicyInfo = response.getBody();
                if (StringUtils.isValid(response.getBody().getType())){
                    // Example: type "img", dir "icons/" and file "a1.jpg" give "img*icons/a1.jpg";
                    // with no valid type the key is "icons/a1.jpg". The dir is used as a plain
                    // prefix.
                    ImagePath = response.getBody().getType()+"*"+response.getBody().getDir()+filePathName;
                }else {
                    ImagePath = response.getBody().getDir()+filePathName;
                }

                // The upload is started through the handler rather than called directly, so
                // toUploadFile runs from the handler's message loop.
                uploadingImage();
            }

            @Override
            protected void onError(BaseRsp response) {
                super.onError(response);
                // On failure no upload starts. The preview stays, but the profile is unchanged.
                getToastDialog().showInfo(response.getHead().getMessageInf());
            }

        }.runRequestCode();
    }

    private void uploadingImage() {
        // The null check drops the request once onDestroy has cleared the handler.
        if (handler != null) {
            handler.sendEmptyMessage(TO_UPLOAD_FILE);
        }
    }

    @Override
    public void onUploadDone(int responseCode, String message, String result) {
        // Posts the result with the code in arg1 and the body in obj. The attachment and submit
        // steps then run on the handler's thread, whichever thread calls this.
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        msg.arg1 = responseCode;
        msg.obj = result;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onUploadProcess(int uploadSize) {
        // Progress is posted the same way, but the handler ignores UPLOAD_IN_PROCESS.
        Message msg = Message.obtain();
        msg.what = UPLOAD_IN_PROCESS;
        msg.arg1 = uploadSize;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void initUpload(int fileSize) {
        // The file size goes out as UPLOAD_INIT_PROCESS, which the handler also ignores.
        Message msg = Message.obtain();
        msg.what = UPLOAD_INIT_PROCESS;
        msg.arg1 = fileSize;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Needs picPath and postPolicyInfo from the earlier steps. Registering this activity routes
     * the three callbacks above to it.
     */
    private void toUploadFile() {
        PatientUploadUtil uploadUtil = PatientUploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this);
        // The file at picPath is sent to the policy's host, with the policy itself passed along.
        uploadUtil.uploadFile(picPath, postPolicyInfo.getHost(), postPolicyInfo);
    }

    /**
     * 提交资料
     */
    private void modificationData(String weixin){

        // Builds the whole update from the current fields. Both callers pass null for weixin, and
        // nickname stays null until NicknameActivity returns a name.
        UpdateUser updateUser = new UpdateUser();
        updateUser.setUserId(localUserInfo.getAuthority().getUser().getUserId());
        updateUser.setAttachList(attachLists);
        //微信
        updateUser.setWeixin(weixin);
        //昵称
        updateUser.setNickName(nickname);

        UserModificationReq req = new UserModificationReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(updateUser);
        // Success only triggers a reload. localUserInfo is not edited from the request, so the
        // screen shows what the server kept.
        new HttpRequestTask<BaseRsp>(this, req, "3") {

            @Override
            protected void onSuccess(BaseRsp response) {
                super.onSuccess(response);
                updateUser(localUserInfo.getAuthority().getUser().getUserId());

            }

            @Override
            protected void onError(BaseRsp response) {
                super.onError(response);
                getToastDialog().showInfo(response.getHead().getMessageInf());
            }

        }.runRequestCode();
    }


    private void updateUser(String userId) {
        // The request carries an empty GetUserProfile body and the current auth head.
        GetUserProfile profile = new GetUserProfile();

        GetUserProfileReq req = new GetUserProfileReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(profile);

        new HttpRequestTask<GetUserProfileRsp>(this, req, "3") {

            @Override
            protected void onSuccess(GetUserProfileRsp response) {
                super.onSuccess(response);
                // The whole cached authority is replaced, then initDate redraws every view from
                // it.
                localUserInfo.setAuthority(new Authority(response.getBody()));
                initDate();

            }

            @Override
            protected void onError(BaseRsp response) {
                super.onError(response);
                getToastDialog().showInfo(response.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * 微信绑定
     * @param unid
     * @param openid
     */
    private void wechatBinding(final String unid, final String openid){

        // The union id and open id come from the WeChat token data parsed in mAuthListener.
        WechatBindingReq req = new WechatBindingReq();
        req.setHead(BaseActivity.localUserInfo.getAuthorityHead());
        WechatBindingReq.WechatBindingReqBody body = new WechatBindingReq.WechatBindingReqBody();
        body.setUnionId(unid);
        body.setOpenId(openid);
        req.setBody(body);
        new HttpRequestTask<WechatBindingRes>(this, req, "3") {

            @Override
            protected void onSuccess(WechatBindingRes response) {
                super.onSuccess(response);

                // Success updates the label and the cached appWeixin directly, without a profile
                // reload, so the next click on the row removes the authorization.
                weixinView.setText("已绑定");

                localUserInfo.getAuthority().getUser().setAppWeixin(unid);
            }

            @Override
            protected void onError(BaseRsp response) {
                super.onError(response);
                getToastDialog().showInfo(response.getHead().getMessageInf());
            }

        }.runRequestCode();
    }

    /**
     * 删除绑定信息
     */
    private void delWechatBinding(){
        WechatDelBindingReq req = new WechatDelBindingReq();
        req.setHead(BaseActivity.localUserInfo.getAuthorityHead());
        new HttpRequestTask<WechatDelBindingRes>(this, req, "3") {

            @Override
            protected void onSuccess(WechatDelBindingRes response) {
                super.onSuccess(response);
                // The same local update in reverse: the label and cached appWeixin are reset so
                // the next click authorizes again.
                weixinView.setText("未绑定");
                localUserInfo.getAuthority().getUser().setAppWeixin("");

            }

            @Override
            protected void onError(BaseRsp response) {
                super.onError(response);
                getToastDialog().showInfo(response.getHead().getMessageInf());
            }

        }.runRequestCode();
    }

    /**
     * 微信授权回调方法
     * action: 1 授权, 7 删除授权, 8 获取个人信息
     */
    AuthListener mAuthListener = new AuthListener() {
        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo data) {
            // Only the user-info case sets toastMsg, so a successful bind or removal shows no
            // toast here.
            String toastMsg = null;
            switch (action) {
                case 1:
                    if (data instanceof AccessTokenInfo) {        //授权信息
                        String originData = data.getOriginData();

                        try {
                            // The raw token JSON is parsed into a map for openid and unionid. If
                            // parsing fails, a failure toast is shown and no bind request is sent.
                            Map<String, String> map = JsonUtils.fromJson(originData, Map.class);
                            final String openid = map.get("openid");
                            final String unionid = map.get("unionid");

                            // The bind request is posted to the main looper, so its task and view
                            // updates start on the main thread, whichever thread delivers this
                            // callback.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    wechatBinding(unionid, openid);
                                }
                            });
                        }catch (Exception e) {
                            //微信绑定失败
                            getToastDialog().showInfo("微信绑定失败");
                        }
                    }
                    break;
                case 8:
                    if (data instanceof UserInfo) {                 //用户信息
                        UserInfo userInfo = (UserInfo) data;
                        String openid = userInfo.getOpenid();
                        String name = userInfo.getName();
                        String imageUrl = userInfo.getImageUrl();
                        int gender = userInfo.getGender();
                        String originData = data.getOriginData();
                        // Only logs the user fields and queues a toast with them; nothing is
                        // saved.
                        toastMsg = "获取个人信息成功:" + data.toString();
                        Logger.dd(TAG, "openid:" + openid + ",name:" + name + ",gender:" + gender + ",imageUrl:" + imageUrl);
                        Logger.dd(TAG, "originData:" + originData);
                    }
                    break;
                case 7:
                    //移除绑定信息
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            delWechatBinding();
                        }
                    });

                    break;
            }

            // Toast text goes through handler1 so it is shown on that handler's looper. Once
            // onDestroy has cleared handler1, it is dropped.
            if (handler1 != null && toastMsg != null) {
                Message msg = handler1.obtainMessage(1);
                msg.obj = toastMsg;
                msg.sendToTarget();
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            String toastMsg = null;
            Logger.dd(TAG, "onError:" + platform + ",action:" + action + ",error:" + error);
            switch (action) {
                case 1:
                    toastMsg = "授权失败";
                    break;
                case 8:
                    toastMsg = "获取个人信息失败";
                    break;
                case 7:
                    toastMsg = "删除授权失败";
                    break;
            }
            if (handler1 != null) {
                Message msg = handler1.obtainMessage(1);
                // Example: action 1 with code 40029 and a null error gives "授权失败---40029".
                msg.obj = toastMsg + (error != null ? error.getMessage() : "") + "---" + errorCode;
                msg.sendToTarget();
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            String toastMsg = null;
            Logger.dd(TAG, "onCancel:" + platform + ",action:" + action);
            // For a cancel, only actions 1 and 8 have text.
            switch (action) {
                case 1:
                    toastMsg = "取消授权";
                    break;
                case 8:
                    toastMsg = "取消获取个人信息";
                    break;
            }
            if (handler1 != null) {
                Message msg = handler1.obtainMessage(1);
                msg.obj = toastMsg;
                msg.sendToTarget();
            }
        }
    };

    /**
     * Shows each posted string as a short toast, then closes progressDialog if it is showing.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String toastMsg = (String) msg.obj;
            Toast.makeText(UserDatumActivity.this, toastMsg, Toast.LENGTH_SHORT).show();

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and both fields nulled. Every sender above checks for null,
        // so upload and auth callbacks that arrive later are dropped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (handler1 != null) {
            handler1.removeCallbacksAndMessages(null);
            handler1 = null;
        }
    }
}
