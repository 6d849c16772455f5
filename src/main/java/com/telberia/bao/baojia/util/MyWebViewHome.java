/*
 * A WebView that enables zoom and JavaScript, shows a cancelable progress dialog while pages load
 * and scrolls an attached ScrollView to the top when loading finishes. Links with two fixed
 * prefixes load in place; any other URL opens in a WebActivity from the current activity instead.
 * Touch events are copied to an optional listener before the WebView handles them, and setCookie
 * stores a cookie for one fixed host.
 */
package com.telberia.bao.baojia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.kingter.common.utils.AppManager;
import com.telberia.bao.baojia.ui.WebActivity;
import com.telberia.bao.baojia.view.CustomProgressDialog;

public class MyWebViewHome extends WebView {

    private Context context;
    private CustomProgressDialog dialog;
    private ScrollView scrollView;

    public MyWebViewHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from the XML constructor; one dialog is created here and reused for every page load.
     */
    private void init(Context context) {
        this.context = context;
        WebSettings webSettings = this.getSettings();
        webSettings.setSupportZoom(true);       //设置支持缩放.
        webSettings.setJavaScriptEnabled(true);
        dialog = CustomProgressDialog.createDialog(context);
        dialog.setCancelable(true);
        setWebViewClient(new MyWebViewClient());
    }

    public class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogPrint.i("url",url);
            if (url.startsWith("http://portal.example/doctor/wap/index")
                    || url.startsWith("http://portal.example/doctor/index.php")) {
                return false;
            } else {
                WebActivity.openWith(AppManager.getAppManager().currentActivity(), "微站", url);
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            dialog.show();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dialog.dismiss();
            // setScrollView must have been called before the first page finishes loading.
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            super.onPageFinished(view, url);
        }
    }

    /**
     * Turns on cookie acceptance, sets the given cookie string for the fixed host, then syncs it
     * to storage.
     */
    public void setCookie(String cookie) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie("http://203.0.113.53:53013", cookie);
        cookieSyncManager.sync();
    }

    private OnTouchListener onTouchListener;

    public interface OnTouchListener{
        public abstract void touch(MotionEvent event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener only observes the event; the return value still comes from the WebView.
        if (onTouchListener!= null) {
            onTouchListener.touch(event);
        }
        return super.onTouchEvent(event);
    }

    public OnTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
