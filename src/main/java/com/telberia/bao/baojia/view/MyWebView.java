/*
 * WebView that turns on zoom, JavaScript and default caching, and shows a CustomProgressDialog
 * from page start to page finish through its own WebViewClient. It also reports each touch to an
 * optional listener and can store a cookie string for one fixed host.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebView extends WebView {
    private Context context;
    private CustomProgressDialog dialog;
    private OnTouchListener onTouchListener;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        getSettings().setSupportZoom(true);//支持缩放
        getSettings().setJavaScriptEnabled(true);//支持JS
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//支持缓存
        // One spinner is created per view and reused for every page load; Back can close it.
        dialog = CustomProgressDialog.createDialog(context);
        dialog.setCancelable(true);
        setWebViewClient(new MyWebViewClient());
    }

    /**
     * 设置cookie
     *
     * @param cookies
     */
    public void setCookie(String cookies) {
        // The cookie is stored for a fixed host built into this method, not for the page that is
        // loaded, and then flushed with the sync manager.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String boeCookie = "http://203.0.113.10:53013";
        cookieManager.setCookie(boeCookie, cookies);
        cookieSyncManager.sync();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener only observes the event and cannot consume it; super still handles the
        // scroll and zoom.
        if (null != onTouchListener) {
            onTouchListener.touch(event);
        }
        return super.onTouchEvent(event);
    }

    public OnTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    /**
     * This takes the nested OnTouchListener type, not View.OnTouchListener, so it is an overload
     * and does not replace the View setter.
     */
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public interface OnTouchListener {
        void touch(MotionEvent event);
    }

    /**
     * Pairs show and dismiss on page events, so the spinner is up while a page loads.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            dialog.dismiss();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            dialog.show();
            super.onPageStarted(view, url, favicon);
        }
    }
}
