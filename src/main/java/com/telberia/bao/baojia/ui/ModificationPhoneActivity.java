/*
 * Verifies the user's current phone number with an SMS code of type "04", sent with the user id
 * and cellphone, as the first step of changing the bound number. A successful check opens
 * BindingActivity for a result, and an OK result from it is passed back as this activity's result
 * before it finishes. The confirm button's label and click handling follow the user's apply
 * entries of type "03". As on the password screen, a static send time drives a 60-second countdown
 * in run, and about 20 seconds in the call-code view is tagged and may appear. setCloseBu ties a
 * clear icon and the text color to the code field.
 */
package com.telberia.bao.baojia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.Applies;
import com.telberia.bao.baojia.model.SmsVerifyCode;
import com.telberia.bao.baojia.model.Validate;
import com.telberia.bao.baojia.req.GetSmsVerifyCodeReq;
import com.telberia.bao.baojia.req.ValidatePhoneReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.StringUtils;

/**
 * 修改手机号
 * 
 */
public class ModificationPhoneActivity extends BaseActivity implements Runnable {

    private EditText codeView;
    private ImageView codeDelectView;
    private TextView phoneView;
    private TextView modificationView;
    private TextView sendCodeButton;
    private TextView callCodeView;
    private Handler handler;
    /**
     * Static and separate from the password screen's field, so this countdown survives reopening
     * this screen but runs independently of that one.
     */
    private static long lastSendTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modification_phone);
        getTitleInform();
        codeView = (EditText) findViewById(R.id.code);
        codeDelectView = (ImageView) findViewById(R.id.code_delect);
        phoneView = (TextView) findViewById(R.id.phone);
        modificationView = (TextView) findViewById(R.id.modification);
        phoneView.setText(StringUtils.hideMobile(localUserInfo.getAuthority()
                .getUser().getCellphone()));
        callCodeView = (TextView) findViewById(R.id.call_code);
        sendCodeButton = (TextView) findViewById(R.id.send_code);
        modificationView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        callCodeView.setOnClickListener(this);
        // Only entries of type "03" matter, and each one overwrites the label, so with several the
        // last wins. Status P sets a label and removes the listener, making the button inert; S
        // and F set different labels and keep it clickable; any other status leaves the defaults.
        if(localUserInfo.getAuthority().getUser().getApplies() != null){
            for(int i = 0; i < localUserInfo.getAuthority().getUser().getApplies().size(); i++){
                Applies temp = localUserInfo.getAuthority().getUser().getApplies().get(i);
                if("03".equals(temp.getApplyType())){
                    if("P".equals(temp.getApplyStatus())){
                        modificationView.setText("待审核");
                        modificationView.setOnClickListener(null);
                    }else if("S".equals(temp.getApplyStatus())){
                        modificationView.setText("修改手机号");
                        modificationView.setOnClickListener(this);
                    }else if("F".equals(temp.getApplyStatus())){
                        modificationView.setText("待修改手机号");
                        modificationView.setOnClickListener(this);
                    }
                }
            }
        }
        handler = new Handler();
        // Resumes a countdown started by an earlier instance; past 60 seconds, the first run
        // re-enables the button immediately.
        if (lastSendTime > 0) {
            sendCodeButton.setEnabled(false);
            handler.post(this);
        }
        // Type "1" turns on the length-based text color for the code field.
        setCloseBu(codeView, codeDelectView, "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.send_code:// 发送验证码
        case R.id.call_code:
            SmsVerifyCode getSmsVerifyCode = new SmsVerifyCode();
            getSmsVerifyCode.setUserId(localUserInfo.getAuthority().getUser()
                    .getUserId());
            getSmsVerifyCode.setCodeType("04");
            getSmsVerifyCode.setPhoneNum(localUserInfo.getAuthority().getUser()
                    .getCellphone());
            GetSmsVerifyCodeReq getSmsVerifyCodeReq = new GetSmsVerifyCodeReq();
            getSmsVerifyCodeReq.setHead(localUserInfo.getAuthorityHead());
            getSmsVerifyCodeReq.setBody(getSmsVerifyCode);
            new HttpRequestTask<BaseRsp>(this, getSmsVerifyCodeReq, "3") {
                @Override
                protected void onSuccess(BaseRsp data) {
                    super.onSuccess(data);
                    // Set only after the server accepts, then the countdown restarts with a single
                    // queued runnable.
                    lastSendTime = System.currentTimeMillis();
                    sendCodeButton.setEnabled(false);
                    handler.removeCallbacks(ModificationPhoneActivity.this);
                    handler.post(ModificationPhoneActivity.this);
                }

                @Override
                protected void onError(BaseRsp data) {
                    super.onError(data);
                    getToastDialog().showInfo(data.getHead().getMessageInf());
                }
            }.runRequestCode();
            break;
        case R.id.modification:// 修改手机号
            // Empty input and a wrong length get different messages; only a trimmed 6-character
            // code reaches validatePhone.
            if (!StringUtils.isValid(codeView.getText().toString().trim())) {
                getToastDialog().showInfo("请输入验证码");
                return;
            }
            if (codeView.getText().toString().trim().length() != 6) {
                getToastDialog().showInfo("请输入正确的验证码");
                return;
            }
            validatePhone();
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the queued tick; the static send time stays for the next instance.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void run() {
        // Remaining seconds, truncated; i == 40 means 20 to 21 seconds after sending, when
        // call_code is tagged "callable" and shown only if the code field is still empty.
        int i = 60 - (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
        if (i == 40) {
            callCodeView.setTag("callable");
            if (codeView.getText().toString().equals("")) {
                callCodeView.setVisibility(View.VISIBLE);
            }
        }
        if (i < 1) {
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setEnabled(true);
        } else {
            // Shows just the seconds left, for example "37", and reposts itself one second later.
            sendCodeButton.setText(i + "");
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * 验证当前手机号
     */
    private void validatePhone() {
        Validate validate = new Validate();
        validate.setCellphone(localUserInfo.getAuthority().getUser()
                .getCellphone());
        validate.setUserId(localUserInfo.getAuthority().getUser().getUserId());
        validate.setVerifyCode(codeView.getText().toString().trim());
        ValidatePhoneReq validatePhoneReq = new ValidatePhoneReq();
        validatePhoneReq.setHead(localUserInfo.getAuthorityHead());
        validatePhoneReq.setBody(validate);
        new HttpRequestTask<BaseRsp>(this, validatePhoneReq, "3") {

            @Override
            protected void onSuccess(BaseRsp data) {
                super.onSuccess(data);
                // Request code 0 is the one onActivityResult checks.
                startActivityForResult(new Intent(ModificationPhoneActivity.this, BindingActivity.class), 0);
            }

            @Override
            protected void onError(BaseRsp data) {
                super.onError(data);
                getToastDialog().showInfo(data.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from BindingActivity ends this screen, and the OK is passed back to
        // the caller.
        if(requestCode == 0 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Tapping the icon empties the field and hides the icon; losing focus hides it, and gaining
     * focus shows it only when there is text. With type "1" the code field is also colored by
     * length: exactly 6 trimmed characters use text_dark, any other length theme_button.
     */
    private void setCloseBu(final EditText edit, final ImageView image, final String type) {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText(null);
                image.setVisibility(View.GONE);
            }
        });
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    if(edit.getText().toString().length() == 0){
                        image.setVisibility(View.GONE);
                    }else{
                        image.setVisibility(View.VISIBLE);
                    }
                }else{
                    image.setVisibility(View.GONE);
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hidden before each change; the two later callbacks decide whether it comes back.
                image.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so a deletion gives 0 and hides
                // the icon even if text remains.
                if(count == 0){
                    image.setVisibility(View.GONE);
                }else{
                    image.setVisibility(View.VISIBLE);
                    if(type.equals("1")){
                        if(codeView.getText().toString().trim().length() == 6){
                            codeView.setTextColor(getResources().getColor(R.color.text_dark));
                        }else{
                            codeView.setTextColor(getResources().getColor(R.color.theme_button));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs last for each change and looks at the whole text, so the icon ends visible
                // whenever the field is non-empty, whatever onTextChanged decided.
                if(s.toString().length() == 0){
                    image.setVisibility(View.GONE);
                }else{
                    image.setVisibility(View.VISIBLE);
                    if(type.equals("1")){
                        if(codeView.getText().toString().trim().length() == 6){
                            codeView.setTextColor(getResources().getColor(R.color.text_dark));
                        }else{
                            codeView.setTextColor(getResources().getColor(R.color.theme_button));
                        }
                    }
                }
            }
        });
    }

}
