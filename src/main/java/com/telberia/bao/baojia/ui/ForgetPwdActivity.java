/*
 * Lets a user reset the login password with a phone number, an SMS code and a new password.
 * Tapping send or call validates the number, requests a code of type "02", and on success starts a
 * countdown that this class runs as its own Runnable on the handler. The submit button checks all
 * three fields, then sends the number, trimmed code and double-MD5 hashed password. The static
 * lastSendTime outlives the activity, so a recreated screen resumes the countdown. A successful
 * reset shows a dialog whose dismissal finishes the activity through onDismiss.
 */
package com.telberia.bao.baojia.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.ForgetLoginPwd;
import com.telberia.bao.baojia.model.SmsVerifyCode;
import com.telberia.bao.baojia.req.ForgetLoginPwdReq;
import com.telberia.bao.baojia.req.GetSmsVerifyCodeReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.MD5Util;
import com.telberia.bao.baojia.util.StringUtils;

public class ForgetPwdActivity extends BaseActivity implements Runnable, DialogInterface.OnDismissListener {

    /**
     * Epoch millis of the last successful code request; 0 until the first one, and never reset
     * after that.
     */
    private static long lastSendTime;

    private TextView sendCodeButton;
    private TextView callCodeView;
    private EditText numberView;
    private EditText pwdView;
    private EditText codeView;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        getTitleInform();

        numberView = (EditText) findViewById(R.id.number);
        codeView = (EditText) findViewById(R.id.code);
        callCodeView = (TextView) findViewById(R.id.call_code);
        sendCodeButton = (TextView) findViewById(R.id.send_code);
        pwdView = (EditText) findViewById(R.id.pwd);
        sendCodeButton.setOnClickListener(this);
        callCodeView.setOnClickListener(this);
        findViewById(R.id.bu_register).setOnClickListener(this);

        handler = new Handler();
        // Resumes a countdown started by an earlier instance; if the 60 seconds already passed,
        // the single run() computes a negative value and just re-enables the button.
        if (lastSendTime > 0) {
            sendCodeButton.setEnabled(false);
            handler.post(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both views send the same type "02" code request and share the countdown.
            case R.id.send_code:
            case R.id.call_code:


                final String number = numberView.getText().toString().trim();
                // Rejects any trimmed input that is not exactly 11 characters before the pattern
                // check, which runs on the untrimmed text.
                if (number.length() != 11) {
                    getToastDialog().showInfo("请输入正确的手机号");
                    return;
                }

                if(!StringUtils.isMobileValid(numberView.getText().toString())){

                    getToastDialog().show("请输入正确的手机号");
                    return;
                }

                SmsVerifyCode smsVerifyCode = new SmsVerifyCode();
                smsVerifyCode.setCodeType("02");
                smsVerifyCode.setPhoneNum(number);
                GetSmsVerifyCodeReq getSmsVerifyCodeReq = new GetSmsVerifyCodeReq();
                // Builds a fresh head that carries over only version, request id, system and
                // device id from the stored user head.
                AuthorityHead authorityHead = new AuthorityHead();

                authorityHead.setVersion(localUserInfo.getAuthorityHead().getVersion());
                authorityHead.setRequestId(localUserInfo.getAuthorityHead().getRequestId());
                authorityHead.setSystem(localUserInfo.getAuthorityHead().getSystem());
                authorityHead.setDeviceId(localUserInfo.getAuthorityHead().getDeviceId());
                getSmsVerifyCodeReq.setHead(authorityHead);
                getSmsVerifyCodeReq.setBody(smsVerifyCode);

                new HttpRequestTask<BaseRsp>(this, getSmsVerifyCodeReq, "3") {
                    @Override
                    protected void onSuccess(BaseRsp data) {
                        super.onSuccess(data);
                        // Recording the time first lets run() derive the remaining seconds from
                        // it.
                        lastSendTime = System.currentTimeMillis();
                        sendCodeButton.setEnabled(false);
                        // Removing any pending tick before posting keeps a single countdown loop
                        // alive, so repeated sends do not update the label twice per second.
                        handler.removeCallbacks(ForgetPwdActivity.this);
                        handler.post(ForgetPwdActivity.this);
                    }

                    @Override
                    protected void onError(BaseRsp response) {
                        super.onError(response);
                        getToastDialog().showInfo(response.getHead().getMessageInf());
                    }
                }.runRequestCode();

                break;
            case R.id.bu_register:

                String phone = numberView.getText().toString().trim();
                if (phone.length() != 11) {
                    getToastDialog().showInfo("请输入正确的手机号");
                    return;
                }

                if(!StringUtils.isMobileValid(numberView.getText().toString())){

                    getToastDialog().show("请输入正确的手机号");
                    return;
                }
                // The code must be exactly 6 trimmed characters and the password at least 6
                // trimmed characters; the first failing check shows its message and stops.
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
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the pending tick so it cannot touch this instance's views after destruction;
        // lastSendTime stays set for the next instance.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void run() {
        // Remaining seconds = 60 minus whole seconds elapsed, e.g. sent 15.4 s ago gives 60 - 15 =
        // 45.
        int second = 60 - (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
        // When 40 seconds remain (20 s after sending), the call option is tagged "callable" and
        // made visible, but only if no code has been typed yet.
        if (second == 40) {
            callCodeView.setTag("callable");
            if (codeView.getText().toString().equals("")) callCodeView.setVisibility(View.VISIBLE);
        }
        // At zero or below the loop ends by not reposting; otherwise the label shows the seconds
        // left and the tick repeats after 1 s.
        if (second < 1) {
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setEnabled(true);
        } else {
            sendCodeButton.setText("重新发送(" + second + "s)");
            handler.postDelayed(this, 1000);
        }
    }

    private void forgetLoginPwd() {

        // The trimmed password is hashed twice with MD5 before sending.
        String pw = MD5Util.md5(MD5Util.md5(pwdView.getText().toString().trim()));

        ForgetLoginPwd forgetLoginPwd = new ForgetLoginPwd();
        forgetLoginPwd.setCellphone(numberView.getText().toString());
        forgetLoginPwd.setUserLoginPwd(pw);
        forgetLoginPwd.setVerifyCode(codeView.getText().toString().trim());

        ForgetLoginPwdReq forgetLoginPwdReq = new ForgetLoginPwdReq();
        AuthorityHead authorityHead = new AuthorityHead();
        authorityHead.setVersion(localUserInfo.getAuthorityHead().getVersion());
        authorityHead.setRequestId(localUserInfo.getAuthorityHead().getRequestId());
        authorityHead.setSystem(localUserInfo.getAuthorityHead().getSystem());
        authorityHead.setDeviceId(localUserInfo.getAuthorityHead().getDeviceId());
        forgetLoginPwdReq.setHead(authorityHead);
        forgetLoginPwdReq.setBody(forgetLoginPwd);

        new HttpRequestTask<BaseRsp>(this,forgetLoginPwdReq, "3"){
            @Override
            protected void onSuccess(BaseRsp data) {
                super.onSuccess(data);
                // The listener is set before showing, so dismissing the success dialog calls
                // onDismiss and closes the screen.
                getToastDialog().setOnDismissListener(ForgetPwdActivity.this);
                getToastDialog().showInfo("修改成功");
            }

            @Override
            protected void onError(BaseRsp response) {
                super.onError(response);
                getToastDialog().showInfo(response.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

}
