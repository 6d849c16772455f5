/*
 * Binds a mobile number to the logged-in user with an SMS code. The send-code and call-code
 * buttons check the phone number and request a code of type "05". On success they record the send
 * time in a static field and start a once-per-second countdown by posting this Runnable to the
 * Handler. Because that time is static, a new instance opened mid-countdown resumes it in
 * onCreate. The modification button checks the phone and a six-character code, then bindPhone
 * sends the request; dismissing the success toast triggers onDismiss, which returns RESULT_OK and
 * finishes. setCloseBu wires each input's clear icon and validity colouring.
 */
package com.telberia.bao.baojia.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.SmsVerifyCode;
import com.telberia.bao.baojia.model.Validate;
import com.telberia.bao.baojia.req.BindPhoneReq;
import com.telberia.bao.baojia.req.GetSmsVerifyCodeReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.StringUtils;

public class BindingActivity extends BaseActivity implements Runnable, DialogInterface.OnDismissListener {
    private EditText phoneView, codeView;
    private TextView sendCodeButton, callCodeView;
    private Handler handler;
    /**
     * Static so it outlives this activity; zero means no code has been sent yet in this process.
     */
    private static long lastSendTime;
    private ImageView codeDelectView, phoneDelectView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_binding);
        getTitleInform();
        codeView = findViewById(R.id.code);
        codeDelectView = findViewById(R.id.code_delect);
        phoneView = findViewById(R.id.phone);
        phoneDelectView = findViewById(R.id.phone_delect);
        callCodeView =findViewById(R.id.call_code);

        sendCodeButton = findViewById(R.id.send_code);
        sendCodeButton.setOnClickListener(this);
        callCodeView.setOnClickListener(this);
        findViewById(R.id.modification).setOnClickListener(this);
        handler = new Handler();
        // Resumes a countdown begun by an earlier instance; run() works out the remaining seconds
        // and re-enables the button at once if 60 seconds have already passed.
        if (lastSendTime > 0) {
            sendCodeButton.setEnabled(false);
            handler.post(this);
        }
        setCloseBu(codeView, codeDelectView, "1");
        setCloseBu(phoneView, phoneDelectView, "2");
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Both buttons send the identical request, so either one restarts the same countdown.
        if (vId == R.id.send_code|| vId == R.id.call_code) {
            String phone = phoneView.getText().toString().trim();
            if (!StringUtils.isValid(phone)) {
                getToastDialog().showInfo("请输入手机号码");
                return;
            }
            if (!StringUtils.isMobileValid(phone)) {
                getToastDialog().showInfo("请输入正确的手机号码");
                return;
            }

            SmsVerifyCode smsVerifyCode = new SmsVerifyCode();
            smsVerifyCode.setCodeType("05");
            smsVerifyCode.setPhoneNum(phone);
            GetSmsVerifyCodeReq req = new GetSmsVerifyCodeReq();
            req.setHead(localUserInfo.getAuthorityHead());
            req.setBody(smsVerifyCode);
            new HttpRequestTask<BaseRsp>(this, req, "3") {
                @Override
                protected void onSuccess(BaseRsp rsp) {
                    super.onSuccess(rsp);
                    lastSendTime = System.currentTimeMillis();
                    sendCodeButton.setEnabled(false);
                    // Removing pending callbacks before posting keeps a single tick chain, so a
                    // second send does not make the countdown tick twice per second.
                    handler.removeCallbacks(BindingActivity.this);
                    handler.post(BindingActivity.this);
                }

                @Override
                protected void onError(BaseRsp rsp) {
                    super.onError(rsp);
                    getToastDialog().showInfo(rsp.getHead().getMessageInf());
                }
            }.runRequestCode();
        }else if (vId == R.id.modification) {
            String phone = phoneView.getText().toString().trim();
            if (!StringUtils.isValid(phone)) {
                getToastDialog().showInfo("请输入手机号码");
                return;
            }
            if (!StringUtils.isMobileValid(phone)) {
                getToastDialog().showInfo("请输入正确的手机号码");
                return;
            }
            String verifyCode = codeView.getText().toString().trim();
            if (!StringUtils.isValid(verifyCode)) {
                getToastDialog().showInfo("请输入验证码");
                return;
            }
            // The code must be exactly six characters after trimming; the empty case was already
            // caught above.
            if (codeView.getText().toString().trim().length() != 6){
                getToastDialog().showInfo("请输入正确的验证码");
                return;
            }
            bindPhone();
        }else {
            // Any other view id is handled by BaseActivity.
            super.onClick(v);
        }
    }



    @Override
    public void run() {
        // Remaining seconds are 60 minus whole elapsed seconds; sent 19.5 s ago gives 60 - 19 =
        // 41, because integer division truncates.
        int timer = 60 - (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
        // Matches only a tick whose computed value is exactly 40.
        if (timer == 40){
            callCodeView.setTag("callable");
            codeView.getText().toString().equals("");
        }
        // Below one second the label and button are restored and nothing is reposted, which ends
        // the tick chain.
        if (timer < 1) {
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setEnabled(true);
        } else {
            sendCodeButton.setText("" + timer);
            handler.postDelayed(this, 1000);
        }

    }
    private void bindPhone() {
        Validate validate = new Validate();
        validate.setCellphone(phoneView.getText().toString().trim());
        // Requires a logged-in user; the user id comes from the stored authority.
        validate.setUserId(localUserInfo.getAuthority().getUser().getUserId());
        validate.setVerifyCode(codeView.getText().toString().trim());
        BindPhoneReq req = new BindPhoneReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(validate);
        new HttpRequestTask<BaseRsp>(this, req, "3") {
            @Override
            protected void onSuccess(BaseRsp rsp) {
                super.onSuccess(rsp);
                // The listener is set before showing, so closing the success toast triggers
                // onDismiss, which finishes with RESULT_OK.
                getToastDialog().setOnDismissListener(BindingActivity.this);
                getToastDialog().showInfo("修改成功");
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they do not touch views after destroy; lastSendTime is kept, so
        // the next instance resumes the countdown.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Type "1" colours the code field and "2" the phone field; any other value only toggles the
     * clear icon.
     */
    private void setCloseBu(final EditText edit, final ImageView image, final String type) {

        image.setOnClickListener(new View.OnClickListener() { //清空输入框

            @Override

            public void onClick(View view) {

                // Clearing the text fires the text watcher, which hides the icon too.
                edit.setText(null);

                image.setVisibility(view.GONE);

            }

        });

        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override

            public void onFocusChange(View view, boolean b) {

                // The clear icon shows only while the field has focus and holds text.
                if (b){

                    if (edit.getText().toString().length() == 0){

                        image.setVisibility(view.GONE);

                    }else {

                        image.setVisibility(view.VISIBLE);

                    }

                }else {

                    image.setVisibility(view.GONE);

                }

            }

        });

        edit.addTextChangedListener(new TextWatcher() {

            @Override

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Hidden before every edit; the two later callbacks set the final state.
                image.setVisibility(View.GONE);

            }

            @Override

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // i2 is the number of characters inserted, so a deletion hides the icon even when
                // text remains; afterTextChanged then re-checks the real length. Deleting one
                // character of "123" hides the icon here and shows it again there because length 2
                // is not zero.
                if (i2 == 0) {

                    image.setVisibility(View.GONE);

                } else {

                    image.setVisibility(View.VISIBLE);

                    // Dark text when the code is exactly six characters, theme colour otherwise.
                    if (type.equals("1")) {

                        if (codeView.getText().toString().trim().length() == 6){

                            codeView.setTextColor(getResources().getColor(R.color.text_dark));

                        }else {

                            codeView.setTextColor(getResources().getColor(R.color.theme_button));

                        }

                    }else if (type.equals("2")) {

                        // Colouring uses AndroidUtils.isChinaPhoneLegal on the untrimmed text,
                        // while submission checks with StringUtils.isMobileValid on trimmed text,
                        // so the colour does not decide whether a send is allowed.
                        if (AndroidUtils.isChinaPhoneLegal(phoneView.getText().toString())){

                            phoneView.setTextColor(getResources().getColor(R.color.text_dark));

                        }else {

                            phoneView.setTextColor(getResources().getColor(R.color.theme_button));

                        }

                    }

                }

            }

            @Override

            public void afterTextChanged(Editable editable) {

                // Decides the icon's final visibility from the whole text length, overriding what
                // the earlier callbacks set.
                if (editable.toString().length() == 0){

                    image.setVisibility(View.GONE);

                }else {

                    image.setVisibility(View.VISIBLE);

                    if (type.equals("1")) {

                        if (codeView.getText().toString().trim().length() == 6){

                            codeView.setTextColor(getResources().getColor(R.color.text_dark));

                        }else {

                            codeView.setTextColor(getResources().getColor(R.color.theme_button));

                        }

                    }else if (type.equals("2")) {

                        if (AndroidUtils.isChinaPhoneLegal(phoneView.getText().toString())){

                            phoneView.setTextColor(getResources().getColor(R.color.text_dark));

                        }else {

                            phoneView.setTextColor(getResources().getColor(R.color.theme_button));

                        }

                    }

                }

            }

        });

    }
}
