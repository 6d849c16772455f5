/*
 * Shows a web page in an in-app WebView, taking its title and starting URL from the launching
 * Intent's "title" and "url" extras. JavaScript and DOM storage are enabled, http and https links
 * open in the same view, and any certificate error stops the load. Location requests are granted
 * only to an origin that shares the starting URL's host and scheme, as judged by isPageOrigin, and
 * the grant is not remembered.
 */
package com.telberia.bao.baojia.ui;

import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.telberia.bao.baojia.R;

import java.lang.reflect.Method;

public class WebViewActivity extends BaseActivity {
    WebView webview;
    private String mUrl;
    private String shareTitle;
    private ImageView title_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleInform();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_privacy_web);

        webview = (WebView) this.findViewById(R.id.web_browser);
        // A missing url extra leaves mUrl null, which isPageOrigin treats as no match.
        shareTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        getTitleBar().setTitle(shareTitle);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true); //设置适应Html5的一些方法
        settings.setBuiltInZoomControls(false);//不显示缩放按钮

        // On Lollipop and later, compatibility mode lets the WebView decide which insecure
        // subresources may load inside a secure page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置混合模式
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        } else {
            //低版本默认允许混合内容，无需设置
        }

        // Remote debugging is turned on only for debuggable builds, through reflection on the
        // static WebView method; any exception is ignored.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debuggable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> clazz = Class.forName("android.webkit.WebView");
                Method method = clazz.getMethod("setWebContentsDebuggingEnabled", Boolean.TYPE);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null, true);
                }
            } catch (Exception e) {
            }
        }
        webview.setFocusable(true);
        webview.setDrawingCacheEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); //设置滚动条的样式
        webview.setWebChromeClient(new WebChromeClient() {
            /**
             * 仅对当前页面来源接受定位请求
             */
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants location only when isPageOrigin matches. The false third argument keeps
                // the WebView from remembering the choice, so each request is decided again.
                callback.invoke(origin, isPageOrigin(origin), false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
            }

            /**
             * 监听网页加载进度
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }

            }

            // Every SSL error cancels the load, so a page with a certificate problem is never
            // shown.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书有误时不继续加载
                handler.cancel();
            }
        });
        webview.loadUrl(mUrl);

        title_back = (ImageView) findViewById(R.id.title_back);
        // The back arrow only finishes this activity.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });
    }

    /**
     * True only when the origin and the starting URL share the same host, ignoring case, and the
     * same scheme; port and path are not compared. For example, a host differing only in letter
     * case still matches, but http against https does not.
     */
    private boolean isPageOrigin(String origin) {
        if (origin == null || mUrl == null) {
            return false;
        }
        Uri o = Uri.parse(origin);
        Uri u = Uri.parse(mUrl);
        return o.getHost() != null && o.getHost().equalsIgnoreCase(u.getHost())
                && TextUtils.equals(o.getScheme(), u.getScheme());
    }
}
