package com.telberia.bao.baojia.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.dialog.ServerConfigDialog;
import com.telberia.bao.baojia.exception.MyCrashHanlder;
import com.telberia.bao.baojia.model.Allocation;
import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.ConfigVersion;
import com.telberia.bao.baojia.req.ConfigVersionReq;
import com.telberia.bao.baojia.rsp.ConfigVersionRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.AndroidUtils;

/**
 * 启动页: loads the server's settings into localUserInfo, then opens the guide on the first run
 * and the H5 home page after it.
 */
public class LauncherActivity extends BaseActivity {

    // broadcast by MyReceiver once push registration is done
    public static final String MESSAGE_REGISTRATION_ID = "com.telberia.bao.baojia.MESSAGE_REGISTRATION_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // the server chosen in ServerConfigDialog, and the crash logs of earlier runs
        Config.setServer(getSharedPreferences("config", MODE_PRIVATE).getString("SERVER_URL_AJMBASE", Config.SERVER_URL_AJMBASE));
        MyCrashHanlder.getInstance().sendPreviousReportsToServer();
        // A logged-in head is kept; a new install gets one from the device.
        if (localUserInfo.getAuthorityHead() == null) {
            localUserInfo.setAuthorityHead(new AuthorityHead(AndroidUtils.getVersionName(this),
                    AndroidUtils.getInstallNumberByUUId(this) + "", "Android", AndroidUtils.deviceId(this), null, null));
        }
        // a debug build first shows the server switch
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            new ServerConfigDialog(this, dialog -> loadConfig()).show();
        } else {
            loadConfig();
        }
    }

    private void loadConfig() {
        ConfigVersionReq req = new ConfigVersionReq();
        req.setHead(localUserInfo.getAuthorityHead());
        ConfigVersion body = new ConfigVersion();
        if (localUserInfo.getAllocation() != null && localUserInfo.getAllocation().getConfig() != null) {
            body.setConfig_version(localUserInfo.getAllocation().getConfig().getConfig_version());
        }
        req.setBody(body);
        new HttpRequestTask<ConfigVersionRsp>(this, req, getLoadingView(), "3") {
            @Override
            protected void onSuccess(ConfigVersionRsp rsp) {
                super.onSuccess(rsp);
                localUserInfo.setAllocation(new Allocation(rsp.getBody().getConfig(), rsp.getBody().getVersionInfo()));
                if (getSharedPreferences("AppGuide", 0).getBoolean("isstartonce", false)) {
                    WebActivity.openWith(LauncherActivity.this, "", Config.WEB_HOME_URL, null, 0, false);
                } else {
                    startActivity(new Intent(LauncherActivity.this, GuideActivity.class));
                }
                finish();
            }
        }.runRequestCode();
    }

    // the loading view's retry after a failed request
    @Override
    public void onLoadingRetry() {
        loadConfig();
    }
}
