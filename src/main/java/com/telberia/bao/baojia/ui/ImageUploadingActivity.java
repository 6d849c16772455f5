package com.telberia.bao.baojia.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.dialog.BottomDialog;
import com.telberia.bao.baojia.model.AdvTypeInfo;
import com.telberia.bao.baojia.model.CarRemarkTypeInfo;
import com.telberia.bao.baojia.model.CompanyInfo;
import com.telberia.bao.baojia.model.ImageInfo;
import com.telberia.bao.baojia.model.Modification;
import com.telberia.bao.baojia.model.PostPolicy;
import com.telberia.bao.baojia.model.PostPolicyInfo;
import com.telberia.bao.baojia.model.PremiumCaculate;
import com.telberia.bao.baojia.model.PremiumResult;
import com.telberia.bao.baojia.model.RegionInfo;
import com.telberia.bao.baojia.model.SalesmanInfo;
import com.telberia.bao.baojia.req.ModificationReq;
import com.telberia.bao.baojia.req.PostPolicyReq;
import com.telberia.bao.baojia.req.PremiumCaculateReq;
import com.telberia.bao.baojia.req.PremiumResultsReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.ModificationRsp;
import com.telberia.bao.baojia.rsp.PostPolicyRsp;
import com.telberia.bao.baojia.rsp.PremiumCaculateRsp;
import com.telberia.bao.baojia.rsp.PremiumResultsRsp;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.HttpRequestTask;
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
import com.telberia.bao.baojia.view.ListView;
import com.telberia.bao.baojia.view.glideimageview.GlideImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Registered with PatientUploadUtil as its progress listener in toUploadFile, so initUpload,
 * onUploadProcess and onUploadDone are called back here during each upload. onClick below serves
 * every view wired with setOnClickListener(this) in initView, and any id it does not know goes on
 * to the base class.
 */
public class ImageUploadingActivity extends BaseActivity implements PatientUploadUtil.OnPatientUploadProcessListener {

    //选择照片类型
    private final static int PHOTO_GRAPH = 1;//拍照
    public static final int TO_SELECT_PHOTO = 3;//选择文件夹照片
    /**
     * The message codes here are the what values of handler messages, a number space apart from
     * request codes, so TO_UPLOAD_FILE sharing the value 1 with PHOTO_GRAPH causes no clash: one
     * travels through the Handler, the other through startActivityForResult.
     */
    protected static final int TO_UPLOAD_FILE = 1;
    protected static final int UPLOAD_FILE_DONE = 2;  //文件上传成功
    private static final int UPLOAD_INIT_PROCESS = 4;//文件上传初始化
    private static final int UPLOAD_IN_PROCESS = 5; //文件上传中
    /**
     * Static, and rebuilt by initImageLoader on every onCreate; the same options object is also
     * installed as the image loader's default display options, so loads that pass no options of
     * their own use these.
     */
    public static DisplayImageOptions mNormalImageOptions;
    protected static final int TO_UPLOAD_FILENEW = 6;

    public static final String[] PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.VIBRATE,
            Manifest.permission.INTERNET
    };

    /**
     * Evaluated once when the class is loaded, from the external storage root reported at that
     * moment; later changes of the storage state do not update it.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().toString();
    /**
     * Disc cache folder handed to the image loader in initImageLoader, always ending with a
     * separator. With a storage root of /x it is /x/demo/images/.
     */
    public static final String IMAGES_FOLDER = SDCARD_PATH + File.separator + "demo" + File.separator + "images" + File.separator;

    private GlideImageView identificationFrontIv;
    private ImageView identificationTv;
    private ImageView identityReverseIv;
    private ImageView licenseFrontIv;
    private ImageView licenseReverseIv;
    private ImageView automobileFrameIv;
    private ImageView automobileLeftTv;
    private ImageView automobileLeftQueenIv;
    private GlideImageView motorVehicleLeftView;
    private GlideImageView rightLeftView;
    private GlideImageView rightFrontView;
    private GlideImageView rightBehindView;
    private GlideImageView carVinView;
    /**
     * accessory and accessoryId are parallel arrays: setAdvType pairs the label and the code at
     * the same index, so both must keep the same length and order. The codes offered are 88 for
     * the five-photo vehicle group, 11 to 15, and 99; addView turns the chosen code into a card.
     */
    private String[] accessory = {"机动车验车照", "机动车辆登记证书", "机动车销售统一发票", "机动车整车出产合格证", "驾驶证", "车船税证明", "其它"};
    private String[] accessoryId = {"88", "11", "12", "13", "14", "15", "99"};
    private ImageView rightFrontIv;
    private ImageView rightQueenIv;
    private ImageView businessIV;
    private ImageView registerIV;
    private ImageView invoiceIV;
    private ImageView certificationTv;
    private ImageView drivingTv;
    private ImageView taxTv;
    private ImageView otherTv;
    private GlideImageView identityCardFrontView;
    private GlideImageView identityCardContraryView;
    private GlideImageView drivingFrontView;
    private GlideImageView drivingReverseView;
    private GlideImageView businessReverseView;
    /**
     * Slot chosen by the latest camera or gallery result, as the request code written as text, "1"
     * to "15" or "99". onAuthentication's callback, toUploadFile and the UPLOAD_FILE_DONE case all
     * read it, so it has to keep its value from the pick until the upload's answer has been
     * recorded.
     */
    private String imageType;
    private String nature;
    /**
     * filePathNameN hold the bare file name of slot N's picture. onAuthentication appends it to
     * the remote directory to form ImagePathN, and UPLOAD_FILE_DONE stores it as the entry's file
     * name.
     */
    private String filePathName1;//身份证正面
    private String filePathName2;//身份证反面
    private String filePathName3;//行驶证正面
    private String filePathName4;//行驶证反面
    private String filePathName5;//营业执照
    /**
     * picPathN hold the full local path of slot N's picture. toUploadFile uploads that file, and
     * UPLOAD_FILE_DONE stores it as the entry's path name, which initDateView later loads to
     * redraw the preview.
     */
    private String picPath1;
    private String picPath2;
    private String picPath3;
    private String picPath4;
    private String picPath5;
    /**
     * ImagePathN hold the remote key of slot N, built in onAuthentication's success callback from
     * the returned type, directory and the slot's file name, and stored as the entry's key.
     */
    private String ImagePath1;
    private String ImagePath2;
    private String ImagePath3;
    private String ImagePath4;
    private String ImagePath5;
    private RegionInfo regionInfo;
    private CarRemarkTypeInfo carRemarkTypeInfo;
    private List<CompanyInfo> companyInfoList;
    private LinearLayout taxLicenceLinearView;
    private LinearLayout carRegisterLinearView;
    private LinearLayout otherLicenceLinearView;
    private LinearLayout motorVehicleLinearView;
    private LinearLayout rightLinearView;
    private LinearLayout rightFrontLinearView;
    private LinearLayout rightBehindLinearView;
    private LinearLayout carVinLinearView;
    private LinearLayout carMarketLinearView;
    private LinearLayout carQualificationLinearView;
    private LinearLayout drivingLicenceLinearView;
    /**
     * Sent with every upload-policy request in onAuthentication; only the first openWith variant
     * supplies it.
     */
    private String serialNumber;
    /**
     * Sent by setModification; only the first openWith variant supplies it.
     */
    private String policy_batch_id;
    /**
     * Chooses what the next-step button does once every check passes: "1" hands the list back to
     * the caller, "2" posts a modification, "3" requests a premium calculation. Other values end
     * the button's work after the checks.
     */
    private String activityType;
    private String picPath6;
    private String picPath7;
    private String picPath8;
    private String picPath9;
    private String picPath10;
    private String picPath11;
    private String picPath12;
    private String picPath13;
    private String picPath14;
    private String picPath15;
    private String picPath99;
    private String ImagePath6;
    private String ImagePath7;
    private String ImagePath8;
    private String ImagePath9;
    private String ImagePath10;
    private String ImagePath11;
    private String ImagePath12;
    private String ImagePath13;
    private String ImagePath14;
    private String ImagePath15;
    private String ImagePath99;
    private String filePathName6;
    private String filePathName7;
    private String filePathName8;
    private String filePathName9;
    private String filePathName10;
    private String filePathName11;
    private String filePathName12;
    private String filePathName13;
    private String filePathName14;
    private String filePathName15;
    private String filePathName99;
    private GlideImageView carMarketView;
    private GlideImageView carQualificationView;
    private GlideImageView drivingLicenceView;
    private GlideImageView taxLicenceView;
    private GlideImageView otherLicenceView;
    private LinearLayout businessLayout;
    private GlideImageView businessLicenseView;
    /**
     * Non-null while an added business-licence card exists. Under nature "1" its presence makes a
     * 05 entry required at next step, and setAdvType uses it to hide a matching option.
     */
    private AdvTypeInfo businessAdvTypeInfo;
    private BottomDialog advTypeDialog;
    /**
     * Number of "other" (99) cards on screen: addView adds one per 99 card and that card's delete
     * button subtracts one. Next step demands at least this many type 99 entries in imageInfoList.
     */
    private int otherTypeInfoCount = 0;
    private LocalImageInflacter imageInflacter;
    /**
     * Non-null while the vehicle photo group exists; addView forces its code to "88" so setAdvType
     * can hide the 88 option. Its presence makes entries 06 to 10 required at next step.
     */
    private AdvTypeInfo automobileLeftInfo;
    /**
     * True while the vehicle photo group is attached, so a later addView for codes 88 or 06 to 10
     * does not attach a second copy; the group's delete button sets it back to false.
     */
    private boolean isAddView = false;
    private ImageView businessImageView;
    private TextView carImageEmpty;
    private TextView carImageDelete;
    /**
     * registerAdvTypeInfo, invoiceAdvTypeInfo, certificationAdvTypeInfo, drivingAdvTypeInfo,
     * taxAdvTypeInfo and otherTypeInfo are non-null while the card for code 11, 12, 13, 14, 15 or
     * 99 is on screen. Each one hides its option in setAdvType and makes its type required at next
     * step; the card's delete button sets it back to null.
     */
    private AdvTypeInfo registerAdvTypeInfo;
    private AdvTypeInfo invoiceAdvTypeInfo;
    private AdvTypeInfo certificationAdvTypeInfo;
    private AdvTypeInfo drivingAdvTypeInfo;
    private AdvTypeInfo taxAdvTypeInfo;
    private AdvTypeInfo otherTypeInfo;
    private String to_manual;
    /**
     * Entries for uploaded pictures. It is replaced in onCreate by the list the caller passed,
     * grows in UPLOAD_FILE_DONE, shrinks through the clear and delete buttons, and is the list
     * handed back as the result or sent as attachments.
     */
    private List<ImageInfo> imageInfoList;
    /**
     * Upload parameters from the latest policy request: cleared at the start of onAuthentication
     * and set in its success callback, then read by toUploadFile for the host and for the upload
     * call itself.
     */
    private PostPolicyInfo postPolicyInfo;
    /**
     * Target file of the current pick, freshly named in byCamera. The camera writes into it
     * directly, and a gallery pick is copied into it by getPhotoFileFromReault. Its path survives
     * recreation through onSaveInstanceState.
     */
    private File photoFile;
    private Uri cameraUrl;
    private TextView titleNameView;
    private GlideImageView carRegisterView;
    private List<AdvTypeInfo> otherTypeInfoList;
    private RenewalQueryRsp.RenewalQueryInfo renewalQueryInfo;
    /**
     * Request code of the card last tapped. byCamera starts the camera or gallery under it, so it
     * comes back as requestCode in onActivityResult and selects the slot there.
     */
    private int takeRequestCode;


    /**
     * Created with the no-argument constructor during field initialisation, so it is bound to the
     * looper of the thread that constructs the activity, the main thread; messages posted from the
     * upload callbacks are therefore handled there, where views and imageInfoList may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Only TO_UPLOAD_FILE and UPLOAD_FILE_DONE have cases; the progress messages sent by
            // initUpload and onUploadProcess pass straight through to the base handler.
            switch (msg.what) {
                case TO_UPLOAD_FILE:
                    // An exception thrown while starting the upload is printed and not rethrown,
                    // so the handler and the activity keep running.
                    try {
                        toUploadFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Last step of the pipeline started in onActivityResult. The slot named by
                // imageType becomes one ImageInfo. Its key is the remote path built in
                // onAuthentication and its path name is the local file. It is recorded only when the
                // store answered 200.
                case UPLOAD_FILE_DONE:

                    // Logs the status code, the store's message and the request time kept by
                    // UploadUtil.
                    Log.e("aaaaaa", "响应码：" + msg.arg1 + "\n响应结果：" + msg.obj + "\n耗时：" + UploadUtil.getRequestTime() + "秒");
                    // the store did not take the picture: nothing is recorded
                    if (msg.arg1 != 200) {
                        break;
                    }
                    // imageType "N" becomes a two-digit type code: "1" to "9" gain a leading zero,
                    // so "3" is stored as "03", while "10" to "15" and "99" are kept as they are.
                    // The codes match the ones next step, initDateView and the clear buttons look
                    // for.
                    if (imageType.equals("1")) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setType("01");
                        imageInfo.setKey(ImagePath1);
                        imageInfo.setFile_name(filePathName1);
                        imageInfo.setPathNane(picPath1);
                        // The earlier entry of this type is dropped before the new one is
                        // appended, so a retaken picture takes the old one's place instead of
                        // adding a second entry of the same type. The same step repeats in every
                        // branch below.
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals(imageInfo.getType())) {
                                imageInfoList.remove(i);
                            }
                        }
                        imageInfoList.add(imageInfo);
                    } else if (imageType.equals("2")) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setType("02");
                        imageInfo.setKey(ImagePath2);
                        imageInfo.setFile_name(filePathName2);
                        imageInfo.setPathNane(picPath2);
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals(imageInfo.getType())) {
                                imageInfoList.remove(i);
                            }
                        }
                        imageInfoList.add(imageInfo);
                    } else if (imageType.equals("3")) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setType("03");
                        imageInfo.setKey(ImagePath3);
                        imageInfo.setFile_name(filePathName3);
                        imageInfo.setPathNane(picPath3);
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals(imageInfo.getType())) {
                                imageInfoList.remove(i);
                            }
                        }
                        imageInfoList.add(imageInfo);
                    } else if (imageType.equals("4")) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setType("04");
                        imageInfo.setKey(ImagePath4);
                        imageInfo.setFile_name(filePathName4);
                        imageInfo.setPathNane(picPath4);
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals(imageInfo.getType())) {
                                imageInfoList.remove(i);
                            }
                        }
                        imageInfoList.add(imageInfo);
                    } else if (imageType.equals("5")) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setType("05");
                        imageInfo.setKey(ImagePath5);
                        imageInfo.setFile_name(filePathName5);
                        imageInfo.setPathNane(picPath5);
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals(imageInfo.getType())) {
                                imageInfoList.remove(i);
                            }
                        }
                        imageInfoList.add(imageInfo);
                    } else if (imageType.equals("6")) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setType("06");
                        imageInfo.setKey(ImagePath6);
                        imageInfo.setFile_name(filePathName6);
                        imageInfo.setPathNane(picPath6);
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals(imageInfo.getType())) {
                                imageInfoList.remove(i);
                            }
                        }
                        imageInfoList.add(imageInfo);
                    } else if (imageType.equals("7")) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setType("07");
                        imageInfo.setKey(ImagePath7);
                        imageInfo.setFile_name(filePathName7);
                        imageInfo.setPathNane(picPath7);
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals(imageInfo.getType())) {
                                imageInfoList.remove(i);
                            }
                        }
                        imageInfoList.add(imageInfo);
                    } else if (imageType.equals("8")) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setType("08");
                        imageInfo.setKey(ImagePath8);
                        imageInfo.setFile_name(filePathName8);
                        imageInfo.setPathNane(picPath8);
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals(imageInfo.getType())) {
                                imageInfoList.remove(i);
                            }
                        }
                        imageInfoList.add(imageInfo);
                    } else if (imageType.equals("9")) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setType("09");
                        imageInfo.setKey(ImagePath9);
                        imageInfo.setFile_name(filePathName9);
                        imageInfo.setPathNane(picPath9);
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals(imageInfo.getType())) {
                                imageInfoList.remove(i);
                            }
                        }
                        imageInfoList.add(imageInfo);
                    } else if (imageType.equals("10")) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setType("10");
                        imageInfo.setKey(ImagePath10);
                        imageInfo.setFile_name(filePathName10);
                        imageInfo.setPathNane(picPath10);
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals(imageInfo.getType())) {
                                imageInfoList.remove(i);
                            }
                        }
                        imageInfoList.add(imageInfo);
                    } else if (imageType.equals("11")) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setType("11");
                        imageInfo.setKey(ImagePath11);
                        imageInfo.setFile_name(filePathName11);
                        imageInfo.setPathNane(picPath11);
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals(imageInfo.getType())) {
                                imageInfoList.remove(i);
                            }
                        }
                        imageInfoList.add(imageInfo);
                    } else if (imageType.equals("12")) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setType("12");
                        imageInfo.setKey(ImagePath12);
                        imageInfo.setFile_name(filePathName12);
                        imageInfo.setPathNane(picPath12);
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals(imageInfo.getType())) {
                                imageInfoList.remove(i);
                            }
                        }
                        imageInfoList.add(imageInfo);
                    } else if (imageType.equals("13")) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setType("13");
                        imageInfo.setKey(ImagePath13);
                        imageInfo.setFile_name(filePathName13);
                        imageInfo.setPathNane(picPath13);
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals(imageInfo.getType())) {
                                imageInfoList.remove(i);
                            }
                        }
                        imageInfoList.add(imageInfo);
                    } else if (imageType.equals("14")) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setType("14");
                        imageInfo.setKey(ImagePath14);
                        imageInfo.setFile_name(filePathName14);
                        imageInfo.setPathNane(picPath14);
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals(imageInfo.getType())) {
                                imageInfoList.remove(i);
                            }
                        }
                        imageInfoList.add(imageInfo);
                    } else if (imageType.equals("15")) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setType("15");
                        imageInfo.setKey(ImagePath15);
                        imageInfo.setFile_name(filePathName15);
                        imageInfo.setPathNane(picPath15);
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals(imageInfo.getType())) {
                                imageInfoList.remove(i);
                            }
                        }
                        imageInfoList.add(imageInfo);
                    } else if (imageType.equals("99")) {
                        // Type 99 may hold several pictures, so an entry is replaced only when
                        // both its type and its remote key match. A new 99 upload has a new file
                        // name, hence a new key, and is added beside the others; next step counts
                        // these against otherTypeInfoCount.
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setType("99");
                        imageInfo.setKey(ImagePath99);
                        imageInfo.setFile_name(filePathName99);
                        imageInfo.setPathNane(picPath99);
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals(imageInfo.getType()) && imageInfoList.get(i).getKey().equals(imageInfo.getKey())) {
                                imageInfoList.remove(i);
                            }
                        }
                        imageInfoList.add(imageInfo);
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Opens the screen for the modification path. Strings and the current list travel as extras,
     * the list as a Serializable, so ImageInfo has to be Serializable for the intent to be
     * delivered. renewalQueryInfo, regionInfo, carRemarkTypeInfo and companyInfoList stay absent,
     * so this variant fits activityType "1" or "2", which do not read them. nature must be
     * non-null, since initView compares it right away.
     */
    public static void openWith(Activity activity, String serialNumber, List<ImageInfo> imageInfoList, String policy_batch_id, String activityType, String nature, String to_manual, int requestCode) {
        Intent activit = new Intent(activity, ImageUploadingActivity.class);
        activit.putExtra("to_manual", to_manual);
        activit.putExtra("serialNumber", serialNumber);
        activit.putExtra("policy_batch_id", policy_batch_id);
        activit.putExtra("activityType", activityType);
        activit.putExtra("nature", nature);
        activit.putExtra("imageInfoList", (Serializable) imageInfoList);
        activity.startActivityForResult(activit, requestCode);
    }

    /**
     * Opens the screen for the premium-calculation path. The three model objects travel as JSON
     * strings and are parsed back in onCreate, and the two lists travel as Serializable extras. No
     * nature extra is sent, so onCreate takes nature from the person of type "02" in
     * renewalQueryInfo; serialNumber, policy_batch_id and to_manual stay null.
     */
    public static void openWith(Activity activity, RenewalQueryRsp.RenewalQueryInfo renewalQueryInfo, RegionInfo regionInfo, CarRemarkTypeInfo carRemarkTypeInfo, List<ImageInfo> imageInfoList, List<CompanyInfo> companyInfoList, String activityType, int requestCode) {
        Intent activit = new Intent(activity, ImageUploadingActivity.class);
        activit.putExtra("renewalQueryInfo", JsonUtils.toJson(renewalQueryInfo));
        activit.putExtra("regionInfo", JsonUtils.toJson(regionInfo));
        activit.putExtra("carRemarkTypeInfo", JsonUtils.toJson(carRemarkTypeInfo));
        activit.putExtra("imageInfoList", (Serializable) imageInfoList);
        activit.putExtra("companyInfoList", (Serializable) companyInfoList);
        activit.putExtra("activityType", activityType);
        activity.startActivityForResult(activit, requestCode);
    }

    /**
     * Keeps photoFile's path across recreation while the camera or gallery is in front, so
     * onActivityResult can still find the file the camera wrote once this activity is rebuilt.
     */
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
        // Restored before anything else, so a pending camera result finds its file through the
        // same photoFile field that byCamera set before the activity was destroyed.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        setContentView(R.layout.activity_image_uploading);
        getTitleInform();
        initImageLoader(this);
        // This empty list is replaced a few lines below by the caller's list; both openWith
        // variants put one into the intent.
        imageInfoList = new ArrayList<>();
        otherTypeInfoList = new ArrayList<>();
        serialNumber = getIntent().getStringExtra("serialNumber");
        policy_batch_id = getIntent().getStringExtra("policy_batch_id");
        activityType = getIntent().getStringExtra("activityType");
        to_manual = getIntent().getStringExtra("to_manual");
        imageInfoList = (List<ImageInfo>) getIntent().getSerializableExtra("imageInfoList");
        Log.e("to_manual", "to_manual:" + to_manual);
        // imageInflacter works in the same temp folder under the external cache that byCamera uses
        // for photoFile.
        imageInflacter = new LocalImageInflacter(new File(getExternalCacheDir(), "temp"));
        renewalQueryInfo = JsonUtils.fromJson(getIntent().getStringExtra("renewalQueryInfo"), RenewalQueryRsp.RenewalQueryInfo.class);
        regionInfo = JsonUtils.fromJson(getIntent().getStringExtra("regionInfo"), RegionInfo.class);
        carRemarkTypeInfo = JsonUtils.fromJson(getIntent().getStringExtra("carRemarkTypeInfo"), CarRemarkTypeInfo.class);
        companyInfoList = (List<CompanyInfo>) getIntent().getSerializableExtra("companyInfoList");
        nature = getIntent().getStringExtra("nature");
        // Renewal data overrides the nature extra: the last person whose person_type is "02"
        // supplies it. With persons of types 01 then 02, the second one's nature is taken.
        // initView compares nature with "1" just after, so by here it must be set, from the extra
        // or from such a person.
        if (renewalQueryInfo != null) {
            for (int i = 0; i < renewalQueryInfo.getPerson_infos().size(); i++) {
                if (renewalQueryInfo.getPerson_infos().get(i).getPerson_type().equals("02")) {
                    nature = renewalQueryInfo.getPerson_infos().get(i).getNature();
                }
            }
        }
        // initView has to run before initDateView, which writes into the views it finds; the
        // prefilled pass is skipped when the caller's list is empty.
        initView();
        initDialog();
        if (imageInfoList.size() != 0) {
            initDateView();
        }
    }

    /**
     * Wires the fixed cards (identity front and back, licence front and back, business licence)
     * and their clear buttons to onClick and fetches their preview views. nature "1" shows the
     * identity-card section and hides the fixed business section; any other value does the
     * reverse, which also decides where onActivityResult shows a picture taken under request code
     * 5.
     */
    private void initView() {
        findViewById(R.id.identification_front).setOnClickListener(this);//身份证正面
        findViewById(R.id.identity_reverse_ll).setOnClickListener(this);//身份证背面
        findViewById(R.id.license_front_ll).setOnClickListener(this);//行驶证正面
        findViewById(R.id.license_reverse_ll).setOnClickListener(this);//行驶证背面
        findViewById(R.id.else_image_ll).setOnClickListener(this);//选择证件
        findViewById(R.id.identity_empty).setOnClickListener(this);
        findViewById(R.id.license_front_empty).setOnClickListener(this);
        findViewById(R.id.net_step).setOnClickListener(this);
        findViewById(R.id.business_license_card).setOnClickListener(this);
        findViewById(R.id.business_empty).setOnClickListener(this);
        identificationFrontIv = (GlideImageView) findViewById(R.id.identification_front_iv);//身份证正面
        identificationTv = (ImageView) findViewById(R.id.identification_tv);
        identityReverseIv = (ImageView) findViewById(R.id.identity_reverse_iv);//身份证背面
        licenseFrontIv = (ImageView) findViewById(R.id.license_front_iv);//行驶证正面
        licenseReverseIv = (ImageView) findViewById(R.id.license_reverse_iv);//行驶证背面
        identityCardFrontView = (GlideImageView) findViewById(R.id.identity_card_front);
        identityCardContraryView = (GlideImageView) findViewById(R.id.identity_card_contrary);
        drivingFrontView = (GlideImageView) findViewById(R.id.driving_front);
        drivingReverseView = (GlideImageView) findViewById(R.id.driving_reverse);
        titleNameView = findViewById(R.id.title_name);
        businessReverseView = (GlideImageView) findViewById(R.id.business_reverse);
        businessImageView = (ImageView) findViewById(R.id.business_image);
        if (nature.equals("1")) {
            findViewById(R.id.identity_card_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.identity_card).setVisibility(View.VISIBLE);
            findViewById(R.id.business_license_layout).setVisibility(View.GONE);
            findViewById(R.id.business_license).setVisibility(View.GONE);
        } else {
            findViewById(R.id.identity_card_layout).setVisibility(View.GONE);
            findViewById(R.id.identity_card).setVisibility(View.GONE);
            findViewById(R.id.business_license_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.business_license).setVisibility(View.VISIBLE);
        }
        businessImageView.setOnClickListener(this);
    }

    /**
     * From API 24 on, a file URI handed to another app raises an exception, so a content URI from
     * FileProvider is built there and a plain file URI before. Each call names a new random file.
     */
    private void initDialog() {
        if (Build.VERSION.SDK_INT >= 24) {
            cameraUrl = FileProvider.getUriForFile(this,
                    "com.kernal.passportreader.sdk.tunsFileProvider",
                    new File(Environment.getExternalStorageDirectory(), UUID.randomUUID().toString() + ".jpg"));
        } else {
            cameraUrl = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), UUID.randomUUID().toString() + ".jpg"));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The four fixed cards share one path: each one sets its own request code, 1 to 4,
            // which onActivityResult later maps to the identity front, identity back, licence
            // front and licence back slots.
            case R.id.identification_front://身份证正面
            case R.id.identity_reverse_ll://身份证背面
            case R.id.license_front_ll://行驶证正面
            case R.id.license_reverse_ll://行驶证背面
                if (v.getId() == R.id.identification_front) {//身份证正面
                    takeRequestCode = PHOTO_GRAPH;
                } else if (v.getId() == R.id.identity_reverse_ll) {//身份证背面
                    takeRequestCode = 2;
                } else if (v.getId() == R.id.license_front_ll) {//行驶证正面
                    takeRequestCode = 3;
                } else if (v.getId() == R.id.license_reverse_ll) {//行驶证背面
                    takeRequestCode = 4;
                }
                // byCamera runs only when AndroidTool.isLaucherCameraFile returns true for this
                // activity; with false, this tap opens nothing.
                if (AndroidTool.isLaucherCameraFile(this, 7)) {
                    byCamera();
                }
                break;
            case R.id.else_image_ll://选择证件
                setAdvType();
                break;
            // Clearing the identity section removes both sides, types 01 and 02, and returns both
            // previews to their placeholders, so next step will ask for both again.
            case R.id.identity_empty:
                for (int i = 0; i < imageInfoList.size(); i++) {
                    if (imageInfoList.get(i).getType().equals("01")) {
                        imageInfoList.remove(i);
                    }
                }
                for (int i = 0; i < imageInfoList.size(); i++) {
                    if (imageInfoList.get(i).getType().equals("02")) {
                        imageInfoList.remove(i);
                    }
                }
                identityCardFrontView.setVisibility(View.GONE);
                findViewById(R.id.identity_card_front_linear).setVisibility(View.VISIBLE);
                identityCardContraryView.setVisibility(View.GONE);
                findViewById(R.id.identity_card_contrary_linear).setVisibility(View.VISIBLE);
                break;
            // Clears type 05 from the fixed business section and shows its placeholder again.
            case R.id.business_empty:
                for (int i = 0; i < imageInfoList.size(); i++) {
                    if (imageInfoList.get(i).getType().equals("05")) {
                        imageInfoList.remove(i);
                    }
                    businessReverseView.setVisibility(View.GONE);
                    findViewById(R.id.business_reverse_linear).setVisibility(View.VISIBLE);
                }
                break;
            // Clearing the driving licence removes both sides, types 03 and 04, and returns both
            // previews to their placeholders.
            case R.id.license_front_empty:
                for (int i = 0; i < imageInfoList.size(); i++) {
                    if (imageInfoList.get(i).getType().equals("03")) {
                        imageInfoList.remove(i);
                    }
                }
                for (int i = 0; i < imageInfoList.size(); i++) {
                    if (imageInfoList.get(i).getType().equals("04")) {
                        imageInfoList.remove(i);
                    }
                }
                drivingFrontView.setVisibility(View.GONE);
                findViewById(R.id.driving_linear).setVisibility(View.VISIBLE);
                drivingReverseView.setVisibility(View.GONE);
                findViewById(R.id.driving_reverse_linear).setVisibility(View.VISIBLE);
                break;
            // Opens the enlarged view of businessImageView with type "1"; the added cards pass "1"
            // to "5" for their own images.
            case R.id.business_image:
                getAmplifyImage("1", businessImageView);
                break;
            case R.id.business_license_card:
                // Code 5 is the business-licence slot; the added business card sets the same code,
                // and onActivityResult chooses the preview by nature.
                takeRequestCode = 5;
                if (AndroidTool.isLaucherCameraFile(this, 7)) {
                    byCamera();
                }
                break;
            // Next step runs its checks in a fixed order and stops at the first missing picture:
            // that card is reset to its placeholder and a toast names it. The order is owner
            // papers, licence front 03 and back 04, the vehicle group 06 to 10, then each added
            // card 11, 12, 13, 14 and 15, and last the count of 99 entries. For example nature "1"
            // with entries 01, 03 and 04 passes 01 and stops at 02.
            case R.id.net_step:
                if (nature.equals("1")) {
                    boolean lDrivingFront = false;
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("01")) {
                            lDrivingFront = true;
                        }
                    }
                    boolean lDrivingreverse = false;
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("02")) {
                            lDrivingreverse = true;
                        }
                    }
                    // Under nature "1" the business licence is required only once its card was
                    // added, and this check runs before the identity-card checks, so its toast
                    // comes first.
                    if (businessAdvTypeInfo != null) {
                        boolean lDrivingFront05 = false;
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals("05")) {
                                lDrivingFront05 = true;
                            }
                        }
                        if (lDrivingFront05 == false) {
                            getToastDialog().show("请上传营业执照/组织机构代码证");
                            return;
                        }
                    }
                    if (lDrivingFront == false) {
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals("01")) {
                                imageInfoList.remove(i);
                            }
                        }
                        identityCardFrontView.setVisibility(View.GONE);
                        findViewById(R.id.identity_card_front_linear).setVisibility(View.VISIBLE);
                        getToastDialog().show("请上传身份证正面");
                        return;
                    } else {
                        if (lDrivingreverse == false) {
                            for (int i = 0; i < imageInfoList.size(); i++) {
                                if (imageInfoList.get(i).getType().equals("02")) {
                                    imageInfoList.remove(i);
                                }
                            }
                            identityCardContraryView.setVisibility(View.GONE);
                            findViewById(R.id.identity_card_contrary_linear).setVisibility(View.VISIBLE);
                            getToastDialog().show("请上传身份证背面");
                            return;
                        }
                    }
                } else {
                    // For any other nature the business licence, type 05, stands in for the
                    // identity card as the owner document, and it is always required.
                    boolean lDrivingFront05 = false;
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("05")) {
                            lDrivingFront05 = true;
                        }
                    }
                    if (lDrivingFront05 == false) {
                        getToastDialog().show("请上传营业执照/组织机构代码证");
                        return;
                    }
                }
                // The driving licence is required under every nature, front before back.
                boolean lDrivingFront03 = false;
                for (int i = 0; i < imageInfoList.size(); i++) {
                    if (imageInfoList.get(i).getType().equals("03")) {
                        lDrivingFront03 = true;
                    }
                }
                boolean lDrivingreverse04 = false;
                for (int i = 0; i < imageInfoList.size(); i++) {
                    if (imageInfoList.get(i).getType().equals("04")) {
                        lDrivingreverse04 = true;
                    }
                }
                if (lDrivingFront03 == false) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("03")) {
                            imageInfoList.remove(i);
                        }
                    }
                    drivingFrontView.setVisibility(View.GONE);
                    findViewById(R.id.driving_linear).setVisibility(View.VISIBLE);
                    getToastDialog().show("请上传行驶证影像正面");
                    return;
                } else {
                    if (lDrivingreverse04 == false) {
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals("04")) {
                                imageInfoList.remove(i);
                            }
                        }
                        drivingReverseView.setVisibility(View.GONE);
                        findViewById(R.id.driving_reverse_linear).setVisibility(View.VISIBLE);
                        getToastDialog().show("请上传行驶证影像背面");
                        return;
                    }
                }

                // The five vehicle photos are required only while the group exists, checked in the
                // order left front 06, left rear 07, right front 08, right rear 09 and frame
                // number 10.
                if (automobileLeftInfo != null) {
                    boolean lForePhotograph06 = false;
                    boolean lLeftPhotograph07 = false;
                    boolean lRearPhotographs08 = false;
                    boolean lRightPhotograph09 = false;
                    boolean lcarVin10 = false;
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("06")) {
                            lForePhotograph06 = true;
                        }
                        if (imageInfoList.get(i).getType().equals("07")) {
                            lLeftPhotograph07 = true;
                        }
                        if (imageInfoList.get(i).getType().equals("08")) {
                            lRearPhotographs08 = true;
                        }
                        if (imageInfoList.get(i).getType().equals("09")) {
                            lRightPhotograph09 = true;
                        }
                        if (imageInfoList.get(i).getType().equals("10")) {
                            lcarVin10 = true;
                        }
                    }
                    if (lForePhotograph06 == false) {
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals("06")) {
                                imageInfoList.remove(imageInfoList.get(i));
                            }
                        }
                        motorVehicleLinearView.setVisibility(View.VISIBLE);
                        motorVehicleLeftView.setVisibility(View.GONE);
                        motorVehicleLeftView.setImageBitmap(null);
                        getToastDialog().show("请上传机动车左前");
                        return;
                    } else {
                        if (lLeftPhotograph07 == false) {
                            for (int i = 0; i < imageInfoList.size(); i++) {
                                if (imageInfoList.get(i).getType().equals("07")) {
                                    imageInfoList.remove(imageInfoList.get(i));
                                }
                            }
                            rightLinearView.setVisibility(View.VISIBLE);
                            rightLeftView.setVisibility(View.GONE);
                            rightLeftView.setImageBitmap(null);
                            getToastDialog().show("请上传机动车左后");
                            return;
                        } else {
                            if (lRearPhotographs08 == false) {
                                for (int i = 0; i < imageInfoList.size(); i++) {
                                    if (imageInfoList.get(i).getType().equals("08")) {
                                        imageInfoList.remove(imageInfoList.get(i));
                                    }
                                }
                                rightFrontLinearView.setVisibility(View.VISIBLE);
                                rightFrontView.setVisibility(View.GONE);
                                rightFrontView.setImageBitmap(null);
                                getToastDialog().show("请上传机动车右前");
                                return;
                            } else {
                                if (lRightPhotograph09 == false) {
                                    for (int i = 0; i < imageInfoList.size(); i++) {
                                        if (imageInfoList.get(i).getType().equals("09")) {
                                            imageInfoList.remove(imageInfoList.get(i));
                                        }
                                    }
                                    rightBehindLinearView.setVisibility(View.VISIBLE);
                                    rightBehindView.setVisibility(View.GONE);
                                    rightBehindView.setImageBitmap(null);
                                    getToastDialog().show("请上传机动车右后");
                                    return;
                                } else {
                                    if (lcarVin10 == false) {
                                        for (int i = 0; i < imageInfoList.size(); i++) {
                                            if (imageInfoList.get(i).getType().equals("10")) {
                                                imageInfoList.remove(imageInfoList.get(i));
                                            }
                                        }
                                        carVinLinearView.setVisibility(View.VISIBLE);
                                        carVinView.setVisibility(View.GONE);
                                        carVinView.setImageBitmap(null);
                                        getToastDialog().show("请上传车架号");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                // Each added document card requires one entry of its type; a card that was deleted
                // sets its info field back to null and drops out of these checks.
                if (registerAdvTypeInfo != null) {                                                    //P 机动车辆登记证书
                    boolean lRegister = false;
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("11")) {
                            lRegister = true;
                        }
                    }
                    if (lRegister == false) {
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals("11")) {
                                imageInfoList.remove(i);
                            }
                        }
                        carRegisterView.setVisibility(View.GONE);
                        carRegisterLinearView.setVisibility(View.VISIBLE);
                        getToastDialog().show("请上传登记证书");
                        return;
                    }
                }
                if (invoiceAdvTypeInfo != null) {                                                         //P 机动车销售统一发票
                    boolean lInvoice = false;
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("12")) {
                            lInvoice = true;
                        }
                    }
                    if (lInvoice == false) {
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals("12")) {
                                imageInfoList.remove(i);
                            }
                        }
                        carMarketView.setVisibility(View.GONE);
                        carMarketLinearView.setVisibility(View.VISIBLE);
                        getToastDialog().show("请上传统一发票");
                        return;
                    }
                }
                if (certificationAdvTypeInfo != null) {                                                //P 机动车整车出产合格证
                    boolean lCertification = false;
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("13")) {
                            lCertification = true;
                        }
                    }
                    if (lCertification == false) {
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals("13")) {
                                imageInfoList.remove(i);
                            }
                        }
                        carQualificationView.setVisibility(View.GONE);
                        carQualificationLinearView.setVisibility(View.VISIBLE);

                        getToastDialog().show("请上传出产合格证");
                        return;
                    }
                }
                if (drivingAdvTypeInfo != null) {                                                          //	P 驾驶证
                    boolean lDriving = false;
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("14")) {
                            lDriving = true;
                        }
                    }
                    if (lDriving == false) {
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals("14")) {
                                imageInfoList.remove(i);
                            }
                        }
                        drivingLicenceView.setVisibility(View.GONE);
                        drivingLicenceLinearView.setVisibility(View.VISIBLE);
                        getToastDialog().show("请上传驾驶证");
                        return;
                    }
                }
                if (taxAdvTypeInfo != null) {                                                             //	P 车船税证明
                    boolean lTax = false;
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("15")) {
                            lTax = true;
                        }
                    }
                    if (lTax == false) {
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (imageInfoList.get(i).getType().equals("15")) {
                                imageInfoList.remove(i);
                            }
                            taxLicenceView.setVisibility(View.GONE);
                            taxLicenceLinearView.setVisibility(View.VISIBLE);
                        }
                        getToastDialog().show("请上传车船税证明");
                        return;
                    }
                }
                // Each "other" card needs its own picture: with two 99 cards on screen,
                // otherTypeInfoCount is 2, and a single 99 entry gives 1 < 2, so next step stops
                // here.
                if (otherTypeInfo != null) {                                                                  //P 其它
                    int lOther = 0;
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("99")) {
                            lOther++;
                        }
                    }

                    if (lOther < otherTypeInfoCount) {
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            if (otherTypeInfo != null && imageInfoList.get(i).getType().equals("99")) {
                                imageInfoList.remove(i);
                            }
                        }
                        otherLicenceView.setVisibility(View.GONE);
                        otherLicenceLinearView.setVisibility(View.VISIBLE);
                        getToastDialog().show("请上传其它");
                        return;
                    }
                }
                Log.e("imageInfoList--2", imageInfoList.size() + "个数");
                // With every check passed, activityType picks the exit. "1" hands the list back
                // with RESULT_OK and closes the screen; "2" and "3" go to the server through
                // setModification or premiumCaculate.
                if (activityType.equals("1")) {
                    Intent intent = new Intent();
                    intent.putExtra("imageInfoList", (Serializable) imageInfoList);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (activityType.equals("2")) {
                    // to_manual "1" and "0" both post the modification, and setModification's
                    // success callback reads to_manual again to choose between the web page and
                    // closing. Any other value leaves the button without effect after the checks.
                    if ("1".equals(to_manual)) {
                        setModification();
                    } else if ("0".equals(to_manual)) {
                        setModification();
                    }
                } else if (activityType.equals("3")) {
                    premiumCaculate();
                }
                break;
            default:
                // Ids not handled above, such as any shared by the base screen, are passed on to
                // the base class.
                super.onClick(v);
                break;
        }
    }

    /**
     * Opens SpaceImageDetailActivity with the tapped view's position on screen, its width and
     * height, and the caller's type string as extras. overridePendingTransition(0, 0) right after
     * startActivity turns off the window animation for this start.
     */
    private void getAmplifyImage(String type, ImageView imageView) {
        Intent intent = new Intent(this, SpaceImageDetailActivity.class);
        // 传递点击的图片
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        intent.putExtra("type", type);
        intent.putExtra("width", imageView.getWidth());
        intent.putExtra("height", imageView.getHeight());
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * 算费
     */
    private void premiumCaculate() {
        SalesmanInfo salesman_info = new SalesmanInfo();
        // The salesman id is set only when an authority exists; otherwise salesman_info goes out
        // with no id.
        if (localUserInfo.getAuthority() != null) {

            salesman_info.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());
        }
        renewalQueryInfo.getBase_info().setRecord_source("1");
        renewalQueryInfo.getBase_info().setSerial_number(renewalQueryInfo.getCar_info().getSerial_number());
        renewalQueryInfo.getCar_info().setOwner_nature(renewalQueryInfo.getCar_info().getOwnership_nature());
        renewalQueryInfo.getBase_info().setInvoice_mark("11");
        renewalQueryInfo.getCar_info().setNonlocal_car_mark("0");
        renewalQueryInfo.getCar_info().setRun_miles(0);
        renewalQueryInfo.getCar_info().setFamily_car_count(0);
        // A missing transfer date is sent as "*", and a missing cert date falls back to the
        // registration date.
        if (!StringUtils.isValid(renewalQueryInfo.getCar_info().getTransfer_date())) {
            renewalQueryInfo.getCar_info().setTransfer_date("*");
        }
        if (!StringUtils.isValid(renewalQueryInfo.getCar_info().getCert_date())) {
            renewalQueryInfo.getCar_info().setCert_date(renewalQueryInfo.getCar_info().getReg_date());
        }
        PremiumCaculate premiumCaculate = new PremiumCaculate();
        premiumCaculate.setSalesman_info(salesman_info);
        // The attachments are the entries next step has just checked.
        premiumCaculate.setAttachment_infos(imageInfoList);
        premiumCaculate.setBase_info(renewalQueryInfo.getBase_info());
        premiumCaculate.setCar_info(renewalQueryInfo.getCar_info());
        premiumCaculate.setCompany_infos(companyInfoList);
        premiumCaculate.setItem_kinds(renewalQueryInfo.getItem_kinds());
        premiumCaculate.setPerson_infos(renewalQueryInfo.getPerson_infos());
        PremiumCaculateReq premiumCaculateReq = new PremiumCaculateReq();
        premiumCaculateReq.setHead(localUserInfo.getAuthorityHead());
        premiumCaculateReq.setBody(premiumCaculate);
        // The progress dialog shown here is dismissed in both callbacks below.
        showProgressDialog("请求中，请稍等片刻...", true);
        new HttpRequestTask<PremiumCaculateRsp>(this, premiumCaculateReq, "3") {
            @Override
            protected void onSuccess(PremiumCaculateRsp data) {
                super.onSuccess(data);
                dimissProDialog();
                // The calculation answer carries a serial number that premiumResults polls with;
                // the progress dialog is already gone during the polling.
                premiumResults(data.getBody().getSerial_number());
            }

            @Override
            protected void onError(BaseRsp data) {
                super.onError(data);
                dimissProDialog();
                getToastDialog().showInfo(data.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * Polls the results for one serial number. An empty premium_results list sends the same
     * request again straight from the success callback, so the loop ends only on a non-empty list
     * or an error. With results, the first result's policy_batch_id goes into the manual-quote
     * page URL, and the page opens over this screen.
     */
    private void premiumResults(String Serial_number) {
        PremiumResult premiumResult = new PremiumResult();
        premiumResult.setSerial_number(Serial_number);
        PremiumResultsReq premiumResultsReq = new PremiumResultsReq();
        premiumResultsReq.setHead(localUserInfo.getAuthorityHead());
        premiumResultsReq.setBody(premiumResult);
        new HttpRequestTask<PremiumResultsRsp>(this, premiumResultsReq, "3") {
            @Override
            protected void onSuccess(PremiumResultsRsp data) {
                super.onSuccess(data);
                if (data.getBody().getPremium_results().size() == 0) {
                    premiumResults(Serial_number);
                } else {
                    // The URL is the configured remind address followed by query parameters:
                    // salesman id and user id, both the same user id, then version, device id,
                    // system, token id and the first result's policy batch id.
                    String url = localUserInfo.getAllocation().getConfig().getVi_manual_remind_url() +
                            "?salesman_id=" + localUserInfo.getAuthority().getUser().getUserId() +
                            "&userId=" + localUserInfo.getAuthority().getUser().getUserId() +
                            "&version=" + localUserInfo.getAuthorityHead().getVersion() +
                            "&deviceId=" + localUserInfo.getAuthorityHead().getDeviceId() +
                            "&system=" + localUserInfo.getAuthorityHead().getSystem() +
                            "&tokenId=" + localUserInfo.getAuthorityHead().getTokenId() +
                            "&policy_batch_id=" + data.getBody().getPremium_results().get(0).getPolicy_batch_id();
                    WebActivity.openWith(ImageUploadingActivity.this, "人工报价", url);
                }
            }

            @Override
            protected void onError(BaseRsp data) {
                super.onError(data);
                // An error ends the polling; the server's message is shown and the screen stays
                // open.
                getToastDialog().showInfo(data.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * 转人工
     */
    private void setModification() {
        Modification modification = new Modification();
        modification.setAttachment_infos(imageInfoList);
        SalesmanInfo salesman_info = new SalesmanInfo();
        // An authority must be present here, because its user id is read directly.
        salesman_info.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());
        modification.setSalesman_info(salesman_info);
        modification.setPolicy_batch_id(policy_batch_id);
        modification.setTo_manual(to_manual);
        ModificationReq modificationReq = new ModificationReq();
        modificationReq.setHead(localUserInfo.getAuthorityHead());
        modificationReq.setBody(modification);
        showProgressDialog("请求中，请稍等片刻...", true);
        new HttpRequestTask<ModificationRsp>(this, modificationReq, "3") {
            @Override
            protected void onSuccess(ModificationRsp data) {
                super.onSuccess(data);
                dimissProDialog();
                if ("1".equals(to_manual)) {
                    String url = localUserInfo.getAllocation().getConfig().getVi_manual_remind_url() +
                            "?salesman_id=" + localUserInfo.getAuthority().getUser().getUserId() +
                            "&userId=" + localUserInfo.getAuthority().getUser().getUserId() +
                            "&version=" + localUserInfo.getAuthorityHead().getVersion() +
                            "&deviceId=" + localUserInfo.getAuthorityHead().getDeviceId() +
                            "&system=" + localUserInfo.getAuthorityHead().getSystem() +
                            "&policy_batch_id=" + data.getBody().getPolicy_batch_id();
                    WebActivity.openWith(ImageUploadingActivity.this, "人工报价", url);
                } else {
                    finish();
                }
            }

            @Override
            protected void onError(BaseRsp data) {
                super.onError(data);
                dimissProDialog();
                getToastDialog().showInfo(data.getHead().getMessageInf());
                // The screen closes after an error too, so the user returns to the caller rather
                // than staying on the checked list.
                finish();
            }
        }.runRequestCode();
    }

    /**
     * 车险拍照弹框
     */
    private void byCamera() {
        // The temp folder under the external cache is created on demand before the file is named
        // in it.
        File dirFile = new File(getExternalCacheDir(), "temp");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        photoFile = new File(dirFile, UUID.randomUUID().toString() + ".jpg");
        photoFile.delete();
        BottomDialog dialog = new BottomDialog(this) {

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
                if (v.getId() == R.id.take) {//拍摄
                    // The camera receives a FileProvider content URI for photoFile and writes the
                    // full picture there. Without mounted storage no output URI is given, and
                    // photoFile stays absent unless the returned intent carries a content URI for
                    // getPhotoFileFromReault to copy.
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    if (hasSdcard()) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ImageUploadingActivity.this,
                                "com.kernal.passportreader.sdk.tunsFileProvider",
                                photoFile));
                    }
                } else if (v.getId() == R.id.photo_album) {//从相册选择
                    // ACTION_PICK on the media store returns the chosen picture's content URI as
                    // the result data.
                    intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                } else if (v.getId() == R.id.cancel) {//取消
                    dismiss();
                    return;
                }

                try {
                    // Both choices start under takeRequestCode, so the answer reaches
                    // onActivityResult with the slot chosen by the tapped card.
                    startActivityForResult(intent, takeRequestCode);

                } catch (ActivityNotFoundException e) {
                    // When no app can handle the intent, a toast says so; the sheet is dismissed
                    // in either case.
                    getToastDialog().showInfo("无法调用系统");
                }
                dismiss();
            }
        };
        dialog.show();
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only, removed or unmounted volume returns false.
     */
    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled camera, is ignored and the slot keeps
     * what it had. For request code N the branch sets imageType to "N", stores the file's path and
     * name in picPathN and filePathNameN, compresses the file, shows the preview and calls
     * onAuthentication. Nothing happens when getPhotoFileFromReault returns a file that does not
     * exist.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode == RESULT_OK) {
            // Codes 1 to 4 come from the fixed identity and licence cards, 5 from either business
            // card, 6 to 10 from the vehicle group, and 11 to 15 and 99 from the added document
            // cards.
            if (requestCode == 1) {
                imageType = "1";
                File file = getPhotoFileFromReault(this, result);
                if (file.exists()) {
                    identityCardFrontView.setVisibility(View.VISIBLE);
                    findViewById(R.id.identity_card_front_linear).setVisibility(View.GONE);
                    picPath1 = file.getPath();
                    filePathName1 = file.getName();
                    // BitmapUtils.compressBitmap runs before onAuthentication, so the upload that
                    // onAuthentication starts later reads the file as it is after this step.
                    BitmapUtils.compressBitmap(file, 1280, 50);
                    identityCardFrontView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    identityCardFrontView.loadLocalImage(file.getPath(), R.color.all_white);
                    onAuthentication();
                }
            } else if (requestCode == 2) {
                imageType = "2";
                File file = getPhotoFileFromReault(this, result);
                if (file.exists()) {
                    identityCardContraryView.setVisibility(View.VISIBLE);
                    findViewById(R.id.identity_card_contrary_linear).setVisibility(View.GONE);
                    picPath2 = file.getPath();
                    filePathName2 = file.getName();
                    BitmapUtils.compressBitmap(file, 1280, 50);
                    identityCardContraryView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    identityCardContraryView.loadLocalImage(file.getPath(), R.color.all_white);
                    onAuthentication();
                }
            } else if (requestCode == 3) {
                imageType = "3";
                File file = getPhotoFileFromReault(this, result);
                if (file.exists()) {
                    picPath3 = file.getPath();
                    filePathName3 = file.getName();
                    BitmapUtils.compressBitmap(file, 1280, 50);
                    drivingFrontView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    drivingFrontView.loadLocalImage(file.getPath(), R.color.all_white);
                    drivingFrontView.setVisibility(View.VISIBLE);
                    findViewById(R.id.driving_linear).setVisibility(View.GONE);
                    onAuthentication();
                }
            } else if (requestCode == 4) {
                imageType = "4";
                File file = getPhotoFileFromReault(this, result);
                if (file.exists()) {
                    picPath4 = file.getPath();
                    filePathName4 = file.getName();
                    BitmapUtils.compressBitmap(file, 1280, 50);
                    drivingReverseView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    drivingReverseView.loadLocalImage(file.getPath(), R.color.all_white);
                    drivingReverseView.setVisibility(View.VISIBLE);
                    findViewById(R.id.driving_reverse_linear).setVisibility(View.GONE);
                    onAuthentication();
                }
            } else if (requestCode == 5) {
                imageType = "5";
                File file = getPhotoFileFromReault(this, result);
                if (file.exists()) {
                    picPath5 = file.getPath();
                    filePathName5 = file.getName();
                    BitmapUtils.compressBitmap(file, 1280, 50);
                    // Under nature "1" the fixed business section is hidden, so the picture goes
                    // to the card that addView built for code 05; businessLicenseView and
                    // businessLayout exist only once that card was added.
                    if (nature.equals("1")) {
                        businessLicenseView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                        businessLicenseView.loadLocalImage(file.getPath(), R.color.all_white);
                        businessLicenseView.setVisibility(View.VISIBLE);
                        businessLayout.setVisibility(View.GONE);
                    } else {
                        businessReverseView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                        businessReverseView.loadLocalImage(file.getPath(), R.color.all_white);
                        businessReverseView.setVisibility(View.VISIBLE);
                        findViewById(R.id.business_reverse_linear).setVisibility(View.GONE);
                    }
                    onAuthentication();
                }
            } else if (requestCode == 6) {
                // Codes 6 to 10 fill the five slots of the vehicle group, whose views addView
                // bound when the group was built.
                imageType = "6";
                File file = getPhotoFileFromReault(this, result);
                if (file.exists()) {
                    picPath6 = file.getPath();
                    filePathName6 = file.getName();
                    BitmapUtils.compressBitmap(file, 1280, 50);
                    motorVehicleLeftView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    motorVehicleLeftView.loadLocalImage(file.getPath(), R.color.all_white);
                    motorVehicleLinearView.setVisibility(View.GONE);
                    motorVehicleLeftView.setVisibility(View.VISIBLE);
                    onAuthentication();
                }
            } else if (requestCode == 7) {
                imageType = "7";
                File file = getPhotoFileFromReault(this, result);
                if (file.exists()) {
                    picPath7 = file.getPath();
                    filePathName7 = file.getName();
                    BitmapUtils.compressBitmap(file, 1280, 50);
                    rightLeftView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    rightLeftView.loadLocalImage(file.getPath(), R.color.all_white);
                    rightLinearView.setVisibility(View.GONE);
                    rightLeftView.setVisibility(View.VISIBLE);
                    onAuthentication();
                }
            } else if (requestCode == 8) {
                imageType = "8";
                File file = getPhotoFileFromReault(this, result);
                if (file.exists()) {
                    picPath8 = file.getPath();
                    filePathName8 = file.getName();
                    BitmapUtils.compressBitmap(file, 1280, 50);
                    rightFrontView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    rightFrontView.loadLocalImage(file.getPath(), R.color.all_white);
                    rightFrontView.setVisibility(View.VISIBLE);
                    rightFrontLinearView.setVisibility(View.GONE);
                    onAuthentication();
                }
            } else if (requestCode == 9) {
                imageType = "9";
                File file = getPhotoFileFromReault(this, result);
                if (file.exists()) {
                    picPath9 = file.getPath();
                    filePathName9 = file.getName();
                    BitmapUtils.compressBitmap(file, 1280, 50);
                    rightBehindView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    rightBehindView.loadLocalImage(file.getPath(), R.color.all_white);
                    rightBehindView.setVisibility(View.VISIBLE);
                    rightBehindLinearView.setVisibility(View.GONE);
                    onAuthentication();
                }
            } else if (requestCode == 10) {
                imageType = "10";
                File file = getPhotoFileFromReault(this, result);
                if (file.exists()) {
                    picPath10 = file.getPath();
                    filePathName10 = file.getName();
                    BitmapUtils.compressBitmap(file, 1280, 50);
                    carVinView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    carVinView.loadLocalImage(file.getPath(), R.color.all_white);
                    carVinView.setVisibility(View.VISIBLE);
                    carVinLinearView.setVisibility(View.GONE);
                    onAuthentication();
                }
            } else if (requestCode == 11) {
                imageType = "11";
                File file = getPhotoFileFromReault(this, result);
                if (file.exists()) {
                    picPath11 = file.getPath();
                    filePathName11 = file.getName();
                    BitmapUtils.compressBitmap(file, 1280, 50);
                    carRegisterView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    carRegisterView.loadLocalImage(file.getPath(), R.color.all_white);
                    carRegisterView.setVisibility(View.VISIBLE);
                    carRegisterLinearView.setVisibility(View.GONE);
                    onAuthentication();
                }
            } else if (requestCode == 12) {
                imageType = "12";
                File file = getPhotoFileFromReault(this, result);
                if (file.exists()) {
                    picPath12 = file.getPath();
                    filePathName12 = file.getName();
                    BitmapUtils.compressBitmap(file, 1280, 50);
                    carMarketView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    carMarketView.loadLocalImage(file.getPath(), R.color.all_white);
                    carMarketView.setVisibility(View.VISIBLE);
                    carMarketLinearView.setVisibility(View.GONE);
                    onAuthentication();
                }
            } else if (requestCode == 13) {
                imageType = "13";
                File file = getPhotoFileFromReault(this, result);
                if (file.exists()) {
                    picPath13 = file.getPath();
                    filePathName13 = file.getName();
                    BitmapUtils.compressBitmap(file, 1280, 50);
                    carQualificationView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    carQualificationView.loadLocalImage(file.getPath(), R.color.all_white);
                    carQualificationView.setVisibility(View.VISIBLE);
                    carQualificationLinearView.setVisibility(View.GONE);
                    onAuthentication();
                }
            } else if (requestCode == 14) {
                imageType = "14";
                File file = getPhotoFileFromReault(this, result);
                if (file.exists()) {
                    picPath14 = file.getPath();
                    filePathName14 = file.getName();
                    BitmapUtils.compressBitmap(file, 1280, 50);
                    drivingLicenceView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    drivingLicenceView.loadLocalImage(file.getPath(), R.color.all_white);
                    drivingLicenceView.setVisibility(View.VISIBLE);
                    drivingLicenceLinearView.setVisibility(View.GONE);
                    onAuthentication();
                }
            } else if (requestCode == 15) {
                imageType = "15";
                File file = getPhotoFileFromReault(this, result);
                if (file.exists()) {
                    picPath15 = file.getPath();
                    filePathName15 = file.getName();
                    BitmapUtils.compressBitmap(file, 1280, 50);
                    taxLicenceView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    taxLicenceView.loadLocalImage(file.getPath(), R.color.all_white);
                    taxLicenceView.setVisibility(View.VISIBLE);
                    taxLicenceLinearView.setVisibility(View.GONE);
                    onAuthentication();
                }
            } else if (requestCode == 99) {
                // All 99 cards share this one request code and one set of slot fields, so the
                // picture is shown on the "other" card made last.
                imageType = "99";
                File file = getPhotoFileFromReault(this, result);
                if (file.exists()) {
                    picPath99 = file.getPath();
                    filePathName99 = file.getName();
                    BitmapUtils.compressBitmap(file, 1280, 50);
                    otherLicenceView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    otherLicenceView.loadLocalImage(file.getPath(), R.color.all_white);
                    otherLicenceView.setVisibility(View.VISIBLE);
                    otherLicenceLinearView.setVisibility(View.GONE);
                    onAuthentication();
                }
            }
        }
    }

    private String imagePathName;

    /**
     * Returns photoFile in every case; callers test exists() to learn whether a picture is there.
     * If the camera already wrote photoFile it is returned untouched. Otherwise, for a result with
     * a data URI, the media store's DATA column gives the picked file's path and that file is
     * copied into photoFile, so later compression and upload work on the copy in the cache folder.
     * A null path or a failed copy deletes photoFile, which makes onActivityResult skip the
     * result.
     */
    public File getPhotoFileFromReault(Context context, Intent intent) {
        String realImagePath = "";
        // photoFile must be non-null here; byCamera or the restored state sets it before any
        // result can arrive.
        if (!photoFile.exists() && intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getColumnCount() > 3) {
                    imagePathName = cursor.getString(3);
                }
                cursor.close();
            }
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor1 = context.getContentResolver().query(intent.getData(), filePathColumn, null, null, null);// 从系统表中查询指定Uri对应的照片
            if (cursor1 != null) {
                if (cursor1.moveToFirst()) {
                    int columnIndex = cursor1.getColumnIndex(filePathColumn[0]);
                    realImagePath = cursor1.getString(columnIndex); // 获取照片路径
                    if (realImagePath == null || !FileUtils.copyFile(new File(realImagePath), photoFile)) {
                        photoFile.delete();
                    }
                }
                cursor1.close();
            }
        }
        return photoFile;
    }

    /**
     * Asks the server for upload parameters of type "car_picture" for serialNumber, then builds
     * the current slot's remote key from the answer and starts the upload. postPolicyInfo is
     * cleared first so that parameters from an earlier picture are not kept. The key is the
     * returned directory plus the slot's file name, prefixed by the returned type and "*" when
     * that type is valid: with type t, directory a/b/ and file x.jpg it is t*a/b/x.jpg, and with
     * an empty type a/b/x.jpg.
     */
    private void onAuthentication() {
        postPolicyInfo = null;
        PostPolicy postPolicy = new PostPolicy();
        postPolicy.setType("car_picture");
        postPolicy.setSerial_number(serialNumber);
        postPolicy.setCallback_mark(0);
        PostPolicyReq postPolicyReq = new PostPolicyReq();
        postPolicyReq.setHead(localUserInfo.getAuthorityHead());
        postPolicyReq.setBody(postPolicy);
        new HttpRequestTask<PostPolicyRsp>(this, postPolicyReq, "3") {
            @Override
            protected void onSuccess(PostPolicyRsp data) {
                super.onSuccess(data);
                // Saved before the key is built, because toUploadFile reads the host and the
                // policy from this field after the handler message arrives.
                postPolicyInfo = data.getBody();
                if (StringUtils.isValid(data.getBody().getType())) {
                    if (imageType.equals("1")) {
                        ImagePath1 = data.getBody().getType() + "*" + data.getBody().getDir() + filePathName1;
                    } else if (imageType.equals("2")) {
                        ImagePath2 = data.getBody().getType() + "*" + data.getBody().getDir() + filePathName2;
                    } else if (imageType.equals("3")) {
                        ImagePath3 = data.getBody().getType() + "*" + data.getBody().getDir() + filePathName3;
                    } else if (imageType.equals("4")) {
                        ImagePath4 = data.getBody().getType() + "*" + data.getBody().getDir() + filePathName4;
                    } else if (imageType.equals("5")) {
                        ImagePath5 = data.getBody().getType() + "*" + data.getBody().getDir() + filePathName5;
                    } else if (imageType.equals("6")) {
                        ImagePath6 = data.getBody().getType() + "*" + data.getBody().getDir() + filePathName6;
                    } else if (imageType.equals("7")) {
                        ImagePath7 = data.getBody().getType() + "*" + data.getBody().getDir() + filePathName7;
                    } else if (imageType.equals("8")) {
                        ImagePath8 = data.getBody().getType() + "*" + data.getBody().getDir() + filePathName8;
                    } else if (imageType.equals("9")) {
                        ImagePath9 = data.getBody().getType() + "*" + data.getBody().getDir() + filePathName9;
                    } else if (imageType.equals("10")) {
                        ImagePath10 = data.getBody().getType() + "*" + data.getBody().getDir() + filePathName10;
                    } else if (imageType.equals("11")) {
                        ImagePath11 = data.getBody().getType() + "*" + data.getBody().getDir() + filePathName11;
                    } else if (imageType.equals("12")) {
                        ImagePath12 = data.getBody().getType() + "*" + data.getBody().getDir() + filePathName12;
                    } else if (imageType.equals("13")) {
                        ImagePath13 = data.getBody().getType() + "*" + data.getBody().getDir() + filePathName13;
                    } else if (imageType.equals("14")) {
                        ImagePath14 = data.getBody().getType() + "*" + data.getBody().getDir() + filePathName14;
                    } else if (imageType.equals("15")) {
                        ImagePath15 = data.getBody().getType() + "*" + data.getBody().getDir() + filePathName15;
                    } else if (imageType.equals("99")) {

                        ImagePath99 = data.getBody().getType() + "*" + data.getBody().getDir() + filePathName99;
                    }
                } else {
                    if (imageType.equals("1")) {
                        ImagePath1 = data.getBody().getDir() + filePathName1;
                    } else if (imageType.equals("2")) {
                        ImagePath2 = data.getBody().getDir() + filePathName2;
                    } else if (imageType.equals("3")) {
                        ImagePath3 = data.getBody().getDir() + filePathName3;
                    } else if (imageType.equals("4")) {
                        ImagePath4 = data.getBody().getDir() + filePathName4;
                    } else if (imageType.equals("5")) {
                        ImagePath5 = data.getBody().getDir() + filePathName5;
                    } else if (imageType.equals("6")) {
                        ImagePath6 = data.getBody().getDir() + filePathName6;
                    } else if (imageType.equals("7")) {
                        ImagePath7 = data.getBody().getDir() + filePathName7;
                    } else if (imageType.equals("8")) {
                        ImagePath8 = data.getBody().getDir() + filePathName8;
                    } else if (imageType.equals("9")) {
                        ImagePath9 = data.getBody().getDir() + filePathName9;
                    } else if (imageType.equals("10")) {
                        ImagePath10 = data.getBody().getDir() + filePathName10;
                    } else if (imageType.equals("11")) {
                        ImagePath11 = data.getBody().getDir() + filePathName11;
                    } else if (imageType.equals("12")) {
                        ImagePath12 = data.getBody().getDir() + filePathName12;
                    } else if (imageType.equals("13")) {
                        ImagePath13 = data.getBody().getDir() + filePathName13;
                    } else if (imageType.equals("14")) {
                        ImagePath14 = data.getBody().getDir() + filePathName14;
                    } else if (imageType.equals("15")) {
                        ImagePath15 = data.getBody().getDir() + filePathName15;
                    } else if (imageType.equals("99")) {

                        ImagePath99 = data.getBody().getDir() + filePathName99;
                    }
                }
                // Only a successful answer leads to the upload. On error the message is shown and
                // no upload starts, so the preview is visible but no entry is recorded for it.
                uploadingImage();
            }

            @Override
            protected void onError(BaseRsp data) {
                super.onError(data);
                getToastDialog().showInfo(data.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * 上传图片
     */
    private void uploadingImage() {
        handler.sendEmptyMessage(TO_UPLOAD_FILE);
    }

    /**
     * Hands the status code and message to the handler as an UPLOAD_FILE_DONE message, so
     * imageInfoList is changed on the main thread whichever thread calls back. The progress dialog
     * opened in toUploadFile is dismissed here directly.
     */
    @Override
    public void onUploadDone(int responseCode, String pathUrl, String message) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        msg.arg1 = responseCode;
        msg.obj = message;
        handler.sendMessage(msg);
        dimissProDialog();
    }

    /**
     * Progress is posted as UPLOAD_IN_PROCESS with the uploader's count in arg1; the handler has
     * no case for it.
     */
    @Override
    public void onUploadProcess(int uploadSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_IN_PROCESS;
        msg.arg1 = uploadSize;
        handler.sendMessage(msg);
    }

    /**
     * The total size reported by the uploader is posted as UPLOAD_INIT_PROCESS in arg1; the
     * handler has no case for it.
     */
    @Override
    public void initUpload(int fileSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_INIT_PROCESS;
        msg.arg1 = fileSize;
        handler.sendMessage(msg);
    }


    /**
     * 上传当前类型的图片到服务器
     */
    private void toUploadFile() {
        PatientUploadUtil patientUploadUtil = PatientUploadUtil.getInstance();
        patientUploadUtil.setOnUploadProcessListener(this);
        showProgressDialog("正在处理影像文件，请稍候...", false);
        if (imageType.equals("1")) {
            patientUploadUtil.uploadFile(picPath1, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (imageType.equals("2")) {
            patientUploadUtil.uploadFile(picPath2, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (imageType.equals("3")) {
            patientUploadUtil.uploadFile(picPath3, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (imageType.equals("4")) {
            patientUploadUtil.uploadFile(picPath4, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (imageType.equals("5")) {
            patientUploadUtil.uploadFile(picPath5, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (imageType.equals("6")) {
            patientUploadUtil.uploadFile(picPath6, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (imageType.equals("7")) {
            patientUploadUtil.uploadFile(picPath7, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (imageType.equals("8")) {
            patientUploadUtil.uploadFile(picPath8, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (imageType.equals("9")) {
            patientUploadUtil.uploadFile(picPath9, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (imageType.equals("10")) {
            patientUploadUtil.uploadFile(picPath10, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (imageType.equals("11")) {
            patientUploadUtil.uploadFile(picPath11, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (imageType.equals("12")) {
            patientUploadUtil.uploadFile(picPath12, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (imageType.equals("13")) {
            patientUploadUtil.uploadFile(picPath13, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (imageType.equals("14")) {
            patientUploadUtil.uploadFile(picPath14, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (imageType.equals("15")) {
            patientUploadUtil.uploadFile(picPath15, postPolicyInfo.getHost(), postPolicyInfo);
        } else if (imageType.equals("99")) {
            patientUploadUtil.uploadFile(picPath99, postPolicyInfo.getHost(), postPolicyInfo);
        }
    }

    /**
     * Builds the choice list from accessory and accessoryId, removes each type whose card is
     * already on screen, and shows the rest in a bottom dialog whose adapter also handles the item
     * tap. Because the vehicle group's info carries code 88, the group disappears from the list
     * once added; an "other" card likewise hides code 99 until it is deleted.
     */
    private void setAdvType() {
        List<AdvTypeInfo> advTypeInfoList = new ArrayList<>();
        for (int i = 0; i < accessory.length; i++) {
            AdvTypeInfo advTypeInfo = new AdvTypeInfo();
            advTypeInfo.setAdvType(accessory[i]);
            advTypeInfo.setCode(accessoryId[i]);
            advTypeInfoList.add(advTypeInfo);
        }
        for (int i = 0; i < advTypeInfoList.size(); i++) {
            if (businessAdvTypeInfo != null) {
                if (advTypeInfoList.get(i).getCode().equals(businessAdvTypeInfo.getCode())) {
                    advTypeInfoList.remove(i);
                }
            }
            if (automobileLeftInfo != null) {
                if (advTypeInfoList.get(i).getCode().equals(automobileLeftInfo.getCode())) {
                    advTypeInfoList.remove(i);
                }
            }
            if (registerAdvTypeInfo != null) {
                if (advTypeInfoList.get(i).getCode().equals(registerAdvTypeInfo.getCode())) {
                    advTypeInfoList.remove(i);
                }
            }
            if (invoiceAdvTypeInfo != null) {
                if (advTypeInfoList.get(i).getCode().equals(invoiceAdvTypeInfo.getCode())) {
                    advTypeInfoList.remove(i);
                }
            }
            if (certificationAdvTypeInfo != null) {
                if (advTypeInfoList.get(i).getCode().equals(certificationAdvTypeInfo.getCode())) {
                    advTypeInfoList.remove(i);
                }
            }
            if (drivingAdvTypeInfo != null) {
                if (advTypeInfoList.get(i).getCode().equals(drivingAdvTypeInfo.getCode())) {
                    advTypeInfoList.remove(i);
                }
            }
            if (taxAdvTypeInfo != null) {
                if (advTypeInfoList.get(i).getCode().equals(taxAdvTypeInfo.getCode())) {
                    advTypeInfoList.remove(i);
                }
            }
            if (otherTypeInfo != null) {
                if (advTypeInfoList.get(i).getCode().equals(otherTypeInfo.getCode())) {
                    advTypeInfoList.remove(i);
                }
            }
            // 前面可能已移除了最后一项
            if (!nature.equals("1") && i < advTypeInfoList.size()) {
                if (advTypeInfoList.get(i).getCode().equals("05")) {
                    advTypeInfoList.remove(i);
                }
            }
        }
        // A new dialog is made on every call and kept in advTypeDialog, so both the cancel button
        // and the adapter's item tap can dismiss it.
        advTypeDialog = new BottomDialog(this);
        advTypeDialog.setContentView(R.layout.dialog_broken);
        TextView titleView = (TextView) advTypeDialog.findViewById(R.id.dialog_title);
        ListView advTypeLstView = (ListView) advTypeDialog.findViewById(R.id.dialog_list);
        advTypeDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advTypeDialog.dismiss();
            }
        });
        titleView.setText("请选择证件类型");
        // The adapter is also set as the item click listener, so a row tap reaches its
        // onItemViewClick.
        CheckSeatAdapter checkSeatAdapter = new CheckSeatAdapter(advTypeInfoList);
        advTypeLstView.setAdapter(checkSeatAdapter);
        advTypeLstView.setOnItemClickListener(checkSeatAdapter);
        advTypeDialog.show();
    }

    /**
     * Rows of the document-type dialog: each row shows an option's label, and a tap builds the
     * matching card through addView and closes the dialog.
     */
    private final class CheckSeatAdapter extends HolderListAdapter<CheckSeatAdapter.Holder, AdvTypeInfo> {
        public CheckSeatAdapter(List<AdvTypeInfo> result) {
            super(result, Holder.class);
        }

        @Override
        protected void onFillItemView(int i, View view, Holder holder, AdvTypeInfo patientInfo) {
            holder.blood_name.setText(patientInfo.getAdvType());
        }

        @Override
        protected View onCreateItemView(ViewGroup viewGroup) {
            return getLayoutInflater().inflate(R.layout.item_dialog_bood, viewGroup, false);
        }

        @Override
        protected void onItemViewClick(View view, final int position, final AdvTypeInfo result) {
            super.onItemViewClick(view, position, result);
            addView(result);
            advTypeDialog.dismiss();
        }

        /**
         * Holder class handed to HolderListAdapter's constructor; blood_name is the row text that
         * onFillItemView fills with the option label.
         */
        final class Holder {
            TextView blood_name;
        }

    }

    /**
     * Creates the card for one document type and records it in the matching info field, which
     * hides the option in setAdvType and makes the type required at next step. Each card is
     * inflated on its own, so ids reused across layouts, such as driving_reverse and
     * driving_reverse_linear, are looked up inside that card and bound to the fields of its type.
     * When result carries a path, as it does from initDateView, the card starts with that picture
     * shown; from the dialog it carries none. Cards are appended to increased_type_layout in the
     * order they are made.
     */
    private void addView(final AdvTypeInfo result) {
        if (result.getCode().equals("05")) {
            businessAdvTypeInfo = result;
            LinearLayout increasedTypeLayout = (LinearLayout) findViewById(R.id.increased_type_layout);
            // Inflated with no parent, so the layout params of the XML root are not applied and
            // the card gets the container's default params when it is added.
            LinearLayout LinearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_image_uploading, null);
            TextView typeName = LinearLayout.findViewById(R.id.type_name);
            typeName.setText("营业执照/组织机构代码证");
            TextView typeTitle = LinearLayout.findViewById(R.id.type_title);
            typeTitle.setText("点击上传营业执照");
            businessIV = LinearLayout.findViewById(R.id.type_iv);
            businessIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAmplifyImage("1", businessIV);
                }
            });
            // The business card reuses the generic layout; its driving_reverse preview becomes
            // businessLicenseView, which onActivityResult fills for code 5 under nature "1".
            businessLicenseView = LinearLayout.findViewById(R.id.driving_reverse);
            businessLayout = LinearLayout.findViewById(R.id.driving_reverse_linear);
            businessIV.setImageResource(R.drawable.ic_organization_code);
            if (StringUtils.isValid(result.getPath())) {
                if (businessLicenseView != null) {
                    businessLicenseView.loadLocalImage(result.getPath(), R.color.all_white);
                    businessLicenseView.setVisibility(View.VISIBLE);
                }
                businessLayout.setVisibility(View.GONE);
            }
            LinearLayout.findViewById(R.id.type_title_positive).setVisibility(View.GONE);
            LinearLayout.findViewById(R.id.type_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeRequestCode = 5;
                    if (AndroidTool.isLaucherCameraFile(ImageUploadingActivity.this, 7)) {
                        byCamera();
                    }
                }
            });
            // Clear keeps the card but removes its picture, so next step will ask for it again.
            LinearLayout.findViewById(R.id.type_empty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("05")) {
                            imageInfoList.remove(i);
                        }
                        businessLicenseView.setVisibility(View.GONE);
                        businessLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Delete removes type 05 entries and clears businessAdvTypeInfo, so next step no
            // longer asks for the business licence. removeAllViews empties the card while the
            // empty container stays in increased_type_layout.
            LinearLayout.findViewById(R.id.type_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("05")) {
                            imageInfoList.remove(i);
                        }
                    }
                    businessAdvTypeInfo = null;
                    LinearLayout.removeAllViews();
                }
            });
            increasedTypeLayout.addView(LinearLayout);
        } else if (result.getCode().equals("88") || result.getCode().equals("06") || result.getCode().equals("07") || result.getCode().equals("08") || result.getCode().equals("09") || result.getCode().equals("10")) {
            automobileLeftInfo = result;
            // Forcing 88 lets setAdvType match the group against the 88 option whatever code
            // arrived; the AdvTypeInfo passed in is changed as well.
            automobileLeftInfo.setCode("88");
            LinearLayout increasedTypeLayout = (LinearLayout) findViewById(R.id.increased_type_layout);
            LinearLayout LinearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_image_automobile, null);
            // The group's five frames set request codes 6 to 10: left front, left rear, right
            // front, right rear and frame number, the same order next step checks.
            LinearLayout.findViewById(R.id.automobile_left_ll).setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   takeRequestCode = 6;
                                   if (AndroidTool.isLaucherCameraFile(ImageUploadingActivity.this, 7)) {
                                       byCamera();
                                   }
                               }
                           }
            );
            automobileLeftTv = LinearLayout.findViewById(R.id.automobile_left_tv);
            motorVehicleLeftView = LinearLayout.findViewById(R.id.motor_vehicle_left);
            motorVehicleLinearView = LinearLayout.findViewById(R.id.motor_vehicle_linear);
            if (StringUtils.isValid(result.getPath())) {
                if (motorVehicleLeftView != null) {
                    motorVehicleLeftView.loadLocalImage(result.getPath(), R.color.all_white);
                    motorVehicleLeftView.setVisibility(View.VISIBLE);
                }
                if (motorVehicleLinearView != null) {
                    motorVehicleLinearView.setVisibility(View.GONE);
                }
            }
            LinearLayout.findViewById(R.id.automobile_left_queen_ll).setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   takeRequestCode = 7;
                                   if (AndroidTool.isLaucherCameraFile(ImageUploadingActivity.this, 7)) {
                                       byCamera();
                                   }
                               }
                           }
            );
            automobileLeftQueenIv = LinearLayout.findViewById(R.id.automobile_left_queen_iv);
            rightLeftView = LinearLayout.findViewById(R.id.right_left);
            rightLinearView = LinearLayout.findViewById(R.id.right_linear);
            if (StringUtils.isValid(result.getPath())) {
                if (rightLeftView != null) {
                    rightLeftView.loadLocalImage(result.getPath(), R.color.all_white);
                    rightLeftView.setVisibility(View.VISIBLE);
                }
                if (rightLinearView != null) {
                    rightLinearView.setVisibility(View.GONE);
                }
            }
            LinearLayout.findViewById(R.id.right_front_ll).setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   takeRequestCode = 8;
                                   if (AndroidTool.isLaucherCameraFile(ImageUploadingActivity.this, 7)) {
                                       byCamera();
                                   }

                               }
                           }
            );
            rightFrontIv = LinearLayout.findViewById(R.id.right_front_iv);
            rightFrontView = LinearLayout.findViewById(R.id.right_front);
            rightFrontLinearView = LinearLayout.findViewById(R.id.right_front_linear);
            if (StringUtils.isValid(result.getPath())) {
                if (rightFrontView != null) {
                    rightFrontView.loadLocalImage(result.getPath(), R.color.all_white);
                    rightFrontView.setVisibility(View.VISIBLE);
                }
                if (rightFrontLinearView != null) {
                    rightFrontLinearView.setVisibility(View.GONE);
                }
            }
            LinearLayout.findViewById(R.id.right_queen_ll).setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   takeRequestCode = 9;
                                   if (AndroidTool.isLaucherCameraFile(ImageUploadingActivity.this, 7)) {
                                       byCamera();
                                   }
                               }
                           }
            );
            rightQueenIv = LinearLayout.findViewById(R.id.right_queen_iv);
            rightBehindView = LinearLayout.findViewById(R.id.right_behind);
            rightBehindLinearView = LinearLayout.findViewById(R.id.right_behind_linear);
            if (StringUtils.isValid(result.getPath())) {
                if (rightBehindView != null) {
                    rightBehindView.loadLocalImage(result.getPath(), R.color.all_white);
                    rightBehindView.setVisibility(View.VISIBLE);
                }
                if (rightBehindLinearView != null) {
                    rightBehindLinearView.setVisibility(View.GONE);
                }
            }
            LinearLayout.findViewById(R.id.automobile_frame_ll).setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   takeRequestCode = 10;
                                   if (AndroidTool.isLaucherCameraFile(ImageUploadingActivity.this, 7)) {
                                       byCamera();
                                   }
                               }
                           }
            );
            automobileFrameIv = LinearLayout.findViewById(R.id.automobile_frame_iv);
            // The frame-number card's image opens the enlarged view with type "2".
            automobileFrameIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAmplifyImage("2", automobileFrameIv);
                }
            });
            carVinView = LinearLayout.findViewById(R.id.car_vin);
            carVinLinearView = LinearLayout.findViewById(R.id.car_vin_linear);
            if (StringUtils.isValid(result.getPath())) {
                if (carVinView != null) {
                    carVinView.loadLocalImage(result.getPath(), R.color.all_white);
                    carVinView.setVisibility(View.VISIBLE);
                }
                if (carVinLinearView != null) {
                    carVinLinearView.setVisibility(View.GONE);
                }
            }
            automobileLeftTv.setImageResource(R.drawable.ic_left_front);
            automobileLeftQueenIv.setImageResource(R.drawable.ic_left_queen);
            rightFrontIv.setImageResource(R.drawable.ic_right_front);
            rightQueenIv.setImageResource(R.drawable.ic_right_queen);
            automobileFrameIv.setImageResource(R.drawable.ic_carriage);
            carImageEmpty = LinearLayout.findViewById(R.id.car_iamge_empty);
            carImageDelete = LinearLayout.findViewById(R.id.car_iamge_delete);
            // Clear removes all five group entries and resets every slot to its placeholder but
            // keeps the group, so all five are asked for again at next step.
            carImageEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("06")) {
                            imageInfoList.remove(imageInfoList.get(i));
                        }
                    }
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("07")) {
                            imageInfoList.remove(imageInfoList.get(i));
                        }
                    }
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("08")) {
                            imageInfoList.remove(imageInfoList.get(i));
                        }
                    }
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("09")) {
                            imageInfoList.remove(imageInfoList.get(i));
                        }
                    }
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("10")) {
                            imageInfoList.remove(imageInfoList.get(i));
                        }
                    }
                    motorVehicleLinearView.setVisibility(View.VISIBLE);
                    motorVehicleLeftView.setVisibility(View.GONE);
                    rightLinearView.setVisibility(View.VISIBLE);
                    rightLeftView.setVisibility(View.GONE);
                    rightFrontLinearView.setVisibility(View.VISIBLE);
                    rightFrontView.setVisibility(View.GONE);
                    rightBehindLinearView.setVisibility(View.VISIBLE);
                    rightBehindView.setVisibility(View.GONE);
                    carVinLinearView.setVisibility(View.VISIBLE);
                    carVinView.setVisibility(View.GONE);
                    LinearLayout.findViewById(R.id.motor_vehicle_left).setVisibility(View.GONE);
                    LinearLayout.findViewById(R.id.motor_vehicle_linear).setVisibility(View.VISIBLE);
                    LinearLayout.findViewById(R.id.right_left).setVisibility(View.GONE);
                    LinearLayout.findViewById(R.id.right_linear).setVisibility(View.VISIBLE);
                    LinearLayout.findViewById(R.id.right_front).setVisibility(View.GONE);
                    LinearLayout.findViewById(R.id.right_front_linear).setVisibility(View.VISIBLE);
                    LinearLayout.findViewById(R.id.right_behind).setVisibility(View.GONE);
                    LinearLayout.findViewById(R.id.right_behind_linear).setVisibility(View.VISIBLE);
                    LinearLayout.findViewById(R.id.car_vin).setVisibility(View.GONE);
                    LinearLayout.findViewById(R.id.car_vin_linear).setVisibility(View.VISIBLE);

                }
            });
            // Delete removes the five entries, clears automobileLeftInfo so next step stops
            // requiring them and setAdvType offers code 88 again, and resets isAddView so a new
            // group can be attached.
            carImageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("06")) {
                            imageInfoList.remove(imageInfoList.get(i));
                        }
                    }
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("07")) {
                            imageInfoList.remove(imageInfoList.get(i));
                        }
                    }
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("08")) {
                            imageInfoList.remove(imageInfoList.get(i));
                        }
                    }
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("09")) {
                            imageInfoList.remove(imageInfoList.get(i));
                        }
                    }
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("10")) {
                            imageInfoList.remove(imageInfoList.get(i));
                        }
                    }
                    isAddView = false;
                    automobileLeftInfo = null;
                    LinearLayout.removeAllViews();
                }
            });
            if (!isAddView) {
                increasedTypeLayout.addView(LinearLayout);
                isAddView = true;
            }
        } else if (result.getCode().equals("11")) {
            // The cards for codes 11 to 15 follow one pattern: inflate the generic layout, label
            // it, send taps on its frame to byCamera under the card's own request code, and bind
            // its preview, clear and delete buttons to that code's entries.
            registerAdvTypeInfo = result;
            LinearLayout increasedTypeLayout = (LinearLayout) findViewById(R.id.increased_type_layout);
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_image_uploading, null);
            TextView typeName = linearLayout.findViewById(R.id.type_name);
            typeName.setText("机动车辆登记证书");
            TextView typeTitle = linearLayout.findViewById(R.id.type_title);
            typeTitle.setText("点击上传登记证书");
            linearLayout.findViewById(R.id.type_title_positive).setVisibility(View.GONE);
            linearLayout.findViewById(R.id.type_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 11 returns in onActivityResult as slot 11, whose preview is the
                    // carRegisterView bound just below.
                    takeRequestCode = 11;
                    if (AndroidTool.isLaucherCameraFile(ImageUploadingActivity.this, 7)) {
                        byCamera();
                    }
                }
            });
            registerIV = linearLayout.findViewById(R.id.type_iv);
            registerIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The register, invoice and certificate images open the enlarged view with
                    // types "3", "4" and "5".
                    getAmplifyImage("3", registerIV);
                }
            });
            carRegisterView = linearLayout.findViewById(R.id.driving_reverse);
            carRegisterLinearView = linearLayout.findViewById(R.id.driving_reverse_linear);
            registerIV.setImageResource(R.drawable.ic_register_certficate);
            if (StringUtils.isValid(result.getPath())) {
                if (carRegisterView != null) {
                    carRegisterView.loadLocalImage(result.getPath(), R.color.all_white);
                    carRegisterView.setVisibility(View.VISIBLE);
                }
                carRegisterLinearView.setVisibility(View.GONE);
            }
            linearLayout.findViewById(R.id.type_empty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("11")) {
                            imageInfoList.remove(i);
                        }
                        carRegisterView.setVisibility(View.GONE);
                        carRegisterLinearView.setVisibility(View.VISIBLE);
                    }
                }
            });
            linearLayout.findViewById(R.id.type_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("11")) {
                            imageInfoList.remove(i);
                        }
                    }
                    // Clearing the info field drops the registration certificate from next step's
                    // checks and makes code 11 selectable again in setAdvType.
                    registerAdvTypeInfo = null;
                    linearLayout.removeAllViews();
                }
            });
            increasedTypeLayout.addView(linearLayout);
        } else if (result.getCode().equals("12")) {
            invoiceAdvTypeInfo = result;
            LinearLayout increasedTypeLayout = (LinearLayout) findViewById(R.id.increased_type_layout);
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_image_uploading, null);
            TextView typeName = linearLayout.findViewById(R.id.type_name);
            typeName.setText("机动车销售统一发票");
            TextView typeTitle = linearLayout.findViewById(R.id.type_title);
            typeTitle.setText("点击上传统一发票");
            linearLayout.findViewById(R.id.type_title_positive).setVisibility(View.GONE);
            linearLayout.findViewById(R.id.type_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeRequestCode = 12;
                    if (AndroidTool.isLaucherCameraFile(ImageUploadingActivity.this, 7)) {
                        byCamera();
                    }
                }
            });
            invoiceIV = linearLayout.findViewById(R.id.type_iv);
            invoiceIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAmplifyImage("4", invoiceIV);
                }
            });
            carMarketView = linearLayout.findViewById(R.id.driving_reverse);
            carMarketLinearView = linearLayout.findViewById(R.id.driving_reverse_linear);
            invoiceIV.setImageResource(R.drawable.ic_car_invoice);
            if (StringUtils.isValid(result.getPath())) {
                if (carMarketView != null) {
                    carMarketView.loadLocalImage(result.getPath(), R.color.all_white);
                    carMarketView.setVisibility(View.VISIBLE);
                }
                carMarketLinearView.setVisibility(View.GONE);
            }
            linearLayout.findViewById(R.id.type_empty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("12")) {
                            imageInfoList.remove(i);
                        }
                        carMarketView.setVisibility(View.GONE);
                        carMarketLinearView.setVisibility(View.VISIBLE);
                    }
                }
            });
            linearLayout.findViewById(R.id.type_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("12")) {
                            imageInfoList.remove(i);
                        }
                    }
                    invoiceAdvTypeInfo = null;
                    linearLayout.removeAllViews();
                }
            });
            increasedTypeLayout.addView(linearLayout);
        } else if (result.getCode().equals("13")) {
            certificationAdvTypeInfo = result;
            LinearLayout increasedTypeLayout = (LinearLayout) findViewById(R.id.increased_type_layout);
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_image_uploading, null);
            TextView typeName = linearLayout.findViewById(R.id.type_name);
            typeName.setText("机动车整车出产合格证");
            TextView typeTitle = linearLayout.findViewById(R.id.type_title);
            typeTitle.setText("点击上传合格证");
            linearLayout.findViewById(R.id.type_title_positive).setVisibility(View.GONE);
            linearLayout.findViewById(R.id.type_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeRequestCode = 13;
                    if (AndroidTool.isLaucherCameraFile(ImageUploadingActivity.this, 7)) {
                        byCamera();
                    }
                }
            });
            certificationTv = linearLayout.findViewById(R.id.type_iv);
            certificationTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAmplifyImage("5", certificationTv);
                }
            });
            carQualificationView = linearLayout.findViewById(R.id.driving_reverse);
            carQualificationLinearView = linearLayout.findViewById(R.id.driving_reverse_linear);
            certificationTv.setImageResource(R.drawable.ic_car_qualified);
            if (StringUtils.isValid(result.getPath())) {
                if (carQualificationView != null) {
                    carQualificationView.loadLocalImage(result.getPath(), R.color.all_white);
                    carQualificationView.setVisibility(View.VISIBLE);
                }
                carQualificationLinearView.setVisibility(View.GONE);
            }
            linearLayout.findViewById(R.id.type_empty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("13")) {
                            imageInfoList.remove(i);
                        }
                        carQualificationView.setVisibility(View.GONE);
                        carQualificationLinearView.setVisibility(View.VISIBLE);
                    }
                }
            });
            linearLayout.findViewById(R.id.type_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("13")) {
                            imageInfoList.remove(i);
                        }
                    }
                    certificationAdvTypeInfo = null;
                    linearLayout.removeAllViews();
                }
            });
            increasedTypeLayout.addView(linearLayout);
        } else if (result.getCode().equals("14")) {
            drivingAdvTypeInfo = result;
            LinearLayout increasedTypeLayout = (LinearLayout) findViewById(R.id.increased_type_layout);
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_image_uploading, null);
            TextView typeName = linearLayout.findViewById(R.id.type_name);
            typeName.setText("驾驶证");
            TextView typeTitle = linearLayout.findViewById(R.id.type_title);
            typeTitle.setText("点击上传驾驶证");
            linearLayout.findViewById(R.id.type_title_positive).setVisibility(View.GONE);
            linearLayout.findViewById(R.id.type_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeRequestCode = 14;
                    if (AndroidTool.isLaucherCameraFile(ImageUploadingActivity.this, 7)) {
                        byCamera();
                    }
                }
            });
            drivingTv = linearLayout.findViewById(R.id.type_iv);
            drivingLicenceView = linearLayout.findViewById(R.id.driving_reverse);
            drivingLicenceLinearView = linearLayout.findViewById(R.id.driving_reverse_linear);
            if (StringUtils.isValid(result.getPath())) {
                if (drivingLicenceView != null) {
                    drivingLicenceView.loadLocalImage(result.getPath(), R.color.all_white);
                    drivingLicenceView.setVisibility(View.VISIBLE);
                }
                drivingLicenceLinearView.setVisibility(View.GONE);
            }
            linearLayout.findViewById(R.id.type_empty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("14")) {
                            imageInfoList.remove(i);
                        }
                        drivingLicenceView.setVisibility(View.GONE);
                        drivingLicenceLinearView.setVisibility(View.VISIBLE);
                    }
                }
            });
            linearLayout.findViewById(R.id.type_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("14")) {
                            imageInfoList.remove(i);
                        }
                    }
                    drivingAdvTypeInfo = null;
                    linearLayout.removeAllViews();
                }
            });
            increasedTypeLayout.addView(linearLayout);
        } else if (result.getCode().equals("15")) {
            taxAdvTypeInfo = result;
            LinearLayout increasedTypeLayout = (LinearLayout) findViewById(R.id.increased_type_layout);
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_image_uploading, null);
            TextView typeName = linearLayout.findViewById(R.id.type_name);
            typeName.setText("车船税证明");
            TextView typeTitle = linearLayout.findViewById(R.id.type_title);
            typeTitle.setText("点击上传车船税证明");
            linearLayout.findViewById(R.id.type_title_positive).setVisibility(View.GONE);
            linearLayout.findViewById(R.id.type_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeRequestCode = 15;
                    if (AndroidTool.isLaucherCameraFile(ImageUploadingActivity.this, 7)) {
                        byCamera();
                    }
                }
            });
            taxTv = linearLayout.findViewById(R.id.type_iv);
            taxLicenceView = linearLayout.findViewById(R.id.driving_reverse);
            taxLicenceLinearView = linearLayout.findViewById(R.id.driving_reverse_linear);
            taxTv.setImageResource(R.drawable.ic_tax);
            if (StringUtils.isValid(result.getPath())) {
                if (taxLicenceView != null) {
                    taxLicenceView.loadLocalImage(result.getPath(), R.color.all_white);
                    taxLicenceView.setVisibility(View.VISIBLE);
                }
                taxLicenceLinearView.setVisibility(View.GONE);
            }
            linearLayout.findViewById(R.id.type_empty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("15")) {
                            imageInfoList.remove(i);
                        }
                        taxLicenceView.setVisibility(View.GONE);
                        taxLicenceLinearView.setVisibility(View.VISIBLE);
                    }
                }
            });
            linearLayout.findViewById(R.id.type_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (imageInfoList.get(i).getType().equals("15")) {
                            imageInfoList.remove(i);
                        }
                    }
                    taxAdvTypeInfo = null;
                    linearLayout.removeAllViews();
                }
            });
            increasedTypeLayout.addView(linearLayout);
        } else if (result.getCode().equals("99")) {
            // An "other" card raises otherTypeInfoCount. All 99 cards share one request code and
            // one set of slot fields, so otherTypeInfo, otherLicenceView and
            // otherLicenceLinearView point at the latest card made.
            otherTypeInfo = result;
            LinearLayout increasedTypeLayout = (LinearLayout) findViewById(R.id.increased_type_layout);
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_image_uploading, null);
            TextView typeName = linearLayout.findViewById(R.id.type_name);
            typeName.setText("其它");
            TextView typeTitle = linearLayout.findViewById(R.id.type_title);
            typeTitle.setText("其它");
            linearLayout.findViewById(R.id.type_title_positive).setVisibility(View.GONE);
            linearLayout.findViewById(R.id.type_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeRequestCode = 99;
                    if (AndroidTool.isLaucherCameraFile(ImageUploadingActivity.this, 7)) {
                        byCamera();
                    }
                }
            });
            otherTv = linearLayout.findViewById(R.id.type_iv);
            otherLicenceView = linearLayout.findViewById(R.id.driving_reverse);
            otherLicenceLinearView = linearLayout.findViewById(R.id.driving_reverse_linear);
            otherTv.setImageResource(R.drawable.ic_other);
            if (StringUtils.isValid(result.getPath())) {
                if (otherLicenceView != null) {
                    otherLicenceView.loadLocalImage(result.getPath(), R.color.all_white);
                    otherLicenceView.setVisibility(View.VISIBLE);
                }
                otherLicenceLinearView.setVisibility(View.GONE);
            }
            linearLayout.findViewById(R.id.type_empty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (otherTypeInfo != null) {
                            if (imageInfoList.get(i).getType().equals("99")) {
                                imageInfoList.remove(i);
                            }
                            otherLicenceView.setVisibility(View.GONE);
                            otherLicenceLinearView.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
            linearLayout.findViewById(R.id.type_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A card made from the dialog carries no path, so its delete skips every entry
                    // and leaves stored 99 pictures in the list; a card rebuilt by initDateView
                    // carries one and removes 99 entries. Either way otherTypeInfo is cleared and
                    // the count drops by one, lowering what next step asks for.
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        if (otherTypeInfo != null) {
                            if (otherTypeInfo.getPath() == null) {
                                continue;
                            } else {
                                if (imageInfoList.get(i).getType().equals("99")) {
                                    imageInfoList.remove(i);
                                }
                            }
                        }
                    }
                    otherTypeInfo = null;
                    linearLayout.removeAllViews();
                    otherTypeInfoCount--;
                }
            });
            increasedTypeLayout.addView(linearLayout);
            // Counted only after the card is attached. initDateView calls addView once per stored
            // 99 entry, so on a prefilled screen the count starts equal to the number of those
            // entries.
            otherTypeInfoCount++;
        }
    }

    /**
     * Redraws a list passed in by the caller. Entries 01 to 04 fill the fixed previews, and 05
     * fills the fixed business preview only when nature is not "1". Entries 06, 11 to 15 and 99
     * first rebuild their card through addView with the stored path, then show the picture.
     * Entries 07 to 10 only fill views of the vehicle group, which exists once a 06 entry has
     * built it, so they must follow a 06 entry in the list; before one, the null checks skip them.
     */
    private void initDateView() {
        for (int i = 0; i < imageInfoList.size(); i++) {
            // The previews load the entry's local path name, as stored by UPLOAD_FILE_DONE; the
            // remote key is not used for display.
            String ImagePath = imageInfoList.get(i).getPathNane();
            Log.e("imagePath", i + "   type:" + imageInfoList.get(i).getType() + "  path：" + ImagePath);
            if (imageInfoList.get(i).getType().equals("01")) {
                if (StringUtils.isValid(ImagePath)) {
                    if (identityCardFrontView != null) {
                        identityCardFrontView.loadLocalImage(ImagePath, R.color.all_white);
                        identityCardFrontView.setVisibility(View.VISIBLE);
                        ImagePath = "";
                    }
                    findViewById(R.id.identity_card_front_linear).setVisibility(View.GONE);
                }
            } else if (imageInfoList.get(i).getType().equals("02")) {
                if (StringUtils.isValid(ImagePath)) {
                    if (identityCardContraryView != null) {
                        identityCardContraryView.loadLocalImage(ImagePath, R.color.all_white);
                        identityCardContraryView.setVisibility(View.VISIBLE);
                        ImagePath = "";
                    }
                    findViewById(R.id.identity_card_contrary_linear).setVisibility(View.GONE);
                }
            } else if (imageInfoList.get(i).getType().equals("03")) {
                if (StringUtils.isValid(ImagePath)) {
                    if (drivingFrontView != null) {
                        drivingFrontView.loadLocalImage(ImagePath, R.color.all_white);
                        drivingFrontView.setVisibility(View.VISIBLE);
                        ImagePath = "";
                    }
                    findViewById(R.id.driving_linear).setVisibility(View.GONE);
                }
            } else if (imageInfoList.get(i).getType().equals("04")) {
                if (StringUtils.isValid(ImagePath)) {
                    if (drivingReverseView != null) {
                        drivingReverseView.loadLocalImage(ImagePath, R.color.all_white);
                        drivingReverseView.setVisibility(View.VISIBLE);
                        ImagePath = "";
                    }
                    findViewById(R.id.driving_reverse_linear).setVisibility(View.GONE);
                }
            } else if (imageInfoList.get(i).getType().equals("05")) {
                if (!nature.equals("1")) {
                    if (StringUtils.isValid(ImagePath)) {
                        if (businessReverseView != null) {
                            businessReverseView.loadLocalImage(ImagePath, R.color.all_white);
                            businessReverseView.setVisibility(View.VISIBLE);
                            ImagePath = "";
                        }
                        findViewById(R.id.business_reverse_linear).setVisibility(View.GONE);
                    }
                }
            }
            // This second chain is separate from the one above, but no type appears in both, so
            // each entry takes one branch in total.
            if (imageInfoList.get(i).getType().equals("06")) {
                AdvTypeInfo advTypeInfo = new AdvTypeInfo();
                advTypeInfo.setCode(imageInfoList.get(i).getType());
                advTypeInfo.setPath(ImagePath);
                addView(advTypeInfo);
                if (StringUtils.isValid(ImagePath)) {
                    if (motorVehicleLeftView != null) {
                        motorVehicleLeftView.loadLocalImage(ImagePath, R.color.all_white);
                        motorVehicleLeftView.setVisibility(View.VISIBLE);
                    }
                    if (motorVehicleLinearView != null) {
                        motorVehicleLinearView.setVisibility(View.GONE);
                    }
                }
            } else if (imageInfoList.get(i).getType().equals("07")) {
                if (StringUtils.isValid(ImagePath)) {
                    if (rightLeftView != null) {
                        rightLeftView.loadLocalImage(ImagePath, R.color.all_white);
                        rightLeftView.setVisibility(View.VISIBLE);
                    }
                    if (rightLinearView != null) {
                        rightLinearView.setVisibility(View.GONE);
                    }
                }
            } else if (imageInfoList.get(i).getType().equals("08")) {
                if (StringUtils.isValid(ImagePath)) {
                    if (rightFrontView != null) {
                        rightFrontView.loadLocalImage(ImagePath, R.color.all_white);
                        rightFrontView.setVisibility(View.VISIBLE);
                    }
                    if (rightFrontLinearView != null) {
                        rightFrontLinearView.setVisibility(View.GONE);
                    }
                }
            } else if (imageInfoList.get(i).getType().equals("09")) {
                if (StringUtils.isValid(ImagePath)) {
                    if (rightBehindView != null) {
                        rightBehindView.loadLocalImage(ImagePath, R.color.all_white);
                        rightBehindView.setVisibility(View.VISIBLE);
                    }
                    if (rightBehindLinearView != null) {
                        rightBehindLinearView.setVisibility(View.GONE);
                    }
                }
            } else if (imageInfoList.get(i).getType().equals("10")) {
                if (StringUtils.isValid(ImagePath)) {
                    if (carVinView != null) {
                        carVinView.loadLocalImage(ImagePath, R.color.all_white);
                        carVinView.setVisibility(View.VISIBLE);
                    }
                    if (carVinLinearView != null) {
                        carVinLinearView.setVisibility(View.GONE);
                    }
                }
            } else if (imageInfoList.get(i).getType().equals("11")) {
                AdvTypeInfo advTypeInfo = new AdvTypeInfo();
                advTypeInfo.setCode(imageInfoList.get(i).getType());
                advTypeInfo.setPath(ImagePath);
                addView(advTypeInfo);
                if (StringUtils.isValid(ImagePath)) {
                    if (carRegisterView != null) {
                        carRegisterView.loadLocalImage(ImagePath, R.color.all_white);
                        carRegisterView.setVisibility(View.VISIBLE);
                    }
                    // carRegisterLinearView was bound by the addView call just above, so it is set
                    // by the time it is used here.
                    carRegisterLinearView.setVisibility(View.GONE);
                }
            } else if (imageInfoList.get(i).getType().equals("12")) {
                AdvTypeInfo advTypeInfo = new AdvTypeInfo();
                advTypeInfo.setCode(imageInfoList.get(i).getType());
                advTypeInfo.setPath(ImagePath);
                addView(advTypeInfo);
                if (StringUtils.isValid(ImagePath)) {
                    if (carMarketView != null) {
                        carMarketView.loadLocalImage(ImagePath, R.color.all_white);
                        carMarketView.setVisibility(View.VISIBLE);
                    }
                    carMarketLinearView.setVisibility(View.GONE);
                }
            } else if (imageInfoList.get(i).getType().equals("13")) {
                AdvTypeInfo advTypeInfo = new AdvTypeInfo();
                advTypeInfo.setCode(imageInfoList.get(i).getType());
                advTypeInfo.setPath(ImagePath);
                addView(advTypeInfo);
                if (StringUtils.isValid(ImagePath)) {
                    if (carQualificationView != null) {
                        carQualificationView.loadLocalImage(ImagePath, R.color.all_white);
                        carQualificationView.setVisibility(View.VISIBLE);
                    }
                    carQualificationLinearView.setVisibility(View.GONE);
                }
            } else if (imageInfoList.get(i).getType().equals("14")) {
                AdvTypeInfo advTypeInfo = new AdvTypeInfo();
                advTypeInfo.setCode(imageInfoList.get(i).getType());
                advTypeInfo.setPath(ImagePath);
                addView(advTypeInfo);
                if (StringUtils.isValid(ImagePath)) {
                    if (drivingLicenceView != null) {
                        drivingLicenceView.loadLocalImage(ImagePath, R.color.all_white);
                        drivingLicenceView.setVisibility(View.VISIBLE);
                    }
                    drivingLicenceLinearView.setVisibility(View.GONE);
                }
            } else if (imageInfoList.get(i).getType().equals("15")) {
                AdvTypeInfo advTypeInfo = new AdvTypeInfo();
                advTypeInfo.setCode(imageInfoList.get(i).getType());
                advTypeInfo.setPath(ImagePath);
                addView(advTypeInfo);
                if (StringUtils.isValid(ImagePath)) {
                    if (taxLicenceView != null) {
                        taxLicenceView.loadLocalImage(ImagePath, R.color.all_white);
                        taxLicenceView.setVisibility(View.VISIBLE);
                    }
                    taxLicenceLinearView.setVisibility(View.GONE);
                }
            } else if (imageInfoList.get(i).getType().equals("99")) {
                AdvTypeInfo advTypeInfo = new AdvTypeInfo();
                advTypeInfo.setCode(imageInfoList.get(i).getType());
                advTypeInfo.setPath(ImagePath);
                addView(advTypeInfo);
                if (StringUtils.isValid(ImagePath)) {
                    if (otherLicenceView != null) {
                        otherLicenceView.loadLocalImage(ImagePath, R.color.all_white);
                        otherLicenceView.setVisibility(View.VISIBLE);
                    }
                    otherLicenceLinearView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Configures the image loader singleton: a memory cache of one fifth of the heap limit,
     * display defaults of RGB_565 with memory and disc caching and a view reset before each load,
     * an unlimited disc cache in IMAGES_FOLDER, one cached size per image in memory, newest tasks
     * first, and three threads below normal priority. It runs on every onCreate.
     */
    private void initImageLoader(Context context) {
        // Example: with a maxMemory of 268435456 bytes (256 MB) the cache gets 53687091 bytes,
        // about 51 MB.
        final int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);
        MemoryCacheAware<String, Bitmap> memoryCache = null;
        // LruMemoryCache is used from API 9 on, and LRULimitedMemoryCache only below it.
        if (Build.VERSION.SDK_INT >= 9) {
            memoryCache = new LruMemoryCache(memCacheSize);
        } else {
            memoryCache = new LRULimitedMemoryCache(memCacheSize);
        }
        // RGB_565 stores two bytes per pixel, half of ARGB_8888, with no alpha channel.
        mNormalImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true).build();

        // LIFO serves the most recently queued display task first; Thread.NORM_PRIORITY - 2 gives
        // priority 3 to the three loader threads.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(mNormalImageOptions).denyCacheImageMultipleSizesInMemory()
                .discCache(new UnlimitedDiscCache(new File(IMAGES_FOLDER)))
                .memoryCache(memoryCache)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3).build();
        ImageLoader.getInstance().init(config);
    }
}
