/*
 * Connects a WebView page to native features. The page calls postMessage with a JSON message that
 * names an api, and the matching handler runs on the main thread. Replies go back through
 * evaluateJavaScriptCallback, which reuses the message's callbackID and calls
 * window.JSBridge.onInvoke. Unsolicited events, such as speech-recognition progress and upload
 * completion, are pushed through evaluateJavaScript as new messages without a callbackID. Shared
 * fields link the handlers: the last posted message receives the liveness result, photoQueueId and
 * photoQueueNum fold a batch of upload completions into one event, and address, filled by the
 * location listener, feeds the photo watermark. The upload completion callback is registered only
 * by the user:info handler, so that message must come before uploads can report, and the host must
 * forward activity results to handleActivityResult and page-finished events to onPageFinished.
 */
package com.telberia.bao.baojia.script;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import cn.com.raltanor.assess.camera.frame.util.location.LocationUtil;
import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.sensetime.liveness.motion.ImageManager;
import com.sensetime.liveness.motion.MotionLivenessActivity2;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.likit.activity.RequestPermissionListener;
import com.telberia.bao.baojia.likit.audio.mp3recorder.MP3Recorder;
import com.telberia.bao.baojia.likit.audio.nui.LKSpeechTranscriber;
import com.telberia.bao.baojia.likit.audio.nui.model.LKASRResultModel;
import com.telberia.bao.baojia.likit.glide.GlideEngine;
import com.telberia.bao.baojia.likit.map.LKMapModel;
import com.telberia.bao.baojia.likit.map.LKMapUtil;
import com.telberia.bao.baojia.likit.oss.LKOSSCompletedCallback;
import com.telberia.bao.baojia.likit.oss.LKOSSManager;
import com.telberia.bao.baojia.likit.oss.LKUploadModel;
import com.telberia.bao.baojia.likit.socket.LKWebSocketManager;
import com.telberia.bao.baojia.likit.tool.file.LKFileHandleActivity;
import com.telberia.bao.baojia.likit.tool.file.activity.DefaultSelectorActivity;
import com.telberia.bao.baojia.likit.util.LKContextUtil;
import com.telberia.bao.baojia.likit.util.LKFileUtil;
import com.telberia.bao.baojia.likit.util.LKImageUtil;
import com.telberia.bao.baojia.likit.util.LKNeedDealtWith;
import com.telberia.bao.baojia.likit.util.LKPathUtil;
import com.telberia.bao.baojia.model.Authority;
import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.GetUserProfile;
import com.telberia.bao.baojia.model.UserProfile;
import com.telberia.bao.baojia.req.GetUserProfileReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.GetUserProfileRsp;
import com.telberia.bao.baojia.script.assess.AssessAttachSaveReqModel;
import com.telberia.bao.baojia.script.assess.AssessAttachSaveResModel;
import com.telberia.bao.baojia.script.assess.ScriptMessageMultiplePicker;
import com.telberia.bao.baojia.share.ShareBoard;
import com.telberia.bao.baojia.share.ShareBoardlistener;
import com.telberia.bao.baojia.share.SnsPlatform;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.ui.WebActivity;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.BitmapUtils;
import com.telberia.bao.baojia.util.BroadcastUtils;
import com.telberia.bao.baojia.util.CommonUtil;
import com.telberia.bao.baojia.util.DataCleanManager;
import com.telberia.bao.baojia.util.DateUtils;
import com.telberia.bao.baojia.util.FileUtils;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.util.SharedPreferencesUtil;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.view.MyDialogs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * One instance serves one WebView and its host. Most handlers cast the host context or
 * LKContextUtil's current activity to BaseActivity or WebActivity, so the apis that do this need
 * such an activity behind them.
 */
public class ScriptMessageInterface {

    /**
     * Request code for the liveness screen; handleActivityResult reacts only to results that carry
     * this code and ignores every other request code.
     */
    private static final int LivenessRequest = 1001;

    private final WebView webView;
    private final Context context;
    private final LKSpeechTranscriber speechTranscriber;
    /**
     * Latest geocoded address text. onLocationChanged writes it and the photo watermark appends it
     * under the timestamp. It stays null until a location has been resolved, and stopLocation does
     * not reset it.
     */
    public String address = null;
    /**
     * Identifier of the current upload batch, paired with the count of its uploads still pending.
     * Both assess handlers set a new pair per batch, and the OSS completion callback from
     * handleUserInfo counts down to zero before it reports once.
     */
    private String photoQueueId = null;
    private int photoQueueNum = 0;
    /**
     * Recorder for the AUDIO:RECORD apis, with the file it writes in mp3FilePath. A start sets
     * both and a stop clears both, so at most one recording file is in use at a time.
     */
    private MP3Recorder mp3recorder;
    /**
     * The picker and liveness handlers check these permissions as one set through the activity,
     * and request the whole array when that check fails.
     */
    private final String[] permissions = new String[] {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.CAMERA,
    };
    private String mp3FilePath;
    /**
     * Message that asked for a Baidu location. MyLocationListener answers it on the next fix; a
     * second request before that fix replaces it, so only the newer message gets the reply.
     */
    private ScriptMessage bdScriptMessage;
    /**
     * Client of the most recent Baidu location request; the listener stops whichever client this
     * field holds when a fix arrives.
     */
    private LocationClient mLocationClient;
    /**
     * Platform location objects for the picker flows. startLocation fills them and stopLocation
     * removes only the listener, so the manager and chosen provider stay cached for the next
     * start.
     */
    private LocationManager locationManager;
    private String locationProvider;
    private LocationListener locationListener;
    /**
     * This action string must match the one the EXCEL:PICKER receiver checks; the file selector
     * reports its chosen files through a broadcast with this action.
     */
    private final IntentFilter intentFilter = new IntentFilter("com.telberia.bao.baojia.likit.tool.file.select.file.action");
    /**
     * Receiver waiting for a pending file selection. It is kept so that a newer EXCEL:PICKER
     * request can unregister an unanswered one before registering its own.
     */
    private BroadcastReceiver fileSelectReceiver = null;
    /**
     * Arguments of the last ACTION:WILL:OPEN message. onPageFinished compares each loaded url with
     * its url entry and reads the flag, userName and phoneNum entries from it.
     */
    private Map<String, String> webUrlMap;
    /**
     * Last message posted by the page, stored right after parsing and before any filtering.
     * handleActivityResult answers this message, so a liveness result goes to whatever the page
     * posted most recently.
     */
    private ScriptMessage scriptMessage;

    /**
     * Keeps the WebView and host, then builds the speech transcriber. Its three overrides push
     * ASR:REAL_TIME events to the page instead of replying to a request.
     */
    public ScriptMessageInterface(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
        // The transcriber is created with LKContextUtil's current activity, not with the context
        // passed in here.
        this.speechTranscriber = new LKSpeechTranscriber(LKContextUtil.getActivity()) {
            @Override
            public void speechTranscriberDidStart() {
                // Start and stop events carry args.data as an empty map and no callbackID, so the
                // page receives them as api calls rather than as replies.
                ScriptMessage scriptMessage = new ScriptMessage();
                Map<String, Object> args = new HashMap<>();
                Map<String, Object> data = new HashMap<>();
                args.put("data", data);
                scriptMessage.setApi("ASR:REAL_TIME:STARTED");
                scriptMessage.setArgs(args);
                evaluateJavaScript(scriptMessage, null);
            }

            @Override
            public void speechTranscriberDidStop() {
                ScriptMessage scriptMessage = new ScriptMessage();
                Map<String, Object> args = new HashMap<>();
                Map<String, Object> data = new HashMap<>();
                args.put("data", data);
                scriptMessage.setApi("ASR:REAL_TIME:STOPED");
                scriptMessage.setArgs(args);
                evaluateJavaScript(scriptMessage, null);
            }

            @Override
            public void speechTranscriberAsrResult(LKASRResultModel result, String details) {
                ScriptMessage scriptMessage = new ScriptMessage();
                Map<String, Object> args = new HashMap<>();
                Map<String, Object> data = new HashMap<>();
                Map<String, Object> payload = new HashMap<>();
                args.put("data", data);
                data.put("payload", payload);
                // A null result text or null details are sent as empty strings, so the payload
                // always holds both keys.
                payload.put("result", result.getPayload().getResult() == null ? "" : result.getPayload().getResult());
                payload.put("type", details == null ? "" : details);
                scriptMessage.setApi("ASR:REAL_TIME:RESULT");
                scriptMessage.setArgs(args);
                evaluateJavaScript(scriptMessage, null);
            }
        };
    }

    /**
     * The WebView's script bridge calls this off the main thread. Parsing and dispatch are posted
     * to the main looper because the handlers touch views and activities. An api name that matches
     * no branch falls through every test and gets no reply.
     */
    @JavascriptInterface
    public void postMessage(String message) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A message that fails to parse yields null and is dropped below, but it still
                // overwrites the stored last message first.
                ScriptMessage scriptMessage = JsonUtils.fromJson(message, ScriptMessage.class);
                ScriptMessageInterface.this.scriptMessage = scriptMessage;
                // in the browser screen, a page of another site than the one it opened gets no bridge
                if (scriptMessage == null || (context instanceof WebActivity && !((WebActivity) context).isTrustedPage())) {
                    return;
                }
                String api = scriptMessage.getApi();
                if ("share".equals(api)) {
                    handleShare(scriptMessage);
                } else if ("authorize".equals(api)) {
                    handleAuthorize(scriptMessage);
                } else if ("navigation:hidden".equals(api)) {
                    ((BaseActivity)context).getTitleBar().setVisibility(View.GONE);
                } else if ("navigation:show".equals(api)) {
                    ((BaseActivity)context).getTitleBar().setVisibility(View.VISIBLE);
                } else if ("navigation:route".equals(api)) {
                    handleRoute(scriptMessage);
                } else if ("user:info".equals(api)) {
                    handleUserInfo(scriptMessage);
                } else if ("device:info".equals(api)) {
                    handleDeviceInfo(scriptMessage);
                } else if ("device:clear".equals(api)) {
                    handleClear(scriptMessage);
                } else if ("download".equals(api)) {
                    handleDownload(scriptMessage);
                } else if ("MAP:MAVIGATION".equals(api)) {
                    handleMapNavigation(scriptMessage);
                } else if ("ASR:REAL_TIME:START".equals(api)) {
                    handleASRRealTimeStart(scriptMessage);
                } else if ("ASR:REAL_TIME:STOP".equals(api)) {
                    handleASRRealTimeStop(scriptMessage);
                } else if ("AUDIO:RECORD:START".equals(api)) {
                    handleAudioRecordStart(scriptMessage);
                } else if ("AUDIO:RECORD:SUSPEND".equals(api)) {
                    handleAudioRecordSuspend(scriptMessage);
                } else if ("AUDIO:RECORD:STOP".equals(api)) {
                    handleAudioRecordStop(scriptMessage);
                } else if ("OSS:UPLOAD:ADD".equals(api)) {
                    handleOSSUploadAdd(scriptMessage);
                } else if ("IMAGE:PICKER".equals(api)) {
                    // This branch, the location-callback branch and the video branch all switch
                    // off LocationUtil's address flag before their handler starts.
                    LocationUtil.getInstanse((BaseActivity) context).setGetAddress(false);
                    handleImagePicker(scriptMessage);
                } else if ("EXCEL:PICKER".equals(api)) {
                    handleExcelPicker(scriptMessage);
                } else if ("IMAGE:MULTIPLE_PICKER".equals(api)) {
                    handleMultipleImagePicker(scriptMessage);
                } else if ("ACTION:WILL:OPEN".equals(api)) {
                    handleTzWebUrl(scriptMessage);
                } else if ("facialRecognitionVerify".equals(api)) {
                    handleLiveCollect(scriptMessage);
                } else if ("agreementAuthorization".equals(api)) {
                    handleAgreementAuthorization(scriptMessage);
                }else if("WebLocationInfoCallBack".equals(api)){
                    LocationUtil.getInstanse((BaseActivity) context).setGetAddress(false);
                    handleBdLocation(scriptMessage);
                }else if("VIDEO:PICKER".equals(api)){
                    LocationUtil.getInstanse((BaseActivity) context).setGetAddress(false);
                    handleVideoPicker(scriptMessage);
                }
            }
        });
    }

    /**
     * Serialises the whole message to JSON and passes it to window.JSBridge.onInvoke. Posting to
     * the main looper lets the share, download and ASR worker threads call this directly, because
     * WebView script evaluation must run on the main thread.
     */
    private void evaluateJavaScript(ScriptMessage scriptMessage, ValueCallback<String> resultCallback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String evaluate = String.format("window.JSBridge.onInvoke(%s)", JsonUtils.toJson(scriptMessage));
                webView.evaluateJavascript(evaluate, resultCallback);
            }
        });
    }

    /**
     * A reply is sent only when the page supplied a callbackID; otherwise nothing goes out.
     * Success carries code 200, the message 成功 and the data. Failure carries the exception's code
     * and message and no data. The same message object is rewritten, with api cleared and args
     * replaced by the result, so callers must read its args before replying.
     */
    private void evaluateJavaScriptCallback(ScriptMessage scriptMessage, Object data, ScriptMessageException exception, ValueCallback<String> resultCallback) {
        if (scriptMessage.getCallbackID() != null) {
            ScriptMessageResult result = new ScriptMessageResult();
            if (exception == null) {
                result.setSuccess(true);
                result.setCode(200);
                result.setMessage("成功");
                result.setData(data);
            } else {
                result.setSuccess(false);
                result.setCode(exception.getCode());
                result.setMessage(exception.getMessage());
            }
            scriptMessage.setApi(null);
            scriptMessage.setArgs(result);
            evaluateJavaScript(scriptMessage, resultCallback);
        }
    }

    /**
     * Stores the request, then creates and starts a new Baidu LocationClient that asks for a
     * street address. The answer arrives later through MyLocationListener. Privacy agreement is
     * set before the client is constructed. Any exception is ignored, and the page then gets no
     * reply.
     */
    private void handleBdLocation(ScriptMessage scriptMessage){
        this.bdScriptMessage=scriptMessage;
        // 隐私政策
        LocationClient.setAgreePrivacy(true);
        try {
            // 定位初始化
            mLocationClient = new LocationClient(context);
            // 注册监听函数
            MyLocationListener myLocationListener=new MyLocationListener();
            mLocationClient.registerLocationListener(myLocationListener);

            // 相关参数设置
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            option.setNeedNewVersionRgc(true);
            mLocationClient.setLocOption(option);
            // 启动定位
            mLocationClient.start();
        } catch (Exception e) {
            // 捕获百度定位相关的异常并忽略
        }
    }

    /**
     * On a fix it replies to bdScriptMessage with locationAddress, longitude and latitude, then
     * stops the current client, so one request normally yields one reply.
     */
    public class MyLocationListener extends BDAbstractLocationListener{

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            String locationAddress = bdLocation.getAddrStr();  //获取详细地址信息
            double latitude = bdLocation.getLatitude();    //纬度
            double longitude = bdLocation.getLongitude();    //经度
            // 创建一个Map对象，用于存储位置信息
            Map<String, Object> locationMap = new HashMap<>();
            locationMap.put("locationAddress", locationAddress); // 地址
            locationMap.put("longitude", longitude); // 经度
            locationMap.put("latitude", latitude); // 纬度

            // 将位置信息回调给JavaScript
            evaluateJavaScriptCallback(bdScriptMessage, locationMap,null,null);
            mLocationClient.stop();
        }
    }

    /**
     * Turns args into ScriptMessageShare by serialising them to JSON and parsing that again. When
     * the args do not parse, the call ends with no board and no reply.
     */
    private void handleShare(ScriptMessage scriptMessage) {
        ScriptMessageShare shareArgs = JsonUtils.fromJson(JsonUtils.toJson(scriptMessage.getArgs()), ScriptMessageShare.class);
        if (shareArgs == null) {
            return;
        }

        showShareBroadView(shareArgs, scriptMessage);
    }

    /**
     * Fills a ShareBoard with the requested platforms in the page's order. Unknown names are
     * skipped, and a null or empty list shows all three platforms.
     */
    private void showShareBroadView(ScriptMessageShare scriptMessageShare, ScriptMessage scriptMessage) {
        ShareBoard shareBoard = new ShareBoard((Activity) context);
        ArrayList<String> platforms = scriptMessageShare.getPlatforms();
        if (platforms != null && platforms.size() > 0) {
            for (String platform: platforms) {
                switch (platform) {
                    case "WechatSession": {
                        shareBoard.addPlatform(ShareBoard.createSnsPlatform("jiguang_socialize_text_weixin_key", Wechat.Name, "jiguang_socialize_wechat", "jiguang_socialize_wechat", 0));
                        break;
                    }
                    case "WechatTimeline": {
                        shareBoard.addPlatform(ShareBoard.createSnsPlatform("jiguang_socialize_text_weixin_circle_key", WechatMoments.Name, "jiguang_socialize_wxcircle", "jiguang_socialize_wxcircle", 0));
                        break;
                    }
                    case "QQFriend": {
                        shareBoard.addPlatform(ShareBoard.createSnsPlatform("jiguang_socialize_text_qq_key", QQ.Name, "jiguang_socialize_qq", "jiguang_socialize_qq", 0));
                        break;
                    }
                }
            }
        } else {
            shareBoard.addPlatform(ShareBoard.createSnsPlatform("jiguang_socialize_text_weixin_key", Wechat.Name, "jiguang_socialize_wechat", "jiguang_socialize_wechat", 0));
            shareBoard.addPlatform(ShareBoard.createSnsPlatform("jiguang_socialize_text_weixin_circle_key", WechatMoments.Name, "jiguang_socialize_wxcircle", "jiguang_socialize_wxcircle", 0));
            shareBoard.addPlatform(ShareBoard.createSnsPlatform("jiguang_socialize_text_qq_key", QQ.Name, "jiguang_socialize_qq", "jiguang_socialize_qq", 0));
        }
        shareBoard.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, String platform) {
                // The share runs on a new worker thread because the image may first be downloaded
                // from imageUrl, which is network work and must stay off the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        ShareParams shareParams = new ShareParams();
                        String title = scriptMessageShare.getTitle();
                        // A title longer than 30 characters is cut to 27 characters plus an
                        // ellipsis, so it stays at 30. A 35-character title becomes its first 27
                        // characters followed by three dots. Text is cut the same way above 40,
                        // keeping 37 characters and the ellipsis.
                        if (title != null && title.length() > 30) {
                            title = title.substring(0, 27) + "...";
                        }
                        String text = scriptMessageShare.getText();
                        if (text != null && text.length() > 40) {
                            text = text.substring(0, 37) + "...";
                        }
                        String url = scriptMessageShare.getUrl();
                        String image = scriptMessageShare.getImage();
                        String imageUrl = scriptMessageShare.getImageUrl();
                        String imagePath = scriptMessageShare.getImagePath();

                        // Type 3 needs title, text, url and imageUrl all present; otherwise a
                        // missing title gives 2 and any other combination gives 1. Only null
                        // counts as missing here, so an empty string still counts as present.
                        if (title != null && text != null && url != null && imageUrl != null) {
                            shareParams.setShareType(3);
                        } else if (title == null) {
                            shareParams.setShareType(2);
                        } else {
                            shareParams.setShareType(1);
                        }
                        shareParams.setTitle(title);
                        shareParams.setText(text);
                        shareParams.setUrl(url);
                        shareParams.setImagePath(imagePath);

                        Bitmap bitmap = null;
                        // An inline image takes precedence over imageUrl. It is a data URL whose
                        // segment after the first comma is Base64; it is decoded to a bitmap,
                        // saved as a timestamped PNG under shareData, and the text is dropped. Any
                        // failure is printed and leaves the bitmap null, which is still handed to
                        // the params.
                        if (!StringUtils.isEmpty(image)) {
                            shareParams.setText(null);
                            try {
                                String[] arr = image.split(",");
                                byte[] decode = Base64.decode(arr[1], Base64.DEFAULT);
                                bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);

                                File dir = LKPathUtil.getFilesDir("shareData", context);
                                String fileName = DateUtils.dateToString(new Date(), "yyyyMMddHHmmss") + ".png";
                                File file = new File(dir, fileName);
                                BitmapUtils.saveBitmap(bitmap, file);
                                shareParams.setImagePath(file.getAbsolutePath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            shareParams.setImageData(bitmap);
                        } else if (!StringUtils.isEmpty(imageUrl)) {
                            try {
                                bitmap = BitmapUtils.download(imageUrl);

                                File dir = LKPathUtil.getFilesDir("shareData", context);
                                String fileName = DateUtils.dateToString(new Date(), "yyyyMMddHHmmss") + ".png";
                                File file = new File(dir, fileName);
                                BitmapUtils.saveBitmap(bitmap, file);
                                shareParams.setImagePath(file.getAbsolutePath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            shareParams.setImageData(bitmap);
                            shareParams.setImageUrl(imageUrl);
                        }
                        // All three outcomes reply through the original message: completion sends
                        // an empty success, an error sends code 0 with the throwable's message,
                        // and a cancel sends code 0 with 取消.
                        JShareInterface.share(platform, shareParams, new PlatActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                evaluateJavaScriptCallback(scriptMessage, null,null,null);
                            }

                            @Override
                            public void onError(Platform platform, int i, int i1, Throwable throwable) {
                                evaluateJavaScriptCallback(scriptMessage, null, new ScriptMessageException(0, throwable.getMessage(), throwable),null);
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                evaluateJavaScriptCallback(scriptMessage, null, new ScriptMessageException(0, "取消"), null);
                            }
                        });
                    }
                }.start();
            }
        });
        shareBoard.show();
    }

    /**
     * Acts only when platform is "Wechat"; any other platform gets no reply. With isCancel the
     * stored authorization is removed. Otherwise the user info is fetched, and its raw origin
     * data, parsed as a JSON map, becomes the reply data.
     */
    private void handleAuthorize(ScriptMessage scriptMessage) {
        ScriptMessageAuthorize authorizeArgs = JsonUtils.fromJson(JsonUtils.toJson(scriptMessage.getArgs()), ScriptMessageAuthorize.class);
        if (authorizeArgs == null) {
            return;
        }
        boolean isCancel = authorizeArgs.isCancel();
        String platform = authorizeArgs.getPlatform();
        if (isCancel) {
            if ("Wechat".equals(platform)) {
                JShareInterface.removeAuthorize("Wechat", new AuthListener() {
                    @Override
                    public void onComplete(Platform platform, int i, BaseResponseInfo baseResponseInfo) {
                        evaluateJavaScriptCallback(scriptMessage, null, null, null);
                    }

                    @Override
                    public void onError(Platform platform, int i, int i1, Throwable throwable) {
                        evaluateJavaScriptCallback(scriptMessage, null, new ScriptMessageException(0, throwable.getMessage(), throwable), null);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        evaluateJavaScriptCallback(scriptMessage, null, new ScriptMessageException(0, "取消"), null);
                    }
                });
            }
        } else {
            if ("Wechat".equals(platform)) {
                JShareInterface.getUserInfo("Wechat", new AuthListener() {
                    @Override
                    public void onComplete(Platform platform, int i, BaseResponseInfo baseResponseInfo) {
                        Map<String, Object> stringObject = JsonUtils.fromJson(baseResponseInfo.getOriginData(), Map.class);
                        evaluateJavaScriptCallback(scriptMessage, stringObject, null,null);
                    }

                    @Override
                    public void onError(Platform platform, int i, int i1, Throwable throwable) {
                        evaluateJavaScriptCallback(scriptMessage, null, new ScriptMessageException(0, throwable.getMessage(), throwable), null);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        evaluateJavaScriptCallback(scriptMessage, null, new ScriptMessageException(0, "取消"), null);
                    }
                });
            }
        }
    }

    /**
     * Opens a native screen chosen by name. Three short paths map to activity names, any other
     * name is taken as a class name as it stands, and the class is resolved as
     * <package>.ui.<name>. No reply is sent.
     */
    private void handleRoute(ScriptMessage scriptMessage) {
        ScriptMessageRoute routeArgs = JsonUtils.fromJson(JsonUtils.toJson(scriptMessage.getArgs()), ScriptMessageRoute.class);
        String name = routeArgs.getName();
        Object args = routeArgs.getArgs();

        if (name != null && name.length() > 0) {
            switch (name) {
                // For example, /car/orders becomes InsuranceOrderActivity, so the target class is
                // <package>.ui.InsuranceOrderActivity; a name such as WebViewActivity is used
                // unchanged.
                case "/car":
                    name = "CarInsuranceActivity";
                    break;
                case "/car/records":
                    name = "QuoteRecordActivity";
                    break;
                case "/car/orders":
                    name = "InsuranceOrderActivity";
                    break;
            }
            try {
                Intent intent = new Intent(context, Class.forName(String.format("%s.ui.%s", context.getPackageName(), name)));
                // the page's args go to the screen as its extras (WebViewActivity: title, url)
                if (args instanceof Map) {
                    for (Map.Entry<?, ?> arg : ((Map<?, ?>) args).entrySet()) {
                        // Only String values become extras. Numbers, booleans and nested objects
                        // in args are left out, and keys are turned into text.
                        if (arg.getValue() instanceof String) {
                            intent.putExtra(String.valueOf(arg.getKey()), (String) arg.getValue());
                        }
                    }
                }
                // A name with no matching class throws ClassNotFoundException, which the empty
                // catch swallows, so nothing opens and the page hears nothing.
                context.startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Sets up the native session for the page's user. It builds the AuthorityHead from the page's
     * tokens, requests the user profile, reconnects the status websocket and restarts the OSS
     * manager for this user. It then registers the upload completion callback and marks the web
     * screen as loaded.
     */
    private void handleUserInfo(ScriptMessage scriptMessage) {
        ScriptMessageUserInfo userInfoArgs = JsonUtils.fromJson(JsonUtils.toJson(scriptMessage.getArgs()), ScriptMessageUserInfo.class);
        String tokenId = userInfoArgs.getToken();
        // userId arrives as numeric text, is parsed as a double and truncated, so "1024.0" becomes
        // "1024". Non-numeric text throws NumberFormatException and stops the whole handler.
        Double temp = Double.parseDouble(userInfoArgs.getUserId());
        String userId = temp.intValue() + "";
        String authToken = userInfoArgs.getAuthToken();
        BaseActivity baseActivity = (BaseActivity)context;
        String deviceId = AndroidUtils.deviceId(baseActivity);
        long versionCode = AndroidUtils.getInstallNumberByUUId(baseActivity);
        // The head holds the version name, the install number as text, the platform string
        // Android, the device id, the token and the authToken.
        BaseActivity.localUserInfo.setAuthorityHead(new AuthorityHead(AndroidUtils.getVersionName(baseActivity), versionCode + "", "Android", deviceId, tokenId, authToken));

        GetUserProfile body = new GetUserProfile();
        GetUserProfileReq req = new GetUserProfileReq();
        req.setHead(BaseActivity.localUserInfo.getAuthorityHead());
        req.getHead().setTokenId(tokenId);
        req.setBody(body);
        // On success, a new Authority is stored from the profile body and a login broadcast is
        // sent. The socket and OSS steps below do not depend on this result.
        new HttpRequestTask<GetUserProfileRsp>(baseActivity,req,"3") {
            @Override
            protected void onSuccess(GetUserProfileRsp data) {
                super.onSuccess(data);
                UserProfile userProfile = data.getBody();
                BaseActivity.localUserInfo.setAuthority(new Authority(userProfile));
                BroadcastUtils.sendLoginBroadcast(baseActivity);
            }

            @Override
            protected void onError(BaseRsp resData) {
                super.onError(resData);
            }
        }.runRequestCode();

        LKOSSManager ossManager = LKOSSManager.sharedManager(LKContextUtil.getActivity());
        // When the OSS manager already belongs to a different user, its uploads are stopped and
        // the socket is closed before reconnecting for the new user. When it has no owner yet,
        // nothing is stopped.
        if(ossManager.get_userFlag()==null) {

        }else if(!ossManager.get_userFlag().equals(userId)) {
            ossManager.stop();
            LKWebSocketManager.sharedManager().closeServer();
        }

        // The socket url is built from the server base by swapping the scheme, http: to ws: and
        // https: to wss:. The two replacements cannot collide because "https:" does not contain
        // "http:". The user id and token are added as the last two path segments.
        String urlString = String.format("%sapi/assess/socket/assess/app/websocket/onlineStatus/%s/%s",Config.SERVER_URL_AJMBASE.replace("http:","ws:").replace("https:","wss:"),userId,tokenId);
        String extra = null;
        LKWebSocketManager.sharedManager().setUrlString(urlString);
        LKWebSocketManager.sharedManager().connectServer();
        LKOSSManager.sharedManager(LKContextUtil.getActivity()).start(userId,extra);
        // A completion from the current batch decrements photoQueueNum. Only at zero is one
        // OSS:UPLOAD:SUCCEED sent, carrying the last completion's map, and the batch is reset.
        // With three uploads the count goes 3, 2, 1, 0, and only the third completion is reported.
        // A completion whose photoQueueId does not match is reported at once.
        LKOSSManager.sharedManager(LKContextUtil.getActivity()).setCompletedCallback(new LKOSSCompletedCallback() {
            @Override
            public void onSuccess(Map map) {
                String photoQueueIdLocal = StringUtils.nullToStr(map.get("photoQueueId"));
                if (photoQueueIdLocal.equals(photoQueueId)) {
                    photoQueueNum--;
                    if (photoQueueNum <= 0) {
                        photoQueueId = null;
                        photoQueueNum = 0;
                        ScriptMessage scriptMessage = new ScriptMessage();
                        Map<String, Object> args = new HashMap<>();
                        args.put("data", map);
                        scriptMessage.setApi("OSS:UPLOAD:SUCCEED");
                        scriptMessage.setArgs(args);
                        evaluateJavaScript(scriptMessage, null);
                    }
                } else {
                    ScriptMessage scriptMessage = new ScriptMessage();
                    Map<String, Object> args = new HashMap<>();
                    args.put("data", map);
                    scriptMessage.setApi("OSS:UPLOAD:SUCCEED");
                    scriptMessage.setArgs(args);
                    evaluateJavaScript(scriptMessage, null);
                }
            }
        });

        ((WebActivity)context).setDidLoad(true);
        // Marks the web screen as loaded, then runs the pending task registered with
        // LKNeedDealtWith, if there is one, against this screen.
        if (LKNeedDealtWith.getNeedDealWithListener() != null) {
            LKNeedDealtWith.getNeedDealWithListener().run((WebActivity)context);
        }
    }

    /**
     * Asks ShareTrace for the install parameters and replies with device info either way. On error
     * the reply simply lacks those parameters.
     */
    private void handleDeviceInfo(ScriptMessage scriptMessage) {
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onInstall(AppData appData) {
                Log.i("ShareTrace", "appData=" + appData.toString());
                reportDeviceInfo(appData, scriptMessage);
            }

            @Override
            public void onError(int i, String s) {
                Log.e("ShareTrace", "Get install trace info error. code=" + i + ",msg=" + s);
                reportDeviceInfo(null, scriptMessage);
            }
        });
    }

    public void reportDeviceInfo(AppData appData, ScriptMessage scriptMessage) {
        // device and systemVersion start as "unknown" and keep that value if reading the device id
        // throws. signInWithApple is always false.
        String device = "unknown";
        String systemVersion = "unknown";
        Map<String, Object> retArgs = new HashMap<>();

        try {
            device = AndroidUtils.deviceId((BaseActivity)context);
            systemVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {

        }
        retArgs.put("device", device);
        retArgs.put("systemVersion", systemVersion);
        retArgs.put("signInWithApple", false);

        if (appData != null && !TextUtils.isEmpty(appData.paramsData)) {
            // paramsData "a=1&b=2" adds a: "1" and b: "2". A pair without a value, such as "c=",
            // splits into one part and is skipped. For "d=x=y" only d: "x" is kept. Keys are
            // written after the defaults, so a parameter named device would replace the device id.
            String[] arr = appData.paramsData.split("&");
            for (int i = 0; i < arr.length; i++) {
                String item = arr[i];
                String[] kv = item.split("=");
                if (kv.length > 1) {
                    retArgs.put(kv[0], kv[1]);
                }
            }
        }
        evaluateJavaScriptCallback(scriptMessage, retArgs, null, null);
    }

    /**
     * Clears the cache when asked, then reports the remaining size in whole kilobytes: 5,242,880
     * bytes gives 5120. size starts at 0 and stays 0 if clearing or measuring throws, and the
     * reply is sent in every case.
     */
    private void handleClear(ScriptMessage scriptMessage) {
        Map<String, Object> args = new HashMap<>();
        ScriptMessageClear clearArgs = JsonUtils.fromJson(JsonUtils.toJson(scriptMessage.getArgs()), ScriptMessageClear.class);
        boolean isClear = clearArgs.isAction();
        args.put("size", 0);
        try {
            if (isClear) {
                DataCleanManager.clearAllCache(context);
            }
            long totalCacheSize = DataCleanManager.getTotalCacheSizeComm(context);
            args.put("size", totalCacheSize/1024);
        } catch (Exception e) {
            e.printStackTrace();
        }

        evaluateJavaScriptCallback(scriptMessage, args, null, null);
    }

    /**
     * Saves page-supplied images to the device on a worker thread, since url images are downloaded
     * first. Entries whose type is not image, or whose data does not decode, are skipped silently.
     * The reply is always an empty success once the loop ends.
     */
    private void handleDownload(ScriptMessage scriptMessage) {
        ScriptMessageDownload scriptMessageDownload = JsonUtils.fromJson(JsonUtils.toJson(scriptMessage.getArgs()), ScriptMessageDownload.class);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ScriptMessageDownload.ScriptMessageDownloadFile> files = scriptMessageDownload.getFiles();
                if (files != null && files.size() > 0) {
                    for (ScriptMessageDownload.ScriptMessageDownloadFile file: files) {
                        String type = file.getType();
                        String valueType = file.getValueType();
                        String value = file.getValue();

                        if ("image".equals(type)) {
                            // There are three sources: raw Base64, a data URL whose segment after
                            // the first comma is Base64, or a url to fetch. Any other valueType is
                            // ignored.
                            if ("base64".equals(valueType)) {
                                byte[] decode = Base64.decode(value, Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                if (bitmap != null) {
                                    CommonUtil.saveBitmap2file(bitmap, context, true);
                                }
                            } else if ("dataUrl".equals(valueType)) {
                                String[] arr = value.split(",");
                                byte[] decode = Base64.decode(arr[1], Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                if (bitmap != null) {
                                    CommonUtil.saveBitmap2file(bitmap, context, true);
                                }
                            } else if ("url".equals(valueType)) {
                                Bitmap bitmap = BitmapUtils.download(value);
                                if (bitmap != null) {
                                    CommonUtil.saveBitmap2file(bitmap, context, true);
                                }
                            }
                        }
                    }
                }

                Map<String, Object> args = new HashMap<>();
                evaluateJavaScriptCallback(scriptMessage, args, null, null);
            }
        }).start();
    }

    /**
     * Hands the destination to a map-app chooser. longitude, latitude and address must be strings
     * in args, because each is cast to String. If no map app can take it, a dialog is shown. The
     * page gets no reply in either case.
     */
    private void handleMapNavigation(ScriptMessage scriptMessage) {
        Map<String, Object> args = (Map<String, Object>) scriptMessage.getArgs();

        LKMapModel endMapModel = new LKMapModel();
        endMapModel.setEndLongitude((String)args.get("longitude"));
        endMapModel.setEndLatitude((String)args.get("latitude"));
        endMapModel.setEndAddressName((String)args.get("address"));

        boolean result = LKMapUtil.openMapAppSelect(context, endMapModel);
        if (!result) {
            MyDialogs.showDialogNoMap((BaseActivity) LKContextUtil.getActivity(), "111");
        }
    }

    /**
     * Fetches a speech token on a one-off HandlerThread, then starts the transcriber on the UI
     * thread with the returned appKey and accessToken. Progress reaches the page through the
     * transcriber's events, not through a reply. A response without data starts nothing and sends
     * nothing. Any exception is replied as an error with code 0.
     */
    private void handleASRRealTimeStart(ScriptMessage scriptMessage) {
        HandlerThread handlerThread = new HandlerThread("ststoken_thread");
        handlerThread.start();
        Handler mainHandler = new Handler(handlerThread.getLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String url = Config.SERVER_URL_AJMBASE + "tuns-assess/coreCommon/getNlsToken";
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    conn.setUseCaches( false );
                    // Connecting and reading each time out after 30 seconds; a timeout lands in
                    // the catch below and is replied as an error.
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    String jsonString;
                    try {
                        jsonString=IOUtils.readStreamAsString(is,"utf-8");
                    } finally {
                        is.close();
                    }
                    JSONObject jsonObject = JSON.parseObject(jsonString);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The token fields are read from the nested data object; a missing appKey or
                    // accessToken is passed on as null.
                    if (data != null) {
                        String appkey = data.getString("appKey");
                        String token = data.getString("accessToken");
                        LKContextUtil.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                speechTranscriber.setAuthInfoWithAppKey(appkey, token);
                                speechTranscriber.start();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    evaluateJavaScriptCallback(scriptMessage, null, new ScriptMessageException(0, e.getMessage(), e), null);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Quitting the thread in finally ends it after this single task, whatever the
                    // outcome, so each start uses a fresh thread.
                    handlerThread.quit();
                }
            }
        });
    }

    /**
     * Stops the transcriber and sends no reply; only the transcriber's own event overrides report
     * to the page.
     */
    private void handleASRRealTimeStop(ScriptMessage scriptMessage) {
        speechTranscriber.stop();
    }

    /**
     * Records MP3 into cache/record/audio/ under a random 32-character name. A start that fails to
     * open the recorder pushes an AUDIO:RECORD:STOPED event with an empty result, and a successful
     * start sends nothing.
     */
    private void handleAudioRecordStart(ScriptMessage scriptMessage) {
        String cacheAudioPath = LKPathUtil.getCacheDir(LKContextUtil.getActivity()).getAbsolutePath() + "/" + "record" + "/" + "audio" + "/";
        LKPathUtil.createDir(cacheAudioPath);
        // A recorder already present is reused with its file, so a second start without a stop
        // does not create a new file.
        if (mp3recorder == null) {
            mp3FilePath = cacheAudioPath + UUID.randomUUID().toString().replaceAll("-", "").toLowerCase() + ".mp3";
            mp3recorder = new MP3Recorder(new File(mp3FilePath));
        }
        try {
            mp3recorder.start();
        } catch (Exception e) {
            ScriptMessage tempScriptMessage = new ScriptMessage();
            Map<String, Object> args = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            Map<String, Object> payload = new HashMap<>();
            args.put("data", data);
            data.put("payload", payload);
            payload.put("result", "");
            tempScriptMessage.setApi("AUDIO:RECORD:STOPED");
            tempScriptMessage.setArgs(args);
            evaluateJavaScript(tempScriptMessage, null);
        }
    }

    /**
     * AUDIO:RECORD:SUSPEND is accepted but has no effect and sends no reply.
     */
    private void handleAudioRecordSuspend(ScriptMessage scriptMessage) {

    }

    /**
     * Stops the recorder, reads the whole file, Base64-encodes it, deletes the file and clears
     * both fields, then replies with payload.result. With no recorder, or with a file that cannot
     * be read, the result is an empty string.
     */
    private void handleAudioRecordStop(ScriptMessage scriptMessage) {
        String resultBase64 = null;
        if (mp3recorder != null) {
            mp3recorder.stop();
            mp3recorder = null;
            byte[] data = LKFileUtil.readData(mp3FilePath);
            if (data != null) {
                resultBase64 = Base64.encodeToString(data, Base64.DEFAULT);
            }

            LKPathUtil.deleteDir(mp3FilePath);
            mp3FilePath = null;
        }

        Map<String, Object> args = new HashMap<>();
        Map<String, Object> payload = new HashMap<>();
        args.put("payload", payload);
        payload.put("result", resultBase64 == null ? "" : resultBase64);
        evaluateJavaScriptCallback(scriptMessage, args, null, null);
    }

    /**
     * Queues the upload that the page's args describe, flagged with jsCallback true, and replies
     * with the map the manager returns. The args object is changed in place; a null args is passed
     * on without the flag.
     */
    private void handleOSSUploadAdd(ScriptMessage scriptMessage) {
        Object sourceArgs = scriptMessage.getArgs();
        Map<String, Object> args = (Map<String, Object>) sourceArgs;
        if (args != null) {
            args.put("jsCallback", true);
        }
        Map<String, Object> callbackDataMap = LKOSSManager.sharedManager(LKContextUtil.getActivity()).addUploadWithDictionary(args);
        evaluateJavaScriptCallback(scriptMessage, callbackDataMap, null, null);
    }

    /**
     * The permission listener is installed before the check, so a grant from the request below
     * still opens the picker. Whether granted now or later, location starts at once and the picker
     * opens 500 ms later on the main thread. A denial does nothing and sends no reply, and only
     * the boolean listener overload acts.
     */
    private void handleImagePicker(ScriptMessage scriptMessage) {
        BaseActivity baseActivity = (BaseActivity) LKContextUtil.getActivity();
        baseActivity.setRequestPermissionListener(new RequestPermissionListener() {
            @Override
            public void onRequestPermissionListener(int requestCode, boolean result) {
                if (result) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openImagePicker(scriptMessage);
                        }
                    }, 500);
                    startLocation();
                }
            }

            @Override
            public void onRequestPermissionListener(int requestCode, String[] permissions, int[] paramArrayOfInt) {

            }
        });
        boolean isAllHas = baseActivity.checkDangerousPermissions(permissions);
        if (isAllHas) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openImagePicker(scriptMessage);
                }
            }, 500);
            startLocation();
        } else {
            // Requests the whole permissions array with code 100; the outcome comes back through
            // the listener set above.
            baseActivity.requestDangerousPermissions(permissions, 100);
        }
    }

    /**
     * Lets the user pick one image through the web screen, loads the first uri, scales it, adds a
     * watermark when required and replies with it as a Base64 JPEG entry. Every path ends by
     * stopping location, and every failure replies with an error of code 0.
     */
    private void openImagePicker(ScriptMessage scriptMessage) {
        String[] mimeTypes = {"image/*"};
        boolean result = ((WebActivity)context).startPhotoPickerIntent(new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] uris) {
                // No uri means the user cancelled. The error reply is sent, and execution then
                // falls through to stopLocation at the end.
                if (uris == null || uris.length == 0) {
                    evaluateJavaScriptCallback(scriptMessage, null, new ScriptMessageException(0, "用户取消了"), null);
                } else {
                    Date date = new Date();
                    ScriptMessageImagePicker imagePickerArgs = new ScriptMessageImagePicker();
                    Bitmap bitmap = null;
                    try {
                        ContentResolver contentResolver = context.getContentResolver();
                        InputStream inputStream = contentResolver.openInputStream(uris[0]);
                        try {
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        stopLocation();
                        evaluateJavaScriptCallback(scriptMessage, null, new ScriptMessageException(0, "选择图片失败"), null);
                        return;
                    }
                    // The image is scaled with 2048 as both the maximum width and height before
                    // any watermark is measured, so logo and text sizes follow the scaled size.
                    bitmap = LKImageUtil.scaleWithMaxWidthAndHeight(bitmap, 2048, 2048);
                    // When the web screen's taken flag is set, a logo goes at the top-left and the
                    // timestamp plus the latest address go at the bottom-right.
                    if (((WebActivity)context).taken) {
                        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.watermark_assess_icon);
                        // The logo is drawn at a fifth of the photo width with its aspect kept. On
                        // a 2000-pixel-wide photo, a 200 by 100 logo is drawn at 400 by 200,
                        // offset 10 pixels from the corner.
                        int logoWidth = bitmap.getWidth() / 5;
                        bitmap = LKImageUtil.createWaterMaskBitmap(bitmap, logoBitmap, 10, 10, logoWidth, logoWidth * logoBitmap.getHeight() / logoBitmap.getWidth());

                        int logoMinWidth = Math.min(bitmap.getHeight(), bitmap.getWidth());
                        // Text size is a thirtieth of the shorter side, divided by screen density.
                        // A shorter side of 1500 gives 50, which at density 2.5 becomes 20. The
                        // first division is on integers, so a shorter side of 1519 also gives 50.
                        int textSize = (int) (logoMinWidth / 30 / context.getResources().getDisplayMetrics().density);
                        String addressStr = DateUtils.dateToString(date, "yyyy年MM月dd日 HH:mm:ss");
                        // address is the field written by onLocationChanged; when no fix has been
                        // geocoded yet, only the timestamp is drawn.
                        if(address!=null){
                            addressStr += "\n" + address;
                        }
                        bitmap = LKImageUtil.drawTextToRightBottom(context, bitmap, addressStr, textSize, Color.WHITE, 10, 10);
                    }

                    String base64 = LKImageUtil.bitmapToBase64(bitmap);
                    if (base64 == null) {
                        stopLocation();
                        evaluateJavaScriptCallback(scriptMessage, null, new ScriptMessageException(0, "选择图片失败"), null);
                        return;
                    }
                    ArrayList<ScriptMessageImagePicker.ScriptMessageImagePickerFile> files = new ArrayList<>();
                    ScriptMessageImagePicker.ScriptMessageImagePickerFile file = new ScriptMessageImagePicker.ScriptMessageImagePickerFile();
                    file.setCompressedBase64(base64);
                    // The name is a random UUID with dashes removed and lowercased, giving 32 hex
                    // characters plus .jpg.
                    file.setCompressedName(UUID.randomUUID().toString().replaceAll("-", "").toLowerCase() + ".jpg");
                    file.setCompressedType("image/jpeg");
                    files.add(file);
                    imagePickerArgs.setFiles(files);
                    evaluateJavaScriptCallback(scriptMessage, imagePickerArgs, null, null);
                }
                stopLocation();
            }
        }, mimeTypes, false);
        // False means the screen could not start the picker, so the callback above never runs.
        // Location is stopped and the error is sent here instead.
        if (!result) {
            stopLocation();
            evaluateJavaScriptCallback(scriptMessage, null, new ScriptMessageException(0, "选择图片失败"), null);
        }
    }

    /**
     * Uses the same permission and location gate as handleImagePicker, leading to the gallery
     * picker for several images.
     */
    private void handleMultipleImagePicker(ScriptMessage scriptMessage) {
        BaseActivity baseActivity = (BaseActivity) LKContextUtil.getActivity();
        baseActivity.setRequestPermissionListener(new RequestPermissionListener() {
            @Override
            public void onRequestPermissionListener(int requestCode, boolean result) {
                if (result) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openMultipleImagePicker(scriptMessage);
                        }
                    }, 500);
                    startLocation();
                }
            }

            @Override
            public void onRequestPermissionListener(int requestCode, String[] permissions, int[] paramArrayOfInt) {

            }
        });
        boolean isAllHas = baseActivity.checkDangerousPermissions(permissions);
        if (isAllHas) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openMultipleImagePicker(scriptMessage);
                }
            }, 500);
            startLocation();
        } else {
            baseActivity.requestDangerousPermissions(permissions, 100);
        }
    }
    /**
     * Uses the same permission and location gate as handleImagePicker, leading to the video
     * gallery picker.
     */
    private void handleVideoPicker(ScriptMessage scriptMessage) {
        BaseActivity baseActivity = (BaseActivity) LKContextUtil.getActivity();
        baseActivity.setRequestPermissionListener(new RequestPermissionListener() {
            @Override
            public void onRequestPermissionListener(int requestCode, boolean result) {
                if (result) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openVideoPicker(scriptMessage);
                        }
                    }, 500);
                    startLocation();
                }
            }

            @Override
            public void onRequestPermissionListener(int requestCode, String[] permissions, int[] paramArrayOfInt) {

            }
        });
        boolean isAllHas = baseActivity.checkDangerousPermissions(permissions);
        if (isAllHas) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openVideoPicker(scriptMessage);
                }
            }, 500);
            startLocation();
        } else {
            baseActivity.requestDangerousPermissions(permissions, 100);
        }
    }

    /**
     * Opens the video gallery with the custom camera, allowing up to five items and one video,
     * after storing the page's realName under UserName in preferences. A result stops location and
     * hands the picks to handleAssessMultipleVideo. A cancel only stops location and sends no
     * reply.
     */
    private void openVideoPicker(ScriptMessage scriptMessage){
        ScriptMessageMultiplePicker multiplePickerArgs = JsonUtils.fromJson(JsonUtils.toJson(scriptMessage.getArgs()), ScriptMessageMultiplePicker.class);
        SharedPreferencesUtil.save(context, "UserName", multiplePickerArgs.getRealName());
        PictureSelectorUIStyle mPictureParameterStyle = PictureSelectorUIStyle.ofNewStyle();
        PictureSelector.create(LKContextUtil.getActivity())
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())

                .setPictureUIStyle(mPictureParameterStyle)
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .isWeChatStyle(true)// whether to use wechat style..
                .isUseCustomCamera(true)// whether to use a custom camera
                .setButtonFeatures(258)// Set the shooting button function
                .setLanguage(0)// Set language
                .isPageStrategy(true, true)// Whether to open paging
                .setRecyclerAnimationMode(1)// recyclerView animation
                .isWithVideoImage(true)// Set whether images and videos can be selected together
                .isMaxSelectEnabledMask(true)// Select the number of support controls
                .maxSelectNum(5)// max number of pictures the album can select
                .minSelectNum(1)// Minimum selection number

                .maxVideoSelectNum(1)// max number of videos the album can select
                .imageSpanCount(4)// If the number of columns per row is displayed
                .isReturnEmpty(false)// Click the confirm button with no pictures selected, whether to return
                .closeAndroidQChangeWH(true)//If the original Width and Height is wrong, use Android Q to get the correct Width and Height
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// The video on the Android Q will also get the width and height of the correction

                .isAndroidQTransform(false)// Whether to need Android Q copy video to the application your sandbox
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// select the screen orientation
                .isOriginalImageControl(true)// Whether to enable the original button

                .selectionMode(PictureConfig.MULTIPLE)// Select mode MULTIPLE multiple choice
                .isSingleDirectReturn(true)// Only valid when selectionMode is single
                .isPreviewImage(true)// Whether to preview the image

                .isPreviewVideo(true)// Whether to preview the video
                .isEnablePreviewAudio(true)// Whether to preview audio
                .isCamera(true)// Show camera button ?
                .isZoomAnim(true)// Picture list entrance animation effect
                .isEnableCrop(false)// Whether to crop
                .isCompress(true)// Whether to compress

                .synOrAsy(false)//synchronous true or asynchronous false compression
                .withAspectRatio(1,1)// Crop ratio
                .hideBottomControls(true)// Is it hard to display the bottom Controls
                .isGif(true)// Whether to show GIF images
                .freeStyleCropEnabled(true)// Crop frame is available for dragging
                .circleDimmedLayer(false)// Whether it is a circular cropping
                .showCropFrame(true)// Whether to show crop frame
                .showCropGrid(true)// Whether to show crop grid

                .isOpenClickSound(false)// Enable shutter sound
                .selectionData(null)// Previously selected media
                .cutOutQuality(90)// Clipping quality
                .minimumCompressSize(200)// The compressed image is larger than kb

                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        stopLocation();
                        // Args are parsed again from the message at this point. No reply has been
                        // sent yet, so the message still holds the page's original args.
                        ScriptMessageMultiplePicker multiplePickerArgs = JsonUtils.fromJson(JsonUtils.toJson(scriptMessage.getArgs()), ScriptMessageMultiplePicker.class);
                        handleAssessMultipleVideo(result, multiplePickerArgs, scriptMessage);
                    }
                    @Override
                    public void onCancel() {
                        stopLocation();
                    }
                });
    }

    /**
     * Image counterpart of openVideoPicker: up to twenty images and at least one, with compression
     * on. It stores the same realName preference and handles results and cancels the same way.
     */
    private void openMultipleImagePicker(ScriptMessage scriptMessage) {
        ScriptMessageMultiplePicker multiplePickerArgs = JsonUtils.fromJson(JsonUtils.toJson(scriptMessage.getArgs()), ScriptMessageMultiplePicker.class);
        SharedPreferencesUtil.save(context, "UserName", multiplePickerArgs.getRealName());
        /**
         * 自定义样式配置
         */
        PictureSelectorUIStyle mPictureParameterStyle = PictureSelectorUIStyle.ofNewStyle();

        /**
         * 单独-图片
         */
        PictureSelector.create(LKContextUtil.getActivity())
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())

                .setPictureUIStyle(mPictureParameterStyle)
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .isWeChatStyle(true)// whether to use wechat style..
                .isUseCustomCamera(true)// whether to use a custom camera
                .setButtonFeatures(257)// Set the shooting button function
                .setLanguage(0)// Set language
                .isPageStrategy(true, true)// Whether to open paging
                .setRecyclerAnimationMode(1)// recyclerView animation
                .isWithVideoImage(true)// Set whether images and videos can be selected together
                .isMaxSelectEnabledMask(true)// Select the number of support controls
                .maxSelectNum(20)// max number of pictures the album can select
                .minSelectNum(1)// Minimum selection number

                .maxVideoSelectNum(1)// max number of videos the album can select
                .imageSpanCount(4)// If the number of columns per row is displayed
                .isReturnEmpty(false)// Click the confirm button with no pictures selected, whether to return
                .closeAndroidQChangeWH(true)//If the original Width and Height is wrong, use Android Q to get the correct Width and Height
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// The video on the Android Q will also get the width and height of the correction

                .isAndroidQTransform(false)// Whether to need Android Q copy video to the application your sandbox
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// select the screen orientation
                .isOriginalImageControl(true)// Whether to enable the original button

                .selectionMode(PictureConfig.MULTIPLE)// Select mode MULTIPLE multiple choice
                .isSingleDirectReturn(true)// Only valid when selectionMode is single
                .isPreviewImage(true)// Whether to preview the image

                .isPreviewVideo(true)// Whether to preview the video
                .isEnablePreviewAudio(true)// Whether to preview audio
                .isCamera(true)// Show camera button ?
                .isZoomAnim(true)// Picture list entrance animation effect
                .isEnableCrop(false)// Whether to crop
                .isCompress(true)// Whether to compress

                .synOrAsy(false)//synchronous true or asynchronous false compression
                .withAspectRatio(1,1)// Crop ratio
                .hideBottomControls(true)// Is it hard to display the bottom Controls
                .isGif(true)// Whether to show GIF images
                .freeStyleCropEnabled(true)// Crop frame is available for dragging
                .circleDimmedLayer(false)// Whether it is a circular cropping
                .showCropFrame(true)// Whether to show crop frame
                .showCropGrid(true)// Whether to show crop grid

                .isOpenClickSound(false)// Enable shutter sound
                .selectionData(null)// Previously selected media
                .cutOutQuality(90)// Clipping quality
                .minimumCompressSize(200)// The compressed image is larger than kb

                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        stopLocation();
                        ScriptMessageMultiplePicker multiplePickerArgs = JsonUtils.fromJson(JsonUtils.toJson(scriptMessage.getArgs()), ScriptMessageMultiplePicker.class);
                        handleAssessMultipleImage(result, multiplePickerArgs, scriptMessage);
                    }
                    @Override
                    public void onCancel() {
                        stopLocation();
                    }
                });
    }

    /**
     * Registers each picked video as an attachment on the server, then queues the uploads as one
     * batch. An empty pick returns with no request and no reply.
     */
    private void handleAssessMultipleVideo(List<LocalMedia> mediaList, ScriptMessageMultiplePicker multiplePickerArgs, ScriptMessage scriptMessage) {
        if (mediaList == null || mediaList.size() == 0) {
            return;
        }

        String caseId = multiplePickerArgs.getCaseId();
        String taskId = multiplePickerArgs.getTaskId();
        String fileChildClassify = multiplePickerArgs.getFileChildClassify();
        String fileClassify = multiplePickerArgs.getFileClassify();
        String fileType = multiplePickerArgs.getFileType();
        String authToken = multiplePickerArgs.getAuthToken();

        AssessAttachSaveReqModel assessAttachSaveReqModel = new AssessAttachSaveReqModel();
        // The request head is the AuthorityHead built in handleUserInfo, with the page's authToken
        // and token set on it, so user:info must have run before this.
        AuthorityHead authorityHead = BaseActivity.localUserInfo.getAuthorityHead();
        authorityHead.setAuthToken(authToken);
        assessAttachSaveReqModel.setHead(authorityHead);
        assessAttachSaveReqModel.getHead().setToken(multiplePickerArgs.getToken());
        AssessAttachSaveReqModel.AssessAttachSaveReqBodyModel bodyModel = new AssessAttachSaveReqModel.AssessAttachSaveReqBodyModel();
        assessAttachSaveReqModel.setBody(bodyModel);
        List<AssessAttachSaveReqModel.AssessAttachSaveModel> attachs = new ArrayList<>();
        bodyModel.setStatus("0");
        bodyModel.setAttachs(attachs);
        Map<String, String> dataTemp = new HashMap<>();

        // Each item gets a fresh 32-character id that links its save record, its dataTemp path and
        // later its upload. Videos always use the real path, not a compressed copy.
        for (LocalMedia media : mediaList) {
            String filename = media.getFileName();
            String filePath = media.getRealPath();
            String filenameUUID = UUID.randomUUID().toString().replaceAll("-", "").toLowerCase();
            dataTemp.put(filenameUUID, filePath);
            // 组装附件保存参数
            AssessAttachSaveReqModel.AssessAttachSaveModel assessAttachSaveModel = new AssessAttachSaveReqModel.AssessAttachSaveModel();
            assessAttachSaveModel.setCaseId(caseId);
            assessAttachSaveModel.setFileChildClassify(fileChildClassify);
            assessAttachSaveModel.setFileClassify(fileClassify);
            assessAttachSaveModel.setFileSuffix("mov");
            assessAttachSaveModel.setFileType(fileType);
            // The save record points at <caseId>/video/<id>.mov under the survey*tuns prefix; the
            // upload below writes the same file name under tuns/assess/resource/<caseId>/video.
            assessAttachSaveModel.setFileUrl(String.format("survey*tuns/assess/resource/%s/video/%s.mov", caseId, filenameUUID));
            assessAttachSaveModel.setOriginName(filename);
            assessAttachSaveModel.setTaskId(taskId);
            assessAttachSaveModel.setAuthToken(authToken);
            assessAttachSaveModel.setUuid(filenameUUID);
            // The duration is in whole seconds, read from the same path; getPlayTime returns null
            // when the file reports no duration.
            String playTime = getPlayTime(media.getRealPath());//获取视频播放时长
            assessAttachSaveModel.setTimeLenSecond(playTime);
            attachs.add(assessAttachSaveModel);
        }
        // A success with a body replies to the page at once, before any upload starts; a null body
        // ends with no reply.
        new HttpRequestTask<AssessAttachSaveResModel>((WebActivity)context,assessAttachSaveReqModel,"3") {
            @Override
            protected void onSuccess(AssessAttachSaveResModel data) {
                super.onSuccess(data);
                if (data.getBody() == null) {
                    return;
                }
                evaluateJavaScriptCallback(scriptMessage, null, null, null);

                List<String> attachIds = data.getBody().getAttachIds();//数据回来了
                // Uploads are queued only when the server returns one id per attachment. Ids and
                // attachs are paired by index, so the i-th id becomes the business id of the i-th
                // file. A count mismatch queues nothing, even though the page has already been
                // told of success.
                if (attachIds != null && attachIds.size() == attachs.size()) {
                    // A new batch id and count replace any previous batch, so the callback then
                    // reports completions of an unfinished earlier batch one by one.
                    photoQueueId = UUID.randomUUID().toString();
                    photoQueueNum  = attachIds.size();
                    for (int i = 0, index = attachIds.size(); i < index; i++) {
                        String attachId = attachIds.get(i);
                        AssessAttachSaveReqModel.AssessAttachSaveModel assessAttachSaveModel = attachs.get(i);
                        String PATH = dataTemp.get(assessAttachSaveModel.getUuid());
                        if (PATH == null) {
                            continue;
                        }
                        LKUploadModel uploadModel = new LKUploadModel();
                        uploadModel.setUuid(assessAttachSaveModel.getUuid());
                        uploadModel.setBusinessUuid(attachId);
                        uploadModel.setPrivateFile(true);
                        uploadModel.setObjectPath(String.format("tuns/assess/resource/%s/video", assessAttachSaveModel.getCaseId()));
                        uploadModel.setBusinessFlag("assess");
                        // customFlag joins the classify and child classify with a bar: "A" and "B"
                        // give "A|B".
                        uploadModel.setCustomFlag(String.format("%s|%s", assessAttachSaveModel.getFileClassify(), assessAttachSaveModel.getFileChildClassify()));
                        uploadModel.setBusinessNo(assessAttachSaveModel.getCaseId());
                        uploadModel.setFilename(String.format("%s%s", assessAttachSaveModel.getUuid(), ".mov"));
                        uploadModel.setReserveFilename(false);
                        uploadModel.setCallback(true);
                        uploadModel.setFilePath(PATH);
                        uploadModel.setPhotoQueueId(photoQueueId);
                        uploadModel.setTimeLenSecond(assessAttachSaveModel.getTimeLenSecond());

                        LKOSSManager.sharedManager(LKContextUtil.getActivity()).addUpload(uploadModel);
                    }
                }
            }

            // An error shows the server message in a toast; the page gets no reply.
            @Override
            protected void onError(BaseRsp resData) {
                super.onError(resData);
                ((WebActivity)ScriptMessageInterface.this.context).getToastDialog().showInfo(resData.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * 视频时长
     * @param vedioPath 视频路径
     * @return 时长（秒）
     */
    public static String getPlayTime(String vedioPath) {
        // Reads the duration metadata in milliseconds and converts it to whole seconds by integer
        // division, so "65432" gives "65". The retriever is released in every case, and an
        // exception from setDataSource still propagates after the release.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String duration;
        try {
            mmr.setDataSource(vedioPath);
            // 获取媒体播放时长(ms)
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (duration == null) {
            return null;
        }
        // parseLong throws NumberFormatException if the metadata is not a whole number.
        long milliseconds = Long.parseLong(duration);
        // 获取媒体播放时长(s)
        long seconds = milliseconds / 1000;
        return String.valueOf(seconds);
    }


    /**
     * Image counterpart of handleAssessMultipleVideo. Each file is named <id>.jpg under the case's
     * image folder, and no duration is sent.
     */
    private void handleAssessMultipleImage(List<LocalMedia> mediaList, ScriptMessageMultiplePicker multiplePickerArgs, ScriptMessage scriptMessage) {
        if (mediaList == null || mediaList.size() == 0) {
            return;
        }

        String caseId = multiplePickerArgs.getCaseId();
        String taskId = multiplePickerArgs.getTaskId();
        String fileChildClassify = multiplePickerArgs.getFileChildClassify();
        String fileClassify = multiplePickerArgs.getFileClassify();
        String fileType = multiplePickerArgs.getFileType();
        String authToken = multiplePickerArgs.getAuthToken();

        AssessAttachSaveReqModel assessAttachSaveReqModel = new AssessAttachSaveReqModel();
        AuthorityHead authorityHead = BaseActivity.localUserInfo.getAuthorityHead();
        authorityHead.setAuthToken(authToken);
        assessAttachSaveReqModel.setHead(authorityHead);
        assessAttachSaveReqModel.getHead().setToken(multiplePickerArgs.getToken());
        AssessAttachSaveReqModel.AssessAttachSaveReqBodyModel bodyModel = new AssessAttachSaveReqModel.AssessAttachSaveReqBodyModel();
        assessAttachSaveReqModel.setBody(bodyModel);
        List<AssessAttachSaveReqModel.AssessAttachSaveModel> attachs = new ArrayList<>();
        bodyModel.setStatus("0");
        bodyModel.setAttachs(attachs);
        Map<String, String> dataTemp = new HashMap<>();

        for (LocalMedia media : mediaList) {
            String filename = media.getFileName();
            // The original file is uploaded when the user ticked original; otherwise the
            // compressed copy made by the picker is uploaded.
            String filePath = media.isOriginal() ? media.getRealPath() : media.getCompressPath();
            String filenameUUID = UUID.randomUUID().toString().replaceAll("-", "").toLowerCase();
            dataTemp.put(filenameUUID, filePath);
            // 组装附件保存参数
            AssessAttachSaveReqModel.AssessAttachSaveModel assessAttachSaveModel = new AssessAttachSaveReqModel.AssessAttachSaveModel();
            assessAttachSaveModel.setCaseId(caseId);
            assessAttachSaveModel.setFileChildClassify(fileChildClassify);
            assessAttachSaveModel.setFileClassify(fileClassify);
            assessAttachSaveModel.setFileSuffix("jpg");
            assessAttachSaveModel.setFileType(fileType);
            assessAttachSaveModel.setFileUrl(String.format("survey*tuns/assess/resource/%s/image/%s.jpg", caseId, filenameUUID));
            assessAttachSaveModel.setOriginName(filename);
            assessAttachSaveModel.setTaskId(taskId);
            assessAttachSaveModel.setAuthToken(authToken);
            assessAttachSaveModel.setUuid(filenameUUID);
            attachs.add(assessAttachSaveModel);
        }
        new HttpRequestTask<AssessAttachSaveResModel>((WebActivity)context,assessAttachSaveReqModel,"3") {
            @Override
            protected void onSuccess(AssessAttachSaveResModel data) {
                super.onSuccess(data);
                if (data.getBody() == null) {
                    return;
                }
                // As with videos, the page gets its success reply here, before the uploads are
                // queued and before any of them finishes.
                evaluateJavaScriptCallback(scriptMessage, null, null, null);

                List<String> attachIds = data.getBody().getAttachIds();
                if (attachIds != null && attachIds.size() == attachs.size()) {
                    photoQueueId = UUID.randomUUID().toString();
                    photoQueueNum  = attachIds.size();
                    for (int i = 0, index = attachIds.size(); i < index; i++) {
                        String attachId = attachIds.get(i);
                        AssessAttachSaveReqModel.AssessAttachSaveModel assessAttachSaveModel = attachs.get(i);
                        String PATH = dataTemp.get(assessAttachSaveModel.getUuid());
                        if (PATH == null) {
                            continue;
                        }
                        LKUploadModel uploadModel = new LKUploadModel();
                        uploadModel.setUuid(assessAttachSaveModel.getUuid());
                        uploadModel.setBusinessUuid(attachId);
                        uploadModel.setPrivateFile(true);
                        uploadModel.setObjectPath(String.format("tuns/assess/resource/%s/image", assessAttachSaveModel.getCaseId()));
                        uploadModel.setBusinessFlag("assess");
                        uploadModel.setCustomFlag(String.format("%s|%s", assessAttachSaveModel.getFileClassify(), assessAttachSaveModel.getFileChildClassify()));
                        uploadModel.setBusinessNo(assessAttachSaveModel.getCaseId());
                        uploadModel.setFilename(String.format("%s%s", assessAttachSaveModel.getUuid(), ".jpg"));
                        uploadModel.setReserveFilename(false);
                        uploadModel.setCallback(true);
                        uploadModel.setFilePath(PATH);
                        uploadModel.setPhotoQueueId(photoQueueId);

                        LKOSSManager.sharedManager(LKContextUtil.getActivity()).addUpload(uploadModel);
                    }
                }
            }

            @Override
            protected void onError(BaseRsp resData) {
                super.onError(resData);
                ((WebActivity)ScriptMessageInterface.this.context).getToastDialog().showInfo(resData.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * Opens the file selector and waits for its result broadcast. An older receiver that was never
     * answered is unregistered first. The reply lists each chosen file's name, path and Base64
     * content.
     */
    private void handleExcelPicker(ScriptMessage scriptMessage) {
        if (fileSelectReceiver != null) {
            context.unregisterReceiver(fileSelectReceiver);
            fileSelectReceiver = null;
        }

        fileSelectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver unregisters itself on arrival, so it handles one result. The host's
                // context is reached through the outer instance, because the parameter named
                // context shadows the field.
                ScriptMessageInterface.this.context.unregisterReceiver(fileSelectReceiver);
                fileSelectReceiver = null;

                ArrayList<Object> fileArray = new ArrayList<>();
                // An intent with any other action still produces a reply, but with an empty result
                // list.
                if (intent != null && "com.telberia.bao.baojia.likit.tool.file.select.file.action".equals(intent.getAction())) {
                    List<String> dataFromIntent = DefaultSelectorActivity.getDataFromIntent(intent);
                    for (String path: dataFromIntent) {
                        Map<String, Object> file = new HashMap<>();
                        String filename = LKFileHandleActivity.getFileNameWithExtension(path);
                        file.put("fileName", filename);
                        file.put("filePath", path);

                        byte[] data = LKFileUtil.readData(path);
                        // A file that cannot be read keeps its name and path but has no fileBase64
                        // key.
                        if (data != null) {
                            file.put("fileBase64", Base64.encodeToString(data, Base64.DEFAULT));
                        }
                        fileArray.add(file);
                    }
                }

                Map<String, Object> resultArgs = new HashMap<>();
                Map<String, Object> payload = new HashMap<>();
                resultArgs.put("payload", payload);
                payload.put("result", fileArray);
                evaluateJavaScriptCallback(scriptMessage, resultArgs, null, null);
            }
        };
        // The receiver is registered before the selector starts, so a result sent right away is
        // not missed.
        context.registerReceiver(fileSelectReceiver, intentFilter);
        DefaultSelectorActivity.startActivity(context, true, true, 1);
    }

    /**
     * Restarts platform location updates for the watermark. stopLocation runs first, so at most
     * one listener is registered. The manager and chosen provider are resolved once and cached for
     * later starts.
     */
    private void startLocation() {
        stopLocation();
        BaseActivity baseActivity = (BaseActivity) LKContextUtil.getActivity();
        if (locationManager == null) {
            try {
                locationManager = (LocationManager) baseActivity.getSystemService(Context.LOCATION_SERVICE);
                // 权限
                if (ActivityCompat.checkSelfPermission(baseActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(baseActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(baseActivity, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    return;
                }

                List<String> providerList = locationManager.getProviders(true);
                // The network provider is preferred and passive is the fallback. With neither
                // enabled, the manager is reset to null so that the next start looks for a
                // provider again.
                if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {//如果是网络定位
                    locationProvider = LocationManager.NETWORK_PROVIDER;
                } else if (providerList.contains(LocationManager.PASSIVE_PROVIDER)) {//如果是被动定位
                    locationProvider = LocationManager.PASSIVE_PROVIDER;
                } else {
                    locationManager = null;
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new listener forwards each fix to onLocationChanged; status and provider events are
        // ignored.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                ScriptMessageInterface.this.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
        // Updates arrive no more often than every 30 seconds and only after 50 metres of movement,
        // from the provider chosen above.
        locationManager.requestLocationUpdates(locationProvider, 30000, 50, locationListener);
    }

    /**
     * Reverse-geocodes the fix to one address and joins all its lines with no separator. A
     * non-empty result updates both the address field and the GdAdress preference. Geocoder I/O
     * errors leave the previous address in place.
     */
    private void onLocationChanged(Location position) {
        if (position != null) {
            double longitude = position.getLongitude();
            double latitude = position.getLatitude();
            BaseActivity baseActivity = (BaseActivity) LKContextUtil.getActivity();
            Geocoder geocoder = new Geocoder(baseActivity, Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    StringBuilder sb = new StringBuilder();
                    // 拼接全部地址行
                    int count = address.getMaxAddressLineIndex() + 1;
                    // getMaxAddressLineIndex returns the last index, so one more gives the line
                    // count: index 1 yields two lines. With no lines it returns -1, which gives
                    // zero lines and an empty text that is ignored.
                    for (int index = 0; index < count; index++) {
                        sb.append(address.getAddressLine(index));
                    }

                    String addressText = sb.toString();
                    if (addressText.length() > 0) {
                        this.address = addressText;
                        SharedPreferencesUtil.save(context,"GdAdress",addressText);
                    }
                }
            } catch (IOException e) {

            }
        }
    }

    /**
     * Removes the listener if one is registered, and always clears the GdAdress preference. The
     * manager and provider stay cached for the next start.
     */
    private void stopLocation() {
        // 停止定位
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
        SharedPreferencesUtil.save(context,"GdAdress","");
    }

    /**
     * Remembers the args for onPageFinished and replies at once. The map stays set until the next
     * ACTION:WILL:OPEN message replaces it.
     */
    private void handleTzWebUrl(ScriptMessage scriptMessage) {
        webUrlMap = (Map<String, String>) scriptMessage.getArgs();
        evaluateJavaScriptCallback(scriptMessage, null, null, null);
    }

    /**
     * The host must call this from its page-finished hook. When the loaded url equals the
     * remembered one and flag matches the expected value, two asset scripts are joined into a
     * javascript: url that wraps them in a function and runs it. The map is kept afterwards, so a
     * later load of the same url injects the scripts again.
     */
    public void onPageFinished(WebView webView, String url) {
        if (webUrlMap  != null) {
            if (url.equals(webUrlMap.get("url"))) {
                if ("hualife".equals(webUrlMap.get("flag"))) {
                    String userName = webUrlMap.get("userName");
                    String phoneNum = webUrlMap.get("phoneNum");
                    // Method calls bind tighter than +, so [userName] and [phoneNum] are replaced
                    // only in the second asset's text, not in TunsBase.js. Each value passes
                    // through escapeJavaScriptString first.
                    String fileContent = "javascript:(function() {" + FileUtils.getContentFromAssert(context,"js/TunsBase.js") + FileUtils.getContentFromAssert(context,"js/Hualife/TunsHualifeLogin.js")
                    .replace("[userName]", escapeJavaScriptString(userName))
                    .replace("[phoneNum]", escapeJavaScriptString(phoneNum))+ "})()";
                    webView.loadUrl(fileContent);
                }
            }
        }
    }

    /**
     * Replaces backslash, both quote marks, angle brackets, percent, ampersand, backtick, control
     * characters below 0x20 and the two Unicode separators U+2028 and U+2029. Every other
     * character passes unchanged, and null stays null.
     */
    private static String escapeJavaScriptString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%' || c == '&'
                    || c == '`' || c < 0x20 || c == '\u2028' || c == '\u2029') {
                // Each replaced character becomes backslash-u followed by four lowercase hex
                // digits of its code; an apostrophe, code 0x27, becomes backslash-u then 0027, and
                // a tab becomes backslash-u then 0009.
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Permission gate for the liveness screen. Unlike the pickers, it adds no delay and starts no
     * location. The reply arrives later through handleActivityResult.
     */
    private void handleLiveCollect(ScriptMessage scriptMessage) {
        BaseActivity baseActivity = (BaseActivity) LKContextUtil.getActivity();
        baseActivity.setRequestPermissionListener(new RequestPermissionListener() {
            @Override
            public void onRequestPermissionListener(int requestCode, boolean result) {
                if (result) {
                    startLiveCollect(scriptMessage);
                }
            }

            @Override
            public void onRequestPermissionListener(int requestCode, String[] permissions, int[] paramArrayOfInt) {

            }
        });
        boolean isAllHas = baseActivity.checkDangerousPermissions(permissions);
        if (isAllHas) {
            startLiveCollect(scriptMessage);
        } else {
            baseActivity.requestDangerousPermissions(permissions, 100);
        }

    }

    /**
     * Copies the recognised liveness options from args into intent extras and starts the liveness
     * screen for a result. Only keys that are present are copied. Numeric options are parsed from
     * their text by strToFloat, and boolean options are copied only when the value is a Boolean.
     */
    private void startLiveCollect(ScriptMessage scriptMessage) {
        if (!(context instanceof Activity)) {
            return;
        }
        Map<String, Object> args = (Map<String, Object>) scriptMessage.getArgs();
        Activity activity = (Activity) context;

        Intent intent = new Intent(context, MotionLivenessActivity2.class);

        // isVoicePrompt is cast without a type check, so whenever it is present it must be a
        // boolean.
        if (args.containsKey("isVoicePrompt")) {
            intent.putExtra("isVoicePrompt", (boolean) args.get("isVoicePrompt"));
        }

        // 活体顺序
        Object detectionSequence = args.get("detectionSequence");
        // Sequence elements are read as Double and truncated to int: [1.0, 3.0, 2.0] becomes {1,
        // 3, 2}.
        if (detectionSequence != null && detectionSequence instanceof ArrayList) {
            ArrayList<Double> strings = (ArrayList<Double>) detectionSequence;
            int[] detectionSequenceArray = new int[strings.size()];
            for (int index = 0; index < strings.size(); index++) {
                detectionSequenceArray[index] = strings.get(index).intValue();
            }
            intent.putExtra("detectionSequence", detectionSequenceArray);
        }

        // 活体检测复杂度
        Object complexity = args.get("complexity");
        if (complexity != null) {
            // complexity and timeOutDuration are parsed as float and then truncated, so "2.7"
            // gives 2; the threshold options stay floats.
            intent.putExtra("complexity", (int) StringUtils.strToFloat(complexity.toString()));
        }
        // 攻击分数阈值
        Object hacknessThresholdScore = args.get("hacknessThresholdScore");
        if (hacknessThresholdScore != null) {
            intent.putExtra("hacknessThresholdScore", StringUtils.strToFloat(hacknessThresholdScore.toString()));
        }
        // 超时时间
        Object timeOutDuration = args.get("timeOutDuration");
        if (timeOutDuration != null) {
            intent.putExtra("timeOutDuration", (int) StringUtils.strToFloat(timeOutDuration.toString()));
        }
        // 是否开启遮挡过滤
        Object browOcclusionEnable = args.get("browOcclusionEnable");
        // A text value such as "true" is not a Boolean and is therefore left out.
        if (browOcclusionEnable != null && browOcclusionEnable instanceof Boolean) {
            intent.putExtra("browOcclusionEnable", (boolean) browOcclusionEnable);
        }

        // 是否开启光照过滤
        Object illuminationFilterEnable = args.get("illuminationFilterEnable");
        if (illuminationFilterEnable != null && illuminationFilterEnable instanceof Boolean) {
            intent.putExtra("illuminationFilterEnable", (boolean) illuminationFilterEnable);
        }
        // 面部过暗阈值
        Object darkLightThreshold = args.get("darkLightThreshold");
        if (darkLightThreshold != null) {
            intent.putExtra("darkLightThreshold", StringUtils.strToFloat(darkLightThreshold.toString()));
        }
        // 面部过亮阈值
        Object strongLightThreshold = args.get("strongLightThreshold");
        if (strongLightThreshold != null) {
            intent.putExtra("strongLightThreshold", StringUtils.strToFloat(strongLightThreshold.toString()));
        }
        // 是否开启模糊过滤
        Object blurryFilterEnable = args.get("blurryFilterEnable");
        if (blurryFilterEnable != null && blurryFilterEnable instanceof Boolean) {
            intent.putExtra("blurryFilterEnable", (boolean) blurryFilterEnable);
        }
        // 面部模糊阈值
        Object threshold = args.get("threshold");
        if (threshold != null) {
            intent.putExtra("threshold", StringUtils.strToFloat(threshold.toString()));
        }

        Object checkEyeStatus = args.get("checkEyeStatus");
        if (checkEyeStatus != null && checkEyeStatus instanceof Boolean) {
            intent.putExtra("checkEyeStatus", (boolean) checkEyeStatus);
        }

        Object eyeThreshold = args.get("eyeThreshold");
        if (eyeThreshold != null) {
            intent.putExtra("eyeThreshold", StringUtils.strToFloat(eyeThreshold.toString()));
        }


        // Request code LivenessRequest routes the result to handleActivityResult, which the host
        // activity must call from its own result hook.
        activity.startActivityForResult(intent, LivenessRequest);
    }

    /**
     * Replies to the last posted message. An OK result carries ImageManager's H5 result. Any other
     * result code sends an error with code -1 and the liveness_error text. Other request codes are
     * ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LivenessRequest) {
            if (resultCode == Activity.RESULT_OK) {
                evaluateJavaScriptCallback(scriptMessage, ImageManager.getInstance().getH5Result(),null, null);
            } else {
                evaluateJavaScriptCallback(scriptMessage, null, new ScriptMessageException(-1, context.getString(R.string.liveness_error)),null);
            }
        }
    }

    /**
     * Requests the shared permissions with code 104 only when the check fails. It sets no listener
     * and never replies to the page.
     */
    private void handleAgreementAuthorization(ScriptMessage scriptMessage) {
        BaseActivity baseActivity = (BaseActivity) LKContextUtil.getActivity();
        boolean isAllHas = baseActivity.checkDangerousPermissions(permissions);
        if (!isAllHas) {
            baseActivity.requestDangerousPermissions(permissions, 104);
        }
    }
}
