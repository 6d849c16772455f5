/*
 * Collects a feedback title and body with up to three photos, and posts them as a suggestion.
 * Tapping a slot records its number, and the photo comes back from the camera or the gallery
 * through onActivityResult. There it is compressed and shown, and onAuthentication fetches an
 * upload policy, builds the slot's remote path and starts the upload through the handler and
 * PatientUploadUtil. Upload callbacks are posted to the handler, which clears a slot's remote path
 * when the upload does not answer 200. imageType is the shared state that tells each of these
 * later steps which slot it works on. suggest finally sends the three remote paths.
 */
package com.telberia.bao.baojia.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.dialog.BottomDialog;
import com.telberia.bao.baojia.model.PostPolicy;
import com.telberia.bao.baojia.model.PostPolicyInfo;
import com.telberia.bao.baojia.model.Suggest;
import com.telberia.bao.baojia.req.PostPolicyReq;
import com.telberia.bao.baojia.req.SuggestReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.PostPolicyRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.tool.LocalImageInflacter;
import com.telberia.bao.baojia.util.AndroidTool;
import com.telberia.bao.baojia.util.BitmapUtils;
import com.telberia.bao.baojia.util.FileUtils;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.util.PatientUploadUtil;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.util.UploadUtil;
import com.telberia.bao.baojia.view.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FeedbackActivity extends BaseActivity implements
        PatientUploadUtil.OnPatientUploadProcessListener, DialogInterface.OnDismissListener {

    private EditText titleView,tvFeedbackView;
    private ImageView feedbackImageView1;
    private ImageView feedbackImageView2;
    private ImageView feedbackImageView3;
    public static final int TO_SELECT_PHOTO = 3;
    private LocalImageInflacter imageInflacter;
    /**
     * Target of the next camera shot or gallery copy. It is created fresh in byCamera and survives
     * recreation through onSaveInstanceState.
     */
    private File photoFile;
    /**
     * Slot number 1 to 3 of the tapped picture. It is passed as the request code, so
     * onActivityResult knows which slot to fill.
     */
    private int takeRequestCode;
    /**
     * Local paths of the chosen photos, read by toUploadFile for the slot named in imageType.
     */
    private String picPath1;
    private String picPath2;
    private String picPath3;
    /**
     * Bare file names, appended to the policy's directory to form each slot's remote path.
     */
    private String filePathName1;
    private String filePathName2;
    private String filePathName3;
    /**
     * Policy from the latest onAuthentication success; toUploadFile reads its host and passes it
     * on.
     */
    private PostPolicyInfo postPolicyInfo;
    /**
     * Slot in progress, "1" to "3". It is set in onActivityResult and read later by the policy
     * callback, toUploadFile and the upload-done handler.
     */
    private String imageType;
    private String imagePathName;
    /**
     * Remote paths sent by suggest. Each is set when the policy arrives, and reset to null if that
     * slot's upload answers other than 200.
     */
    private String ImagePath1;
    private String ImagePath2;
    private String ImagePath3;
    /**
     * Message codes for the handler. Only TO_UPLOAD_FILE and UPLOAD_FILE_DONE are acted on; the
     * rest reach the default branch.
     */
    protected static final int TO_UPLOAD_FILE = 1;
    protected static final int UPLOAD_FILE_DONE = 2;
    protected static final int TO_UPLOAD_FILENEW = 6;
    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;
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
        // Restored before anything else, since onActivityResult may follow this onCreate and needs
        // photoFile.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        setContentView(R.layout.activity_feedback);
        getTitleInform();
        findViewById(R.id.image1).setOnClickListener(this);
        findViewById(R.id.image2).setOnClickListener(this);
        findViewById(R.id.image3).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        feedbackImageView1 = (ImageView) findViewById(R.id.feedback_image1);
        feedbackImageView2 = (ImageView) findViewById(R.id.feedback_image2);
        feedbackImageView3 = (ImageView) findViewById(R.id.feedback_image3);
        tvFeedbackView = (EditText) findViewById(R.id.tv_feedback);
        titleView = (EditText) findViewById(R.id.title);
        imageInflacter = new LocalImageInflacter(new File(
                getExternalCacheDir(), "temp"));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (!StringUtils.isValid(titleView.getText().toString())) {
                    getToastDialog().show("请输入标题");
                    return;
                }
                if (!StringUtils.isValid(tvFeedbackView.getText().toString())) {
                 getToastDialog().show("请输入反馈内容");
                    return;
                }
                //信息不能过长
                if(titleView.getText().toString().length() > 20) {
                    getToastDialog().show("您输入的标题过长");
                    return;
                }
                if(tvFeedbackView.getText().toString().length() > 200) {
                    getToastDialog().show("您输入的意见内容过长");
                    return;
            }
                 suggest();
                break;
            case R.id.image1:
            case R.id.image2:
            case R.id.image3:
                if (v.getId() == R.id.image1) { //判断使用者点击了哪一个图片，然后参数记录下来，便于选择好图片后显示在对应的imageView中
                    takeRequestCode = 1;
                } else if (v.getId() == R.id.image2) {
                    takeRequestCode = 2;
                } else if (v.getId() == R.id.image3) {
                    takeRequestCode = 3;
                }

                // The chooser opens only when AndroidTool.isLaucherCameraFile returns true for
                // this activity; otherwise the tap does nothing.
                if (AndroidTool.isLaucherCameraFile(this, 7)) {
                    byCamera(); //拍摄或选择照片，结果回调到onActivityResult()方法
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * The list always holds three entries in slot order. A slot without a remote path, never
     * filled or failed, contributes null.
     */
    private void suggest() {
        List<String> imagePath = new ArrayList<>();
        imagePath.add(ImagePath1);
        imagePath.add(ImagePath2);
        imagePath.add(ImagePath3);
        Suggest suggest = new Suggest();
        suggest.setContent(tvFeedbackView.getText().toString());
        suggest.setTitle(titleView.getText().toString());
        // The user id comes from the stored login, and the request head from the same
        // localUserInfo.
        suggest.setUserId(localUserInfo.getAuthority().getUser().getUserId());
        suggest.setSource("Android");
        suggest.setSugUrl(imagePath);
        SuggestReq suggestReq = new SuggestReq();
        suggestReq.setHead(localUserInfo.getAuthorityHead());
        suggestReq.setBody(suggest);
        new HttpRequestTask<BaseRsp>(this, suggestReq, "3") {
            @Override
            protected void onSuccess(BaseRsp t) {
                super.onSuccess(t);
                // The listener is set before the toast shows, so dismissing the success toast
                // reaches onDismiss and closes the screen.
                FeedbackActivity.this.getToastDialog().setOnDismissListener(FeedbackActivity.this);
                FeedbackActivity.this.getToastDialog().showInfo("成功");
            }

            @Override
            protected void onError(BaseRsp t) {
                super.onError(t);
                // On failure the server's message is shown and the screen stays open for another
                // try.
                FeedbackActivity.this.getToastDialog().showInfo(t.getHead().getMessageInf());
            }
        }.runRequestCode();
    }


    /**
     * A new, uniquely named file in the cache "temp" folder is chosen before the user picks a
     * source. getPhotoFileFromReault treats an existing file as a camera shot and a missing one as
     * a gallery pick.
     */
    private void byCamera() {

        File dir = new File(getExternalCacheDir(), "temp");//1.新建文件夹
        if (!dir.exists()) {
            dir.mkdirs();
        }
        photoFile = new File(dir, UUID.randomUUID().toString() + ".jpg");//2.新建图片
        // Makes sure the file is absent, so its later existence can only come from the camera
        // writing it.
        photoFile.delete();//3，删除原图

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
                if (v.getId() == R.id.take) {// 5.启动系统照相的Activity
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Without external storage no output URI is given, and the camera does not
                    // write to photoFile.
                    if (BaseActivity.hasSdcard()) {
                        // The camera app writes through this FileProvider authority, because it
                        // cannot open the app's cache file directly.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(FeedbackActivity.this,
                                "com.kernal.passportreader.sdk.tunsFileProvider", photoFile));//6.将拍摄的照片保存到文件中
                    }
                } else if (v.getId() == R.id.photo_album) {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 7.启动系统图库浏览的Activity
                } else if (v.getId() == R.id.cancel) {
                    dismiss();
                    return;
                }
                try {
                    FeedbackActivity.this.startActivityForResult(intent, takeRequestCode);//8.启动选中的Activity
                } catch (ActivityNotFoundException e) {
                    FeedbackActivity.this.getToastDialog().showInfo("无法调用系统");
                }
                dismiss();

            }
        }.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 9.拍照或选图返回后执行
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {//只有正常返回才能继续
            if (requestCode == 1) {
                // Set before onAuthentication, because its asynchronous callbacks read imageType
                // to choose which slot's path to build.
                imageType = "1";
                File photo = getPhotoFileFromReault(this, data);//10.取得返回的图片
                // A missing file means the gallery copy failed or the camera wrote nothing, and
                // the slot is left unchanged.
                if (photo.exists()) {
                    picPath1 = photo.getPath();
                    filePathName1 = photo.getName();
                    BitmapUtils.compressBitmap(photo, 1280, 50);//压缩

                    feedbackImageView1.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    imageInflacter.inflact(feedbackImageView1, photo);  //11.加载图片
                    onAuthentication();  //开始上传

                }
            } else if (requestCode == 2) {//同上
                imageType = "2";
                File photo = getPhotoFileFromReault(this, data);
                if (photo.exists()) {
                    picPath2 = photo.getPath();
                    filePathName2 = photo.getName();
                    BitmapUtils.compressBitmap(photo, 1280, 50);

                    feedbackImageView2.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    imageInflacter.inflact(feedbackImageView2, photo);
                    onAuthentication();

                }
            } else if (requestCode == 3) {//同上
                imageType = "3";
                File photo = getPhotoFileFromReault(this, data);
                if (photo.exists()) {
                    picPath3 = photo.getPath();
                    filePathName3 = photo.getName();
                    BitmapUtils.compressBitmap(photo, 1280, 50);

                    feedbackImageView3.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    imageInflacter.inflact(feedbackImageView3, photo);
                    onAuthentication();

                }
            }
        }
    }


    /**
     * If photoFile already exists, the camera wrote it and it is returned as is. Otherwise the
     * gallery URI's file path is looked up in the media store and copied into photoFile. If the
     * path is null or the copy fails, photoFile is deleted so the caller's exists() check skips
     * the slot. The same File object is returned in every case.
     */
    public File getPhotoFileFromReault(Context context, Intent data) {
        if (!photoFile.exists() && data != null && data.getData() != null) {//从图库选取时，把所选图片复制到photoFile
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Column 3 is read only when the row has more than three columns, which keeps the
                // index in range.
                if (cursor.moveToFirst() && cursor.getColumnCount() > 3) {
                    imagePathName = cursor.getString(3);
                }
                cursor.close();
            }
            String[] filePathColum = {MediaStore.MediaColumns.DATA};//用于在媒体数据库查询图片路径的列名
            Cursor cs = context// 查询返回的Uri资源在媒体数据库的图片路径
                    .getContentResolver()
                    .query(data.getData(), filePathColum, null, null, null);

            if (cs != null) {
                if (cs.moveToFirst()) {
                    int columnIndex = cs.getColumnIndex(filePathColum[0]);//查询列名
                    String picPath = cs.getString(columnIndex);//用户所选定的图片的文件路径
                    // Deleting after a failed copy drops any partly written file, so exists()
                    // stays false.
                    if (picPath == null || !FileUtils.copyFile(new File(picPath), photoFile)) {
                        photoFile.delete();
                    }
                }
                cs.close();
            }
        }
        return photoFile;
    }

    /**
     * 上传鉴权
     */
    private void onAuthentication() {
        // Cleared first, so a policy left over from an earlier slot is not used if this request
        // fails.
        postPolicyInfo = null;
        PostPolicy postPolicy = new PostPolicy();
        postPolicy.setType("cache");
        postPolicy.setSerial_number(localUserInfo.getAuthority().getUser().getUserId());
        postPolicy.setCallback_mark(0);
        PostPolicyReq postPolicyReq = new PostPolicyReq();
        postPolicyReq.setHead(localUserInfo.getAuthorityHead());
        postPolicyReq.setBody(postPolicy);
        new HttpRequestTask<PostPolicyRsp>(this, postPolicyReq, "3") {
            @Override
            protected void onSuccess(PostPolicyRsp t) {
                super.onSuccess(t);
                postPolicyInfo = t.getBody();
                // With a type, the remote path is type, "*", dir and name: type "t", dir "d/" and
                // name "a.jpg" give "t*d/a.jpg". Without a type it is just "d/a.jpg".
                if (StringUtils.isValid(t.getBody().getType())) {  //不为空
                    if (imageType.equals("1")) {//如果是点击了第一个Image控件，就给ImagePath1填充信息
                        ImagePath1 = t.getBody().getType() + "*" + t.getBody().getDir() + filePathName1;
                    } else if (imageType.equals("2")) {
                        ImagePath2 = t.getBody().getType() + "*" + t.getBody().getDir() + filePathName2;
                    } else if (imageType.equals("3")) {
                        ImagePath3 = t.getBody().getType() + "*" + t.getBody().getDir() + filePathName3;
                    }

                } else {//为空
                    if (imageType.equals("1")) {//如果是点击了第一个Image控件，就给ImagePath1填充信息
                        ImagePath1 = t.getBody().getDir() + filePathName1;
                    } else if (imageType.equals("2")) {
                        ImagePath2 = t.getBody().getDir() + filePathName2;
                    } else if (imageType.equals("3")) {
                        ImagePath3 = t.getBody().getDir() + filePathName3;
                    }
                }
                // The upload starts only after postPolicyInfo is stored, since toUploadFile reads
                // the host and policy from it.
                uploadingImage();//上传图片

            }

            @Override
            protected void onError(BaseRsp t) {
                super.onError(t);
                // On error no remote path is built, so the slot keeps whatever it held before.
                FeedbackActivity.this.getToastDialog().showInfo(t.getHead().getMessageInf());
            }
        }.runRequestCode();

    }

    /**
     * Built while the activity is constructed, so it runs on that thread's looper. Upload
     * callbacks from other threads are handled here one at a time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_UPLOAD_FILE: {//由onAuthentication()成功回调经uploadingImage()发出
                    try {
                        toUploadFile();  //真正的文件上传部分
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case UPLOAD_FILE_DONE:
                    Log.i("aaaaaa", "响应码：" + msg.arg1 + "\n响应结果：" + msg.obj
                            + "\n耗时：" + UploadUtil.getRequestTime() + "秒");
                    // the store did not take the picture: the feedback goes without it
                    if (msg.arg1 != 200) {
                        // The slot is taken from imageType when the result arrives, which is the
                        // slot most recently chosen.
                        if (imageType.equals("1")) {
                            ImagePath1 = null;
                        } else if (imageType.equals("2")) {
                            ImagePath2 = null;
                        } else if (imageType.equals("3")) {
                            ImagePath3 = null;
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

   //在onAuthentication()成功回调中调用，通知handler开始上传
    private void uploadingImage() {
        handler.sendEmptyMessage(TO_UPLOAD_FILE);
    }

    @Override
    public void onUploadDone(int responseCode, String message, String realPath) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        msg.arg1 = responseCode;//响应码
        msg.obj = realPath;
        handler.sendMessage(msg);

    }

    @Override
    public void onUploadProcess(int uploadSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_IN_PROCESS;
        msg.arg1 = uploadSize;
        handler.sendMessage(msg);

    }

    @Override
    public void initUpload(int fileSize) {

        Message msg = Message.obtain();
        msg.what = UPLOAD_INIT_PROCESS;
        msg.arg1 = fileSize;
        handler.sendMessage(msg);
    }

    private void toUploadFile() {
        // The listener is set on the shared instance before each upload, so its callbacks come
        // back to this activity.
        PatientUploadUtil patientUploadUtil = PatientUploadUtil.getInstance();
        patientUploadUtil.setOnUploadProcessListener(this);  //设置监听器监听上传过程
        // The local file of the slot named in imageType goes to the host from the policy.
        if (imageType.equals("1")) {
            patientUploadUtil.uploadFile(picPath1, postPolicyInfo.getHost(), postPolicyInfo);  //调用真正的上传方法
        } else if (imageType.equals("2")) {
            patientUploadUtil.uploadFile(picPath2, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (imageType.equals("3")) {
            patientUploadUtil.uploadFile(picPath3, postPolicyInfo.getHost(), postPolicyInfo);
        }

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }
}
