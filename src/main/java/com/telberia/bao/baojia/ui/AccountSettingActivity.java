/*
 * Shows the account settings screen, which holds a push-notification switch, a second switch
 * stored locally as "isstartonce", the cache size with a clear action, links to other screens, and
 * logout. The push switch starts from JPush's stopped state. Each toggle sends the new flag to the
 * server and stops or resumes JPush on the device. The second switch only reads and writes a
 * boolean in the "Account" SharedPreferences. Logout sends a request and, on success, returns
 * RESULT_OK to the caller that launched the screen through openWith, then finishes.
 */
package com.telberia.bao.baojia.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.UpdatePush;
import com.telberia.bao.baojia.req.ExitLoginReq;
import com.telberia.bao.baojia.req.UpdatePushReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.DataCleanManager;
import com.telberia.bao.baojia.view.SwitchButton;

/**
 * 账户设置
 */
public class AccountSettingActivity extends BaseActivity {

    /**
     * Launches with startActivityForResult so the caller's onActivityResult receives RESULT_OK
     * after a successful logout in exitLogin.
     */
    public static void openWith(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AccountSettingActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private TextView clearCacheView;
    private SwitchButton informationView;
    private SwitchButton commissionView;
    /**
     * Private "Account" preferences file, read and written only by the commission switch.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitys.add(this);
        setContentView(R.layout.activity_account_setting);
        getTitleInform();

        sharedPreferences = getSharedPreferences("Account", MODE_PRIVATE);
        informationView = (SwitchButton) findViewById(R.id.information);
        findViewById(R.id.password_setting).setOnClickListener(this);
        // The initial state is set before the listener is attached, so showing the screen sends no
        // updatePush request and does not touch JPush.
        if (JPushInterface.isPushStopped(this)) {
            informationView.setChecked(false);
        } else {
            informationView.setChecked(true);
        }
        informationView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The device-side JPush change runs right after the request is started, whatever
                // the server answers; on error only a toast appears and the switch is not
                // reverted.
                if (isChecked) {
                    updatePush("1");
                    JPushInterface.resumePush(AccountSettingActivity.this);
                } else {
                    updatePush("0");
                    JPushInterface.stopPush(AccountSettingActivity.this);
                }
            }
        });
        commissionView = (SwitchButton) findViewById(R.id.commission);
        // Defaults to false when the key was never written; as above, it is set before the
        // listener so loading does not write it back.
        boolean istaike = sharedPreferences.getBoolean("isstartonce", false);
        commissionView.setChecked(istaike);
        commissionView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // commit writes synchronously, so the value is on disk before the handler
                    // returns.
                    sharedPreferences.edit().putBoolean("isstartonce", true).commit();
                } else {
                    sharedPreferences.edit().putBoolean("isstartonce", false).commit();
                }
            }
        });

        clearCacheView = (TextView) findViewById(R.id.clear_cache);
        // If the size lookup throws, the label keeps the text from the layout.
        try {
            clearCacheView.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.clear_cache_layout).setOnClickListener(this);
        findViewById(R.id.regards_tx).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.retreat_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_setting: {
                startActivity(new Intent(this, ModificationPasswordActivity.class));
            }
            break;
            case R.id.clear_cache_layout: {
                try {
                    // The size is read before clearing so the toast reports the amount being
                    // removed, then read again afterwards to refresh the label; an exception at
                    // any step skips the steps after it.
                    getToastDialog().showInfo("清理成功，当前清理了APP缓存大小：" + DataCleanManager.getTotalCacheSize(this));
                    DataCleanManager.clearAllCache(this);
                    clearCacheView.setText(DataCleanManager.getTotalCacheSize(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.regards_tx: {
                startActivity(new Intent(this, RegardsTXActivity.class));
            }
            break;
            // The agreement page URL comes from the logged-in user's configuration.
            case R.id.agreement: {
                //签约协议
                WebActivity.openWith(this, "", localUserInfo.getAllocation().getConfig().getSystem_regist_url(), null, -1, false);
            }
            break;
            case R.id.feedback: {
                //意见反馈
                startActivity(new Intent(this, FeedbackActivity.class));
            }
            break;
            case R.id.retreat_login: {
                exitLogin();
            }
            break;
            // Ids not handled here, such as the title bar controls, fall through to BaseActivity.
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * on_off is "1" when the switch turns on and "0" when it turns off.
     */
    private void updatePush(String on_off) {
        UpdatePushReq updatePushReq = new UpdatePushReq();
        updatePushReq.setHead(localUserInfo.getAuthorityHead());
        UpdatePush updatePush = new UpdatePush();
        updatePush.setPushFlag(on_off);
        updatePushReq.setBody(updatePush);
        new HttpRequestTask<BaseRsp>(this, updatePushReq, "3") {
            @Override
            protected void onSuccess(BaseRsp t) {
                super.onSuccess(t);
            }

            @Override
            protected void onError(BaseRsp t) {
                super.onError(t);
                getToastDialog().showInfo(t.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * On success the screen reports RESULT_OK and closes, leaving what follows logout to the
     * caller; on error it stays open and shows the server message.
     */
    private void exitLogin() {
        ExitLoginReq exitLoginReq = new ExitLoginReq();
        exitLoginReq.setHead(localUserInfo.getAuthorityHead());
        new HttpRequestTask<BaseRsp>(this, exitLoginReq, "3") {
            @Override
            protected void onSuccess(BaseRsp t) {
                super.onSuccess(t);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onError(BaseRsp t) {
                super.onError(t);
                getToastDialog().showInfo(t.getHead().getMessageInf());
            }
        }.runRequestCode();
    }
}
