/*
 * Hosts a web page in a ProgressWebView and connects it to native screens of the app. A caller
 * starts it through openWith, which builds the launch URL and extras. onCreate configures the
 * WebView, registers this activity as the page object webkit and a ScriptMessageInterface as
 * nativeBridge, and loads the URL. Pages request native work through TunsAppAction, which runs on
 * the main thread only while the current page's host matches the launch URL's host; native results
 * come back through onActivityResult, which also pushes login details into the page. The same
 * screen serves file inputs, fullscreen video, saving images on long press and a JShare share
 * board, all sharing fields such as shareInfo, shareTitle and count.
 */
package com.telberia.bao.baojia.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.Logger;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;
import cn.jiguang.share.weibo.SinaWeiboMessage;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.params.ItemsParams;
import com.mylhyl.circledialog.view.listener.OnRvItemClickListener;
import com.telberia.bao.baojia.AppContext;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.dialog.BottomDialog;
import com.telberia.bao.baojia.likit.activity.RequestPermissionListener;
import com.telberia.bao.baojia.likit.util.LKContextUtil;
import com.telberia.bao.baojia.likit.util.LKPathUtil;
import com.telberia.bao.baojia.model.ArtificialInfo;
import com.telberia.bao.baojia.model.ContrllerInfo;
import com.telberia.bao.baojia.model.ImageInfo;
import com.telberia.bao.baojia.model.PremiumResults;
import com.telberia.bao.baojia.model.RegionInfo;
import com.telberia.bao.baojia.model.RenewalQuery;
import com.telberia.bao.baojia.model.SalesmanInfo;
import com.telberia.bao.baojia.model.ShareInfo;
import com.telberia.bao.baojia.model.ShareUser;
import com.telberia.bao.baojia.model.UserProfile;
import com.telberia.bao.baojia.model.WebCarInfo;
import com.telberia.bao.baojia.req.RenewalQueryReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;
import com.telberia.bao.baojia.script.ScriptMessageInterface;
import com.telberia.bao.baojia.share.ShareBoard;
import com.telberia.bao.baojia.share.ShareBoardlistener;
import com.telberia.bao.baojia.share.SnsPlatform;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.ui.widget.DialogUtil;
import com.telberia.bao.baojia.ui.widget.ScrollLayout;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.BitmapUtils;
import com.telberia.bao.baojia.util.CommonUtil;
import com.telberia.bao.baojia.util.DateUtils;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.util.LocationUtils;
import com.telberia.bao.baojia.util.PreferencesUtil;
import com.telberia.bao.baojia.util.SharedPreferencesUtil;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.view.ProgressWebView;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Most state lives in instance fields that the WebView clients, the JavaScript bridge posts, the
 * click handlers and onActivityResult all read and write, so onCreate must finish wiring webView
 * before any of those callbacks can fire.
 */
public class WebActivity extends BaseActivity {

    public boolean isDidLoad() {
        return didLoad;
    }

    public void setDidLoad(boolean didLoad) {
        this.didLoad = didLoad;
    }

    /**
     * Watches page loads to switch between the error view and the page, to set the title and share
     * button, and to send the schemes accepted by parseScheme to outside apps instead of the
     * WebView. loadError is reset when a page starts and read when it finishes, so any error
     * reported in between decides which view is shown.
     */
    private class ZWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new load starts clean; onReceivedError, onReceivedSslError or a page title
            // containing error can set the flag again before onPageFinished reads it.
            loadError = false;
            error.setVisibility(View.GONE);
            // The share button only reappears when the launch extras allowed sharing; a page can
            // still hide it later through the tunsShareAction action.
            if (share) {
                webShare.setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, url, favicon);
        }

        /**
         * If starting the view intent fails, for example because no installed app handles the
         * scheme, the exception is swallowed and the WebView stays on the current page.
         */
        void openInIntentBrowser(String url) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
            }
        }

        /**
         * Older string-based hook. Before deciding anything it renders the current WebView to a
         * bitmap, writes it as a timestamped JPEG under the files directory webview and frees the
         * bitmap, on each request that reaches this overload. Scheme URLs go to an outside app and
         * return true, which stops the WebView from loading them; every other URL counts as one
         * more in-page step and falls through to default handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            //生成图片
            String webImageName = "IMG_" + DateUtils.dateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
            File webImageDir = LKPathUtil.getFilesDir("webview", WebActivity.this);
            File webImageFile = new File(webImageDir, webImageName);

            Bitmap bmp = ProgressWebView.capture(webView);
            BitmapUtils.saveBitmap(bmp, webImageFile);
            bmp.recycle();

            if (parseScheme(url)) {
                openInIntentBrowser(url);
                return true;
            }

            // count holds the net number of in-page navigations; the title back button and
            // onBackPressed lower it to decide whether the close button stays visible.
            count++;
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Request-based overload; it routes schemes and counts steps exactly like the string
         * overload but takes no page capture.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (parseScheme(url)) {
                openInIntentBrowser(url);
                return true;
            }

            count++;
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * With loadError set only the error view is shown; the title, loading view, injected
         * script and title bar check are all left untouched for that load.
         */
        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            if(loadError) {
                error.setVisibility(View.VISIBLE);
            } else {
                String title=view.getTitle();

                // A title that appears inside the URL or starts with http is blanked so the bar
                // never shows a raw address. An empty title also stays empty, because every string
                // contains the empty string. Example: a title of abc on a URL containing abc
                // becomes empty, while a title of Quote on the same URL is kept.
                if(title==null)title="";
                if(url.contains(title)||title.startsWith("http")) {
                    title = "";
                }
                shareTitle=title;
                getTitleBar().setTitle(shareTitle);
                getLoadingView().hide();
                // The script from the js extra runs after every finished page, not only the first,
                // so it must be harmless when repeated.
                if(js!=null)view.loadUrl("javascript:"+js);
                // The bridge object hears about each finished page before the title bar visibility
                // is worked out from the URL and the page's meta tag.
                scriptMessageInterface.onPageFinished(view, url);
                controlNavigation(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e(TAG, "访问的url地址4：" + failingUrl);
            loadError=true;
        }

        /**
         * The load is cancelled rather than continued and the page is marked failed, so
         * onPageFinished shows the error view with its refresh control.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
            loadError=true;
        }
    }

    private boolean didLoad;
    /**
     * Public entry for loading another URL into this screen's WebView; like every WebView call it
     * belongs on the main thread.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }


    /**
     * Match-parent layout used both to place the fullscreen video view inside its holder and to
     * place the holder in the window's decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Action names a page passes as the first argument of TunsAppAction. The comparison is exact
     * and case-sensitive, so the page must send the same capitalisation as these constants.
     */
    private static final String WebLoginInvalid = "LoginInvalid"; //登陆无效
    private static final String WebShareAction = "tunsShareAction"; //分享
    private static final String WebTunsAppAction = "TunsAppAction"; //跳转应用
    private static final String WebRefreshTitle = "TunsRefreshTitle"; //刷新标题
    private static final String WebTunsCallBack = "TunsCallBack"; //按钮关闭
    private static final String WebCustomerService = "tunsCustomerService";//电话客服
    private static final String WebTunsShareConfig = "tunsShareConfig";//分享按钮控制

    /**
     * Further action names for the native screens TunsAppAction can open: image upload, vehicle
     * lookup, insure-now and bank card.
     */
    private static final String kViAttachmentController = "ViAttachmentController";//图片识别
    private static final String kViCarInforController = "ViCarInforController";//车码查询
    private static final String kViInsuredController = "ViInsuredController";//立即投保
    private static final String WebBankCardController = "BankCardController";//银行卡绑定

    private static final String WebLocationInfoCallBack = "WebLocationInfoCallBack";//暴露地址和经纬度
    private static final String WebGiveUserInfo = "GiveUserInfo";//userInfo
    private static final String WebAllowNextStep = "AllowNextStep";//下一步
  /**
   * webView无返回
   */

  private static boolean back_key = true;
  /**
   * Closes the double-press window of onBackPressed: the message with arg1 1001, posted 3000 ms
   * after the first press, sets back_key true again, so a later press shows the hint instead of
   * exiting. back_key is static, so every instance of this screen shares the window.
   */
  private Handler backHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
          super.handleMessage(msg);
          if (msg.arg1 == 1001) {
              back_key = true;
              return;
          }
      }
  };
  /**
   * Request code of the chooser started by startPhotoPickerIntent; onActivityResult answers
   * filePathCallbackTemp under it.
   */
  private static final int PICKER = 1;
  private static final int PICKER_LEGACY = 3;
  private ScriptMessageInterface scriptMessageInterface;
  /**
   * Capture files prepared for the current chooser; onActivityResult decides from their size
   * whether the camera wrote to them and deletes the ones left empty.
   */
  private File outputImage;
  private File outputVideo;
  private static final String kApplyLoginAndAutoNext = "ApplyLoginAndAutoNext";//登录
  private static final String kReadPasteboard = "readPasteboard";//读取粘贴板
  private static final String kReadPasteboardCallBack = "readPasteboardCallBack";

  /**
   * Request codes for child screens opened from page actions. onActivityResult passes every
   * result, whatever its code, to scriptMessageInterface before anything else.
   */
  public static final int RESULT_CODE_COPY = 8;
  private static final int RESULT_CODE_COPY_IMAGE = 38;
  private static final int RESULT_CODE_COPY_LNSURE = 48;//立即投保
  private static final int WRITE_MAP = 0;
  /**
   * Pending callback from onShowFileChooser. WebView expects it to be answered once, and
   * onActivityResult clears it afterwards so a later input can open a new chooser.
   */
  private ValueCallback<Uri[]> filePathCallbackTemp;
  private ValueCallback<Uri> filePathCallbackLegacyTemp;

  /**
   * Main launcher. A URL not starting with http gets the server base from Config in front, and
   * every URL gets fromnative=1 so the page can tell the app opened it. Example: profile?id=7
   * becomes base plus profile?id=7&fromnative=1, while profile becomes base plus
   * profile?fromnative=1. url must not be null. A requestCode of 0 or more starts the screen for a
   * result; -1 or below simply starts it.
   */
  public static final void openWith(Activity activity, String title, String url, String js, int requestCode,String  recharge ,boolean share) {
    Intent intent = new Intent(activity, WebActivity.class);
    if (!url.startsWith("http")) {
      url = Config.SERVER_URL_AJMBASE + url;
    }

    // 标记来自native的请求
    url += ((url.indexOf("?") > 0) ? "&" : "?") + "fromnative=1";
     intent.putExtra("share",share);
    if (title != null) {
      intent.putExtra("title", title);
    }

    intent.putExtra("url", url);
    if (js != null) {
      intent.putExtra("js", js);
    }

    if (recharge != null) {
      intent.putExtra("recharge", recharge);
    }

    if (requestCode > -1) {
      activity.startActivityForResult(intent, requestCode);
      activity.overridePendingTransition(R.anim.act_open_enter, R.anim.act_open_exit);
    } else {
      activity.startActivity(intent);
      activity.overridePendingTransition(R.anim.act_open_enter, R.anim.act_open_exit);
    }
  }

    /**
     * Shorthand overloads: share defaults to true and recharge to null, and the overloads without
     * requestCode pass -1, so they start the screen without waiting for a result.
     */
    public static final void openWith(Activity activity, String title, String url, String js, int requestCode) {
        openWith(activity, title, url,js,requestCode,null,true);
    }

    public static final void openWith(Activity activity, String title, String url, String js, int requestCode, boolean share) {
        openWith(activity, title, url,js,requestCode,null,share);
    }

  public static void openWith(Activity context, String title, String url, String js) {
    openWith(context, title, url,js, -1);
  }

  public static void openWith(Activity context, String title, String url) {
    openWith(context, title, url,null);
  }

  public static void openWith(Activity context, String url) {
    openWith(context, null, url);
  }

  /**
   * True only for the four listed schemes, which the WebView cannot render itself; ZWebViewClient
   * hands such URLs to an outside app. A null URL gives false.
   */
  private static boolean parseScheme(String url) {
    if(url==null) return false;
    return url.startsWith("alipays://") || url.startsWith("alipay://") || url.startsWith("weixin://") || url.startsWith("tel:");
  }

  /**
   * Called by page script on a WebView background thread; the text goes straight to the clipboard
   * helper.
   */
  @JavascriptInterface
  public void setClipboardContent(String str) {
    AndroidUtils.setClipboardContent(this, str);
  }

  /**
   * Returns a JavaScript object literal rather than strict JSON, since the key is unquoted and the
   * value single-quoted; for a user id of 42 the text is {uid:'42'}.
   */
  @JavascriptInterface
  public static String getAuthority() {
    String authorityHead = "{uid:'"+localUserInfo.getAuthority().getUser().getUserId()+"'}";
    return authorityHead;
  }

  /**
   * Single entry point pages use for native actions. JavaScript interface calls arrive on a
   * WebView background thread, so the work is posted to the main looper, where webView.getUrl
   * inside isTrustedPage and every view update must run. Empty actions and names that match no
   * branch do nothing.
   */
  @JavascriptInterface
  public void TunsAppAction(final String action, final String params) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // only the pages of the site this screen opened may drive it
        if (StringUtils.isEmpty(action) || !isTrustedPage()){
          return;
        }
        if (action.equals(WebTunsCallBack)) {//关闭
          tunsCallBack(params);
        } else if (action.equals(WebLoginInvalid)) {//登陆失效
          loginInvalid(params);
        } else if (action.equals(WebCustomerService)) {//客服
          customerService(params);
        } else if (action.equals(WebShareAction)) {//分享
          webShareAction(params);
        } else if (action.equals(WebRefreshTitle)) {//刷新标题
          tunsRefreshTitle(params);
        } else if (action.equals(kViAttachmentController)) {//图片识别
          viAttachmentController(params);
        } else if (action.equals(kViCarInforController)) {//车码查询
          viCarInforController(params);
        } else if (action.equals(kViInsuredController)) {//下一步投保
          viInsuredController(params);
        } else if (action.equals(WebBankCardController)) {
         bankCardController(params);
        }else if (action.equals(kReadPasteboard)) {
          readPasteboard(params);
        }else if (action.equals(WebLocationInfoCallBack)) {
          webLocationInfo();
        }

      }
    });
  }

  //前端定位事件
  private void webLocationInfo() {
    LocationUtils.getInstance(WebActivity.this).setAddressCallback(new LocationUtils.AddressCallback() {
      @Override
      public void onGetLocation(double latitude, double longitude) {

      }

      @Override
      public void onGetAddress(Address address) {

      }
    });
  }

  //关闭
  private void tunsCallBack(String params){
    // Closes the screen; params is not read.
    finish();
  }

  //登陆失效
  private void loginInvalid(String params){
    try {
      Map<String,String> loginMap = JsonUtils.fromJson(params,Map.class);
      if(loginMap!=null){
        String code = loginMap.get("code");
        if("I1043".equals(code)){
          return;
        }
      }
      if(params.equals("I1043")){
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows a bottom sheet built from the chat layout. Tapping the view with id photo_album dials
   * the first configured service number and shows a toast when no dialer starts; when the number
   * array is null nothing is dialled. Every tap closes the sheet.
   */
  private void customerService(String params){
    Log.i("222222","111111");
    BottomDialog dialog = new BottomDialog(this){
      @Override
      public void dialogInit() {
        getLayoutInflater().inflate(R.layout.dialog_car_chat, getContentlLayout());

        findViewById(R.id.take).setOnClickListener(this);
        findViewById(R.id.photo_album).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
      }

      @Override
      public void onClick(View view) {
        super.onClick(view);
        if (view.getId()==R.id.photo_album){
          if(localUserInfo.getAllocation().getConfig().getService_phone() != null) {
            if (!AndroidUtils.openPhoneDial(WebActivity.this, localUserInfo.getAllocation().getConfig().getService_phone()[0])) {
              WebActivity.this.getToastDialog().showInfo("无法启动拨号程序");
            }
          }
        }else if (view.getId()==R.id.cancel){
          dismiss();
          return;
        }
        dismiss();
      }
    };

    dialog.show();

  }

  //分享配置
  private void webShareAction(String params){
    // Keeps the page's share settings in shareInfo for the share board to use. A share value of 1
    // opens the board now, -1 shows the share button and 0 hides it; any other value, or a null
    // parse result, changes nothing on screen.
    shareInfo = JsonUtils.fromJson(params,ShareInfo.class);
    if(shareInfo!=null){
      if ("1".equals(shareInfo.getShare())){
        shareAction();
      }else if ("-1".equals(shareInfo.getShare())){
        webShare.setVisibility(View.VISIBLE);
      }else if ("0".equals(shareInfo.getShare())){
        webShare.setVisibility(View.GONE);
      }
    }
  }
  //动态刷新标题
  private void tunsRefreshTitle(String params){
      // Lets the page set the bar title after load; null becomes empty, and the value also becomes
      // the fallback share title.
      if(params==null)params="";
      shareTitle=params;
      getTitleBar().setTitle(shareTitle);
  }

  //图片识别
  private void viAttachmentController(String params){
    // Opens the image upload screen with an empty image list, passing the page's policy batch id
    // in two argument positions; its result comes back under RESULT_CODE_COPY_IMAGE.
    ArtificialInfo info = JsonUtils.fromJson(params,ArtificialInfo.class);
    ArrayList<ImageInfo> imageInfos = new ArrayList<>();
    ImageUploadingActivity.openWith(WebActivity.this, info.getPolicyBatchId(),imageInfos, info.getPolicyBatchId(), "2",info.getInsuredNature(),info.getToManual(),RESULT_CODE_COPY_IMAGE);
  }

  //车码查询
  private void viCarInforController(String params){
    // Decodes the page's vehicle details and hands them to initData, which runs the renewal
    // lookup.
    WebCarInfo info = JsonUtils.fromJson(params,WebCarInfo.class);
    initData(info);
  }

  /**
   * 下一步操作
   */
  private void viInsuredController(String params){
    // Decodes the policy batch id and opens the insure-now screen through immediatelyInsure.
    ContrllerInfo info = JsonUtils.fromJson(params,ContrllerInfo.class);
    immediatelyInsure(info);
  }

  /**银行卡
   * @param params==业务上暂无效
   */
  private void bankCardController(String params){
    // Opens the card-adding screen when the user has no card on file and the card screen
    // otherwise; both get the same name and ID number extras and report back with request code 30.
    // Any exception, such as a missing logged-in user, is swallowed and no screen opens.
    try {
      UserProfile user = localUserInfo.getAuthority().getUser();
      String userName = user.getRealName();
      String idcardno = user.getIdCardNo();
      if(localUserInfo.getAuthority().getUser().getCardInfo()==null){
        Intent intent = new Intent();
        intent.setClass(this, AmendBankCardActivity.class);
        intent.putExtra("IdCardNo", idcardno);
        intent.putExtra("UserName", userName);
        intent.putExtra("IdCardHideNo", idcardno);
        startActivityForResult(intent, 30);
      }else {
        Intent intent = new Intent();
        intent.setClass(this, BankCardActivity.class);
        intent.putExtra("IdCardNo", idcardno);
        intent.putExtra("UserName", userName);
        intent.putExtra("IdCardHideNo", idcardno);
        startActivityForResult(intent, 30);
      }
    } catch (Exception e) {

    }

  }

    /**读取粘贴板
     * @param params 业务上暂无效
     */
  private void readPasteboard(String params){
    // Answers the page through its global readPasteboardCallBack function. The clipboard text is
    // quoted into a JSON object, and that whole JSON text is quoted once more, so the page
    // receives a single string it must parse itself. Example: clipboard hi gives the object
    // {"value":"hi"}, passed as the string literal "{\"value\":\"hi\"}". A null clipboard becomes
    // the text null through String.valueOf.
    String clipboardContent = AndroidUtils.getClipboardContent(WebActivity.this);
    // 剪贴板内容转义后再传入脚本
    String json = "{\"value\":" + JSONObject.quote(String.valueOf(clipboardContent)) + "}";
    webView.evaluateJavascript("javascript:readPasteboardCallBack(" + JSONObject.quote(json) + ")", null);
  }


  /**
   * Legacy single-file callback stored by openFileChooser; it is answered either in
   * onActivityResult or when the picker sheet is cancelled.
   */
  private ValueCallback<Uri> uploadMessage;
  private ValueCallback<Uri[]> uploadMessageAboveL;
  /**
   * Request codes for the legacy sheet: the picker from takePhoto and the camera from takeCamera.
   */
  private static final int FILE_CHOOSER_RESULT_CODE = 128;
  private static final int FILE_CAMERA_RESULT_CODE = 129;
  /**
   * Set in onActivityResult: true when a photo or video capture file has content after the chooser
   * returns.
   */
  public boolean taken = true;

  private ScrollLayout scrollLayout;
  /**
   * 全屏部分
   */
  private View customView;
  /**
   * Fullscreen video state: the holder added to the decor view and the WebView's callback.
   * showCustomView sets them and hideCustomView clears them, and customView being non-null marks
   * fullscreen as active.
   */
  private FrameLayout fullscreenContainer;
  private WebChromeClient.CustomViewCallback customViewCallback;

  /**
   * True only when the manifest requests CAMERA and it is not yet granted; when the manifest does
   * not list it, no permission is needed and the result is false. If the package lookup fails the
   * result stays true, so the caller then offers no camera intents.
   */
  protected boolean needsCameraPermission() {
    PackageManager pm = getPackageManager();
    boolean result = true;
    try {
      PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
      List<String> permissionList = Arrays.asList(packageInfo.requestedPermissions);
      if (permissionList.contains(Manifest.permission.CAMERA)
              && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        result = true;
      } else {
        result = false;
      }
    } catch (PackageManager.NameNotFoundException e) {
    }

    return result;
  }

  /**
   * True for an input without an accept attribute, which WebView reports as an empty array or a
   * single empty string; a single null entry counts as set.
   */
  private Boolean noAcceptTypesSet(String[] acceptTypes) {
    return (acceptTypes.length == 0 || (acceptTypes.length == 1 && acceptTypes[0] != null && acceptTypes[0].length() == 0));
  }

  private String getMimeTypeFromExtension(String ext) {
    String type = null;
    if (ext != null) {
      type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }
    return type;
  }

  private String[] getAcceptedMimeType(String[] types) {
    if (noAcceptTypesSet(types)) {
      return new String[]{MimeType.DEFAULT.value};
    }
    String[] mimeTypes = new String[types.length];
    for (int i = 0; i < types.length; i++) {
      String t = types[i];
      if (t.matches("\\.\\w+")) {
        t = getMimeTypeFromExtension(t.replace(".", ""));
        if (t != null) {
          mimeTypes[i] = t;
        } else {
          mimeTypes[i] = types[i];
        }
      } else {
        mimeTypes[i] = types[i];
      }

    }
    return mimeTypes;
  }

  private Boolean arrayContainsString(String[] array, String pattern) {
    for (String content : array) {
      if (content.contains(pattern)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Images are offered when the input accepts anything or any image type; after mapping, .jpg
   * counts as image/jpeg.
   */
  private Boolean acceptsImages(String[] types) {
    String[] mimeTypes = getAcceptedMimeType(types);

    return (arrayContainsString(mimeTypes, MimeType.DEFAULT.value) || arrayContainsString(mimeTypes, MimeType.IMAGE.value));
  }

  /**
   * Only IMAGE and VIDEO are passed here. Below Android M the file is just named inside the public
   * Pictures or Movies directory and not created, so it stays absent until the camera writes it.
   * From M on, createTempFile makes an empty file with a random middle part in the app's external
   * files directory, which needs a prefix of at least three characters.
   */
  private File getCapturedFile(MimeType mimeType) throws IOException {
    String prefix = "";
    String suffix = "";
    String dir = "";

    switch (mimeType) {
      case IMAGE:
        prefix = "image-";
        suffix = ".jpg";
        dir = Environment.DIRECTORY_PICTURES;
        break;
      case VIDEO:
        prefix = "video-";
        suffix = ".mp4";
        dir = Environment.DIRECTORY_MOVIES;
        break;
      default:
        break;
    }

    String filename = prefix + String.valueOf(System.currentTimeMillis()) + suffix;
    File newFile;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      File storageDir = Environment.getExternalStoragePublicDirectory(dir);
      newFile =new File(storageDir,filename);
    } else {
      newFile = File.createTempFile(prefix, suffix, getExternalFilesDir(null));
    }
    return newFile;
  }

  /**
   * File URIs serve below M. From M on the URI comes from the FileProvider whose authority is the
   * package name plus .fileprovider; it must be declared in the manifest and cover the external
   * files directory, or getUriForFile throws IllegalArgumentException, which the intent builders
   * catch.
   */
  private Uri getOutputUri(File newFile) {
    Uri imageUri = null;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      imageUri = Uri.fromFile(newFile);
    } else {
      imageUri = FileProvider.getUriForFile(this,  getPackageName()+".fileprovider", newFile);
    }
    return imageUri;
  }

  /**
   * Creates outputImage before returning the capture intent, so a non-empty outputImage later
   * shows the camera wrote a photo. Returns null when the file or its URI cannot be made, and the
   * caller then leaves the camera entry out.
   */
  private Intent getPhotoIntent() {
    try {
      outputImage = getCapturedFile(MimeType.IMAGE);
      Uri outputImageUri = getOutputUri(outputImage);

      Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputImageUri);
      return takePictureIntent;
    } catch (IOException | IllegalArgumentException ex) {
      Log.e("CREATE FILE", "Error occurred while creating the File");
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Same as getPhotoIntent for video, filling outputVideo.
   */
  private Intent getVideoIntent() {
    try {
      outputVideo = getCapturedFile(MimeType.VIDEO);
      Uri outputVideoUri = getOutputUri(outputVideo);

      Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
      takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputVideoUri);
      return takeVideoIntent;
    } catch (IOException | IllegalArgumentException ex) {
      Log.e("CREATE FILE", "Error occurred while creating the File");
      ex.printStackTrace();
    }

    return null;
  }

  private Intent getFileChooserIntent(String[] acceptTypes, boolean allowMultiple) {
    Intent filePickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
    filePickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
    filePickerIntent.setType(MimeType.DEFAULT.value);
    filePickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, getAcceptedMimeType(acceptTypes));
    filePickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
    return filePickerIntent;
  }

  private Boolean acceptsVideo(String accept) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return false;
    }

    if (accept.matches("\\.\\w+")) {
      accept = accept.replace(".", "");
      accept = getMimeTypeFromExtension(accept);
    }

    if (accept.isEmpty() || accept.toLowerCase().contains(MimeType.VIDEO.value)) {
      return true;
    }

    return false;
  }

  /**
   * Video capture is never offered below M; from M on it is offered when the input accepts
   * anything or any video type.
   */
  private Boolean acceptsVideo(String[] acceptTypes) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return false;
    }

    String[] mimeTypes = getAcceptedMimeType(acceptTypes);
    if (arrayContainsString(mimeTypes, MimeType.DEFAULT.value) || arrayContainsString(mimeTypes, MimeType.VIDEO.value)) {
      return true;
    }

    return false;
  }


  /**
   * Handles onShowFileChooser. The callback is stored first, then a camera permission request goes
   * through the current activity from LKContextUtil, and the chooser is built inside the
   * permission listener once that request finishes. The listener ignores isAllGranted and asks
   * needsCameraPermission again, so camera and video entries appear only when the permission is
   * really usable. Returning true tells WebView that filePathCallbackTemp will be answered later,
   * in onActivityResult.
   */
  public boolean startPhotoPickerIntent(ValueCallback<Uri[]> newFilePathCallback, final String[] acceptTypes, final boolean allowMultiple) {
    filePathCallbackTemp = newFilePathCallback;

    BaseActivity baseActivity = (BaseActivity) LKContextUtil.getActivity();
    baseActivity.setRequestPermissionListener(new RequestPermissionListener() {
      @Override
      public void onRequestPermissionListener(int requestCode, boolean isAllGranted) {
        ArrayList<Intent> extraIntentList = new ArrayList<>();

        if (!needsCameraPermission()) {
          if (acceptsImages(acceptTypes)) {
            Intent takePictureIntent = getPhotoIntent();
            if (takePictureIntent != null) {
              extraIntentList.add(takePictureIntent);
            }
          }

          if (acceptsVideo(acceptTypes)) {
            Intent takeVideoIntent = getVideoIntent();
            if (takeVideoIntent != null) {
              extraIntentList.add(takeVideoIntent);
            }
          }
        }

        Intent fileSelectionIntent = getFileChooserIntent(acceptTypes, allowMultiple);

        // The picker is the chooser's main intent and the capture intents are extra entries beside
        // it; when nothing resolves the chooser, only an error is logged.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, fileSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntentList.toArray(new Parcelable[0]));
        if (chooserIntent.resolveActivity(getPackageManager()) != null) {
          startActivityForResult(chooserIntent, PICKER);
        } else {
          Log.e("WebActivity", "there is no Activity to handle this Intent");
        }
      }

      @Override
      public void onRequestPermissionListener(int i, String[] strings, int[] ints) {
      }
    });

    baseActivity.requestDangerousPermissions(new String[]{Manifest.permission.CAMERA}, 103);
    return true;
  }

  /**
   * Multi-select results come as ClipData and are copied in order; a single pick with RESULT_OK
   * goes through WebView's parseResult. No data, or a single pick without RESULT_OK, gives null.
   */
  private Uri[] getSelectedFiles(Intent data, int resultCode) {
    if (data == null) {
      return null;
    }
    if (data.getClipData() != null) {
      final int numSelectedFiles = data.getClipData().getItemCount();
      final Uri[] result = new Uri[numSelectedFiles];
      for (int i = 0; i < numSelectedFiles; i++) {
        result[i] = data.getClipData().getItemAt(i).getUri();
      }
      return result;
    }
    if (data.getData() != null && resultCode == Activity.RESULT_OK) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
        return results;
      }
    }
    return null;
  }

  /**
   * Handles every child result in a fixed order: the bridge object sees it first, then the user
   * details are pushed to the page, then the legacy sheet's callback is answered, and last the
   * chooser callback. The early return after the legacy step only skips chooser handling, so the
   * first two steps run for every result.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (scriptMessageInterface != null) {
      scriptMessageInterface.handleActivityResult(requestCode, resultCode, data);
    }

    //向网页传递登陆用户信息
    if (localUserInfo.getAuthority()!=null && isTrustedPage()){
      ShareUser user = new ShareUser();
      user.setSalesmanId(localUserInfo.getAuthority().getUser().getUserId());
      user.setVersion(localUserInfo.getAuthorityHead().getVersion());
      user.setSystem(localUserInfo.getAuthorityHead().getSystem());
      user.setDeviceId(localUserInfo.getAuthorityHead().getDeviceId());
      user.setTokenId(localUserInfo.getAuthorityHead().getTokenId());
      String json = JsonUtils.toJson(user);

      webView.evaluateJavascript("javascript:" + WebGiveUserInfo + "(" + JSONObject.quote(json) + ")", new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String value) {

        }
      });
    }

    // the legacy chooser's pick (openFileChooser)
    if (uploadMessage != null && (requestCode == FILE_CHOOSER_RESULT_CODE || requestCode == FILE_CAMERA_RESULT_CODE)) {
      Uri result = null;
      if (resultCode == Activity.RESULT_OK) {
        // A camera result answers with the file URI of cameraFielPath when that file exists; a
        // picker result uses the returned data URI; any other result code answers null. The
        // callback is then cleared so the next input can be served.
        result = requestCode == FILE_CAMERA_RESULT_CODE ? (hasFile(cameraFielPath) ? Uri.fromFile(new File(cameraFielPath)) : null) : (data == null ? null : data.getData());
      }
      uploadMessage.onReceiveValue(result);
      uploadMessage = null;
    }

    if (filePathCallbackTemp == null && filePathCallbackLegacyTemp == null) {
      return;
    }

    // taken ends true only if a capture file has bytes. Capture files start empty, or absent below
    // M, so a length above 0 means the camera wrote to it; if both somehow have content, the photo
    // is used.
    taken = false;

    boolean isImageTaken = false;
    boolean isVideoTaken = false;

    if (outputImage != null && outputImage.length() > 0) {
      taken = true;
      isImageTaken = true;
    }

    if (outputVideo != null && outputVideo.length() > 0) {
      taken = true;
      isVideoTaken = true;
    }

    // With RESULT_OK a capture takes priority over picked files; a cancel answers null, which
    // WebView needs in order to release the input.
    switch (requestCode) {
      case PICKER:
        if (resultCode != Activity.RESULT_OK) {
          if (filePathCallbackTemp != null) {
            filePathCallbackTemp.onReceiveValue(null);
          }
        } else {
          if (isImageTaken) {
            filePathCallbackTemp.onReceiveValue(new Uri[]{getOutputUri(outputImage)});
          } else if (isVideoTaken) {
            filePathCallbackTemp.onReceiveValue(new Uri[]{getOutputUri(outputVideo)});
          } else {
            filePathCallbackTemp.onReceiveValue(getSelectedFiles(data, resultCode));
          }
        }
        break;
      case PICKER_LEGACY:
        if (resultCode != Activity.RESULT_OK) {
          filePathCallbackLegacyTemp.onReceiveValue(null);
        } else {
          if (isImageTaken) {
            filePathCallbackLegacyTemp.onReceiveValue(getOutputUri(outputImage));
          } else if (isVideoTaken) {
            filePathCallbackLegacyTemp.onReceiveValue(getOutputUri(outputVideo));
          } else {
            filePathCallbackLegacyTemp.onReceiveValue(data.getData());
          }
        }
        break;
    }

    // Capture files that were prepared but not used are deleted, then all chooser state is cleared
    // so the next onShowFileChooser starts fresh; a used capture file is kept because the page
    // reads it through its URI.
    if (outputImage != null && !isImageTaken) {
      outputImage.delete();
    }

    if (outputVideo != null && !isVideoTaken) {
      outputVideo.delete();
    }

    filePathCallbackTemp = null;
    filePathCallbackLegacyTemp = null;
    outputImage = null;
    outputVideo = null;
 	}

  /**
   * Compares only the host, so scheme and port are ignored, of the page now shown against the URL
   * this screen was launched with. It is false while either URL is null, such as before the first
   * load has started.
   */
  public boolean isTrustedPage() {
    String current = webView.getUrl();
    if (current == null || mUrl == null) return false;
    String host = Uri.parse(mUrl).getHost();
    return host != null && host.equals(Uri.parse(current).getHost());
  }

  /**
   * value is matched as a substring, except DEFAULT, which is a full MIME pattern used both as the
   * picker type and as the fallback when no accept types are set.
   */
  private enum MimeType {
    DEFAULT("*/*"),
    IMAGE("image"),
    VIDEO("video"),
    ;

    private final String value;

    private MimeType(String value) {

      this.value = value;
    }
  }

  /**
   * Decides the native title bar for a finished page. A meta tag named lr-page-mode whose content
   * contains app always hides it; otherwise the bar is hidden when the URL contains one of the
   * listed address fragments. evaluateJavascript returns the value JSON-encoded, so app arrives as
   * "app" and still matches, and a page without the tag yields a result without app, leaving the
   * URL list to decide.
   */
  private void controlNavigation(String url) {
    final String[] compareUrls = {"portal.example/mobile/",
            "172.18.251.109:8090/mobile/",
            "192.168.2.20:8090/mobile"};
    // 命中以上地址的页面不显示原生标题栏
    boolean showNavigation = true;
    for (String compareUrl : compareUrls) {
      if (url.contains(compareUrl)) {
        showNavigation = false;
        break;
      }
    }
    // Copied into a final local because the anonymous callback can only capture effectively final
    // variables.
    boolean finalShowNavigation = showNavigation;
    webView.evaluateJavascript(
            "window.document.getElementsByName(\"lr-page-mode\")[0].content",
            new ValueCallback<String>() {
              @Override
              public void onReceiveValue(String pageMode) {
                if (pageMode != null && pageMode.contains("app")) {
                  getTitleBar().setVisibility(View.GONE);
                } else {
                  getTitleBar().setVisibility(finalShowNavigation ? View.VISIBLE : View.GONE);
                }
              }
            });
  }

  private String js;
  private ImageView webShare;
  private ProgressWebView webView;
  private String textStr;
  private ShareBoard mShareBoard;
  /**
   * The share board's listener only acts when mAction is 9; shareAction sets it to 9 before
   * showing the board.
   */
  private int mAction = 9;
  private String productUrl;
  private String shareTitle;
  private String mUrl;
  private ShareInfo shareInfo;
  private int screenWidth;
  private String imageUrl;
  private boolean loadError = false;
  private boolean share;
  private View error;
  private View fresh;
  /**
   * Net count of in-page navigations since launch; once it drops below 1 the close button is
   * hidden.
   */
  private int count;
  /**
   * Runs when a platform is tapped on the share board. The parameters are built on a new thread so
   * fetching the share image stays off the UI thread. A missing title falls back to the bar title,
   * missing text to the share URL, and a missing image to the app drawable named icon. The link is
   * productUrl as prepared by shareAction, which also makes sure shareInfo is not null.
   */
  private final ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
    @Override
    public void onclick(SnsPlatform snsPlatform, String strPlatform) {

      if (mAction == 9) {
        new Thread(new Runnable() {
          @Override
          public void run() {
            ShareParams params = new ShareParams();
            params.setShareType(3);
            if (StringUtils.isValid(shareInfo.getTitle())){
              params.setTitle(shareInfo.getTitle());
            }else {
              params.setTitle(shareTitle);
            }
            if (StringUtils.isValid(shareInfo.getText())){
              params.setText(shareInfo.getText());
            }else {
              params.setText(shareInfo.getUrl());
            }
            if (!StringUtils.isEmpty(shareInfo.getImage())) {
              params.setImageData(BitmapUtils.download(shareInfo.getImage()));
              params.setImageUrl(shareInfo.getImage());
            } else {
              ApplicationInfo appInfo = getApplicationInfo();
              int resID = getResources().getIdentifier("icon", "drawable", appInfo.packageName);
              params.setImageData(BitmapFactory.decodeResource(getResources(), resID));
            }

            params.setUrl(productUrl);
            JShareInterface.share(strPlatform, params, mShareListener);
          }
        }).start();
      }
    }
  };

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
    }
  };

  /**
   * Reports each share outcome as a message on handler; once onDestroy has set handler to null,
   * outcomes are dropped.
   */
  private PlatActionListener mShareListener = new PlatActionListener() {
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
      if (handler != null) {
        Message message = handler.obtainMessage();
        message.obj = "分享成功";
        handler.sendMessage(message);
      }
    }

    @Override
    public void onError(Platform platform, int action, int errorCode, Throwable error) {
      Logger.e(TAG, "error:" + errorCode + ",msg:" + error);
      if (handler != null) {
        Message message = handler.obtainMessage();
        message.obj = "分享失败:" + error.getMessage() + "---" + errorCode;
        handler.sendMessage(message);
      }
    }

    @Override
    public void onCancel(Platform platform, int action) {
      if (handler != null) {
        Message message = handler.obtainMessage();
        message.obj = "分享取消";
        handler.sendMessage(message);
      }
    }
  };

  /**
   * Reads the launch extras, then configures the WebView before loading mUrl, attaching every
   * client, bridge and listener first so the very first page already sees them. share defaults to
   * true when the extra is missing.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null)
    {
      String IntTest = savedInstanceState.getString("shareTitle");
      Log.e(TAG, "onCreate get the savedInstanceState+IntTest="+IntTest);
    }
    setContentView(R.layout.activity_web);
    getTitleInform();
    js = this.getIntent().getStringExtra("js");
    mUrl = this.getIntent().getStringExtra("url");
    shareTitle = this.getIntent().getStringExtra("title");
    share = this.getIntent().getBooleanExtra("share", true);
    Log.e(TAG, "mUrl:"+mUrl+",js:"+js);
    Log.e(TAG, "TunsRefreshTitle  666 title:"+shareTitle);
    getTitleBar().setTitle(shareTitle);
    findViewById(R.id.title_back).setOnClickListener(this);
    findViewById(R.id.title_close).setOnClickListener(this);
    webShare = (ImageView) findViewById(R.id.web_share);
    if (!share) {
      webShare.setVisibility(View.GONE);
    }
    webShare.setOnClickListener(this);
    webView = (ProgressWebView) findViewById(R.id.web_browser);
    error = findViewById(R.id.errorView);
    fresh = findViewById(R.id.fresh);
    scrollLayout = (ScrollLayout) findViewById(R.id.webviewParent);
    // Fully transparent so the layout behind the WebView shows until the page paints.
    webView.setBackgroundColor(0x00000000);

    final WebSettings settings = webView.getSettings();

    String agent = settings.getUserAgentString();

    // Falls back to a fixed marker when no login header is stored, so the user agent always
    // carries a device part.
    final String deviceId = (localUserInfo != null &&
                            localUserInfo.getAuthorityHead()!=null)?
                              localUserInfo.getAuthorityHead().getDeviceId() : "not_get_device";

    // The app version, language, device id and status bar height in dp are appended to the user
    // agent, where page scripts can read them.
    int statusBarHeight = getStatusBarHeight(WebActivity.this);
    agent += String.format(" Tuns/%s Language/zh_CN Device/%s StatusBarHeight/%s", AndroidUtils.getVerName(WebActivity.this), deviceId, String.valueOf(statusBarHeight));
    settings.setUserAgentString(agent);
    settings.setJavaScriptEnabled(true);
    settings.setLoadsImagesAutomatically(true);
    settings.setUseWideViewPort(true);
    settings.setSupportZoom(true);
    settings.setSupportMultipleWindows(true);
    settings.setAppCacheEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    settings.setDomStorageEnabled(true);
    settings.setTextZoom(100);
    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    settings.setLoadWithOverviewMode(true);
    settings.setDomStorageEnabled(true);
    // A private app directory is set as the geolocation database path, while the geolocation API
    // itself is left disabled.
    String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
    settings.setGeolocationDatabasePath(dir);
    settings.setGeolocationEnabled(false);

    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

    // Public methods marked @JavascriptInterface on this activity become window.webkit in the
    // page, and those of the bridge object become window.nativeBridge; the bridge is given the
    // WebView and this activity.
    webView.addJavascriptInterface(this, "webkit");

    scriptMessageInterface = new ScriptMessageInterface(webView, this);
    webView.addJavascriptInterface(scriptMessageInterface, "nativeBridge");

    webView.setLongClickable(true);
    webView.setScrollbarFadingEnabled(true);
    webView.setDrawingCacheEnabled(true);
    webView.setScrollContainer(false);
    webView.setVerticalScrollBarEnabled(false);
    webView.setHorizontalScrollBarEnabled(false);

    webView.setWebViewClient(new ZWebViewClient());
    webView.setWebChromeClient(new WebChromeClient() {

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A page title containing error, in any letter case, marks the load failed instead of
        // being shown, so onPageFinished swaps in the error view.
        if(!TextUtils.isEmpty(title)&&title.toLowerCase().contains("error")){
          loadError = true;
        }else {
          shareTitle = title;
          getTitleBar().setTitle(title);
        }
      }

      // Each geolocation prompt is answered by allowing the asking origin without remembering the
      // choice.
      public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // The progress bar is shown again whenever a load reports less than 100 and hidden at 100.
        if (newProgress == 100) {
          webView.progressbar.setVisibility(View.GONE);
        } else {
          if (View.GONE == webView.progressbar.getVisibility()) {
            webView.progressbar.setVisibility(View.VISIBLE);
          }
          webView.progressbar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
      }

      // Older file input hook: the callback is kept in uploadMessage and the take-photo or album
      // sheet is shown; acceptType and capture are not read.
      @Override
      public void openFileChooser(ValueCallback<Uri> uploadFile,String acceptType,String capture) {
        uploadMessage = uploadFile;
        openImageChooserActivity();
      }

      // Newer file input hook; multiple mode turns on multi-select in the picker, and the answer
      // arrives through startPhotoPickerIntent and onActivityResult.
      @Override
      public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                       WebChromeClient.FileChooserParams fileChooserParams) {
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        boolean allowMultiple = false;
        allowMultiple = fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
        return startPhotoPickerIntent(filePathCallback, acceptTypes, allowMultiple);
      }

    /**
     * 处理console.log
     */
      @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
      // Page console output goes to logcat under the tag webActivity.
      Log.e("webActivity",consoleMessage.message());
      return super.onConsoleMessage(consoleMessage);
    }

      // An empty full-size frame stands in while fullscreen video loads.
      @Override
      public View getVideoLoadingProgressView() {
        FrameLayout frameLayout = new FrameLayout(WebActivity.this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
      }

      @Override
      public void onShowCustomView(View view, CustomViewCallback callback) {
        showCustomView(view, callback);
      }

      @Override
      public void onHideCustomView() {
        hideCustomView();
      }
    });
    // Downloads are not handled inside the WebView; the URL is opened by whichever app claims it
    // as browsable.
    webView.setDownloadListener(new DownloadListener() {

      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                  long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
      }
    });
    // Tapping the title bar itself closes the screen.
    getTitleBar().setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // A long press on an image or a linked image whose URL is a valid web URL or a data URL offers
    // a save sheet and consumes the press. An image with an unusable URL is consumed without a
    // sheet, and any other target returns false so the WebView's default long press still works.
    webView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) {
          return false;
        }
        int type = result.getType();
        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
          final String url = result.getExtra();
          if (url != null && (URLUtil.isValidUrl(url) || URLUtil.isDataUrl(url))) {
            ArrayList<String> items = new ArrayList<>();
            items.add("保存图片到相册");

            new CircleDialog.Builder()
                    .setItems(items, new OnRvItemClickListener() {
                      @Override
                      public boolean onItemClick(View view, int position) {
                        saveImage(url);
                        return true;
                      }
                    })
                    .configItems(new ConfigItems() {
                      @Override
                      public void onConfig(ItemsParams params) {
                        params.textColor = Color.BLACK;
                      }
                    })
                    .setNegative("取消", new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                      }
                    })
                    .show(getSupportFragmentManager());
          }
        } else {
          return false;
        }

        return true;
      }
    });

    // Loading starts only after every client and listener above is in place.
    webView.loadUrl(mUrl);

    fresh.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The error view's refresh reloads the current page; onPageStarted then hides the error
        // view again.
        webView.reload();
      }
    });

    screenWidth = AndroidUtils.getScreenWidthHeight(this).widthPixels;
  }

  /**
   * Reads the platform status bar height resource and converts it to dp; the result is 0 when the
   * resource is absent. Example: 72 px at density 3.0 gives 24.
   */
  private int getStatusBarHeight(final Activity activity) {
    int statusBarHeight = 0;
    // 获取status_bar_height资源的ID
    int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      // 根据资源ID获取响应的尺寸值
      statusBarHeight = px2dip(activity, activity.getResources().getDimensionPixelSize(resourceId));
    }
    return statusBarHeight;
  }

  /**
   * Rounds to the nearest whole dp by adding 0.5 before truncating: 75 px at density 2.0 gives
   * 37.5 + 0.5 = 38.
   */
  public int px2dip(Activity activity, float valueInPx) {
    final float scale = activity.getResources().getDisplayMetrics().density;
    return (int) (valueInPx / scale + 0.5f);
  }

  /**
   * Saves a long-pressed image to the gallery on a worker thread and reports the outcome on the UI
   * thread. A data URL is decoded from the Base64 text between its first comma and any next comma,
   * so data:image/png;base64,<payload> yields <payload>; other URLs are fetched with BitmapUtils.
   * pass is a one-element array because the worker can only write through a final holder, and it
   * stays false when no bitmap decodes.
   */
  private void saveImage(final String url) {
    getToastDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(final DialogInterface dialog) {
      }
    });

    if (url == null) {
      getToastDialog().showInfo("未能保存图片到相册，请重新保存");
      return;
    }
    final boolean[] pass = {false};

    new Thread(new Runnable() {
      @Override
      public void run() {
        if (url.indexOf("data:") == 0) {
          byte[] bytes = Base64.decode(url.split(",")[1], Base64.DEFAULT);
          Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
          if (bitmap != null) {
            CommonUtil.saveBitmap2file(bitmap, WebActivity.this, true);
            pass[0] = true;
          }
        } else {
          Bitmap bitmap = BitmapUtils.download(url);

          if (bitmap != null) {
            CommonUtil.saveBitmap2file(bitmap, WebActivity.this, true);
            pass[0] = true;
          }
        }
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (pass[0]) {
              getToastDialog().showInfo("已将图片保存至相册");
            } else {
              getToastDialog().showInfo("未能保存图片到相册，请重新保存");
            }
          }
        });
      }
    }).start();

  }

  /**
   * Title bar and share button clicks. The back button first lowers count and shows the close
   * button only while count stays 1 or more, then steps back in page history or falls through to
   * onBackPressed.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.drawable.ic_title_back:
        finish();
        break;
      case R.id.title_back: // 返回
        count--;
        if (count <1){
          findViewById(R.id.title_close).setVisibility(View.GONE);
        }else {
          findViewById(R.id.title_close).setVisibility(View.VISIBLE);
        }
        if (webView.canGoBack()) {
          webView.goBack(); // goBack()表示返回WebView的上一页面
        } else {
          onBackPressed();
        }
        break;
      case R.id.title_close: // 返回
        finish();
        break;
      // The share button asks the page's tunsShareConfig function for fresh settings, dropping the
      // old shareInfo first; it only runs when AndroidUtils.isFastClick returns true.
      case R.id.web_share: // 右建
        if (AndroidUtils.isFastClick()) {
          shareInfo = null;
          String functionName = "tunsShareConfig";
          webView.evaluateJavascript("javascript:" + functionName + "()", new ValueCallback<String>() {
            public void onReceiveValue(String value) {
              boolean share = true;
              // The result arrives JSON-encoded, so an object string is wrapped in quotes with
              // escaped inner quotes; every backslash is stripped and then the outer quotes.
              // Example: "{\"share\":\"1\"}" becomes {"share":"1"}. An empty result, a bare pair
              // of quotes or an unparsable value leaves share true and opens the board with
              // default info; a missing or 0 share value hides the button instead.
              if(!StringUtils.isEmpty(value)&&!value.equals("\"\"")){
                value = value.replace("\\","");
                value = value.substring(0,value.length() - 1);
                value = value.substring(1);
                shareInfo = JsonUtils.fromJson(value,ShareInfo.class);
                if(shareInfo!=null){
                  if (shareInfo.getShare()==null || "0".equals(shareInfo.getShare())){
                    share = false;
                  }
                }
              }
              webShare.setVisibility(share?View.VISIBLE:View.GONE);
              if (share){
                shareAction();
              }
            }
          });
        }
        break;
      default:
        super.onClick(v);
        break;
    }
  }

  /**
   * Back order: leave fullscreen video first, then step back in page history, lowering count as
   * the title back button does, and only at the start of history apply the double-press exit. On
   * the two agreement pages the screen simply closes. Otherwise the first press shows a hint and
   * opens a 3000 ms window; a second press inside it stores blogin as false and ends the whole
   * process with System.exit, not just this screen.
   */
  @Override
  public void onBackPressed() {
    if (customView != null) {
      hideCustomView();
    } else if (webView.canGoBack()) {
      count--;
      if (count <1){
        findViewById(R.id.title_close).setVisibility(View.GONE);
      }else {
        findViewById(R.id.title_close).setVisibility(View.VISIBLE);
      }
      webView.goBack();
    } else {
      if (back_key) {
        if ("用户注册和使用协议".equals(shareTitle) || "法律声明及隐私条款".equals(shareTitle)) {
          finish();
        } else {
          back_key = false;
          Toast.makeText(WebActivity.this, "再按一次返回键退出", Toast.LENGTH_LONG).show();
          Message msg = new Message();
          msg.arg1 = 1001;
          backHandler.sendMessageDelayed(msg, 3000);
        }
      } else {
        PreferencesUtil.getInstance(AppContext.getInstance()).saveParam("blogin", false);
        System.exit(0);
      }
    }
  }

  /**
   * Clears pending messages and nulls handler, so the share listener's null checks drop outcomes
   * that arrive after the screen is gone.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
  }

  /**
   * Builds a renewal query from the page's vehicle data. A valid plate other than * is sent with
   * mark 1; a * plate or no valid plate sends the frame number in the plate field with mark 0.
   * Example: plate * with frame F1 sends plate_number F1 and mark 0. The salesman id is filled
   * only when logged in.
   */
  private void initData(WebCarInfo info ) {

    SalesmanInfo salesman_info = new SalesmanInfo();
    if (localUserInfo.getAuthority()!=null){
      salesman_info.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());
    }

    RenewalQuery renewalQuery = new RenewalQuery();
    renewalQuery.setCar_owner(info.getCarOwner());
    String plate_number_mark;
    if (StringUtils.isValid(info.getPlateNumber())){
      if (info.getPlateNumber().equals("*")){
        plate_number_mark = "0";
        renewalQuery.setPlate_number(info.getFrameNumber());
      }else {
        renewalQuery.setPlate_number(info.getPlateNumber());
        plate_number_mark = "1";
      }
    } else {
      plate_number_mark = "0";
      renewalQuery.setPlate_number(info.getFrameNumber());
    }

    renewalQuery.setPlate_number_mark(plate_number_mark);
    renewalQuery.setSalesman_info(salesman_info);

    RenewalQueryReq renewalQueryReq = new RenewalQueryReq();
    renewalQueryReq.setHead(localUserInfo.getAuthorityHead());
    renewalQueryReq.setBody(renewalQuery);

    // On success the region from the response's base info, the page's original plate and the
    // chosen mark go to the car details screen, whose result returns under RESULT_CODE_COPY; on
    // error the server message is shown. Both paths close the progress dialog first.
    new HttpRequestTask<RenewalQueryRsp>(this, renewalQueryReq, "3") {
      @Override
      protected void onSuccess(RenewalQueryRsp rsp) {
        super.onSuccess(rsp);
        WebActivity.this.dimissProDialog();
        RegionInfo region_info = new RegionInfo();
        region_info.setProvince_number(rsp.getBody().getBase_info().getProvince_number());
        region_info.setCity_number(rsp.getBody().getBase_info().getCity_number());
        CarMessageActivity.openWith(WebActivity.this, rsp.getBody(), region_info, info.getPlateNumber(), plate_number_mark, "1",info.getCarOwner(),"","WebActivity","show",RESULT_CODE_COPY);
      }

      @Override
      protected void onError(BaseRsp rsp) {
        super.onError(rsp);
        WebActivity.this.dimissProDialog();
        WebActivity.this.getToastDialog().showInfo(rsp.getHead().getMessageInf());
      }
    }.runRequestCode();
  }

  /**
   * 立即投保
   */
  private void immediatelyInsure(ContrllerInfo info) {
    // Only the policy batch id is filled in; the insure screen reports back under
    // RESULT_CODE_COPY_LNSURE.
    PremiumResults mPremiumResults = new PremiumResults();
    mPremiumResults.setPolicy_batch_id(info.getPolicyBatchId());
    ImmediatelyInsureActivity.openWith(WebActivity.this, mPremiumResults, "1", RESULT_CODE_COPY_LNSURE);
  }


  /**
   * 选择图片弹出框
   */
  private void openImageChooserActivity() {
    // Each way out of the sheet settles the pending file callbacks. Take and album start
    // activities whose results arrive in onActivityResult, and dismissing afterwards does not fire
    // the cancel listener, so those callbacks stay open for the result. Cancelling the sheet or
    // pressing its cancel button answers null, which releases the WebView input so it can be used
    // again.
    BottomDialog dialog = new BottomDialog(this){
      @Override
      public void dialogInit() {
        getLayoutInflater().inflate(R.layout.dialog_take_select, getContentlLayout());

        findViewById(R.id.take).setOnClickListener(this);
        findViewById(R.id.photo_album).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        setOnCancelListener(new OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialogInterface) {
            if (uploadMessageAboveL != null) {
              uploadMessageAboveL.onReceiveValue(null);
              uploadMessageAboveL = null;
            }
            if (uploadMessage != null) {
              uploadMessage.onReceiveValue(null);
              uploadMessage = null;
            }
          }
        });
      }

      @Override
      public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.take) {
          takeCamera();
        } else if (v.getId() == R.id.photo_album) {
          takePhoto();
        } else {
          if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
          }
          if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
          }
        }
        dismiss();
      }
    };

    dialog.show();

  }

  /**
   * Picker for the legacy input, limited to images; its result is read in onActivityResult under
   * FILE_CHOOSER_RESULT_CODE.
   */
  private void takePhoto() {
    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    i.addCategory(Intent.CATEGORY_OPENABLE);
    i.setType("image/*");
    startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
  }

  private String cameraFielPath;

  /**
   * The photo goes to a fresh UUID-named JPEG under the external cache temp directory, shared
   * through a fixed FileProvider authority that must be declared in the manifest; cameraFielPath
   * lets onActivityResult find the file. When hasSdcard is false both callbacks are answered null
   * at once.
   */
  private void takeCamera() {
    // 调用相机拍照
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    if (hasSdcard()) {
      File cacheDir = new File(getExternalCacheDir(),"temp");
      if(!cacheDir.exists()){
        cacheDir.mkdirs();
      }
      File file = new File(cacheDir, UUID.randomUUID().toString() + ".jpg");
      Uri uri = FileProvider.getUriForFile(this, "com.kernal.passportreader.sdk.tunsFileProvider", file);
      intent.putExtra(MediaStore.EXTRA_OUTPUT,
              uri);
      cameraFielPath = file.getAbsolutePath();
      startActivityForResult(intent, FILE_CAMERA_RESULT_CODE);
    } else {
      if (uploadMessageAboveL != null) {
        uploadMessageAboveL.onReceiveValue(null);
        uploadMessageAboveL = null;
      }
      if (uploadMessage != null) {
        uploadMessage.onReceiveValue(null);
        uploadMessage = null;
      }
    }
  }

  /**
   * True only if the path exists; any exception, including the one a null path raises, gives
   * false.
   */
  private static boolean hasFile(String path) {
    try {
      File file = new File(path);
      boolean exits = file.exists();
      if (exits) {
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
  }

  private void onActivityResultAboveL(Intent intent) {
    Uri[] results = null;

    if (intent != null) {
      String dataString = intent.getDataString();
      ClipData clipData = intent.getClipData();

      if (clipData != null) {
        results = new Uri[clipData.getItemCount()];
        for (int i = 0; i < clipData.getItemCount(); i++) {
          ClipData.Item item = clipData.getItemAt(i);
          results[i] = item.getUri();
        }
      }

      if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
    }

    uploadMessageAboveL.onReceiveValue(results);
    uploadMessageAboveL = null;
  }

  private void showTestDialog() {
    String weburl = SharedPreferencesUtil.read("TestWebUrl");
    if (TextUtils.isEmpty(weburl)) {
      weburl = "http://192.168.2.58:8000/login";
    }

    View dialogView = View.inflate(this, R.layout.test_dialog_main, null);

    final EditText editText = (EditText) dialogView.findViewById(R.id.weburl);
    editText.setText(weburl);
    View buttonOK = dialogView.findViewById(R.id.text_right);
    View buttonCancel = dialogView.findViewById(R.id.text_left);

    final DialogUtil dialogUtil = new DialogUtil(this, dialogView, DialogUtil.Type.Center, true);

    buttonOK.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String url = editText.getText().toString();
        SharedPreferencesUtil.save("TestWebUrl", url);
        dialogUtil.dismiss();

        openWith(WebActivity.this, "", url, null,0,false);
        finish();
      }
    });

    buttonCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialogUtil.dismiss();
      }
    });

    dialogUtil.show();
  }

  /**
   * Black fullscreen container that consumes every touch so taps do not reach the WebView
   * underneath.
   */
  static class FullscreenHolder extends FrameLayout {

    public FullscreenHolder(Context ctx) {
      super(ctx);
      setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
      return true;
    }
  }

  /**
   * A second request while a view is already shown is refused by telling its callback at once that
   * it is hidden. Otherwise the video view goes into a FullscreenHolder added to the decor view,
   * the status bar is hidden, and the callback is kept for hideCustomView.
   */
  private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    if (customView != null) {
      callback.onCustomViewHidden();
      return;
    }

    FrameLayout decor = (FrameLayout) this.getWindow().getDecorView();

    fullscreenContainer = new FullscreenHolder(this);
    fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
    decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);

    customView = view;
    setStatusBarVisibility(false);
    customViewCallback = callback;
  }

  /**
   * Undoes showCustomView: status bar back, holder removed from the decor view, state cleared,
   * then the WebView is told the view is gone and made visible.
   */
  private void hideCustomView() {
    if (customView == null) {
      return;
    }

    setStatusBarVisibility(true);
    FrameLayout decor = (FrameLayout) getWindow().getDecorView();
    decor.removeView(fullscreenContainer);
    fullscreenContainer = null;
    customView = null;
    customViewCallback.onCustomViewHidden();
    webView.setVisibility(View.VISIBLE);
  }

  /**
   * setFlags replaces only the bits in the mask, so passing 0 clears FLAG_FULLSCREEN and passing
   * the flag sets it.
   */
  private void setStatusBarVisibility(boolean visible) {
    int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
    getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  /**
   * 分享
   */
  private void shareAction() {
    // Sharing runs only for logged-in users whose salesman flag is 1; for anyone else the call
    // does nothing.
    if(localUserInfo.getAuthority() == null){
      return;
    }

    if (!"1".equals(localUserInfo.getAuthority().getUser().getSalesmanFlag())){
      return;
    }

    // Without settings from the page, the current page URL becomes the link and the bar title
    // becomes both text and title.
    if (shareInfo == null){
      shareInfo = new ShareInfo();
      shareInfo.setUrl(webView.getUrl());
      shareInfo.setText(shareTitle);
      shareInfo.setTitle(shareTitle);
    }

    if (!StringUtils.isEmpty(shareInfo.getUrl())){
      // Example: a URL ending in ?id=5&system=Android becomes ?id=5; when system=Android is the
      // first parameter, after a question mark, the URL is left unchanged.
      String url = shareInfo.getUrl().replace("&system=Android","");
      shareInfo.setUrl(url);
    }


    // productUrl is the link the share board's listener sends, and mAction 9 lets that listener
    // act.
    productUrl = shareInfo.getUrl();
    mAction = 9;
    showBroadView();
  }

  /**
   * The board is built once per screen and reused afterwards: every platform JShare reports is
   * added except the five named ones, and the click listener is attached before the first show.
   */
  private void showBroadView() {
    if (null == mShareBoard) {
      mShareBoard = new ShareBoard(this);

      List<String> platformList = JShareInterface.getPlatformList();

      if (platformList != null) {
        for (String platformName : platformList) {

          SnsPlatform snsPlatform = createSnsPlatform(platformName);

          if(snsPlatform.mPlatform.equals("Twitter")||snsPlatform.mPlatform.equals("Facebook")||snsPlatform.mPlatform.equals("FbMessenger")||
                  snsPlatform.mPlatform.equals("SinaWeibo")||snsPlatform.mPlatform.equals("SinaWeiboMessage")){
          }else {
            mShareBoard.addPlatform(snsPlatform);
          }
        }
      }
      mShareBoard.setShareboardclickCallback(mShareBoardlistener);
    }
    mShareBoard.show();
  }

  /**
   * Maps a JShare platform name to resource key names for its label, icon and selected icon; the
   * resource id is always 0. Unknown platforms use their own name as the label and empty icon
   * names.
   */
  private static SnsPlatform createSnsPlatform(String platformName) {
    String platformStr;
    String platformIconStr;
    String platformSelectedStr;
    int platformResId;

    if (Wechat.Name.equals(platformName)) {
      platformStr = "jiguang_socialize_text_weixin_key";
      platformResId = 0;
      platformIconStr = "jiguang_socialize_wechat";
      platformSelectedStr = "jiguang_socialize_wechat";
    } else if (WechatMoments.Name.equals(platformName)) {
      platformStr = "jiguang_socialize_text_weixin_circle_key";
      platformResId = 0;
      platformIconStr = "jiguang_socialize_wxcircle";
      platformSelectedStr = "jiguang_socialize_wxcircle";
    } else if (WechatFavorite.Name.equals(platformName)) {
      platformStr = "jiguang_socialize_text_weixin_favorite_key";
      platformResId = 0;
      platformIconStr = "jiguang_socialize_wxfavorite";
      platformSelectedStr = "jiguang_socialize_wxfavorite";
    } else if (SinaWeibo.Name.equals(platformName)) {
      platformStr = "jiguang_socialize_text_sina_key";
      platformResId = 0;
      platformIconStr = "jiguang_socialize_sina";
      platformSelectedStr = "jiguang_socialize_sina";
    } else if (SinaWeiboMessage.Name.equals(platformName)) {
      platformStr = "jiguang_socialize_text_sina_msg_key";
      platformResId = 0;
      platformIconStr = "jiguang_socialize_sina";
      platformSelectedStr = "jiguang_socialize_sina";
    } else if (QQ.Name.equals(platformName)) {
      platformStr = "jiguang_socialize_text_qq_key";
      platformResId = 0;
      platformIconStr = "jiguang_socialize_qq";
      platformSelectedStr = "jiguang_socialize_qq";
    } else if (QZone.Name.equals(platformName)) {
      platformStr = "jiguang_socialize_text_qq_zone_key";
      platformResId = 0;
      platformIconStr = "jiguang_socialize_qzone";
      platformSelectedStr = "jiguang_socialize_qzone";
    } else {
      platformStr = platformName;
      platformResId = 0;
      platformIconStr = "";
      platformSelectedStr = "";
    }
    SnsPlatform
            mPlatform = ShareBoard.createSnsPlatform(platformStr, platformName, platformIconStr,
            platformSelectedStr, platformResId);
    return mPlatform;
  }
}
