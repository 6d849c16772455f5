package com.telberia.bao.baojia.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.dialog.BottomDialog;
import com.telberia.bao.baojia.script.ScriptMessageInterface;
import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.ui.BaseFragment;
import com.telberia.bao.baojia.util.AndroidUtils;

/**
 * 首页: the H5 home page, which drives the app through the page bridge "nativeBridge".
 */
public class HomeFragment extends BaseFragment {

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new ScriptMessageInterface(webView, getActivity()), "nativeBridge");
        webView.loadUrl(Config.WEB_HOME_URL);
        return webView;
    }

    // 客服: call the service phone
    public void buttomChatDialog() {
        new BottomDialog(getActivity()) {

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
                if (view.getId() == R.id.photo_album) {
                    if (BaseActivity.localUserInfo.getAllocation().getConfig().getService_phone() != null) {
                        if (!AndroidUtils.openPhoneDial(getActivity(), BaseActivity.localUserInfo.getAllocation().getConfig().getService_phone()[0])) {
                            getToastDialog().showInfo("无法启动拨号程序");
                        }
                    }
                }
                dismiss();
            }
        }.show();
    }
}
