/*
 * Registers a new user with a phone number, SMS code and password, and runs the resend countdown
 * on the code button. onClick validates the input and then either requests a code or calls
 * setRegister. A successful code request stores the send time in the static lastSendTime and
 * starts run(), which reposts itself every second until sixty seconds have passed. Because
 * lastSendTime is static it outlives the activity, so a reopened screen resumes the countdown in
 * onCreate. After a successful registration, dismissing the success toast finishes the activity
 * through onDismiss.
 */
package com.telberia.bao.baojia.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.RegionInfo;
import com.telberia.bao.baojia.model.RegistApp;
import com.telberia.bao.baojia.model.SmsVerifyCode;
import com.telberia.bao.baojia.req.GetSmsVerifyCodeReq;
import com.telberia.bao.baojia.req.RegistAppUserReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.MD5Util;
import com.telberia.bao.baojia.util.Preferences;
import com.telberia.bao.baojia.util.StringUtils;

import java.util.List;

public class RegisterActivity extends BaseActivity implements Runnable, DialogInterface.OnDismissListener {

    private EditText etPhoneView;
    private EditText etPasswordView;
    private CheckBox acceptCbView;
    private TextView callCodeView;
    private TextView sendCodeButton;
    private ImageView ivCloseNameView;
    private ImageView ivClosePassView;
    private ImageView ivCloseCodeView;
    private PopupWindow popupWindow;
    private EditText codeView;
    /**
     * Posts the countdown ticks; onDestroy removes them.
     */
    private Handler handler;
    /**
     * Milliseconds of the last successful code request, shared by every instance. It stays 0 until
     * the first success.
     */
    private static long lastSendTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getTitleInform();
        etPhoneView = (EditText) findViewById(R.id.et_phone);
        codeView = (EditText) findViewById(R.id.code);
        etPasswordView = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.bu_register).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        acceptCbView = (CheckBox) findViewById(R.id.accept_cb);
        callCodeView = (TextView) findViewById(R.id.call_code);
        sendCodeButton = (TextView) findViewById(R.id.send_code);
        sendCodeButton.setOnClickListener(this);
        callCodeView.setOnClickListener(this);
        ivCloseNameView = (ImageView) findViewById(R.id.iv_close_name);
        ivClosePassView = (ImageView) findViewById(R.id.iv_close_pass);
        ivCloseCodeView = (ImageView) findViewById(R.id.iv_close_code);
        setCloseBu(etPhoneView, ivCloseNameView);
        setCloseBu(etPasswordView, ivClosePassView);
        setCloseBu(codeView, ivCloseCodeView);
        handler = new Handler();
        // A code sent earlier, even from a previous instance, resumes the countdown. For example,
        // a send 45 s ago shows 15 s left, and run() re-enables the button when time is up.
        if (lastSendTime > 0) {
            sendCodeButton.setEnabled(false);
            handler.post(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bu_register:
                // Checks run in order and stop at the first failure: an 11-character trimmed
                // phone, a valid mobile format (tested on the raw text), a 6-character code, a
                // password of at least 6 characters, then the accepted agreement.
                if (etPhoneView.getText().toString().trim().length() != 11) {
                    getToastDialog().showInfo("请输入正确的手机号码");
                    return;
                }
                if (!StringUtils.isMobileValid(etPhoneView.getText().toString())) {
                    getToastDialog().show("请输入正确的手机号码");
                    return;
                }
                if (codeView.getText().toString().trim().length() != 6) {
                    getToastDialog().showInfo("请输入正确的验证码");
                    return;
                }
                if (etPasswordView.getText().toString().trim().length() < 6) {
                    getToastDialog().showInfo("密码不能少于6个字符");
                    return;
                }
                if (!acceptCbView.isChecked()) {
                    getToastDialog().showInfo("请阅读示例用户保险协议");
                    return;
                }
                setRegister();
                break;
            // call_code and send_code share this path and send the same request with code type
            // "01".
            case R.id.call_code:
            case R.id.send_code:
                String phone = etPhoneView.getText().toString().trim();
                if (phone.length() != 11) {
                    getToastDialog().showInfo("请输入正确的手机号码");
                    return;
                }
                if (!StringUtils.isMobileValid(etPhoneView.getText().toString())) {
                    getToastDialog().show("请输入正确的手机号码");
                    return;
                }
                SmsVerifyCode code = new SmsVerifyCode();
                code.setCodeType("01");
                code.setPhoneNum(phone);
                GetSmsVerifyCodeReq req = new GetSmsVerifyCodeReq();
                req.setHead(localUserInfo.getAuthorityHead());
                req.setBody(code);
                new HttpRequestTask<BaseRsp>(this, req, "3") {
                    @Override
                    protected void onSuccess(BaseRsp response) {
                        super.onSuccess(response);
                        // Only a successful request starts the countdown. Removing pending
                        // callbacks first keeps a single chain of run() ticks instead of two
                        // running at once.
                        lastSendTime = System.currentTimeMillis();
                        sendCodeButton.setEnabled(false);
                        handler.removeCallbacks(RegisterActivity.this);
                        handler.post(RegisterActivity.this);
                    }

                    @Override
                    protected void onError(BaseRsp error) {
                        super.onError(error);
                        getToastDialog().showInfo(error.getHead().getMessageInf());
                    }
                }.runRequestCode();
                break;
            case R.id.tv_protocol:
                // Opens the registration terms page, always adding "?" and then the version,
                // device id and system parameters.
                WebActivity.openWith(this, "示例保险法律条款和隐私政策", localUserInfo.getAllocation().getConfig().getSystem_regist_url()+"?version="+localUserInfo.getAuthorityHead().getVersion()+"&deviceId="+localUserInfo.getAuthorityHead().getDeviceId()+"&system="+localUserInfo.getAuthorityHead().getSystem());
                break;
            default:
                super.onClick(view);
                break;

        }
    }

    @Override
    public void run() {
        // Seconds left in a 60-second window. For example, a send 25.4 s ago gives 60 - 25 = 35.
        int sconds = 60 - (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
        // When exactly 40 seconds remain, call_code is tagged "callable" and shown, but only if no
        // code has been typed yet.
        if (sconds == 40) {
            callCodeView.setTag("callable");
            if (codeView.getText().toString().equals("")) {
                callCodeView.setVisibility(View.VISIBLE);
            }
        }
        // At zero or below, the button is reset and the chain stops. Otherwise run() reposts
        // itself one second later.
        if (sconds < 1) {
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setEnabled(true);
        } else {
            sendCodeButton.setText("重新发送(" + sconds + "s)");
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the tick chain so run() no longer touches this activity's views. lastSendTime is
        // kept for the next instance.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    private void setRegister() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The JPush registration ID is sent as the device id.
        String device = JPushInterface.getRegistrationID(getApplicationContext());
        RegistApp registAppUser = new RegistApp();
        // The invitation code and recommendation type from shared preferences are included only
        // when they pass StringUtils.isValid.
        if (StringUtils.isValid(Preferences.getInvitayion(sp))) {
            registAppUser.setInvestCode(Preferences.getInvitayion(sp));
        }
        if(StringUtils.isValid(Preferences.getRegisterType(sp))){
            registAppUser.setRecomdType(Preferences.getRegisterType(sp));
        }
        registAppUser.setCellphone(etPhoneView.getText().toString());
        // The trimmed password is hashed by MD5Util.md5 twice before sending; the phone is sent as
        // typed.
        registAppUser.setUserLoginPwd(MD5Util.md5(MD5Util.md5(etPasswordView.getText().toString().trim())));
        registAppUser.setDeviceId(device);
        registAppUser.setVerifyCode(codeView.getText().toString().trim());
        RegistAppUserReq req = new RegistAppUserReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(registAppUser);

        new HttpRequestTask<BaseRsp>(this, req, "3") {
            @Override
            protected void onSuccess(BaseRsp response) {
                super.onSuccess(response);
                // The listener is set before the toast is shown, so dismissing it triggers
                // onDismiss.
                getToastDialog().setOnDismissListener(RegisterActivity.this);
                getToastDialog().showInfo("注册成功");
            }

            @Override
            protected void onError(BaseRsp error) {
                super.onError(error);
                getToastDialog().showInfo(error.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * Wires a clear icon that is visible only while its field has focus and text, and that empties
     * the field when tapped.
     */
    private void setCloseBu(final EditText editText, final ImageView imageView){
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(null);
                imageView.setVisibility(View.GONE);
            }
        });

        // Gaining focus shows the icon if the field has text; losing focus always hides it.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(editText.getText().toString().length()==0){
                        imageView.setVisibility(View.GONE);}
                    else{
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    imageView.setVisibility(View.GONE);
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hidden before each edit; the next two callbacks settle the final state.
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count counts inserted characters, so a deletion hides the icon here.
                // afterTextChanged then shows it again if any text remains.
                if(count==0){
                    imageView.setVisibility(View.GONE);
                }
                else{
                    imageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length()==0){
                    imageView.setVisibility(View.GONE);
                }
                else{
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows RegionInfo region names in item_dialog_bood rows and dismisses popupWindow when a row
     * is tapped.
     */
    private final class UserScaleAdapter extends HolderListAdapter<UserScaleAdapter.Holder, RegionInfo> {

        public UserScaleAdapter(List<RegionInfo> dataList) {
            super(dataList, Holder.class);
        }

        @Override
        protected void onFillItemView(int i, View itemView, Holder holder, RegionInfo regionInfo) {
            holder.blood_name.setText(regionInfo.getRegion());
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_dialog_bood, parent, false);
        }

        @Override
        protected void onItemViewClick(View view, int index, RegionInfo data) {
            super.onItemViewClick(view, index, data);
            popupWindow.dismiss();
        }

        final class Holder {
            TextView blood_name;
        }
    }
}
