/*
 * Builds the home tab: a WebView showing Config.WEB_HOME_URL with JavaScript, DOM storage and the
 * "nativeBridge" object, plus a banner filled from a server request. Links whose host matches the
 * home page stay in the WebView, and all other links go to the system as an ACTION_VIEW intent.
 * Both the banner request and the service dialog read BaseActivity.localUserInfo, so the user info
 * must be loaded before this view is created or the dialog is used.
 */
package com.telberia.bao.baojia.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.dialog.BottomDialog;
import com.telberia.bao.baojia.model.BannerImages;
import com.telberia.bao.baojia.model.HomeBanner;
import com.telberia.bao.baojia.req.HomeBannleReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.HomeBannleRsp;
import com.telberia.bao.baojia.script.ScriptMessageInterface;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.ui.BaseFragment;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.view.MainBanner;
import com.telberia.bao.baojia.view.PagerIndicator;

import java.util.ArrayList;

/**
 * 首页: the banner of the server's pictures (HomeBannleReq) over the H5 home page, which drives the
 * app through the page bridge "nativeBridge".
 */
public class HomeFragment extends BaseFragment {

    private MainBanner mBanner;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        WebView webView = (WebView) view.findViewById(R.id.home_page);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Decides per navigation whether the WebView loads a link itself or hands it to another
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the home-host page in place.
                if (isHomeOrigin(url)) {
                    return false;
                }
                // If no app can handle the link, it is dropped quietly. True is returned in both
                // cases, so the WebView never loads a link from outside the home host.
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                }
                return true;
            }
        });
        // Any page this WebView loads, including home-host pages reached by navigation, can reach
        // the bridge object.
        webView.addJavascriptInterface(new ScriptMessageInterface(webView, getActivity()), "nativeBridge");
        webView.loadUrl(Config.WEB_HOME_URL);
        mBanner = (MainBanner) view.findViewById(R.id.main_banner);
        mBanner.setPagerIndicator((PagerIndicator) view.findViewById(R.id.pager_indicator));
        loadBanners();
        return view;
    }

    private static boolean isHomeOrigin(String url) {
        Uri home = Uri.parse(Config.WEB_HOME_URL);
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && home.getHost() != null && home.getHost().equalsIgnoreCase(target.getHost());
    }

    // 首页广告
    private void loadBanners() {
        HomeBannleReq req = new HomeBannleReq();
        req.setHead(BaseActivity.localUserInfo.getAuthorityHead());
        req.setBody(new HomeBanner());
        // The request is signed with the user's authority head and sends an empty HomeBanner body.
        new HttpRequestTask<HomeBannleRsp>(getActivity(), req, "3") {
            @Override
            protected void onSuccess(HomeBannleRsp rsp) {
                super.onSuccess(rsp);
                // A null image list is replaced by an empty one, so the banner is always told what
                // to show.
                mBanner.showBanners(rsp.getBody().getImages() == null
                        ? new ArrayList<BannerImages>() : rsp.getBody().getImages());
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                // On failure the banner gets an empty list rather than keeping the old images.
                mBanner.showBanners(new ArrayList<BannerImages>());
            }
        }.runRequestCode();
    }

    // 客服: call the service phone
    public void buttomChatDialog() {
        new BottomDialog(getActivity()) {

            @Override
            public void dialogInit() {
                // The dialog reuses the ids take, photo_album and cancel. Only photo_album does
                // anything, and any of the three dismisses the sheet afterwards.
                getLayoutInflater().inflate(R.layout.dialog_car_chat, getContentlLayout());
                findViewById(R.id.take).setOnClickListener(this);
                findViewById(R.id.photo_album).setOnClickListener(this);
                findViewById(R.id.cancel).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (view.getId() == R.id.photo_album) {
                    // Only the first number in the configured service-phone array is dialled, and
                    // nothing happens when the array is null.
                    if (BaseActivity.localUserInfo.getAllocation().getConfig().getService_phone() != null) {
                        if (!AndroidUtils.openPhoneDial(getActivity(), BaseActivity.localUserInfo.getAllocation().getConfig().getService_phone()[0])) {
                            // openPhoneDial reports false when no dialler could be started, and
                            // the user is then told so.
                            getToastDialog().showInfo("无法启动拨号程序");
                        }
                    }
                }
                dismiss();
            }
        }.show();
    }
}
