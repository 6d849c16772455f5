/*
 * Changes the login password using an SMS code sent to the user's stored cellphone, which is shown
 * masked. The send button requests a code of type "02"; on success the send time goes into the
 * static lastSendTime, and run, posted on the handler, counts down 60 seconds before re-enabling
 * the button. Submitting checks the code and password lengths, hashes the password with MD5 twice
 * and sends it with the code, and the activity finishes when the success dialog is dismissed.
 */
package com.telberia.bao.baojia.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.ForgetLoginPwd;
import com.telberia.bao.baojia.model.SmsVerifyCode;
import com.telberia.bao.baojia.req.ForgetLoginPwdReq;
import com.telberia.bao.baojia.req.GetSmsVerifyCodeReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.MD5Util;
import com.telberia.bao.baojia.util.StringUtils;

/**
 * 密码修改页
 * 
 */
public class ModificationPasswordActivity extends BaseActivity implements
        Runnable, DialogInterface.OnDismissListener {

    private EditText codeView;
    private EditText pwdView;
    private TextView phoneView;
    private Handler handler;
    /**
     * Static, so the countdown continues when this screen is reopened in the same process; zero
     * means no code has been sent yet.
     */
    private static long lastSendTime;
    private TextView sendCodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleInform();
        setContentView(R.layout.activity_modification_password);
        codeView = (EditText) findViewById(R.id.code);
        sendCodeButton = (TextView) findViewById(R.id.send_code);
        pwdView = (EditText) findViewById(R.id.pwd);
        phoneView = (TextView) findViewById(R.id.phone);
        phoneView.setText(StringUtils.hideMobile(localUserInfo.getAuthority()
                .getUser().getCellphone()));
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.bu_register).setOnClickListener(this);
        handler = new Handler();
        // Resumes the countdown from the stored time; if 60 seconds have already passed, the first
        // run re-enables the button at once.
        if (lastSendTime > 0) {
            sendCodeButton.setEnabled(false);
            handler.post(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.send_code:// 发送验证码
        case R.id.call_code:
            SmsVerifyCode getSmsVerifyCode = new SmsVerifyCode();
            getSmsVerifyCode.setCodeType("02");
            getSmsVerifyCode.setPhoneNum(localUserInfo.getAuthority().getUser()
                    .getCellphone());
            GetSmsVerifyCodeReq getSmsVerifyCodeReq = new GetSmsVerifyCodeReq();
            getSmsVerifyCodeReq.setHead(localUserInfo.getAuthorityHead());
            getSmsVerifyCodeReq.setBody(getSmsVerifyCode);
            new HttpRequestTask<BaseRsp>(this, getSmsVerifyCodeReq, "3") {
                @Override
                protected void onSuccess(BaseRsp data) {
                    super.onSuccess(data);
                    // Stamped only after the server confirms the send, so a failed request leaves
                    // the button usable.
                    lastSendTime = System.currentTimeMillis();
                    sendCodeButton.setEnabled(false);
                    // Removing first keeps a single countdown runnable queued; two would each
                    // repost themselves every second.
                    handler.removeCallbacks(ModificationPasswordActivity.this);
                    handler.post(ModificationPasswordActivity.this);
                }

                @Override
                protected void onError(BaseRsp data) {
                    super.onError(data);
                    getToastDialog().showInfo(data.getHead().getMessageInf());
                }
            }.runRequestCode();
            break;
        case R.id.bu_register:// 提交修改
            // The trimmed code must be exactly 6 characters and the trimmed password at least 6,
            // checked in that order before anything is sent.
            if (codeView.getText().toString().trim().length() != 6) {
                getToastDialog().showInfo("请输入正确的验证码");
                return;
            }
            if (pwdView.getText().toString().trim().length() < 6) {
                getToastDialog().showInfo("密码不能少于6个字符");
                return;
            } 
            forgetLoginPwd();
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Registered as the dismiss listener only when the change succeeds, so closing the success
        // dialog ends the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the queued tick so it cannot touch views after destruction; lastSendTime is kept
        // for the next visit.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void run() {
        // Seconds left of a 60-second window, truncated: a send 15.4 s ago gives 60 - 15 = 45 and
        // the label shows 45s; from 60 s on, i is below 1 and the button is reset.
        int i = 60 - (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
        if (i < 1) {
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setEnabled(true);
        } else {
            sendCodeButton.setText("重新发送(" + i + "s)");
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * 修改密码
     */
    private void forgetLoginPwd() {
        ForgetLoginPwd forgetLoginPwd = new ForgetLoginPwd();
        // The trimmed password is hashed with MD5 and that result hashed again before it goes into
        // the request.
        String pwd = MD5Util.md5(MD5Util.md5(pwdView.getText().toString().trim()));
        forgetLoginPwd.setCellphone(localUserInfo.getAuthority().getUser()
                .getCellphone());
        forgetLoginPwd.setUserLoginPwd(pwd);
        forgetLoginPwd.setVerifyCode(codeView.getText().toString().trim());
        ForgetLoginPwdReq forgetLoginPwdReq = new ForgetLoginPwdReq();
        forgetLoginPwdReq.setHead(localUserInfo.getAuthorityHead());
        forgetLoginPwdReq.setBody(forgetLoginPwd);
        new HttpRequestTask<BaseRsp>(this, forgetLoginPwdReq, "3") {
            @Override
            protected void onSuccess(BaseRsp data) {
                super.onSuccess(data);
                // The listener is set before the dialog is shown, so its dismissal finishes the
                // activity.
                getToastDialog().setOnDismissListener(
                        ModificationPasswordActivity.this);
                getToastDialog().showInfo("修改成功");
            }

            @Override
            protected void onError(BaseRsp data) {
                super.onError(data);
                getToastDialog().showInfo(data.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

}
