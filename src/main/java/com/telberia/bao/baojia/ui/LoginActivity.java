/*
 * Drives the sign-in screen, where a phone number plus an SMS code or a password, or a JShare
 * "Wechat" authorization, each ends in one login request. A successful login rebuilds the shared
 * request head with the new token, fetches the user profile and stores it. It then finishes with a
 * login broadcast, or stays open when RealnameLoginPatch declines. When the server answers a login
 * with I6013, the screen enters a binding mode in which the next phone-and-code login is sent as
 * type "3" along with the stored openid and unionid. The activity is also the Runnable that ticks
 * the 60-second resend countdown, which is keyed off a static send time so it survives recreation.
 */
package com.telberia.bao.baojia.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jpush.android.api.JPushInterface;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.Authority;
import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.GetUserProfile;
import com.telberia.bao.baojia.model.LoginInfo;
import com.telberia.bao.baojia.model.SmsVerifyCode;
import com.telberia.bao.baojia.model.UserProfile;
import com.telberia.bao.baojia.req.GetSmsVerifyCodeReq;
import com.telberia.bao.baojia.req.GetUserProfileReq;
import com.telberia.bao.baojia.req.LoginReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.GetUserProfileRsp;
import com.telberia.bao.baojia.rsp.LoginRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.BroadcastUtils;
import com.telberia.bao.baojia.util.DialogUtils;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.util.MD5Util;
import com.telberia.bao.baojia.util.Preferences;
import com.telberia.bao.baojia.util.RealnameLoginPatch;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.view.glideimageview.GlideImageView;

import java.util.Map;

/**
 * Clicks from every view registered with setOnClickListener(this) arrive in onClick. run() is the
 * one-second tick of the SMS resend countdown.
 */
public class LoginActivity extends BaseActivity implements Runnable {
    private TextView _agreementTextView;
    private Button _loginBtn;
    private TextView _forgetPasswordBtn;

    private TextView controllerTitle;
    private EditText evNameView;
    private EditText etPasswordView;
    private EditText verifyCodeInput;
    private ImageView ivCloseNameIV;
    private ImageView ivClosePassIV;
    private ImageView closeVerifyCode;
    private TextView loginTypeBtn;
    private LinearLayout passwordInputLayout;
    private LinearLayout verifyCodelayout;
    private ImageView wechatLoginBtn;
    private TextView sendCodeButton;

    private TextView bindingPrompt;
    private TextView _otherLoginPrompt;
    private GlideImageView _userIconImageView;
    private LinearLayout _bindingLayout;

    private HttpRequestTask<GetUserProfileRsp> updateUserTask;
    private HttpRequestTask<LoginRsp> loginTask;

    private String loginAgin = "";
    /**
     * True while the password inputs are shown. It starts false, so the first toggle switches to
     * password mode. onClick and the login success path both read it.
     */
    private boolean passwordLogin = false;
    /**
     * Set by showBinding and never cleared here. While true, every login is sent as type "3", and
     * flipLoginType leaves the title and button text alone.
     */
    private boolean binding = false;

    private Handler handler;
    /**
     * Static so that a recreated LoginActivity sees the last successful send and resumes the
     * countdown in onCreate. Zero means no code has been sent in this process.
     */
    private static long lastSendTime;

    @Override
    public void run() {
        // Worked example: 23.7 s after the send, integer division gives 23, so time is 37, the
        // button reads 37s and another tick is scheduled. At 60 s or later time drops below 1, so
        // the button is reset and re-enabled and the chain of ticks ends.
        int time = (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
        time = 60 - time;
        if (time < 1) {
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setEnabled(true);
        } else {
            sendCodeButton.setText("重新发送(" + time + "s)");
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // 初始化统一标题栏
        getTitleInform();

        // 获取默认的SharedPreferences，用来存储键值。
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // 获取布局控件
        _agreementTextView = (TextView) findViewById(R.id.agreement_btn);
        _loginBtn = (Button) findViewById(R.id.bt_log);
        _forgetPasswordBtn = (TextView) findViewById(R.id.forget_password_btn);

        controllerTitle = (TextView) findViewById(R.id.title);
        evNameView = (EditText) findViewById(R.id.ev_name);
        etPasswordView = (EditText) findViewById(R.id.et_password);
        verifyCodeInput = (EditText) findViewById(R.id.verify_code_input);
        ivCloseNameIV = (ImageView) findViewById(R.id.iv_close_name);
        ivClosePassIV = (ImageView) findViewById(R.id.iv_close_pass);
        closeVerifyCode = (ImageView) findViewById(R.id.close_verify_code);
        loginTypeBtn = (TextView) findViewById(R.id.login_type_btn);
        passwordInputLayout = (LinearLayout) findViewById(R.id.ll_set_password);
        verifyCodelayout = (LinearLayout) findViewById(R.id.verify_code_layout);
        wechatLoginBtn = (ImageView) findViewById(R.id.wechat_login_btn);
        wechatLoginBtn.setOnClickListener(this);

        sendCodeButton = (TextView) findViewById(R.id.send_code);
        sendCodeButton.setOnClickListener(this);

        bindingPrompt = (TextView) findViewById(R.id.binding_prompt);
        _otherLoginPrompt = (TextView) findViewById(R.id.other_login_prompt);
        _userIconImageView = (GlideImageView) findViewById(R.id.user_icon_image_view);
        _userIconImageView.setCircle(true);
        _bindingLayout = (LinearLayout) findViewById(R.id.binding_layout);

        _loginBtn.setOnClickListener(this);
        loginTypeBtn.setOnClickListener(this);
        _forgetPasswordBtn.setOnClickListener(this);

        // 获取手机号之类预留默认值
        evNameView.setText(Preferences.getUserDesensitization(sp));
        etPasswordView.setText(Preferences.getPassWord(sp));

        // 输入框得到焦点设置输入框的关闭按钮显示和隐藏
        setCloseBu(evNameView, ivCloseNameIV);
        setCloseBu(etPasswordView, ivClosePassIV);
        setCloseBu(verifyCodeInput, closeVerifyCode);

        // 用户协议设置
        String text = "点击登录/注册即代表您已阅读并同意示例公司的用户协议和隐私政策";
        String prompt = "用户协议和隐私政策";
        // prompt is the tail of text, so from is where it starts, and the clickable span covers it
        // through the end of the string.
        int from = text.indexOf(prompt);
        SpannableString highlight = StringUtils.highlight(this, text, prompt, "#377FE8", 0, 0);
        highlight.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Reads the registration URL from the shared localUserInfo configuration when the
                // link is clicked, not when the span is built.
                String url = BaseActivity.localUserInfo.getAllocation().getConfig().getSystem_regist_url();
                WebActivity.openWith(LoginActivity.this, "", url, null, -1, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline. The colour comes from StringUtils.highlight.
                ds.setUnderlineText(false);
            }
        }, from, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        _agreementTextView.setText(highlight);
        _agreementTextView.setGravity(Gravity.LEFT);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        _agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        _agreementTextView.setLineSpacing(4f, 1.0f);

        // 读取重新登录标记
        loginAgin = getIntent().getStringExtra("LoginAgin");

        handler = new Handler();
        // Restarts the countdown for a code sent from an earlier instance. If 60 s have already
        // passed, run() re-enables the button on its first tick.
        if (lastSendTime > 0) {
            sendCodeButton.setEnabled(false);
            handler.post(this);
        }

    }

    /**
     * 清空输入框的x按钮的点击事件
     *
     * @param editText  输入文本框
     * @param imageView 清除按钮
     */
    private static void setCloseBu(final EditText editText, final ImageView imageView) {
        // The clear button empties the field and hides itself. The focus listener and text watcher
        // below keep its visibility in step with focus and content.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(null);
                imageView.setVisibility(View.GONE);
            }
        });
        // 输入框的失去焦点时将文本框的叉叉隐藏
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused field shows the button only when it holds text. Losing focus always
                // hides it.
                if (hasFocus) {
                    if (editText.getText().toString().length() == 0) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        });

        // 输入框的文本发生变化时，根据是否有内容显示或隐藏关闭键
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so a deletion hides the button
                // even if text remains. afterTextChanged then settles visibility by the full
                // length.
                if (count == 0) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs last for each edit and decides the final state regardless of focus. Text
                // set from code, such as the prefill in onCreate, therefore also shows the button.
                if (s.toString().length() == 0) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.bt_log://登录
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                String user = evNameView.getText().toString();
                String phone_num = Preferences.getUser(sp);
                // Uses the stored full number only when the field still shows exactly the stored
                // masked form and a full number exists. Any edit makes the typed text the phone.
                // For example, an untouched prefill sends the stored full number rather than the
                // masked text.
                if (!(user.equals(Preferences.getUserDesensitization(sp)) && (!StringUtils.isEmpty(phone_num)))) {
                    phone_num = evNameView.getText().toString();
                }

                if (StringUtils.isMobileValid(phone_num)) {
                    if (passwordLogin) {
                        String password = etPasswordView.getText().toString().trim();

                        // Length is checked after trimming. Only the lower bound from the 6-20
                        // message is enforced here.
                        if (password.length() < 6) {
                            getToastDialog().show("密码长度为6-20位");
                            return;
                        }
                        // 获取加密的密码
                        String pwd = MD5Util.md5(MD5Util.md5(password));
                        login(phone_num, pwd, "1");
                    } else {
                        String code = verifyCodeInput.getText().toString().trim();
                        int length = code.length();
                        // Example: an empty code asks for input, "123" is rejected as incomplete,
                        // and "1234" or longer is sent with type "2".
                        if (length == 0) {
                            getToastDialog().show("请输入验证码");
                            return;
                        }
                        if (length < 4) {
                            getToastDialog().show("请输入完整的验证码");
                            return;
                        }
                        login(phone_num, code, "2");
                    }
                } else {
                    getToastDialog().show("请输入正确的手机号");
                }

                break;

            case R.id.login_type_btn://登录方式
                flipLoginType();
                break;

            case R.id.forget_password_btn://忘记密码
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;

            case R.id.wechat_login_btn: // 微信登录
                // Starts the third-party authorization. The result arrives in mAuthListener, which
                // then calls login.
                JShareInterface.getUserInfo("Wechat", mAuthListener);
                break;

            case R.id.send_code: // 获取验证码
                SharedPreferences item = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                final String num = evNameView.getText().toString();
                String phone = Preferences.getUser(item);
                // Same masked-number substitution as in the login branch.
                if (!(num.equals(Preferences.getUserDesensitization(item)) && (!StringUtils.isEmpty(phone)))) {
                    phone = evNameView.getText().toString();
                }

                // The 11-digit length check runs before StringUtils.isMobileValid, and it reports
                // through showInfo rather than show.
                if (phone.length() != 11) {
                    getToastDialog().showInfo("请输入正确的手机号");
                    return;
                }

                if (!StringUtils.isMobileValid(phone)) {
                    getToastDialog().show("请输入正确的手机号");
                    return;
                }

                SmsVerifyCode smsVerifyCode = new SmsVerifyCode();
                smsVerifyCode.setCodeType("08");
                smsVerifyCode.setPhoneNum(phone);
                GetSmsVerifyCodeReq codeReq = new GetSmsVerifyCodeReq();

                // The SMS request gets a fresh head that carries only version, request id, system
                // and device id, copied from the shared head.
                AuthorityHead head = new AuthorityHead();
                head.setVersion(localUserInfo.getAuthorityHead().getVersion());
                head.setRequestId(localUserInfo.getAuthorityHead().getRequestId());
                head.setSystem(localUserInfo.getAuthorityHead().getSystem());
                head.setDeviceId(localUserInfo.getAuthorityHead().getDeviceId());
                codeReq.setHead(head);
                codeReq.setBody(smsVerifyCode);

                final HttpRequestTask<BaseRsp> codeResponse = new HttpRequestTask<BaseRsp>(LoginActivity.this, codeReq,"3") {
                    @Override
                    protected void onSuccess(BaseRsp rsp) {
                        super.onSuccess(rsp);
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button enabled.
                        lastSendTime = System.currentTimeMillis();
                        sendCodeButton.setEnabled(false);
                        handler.post(LoginActivity.this);
                    }

                    @Override
                    protected void onError(BaseRsp rsp) {
                        super.onError(rsp);
                        getToastDialog().showInfo(rsp.getHead().getMessageInf());
                    }

                };
                codeResponse.runRequestCode();

                break;
        }
    }

    private void flipLoginType() {
        // The binding guard keeps the labels set by showBinding when the mode changes. The input
        // layouts still toggle.
        passwordLogin = !passwordLogin;
        if (passwordLogin) {
            if (!binding) {
                controllerTitle.setText("密码登录");
                _loginBtn.setText("登录");
            }
            loginTypeBtn.setText("手机验证码登录");
            passwordInputLayout.setVisibility(View.VISIBLE);
            _forgetPasswordBtn.setVisibility(View.VISIBLE);
            verifyCodelayout.setVisibility(View.GONE);
        } else {
            if (!binding) {
                controllerTitle.setText("登录/注册");
                _loginBtn.setText("登录/注册");
            }
            loginTypeBtn.setText("账号密码登录");
            passwordInputLayout.setVisibility(View.GONE);
            _forgetPasswordBtn.setVisibility(View.GONE);
            verifyCodelayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Filled from the third-party profile in mAuthListener and sent with every login request. They
     * stay null until that authorization completes.
     */
    private String weChatOpenid;
    private String weChatUnionid;
    private String userIcon;
    private String platformIcon;
    private String bindingPrompText;

    private void login(final String account, String password, final String loginType) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setLoginId(account); //页面输入登录账号
        loginInfo.setPassword(password);  //页面输入密码
        // binding forces type "3" even for a phone-and-code submission, so the binding step
        // carries the stored openid and unionid.
        loginInfo.setType(binding ? "3" : loginType);  // 登录方式:1是密码，2是验证码，3是微信
        loginInfo.setOpenId(weChatOpenid);
        loginInfo.setUnionId(weChatUnionid);

        // 获取默认的SharedPreferences，用来存储邀请码和注册方式
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The invitation code and registration type are attached only when the stored preference
        // values pass StringUtils.isValid.
        if (StringUtils.isValid(Preferences.getInvitayion(sp))) {
            loginInfo.setInvestCode(Preferences.getInvitayion(sp));
        }
        if (StringUtils.isValid(Preferences.getRegisterType(sp))) {
            loginInfo.setRecomdType(Preferences.getRegisterType(sp));
        }

        LoginReq loginReq = new LoginReq();
        loginReq.setBody(loginInfo);
        loginReq.setHead(localUserInfo.getAuthorityHead());

        // The progress dialog stays up through a successful login and the profile fetch. It is
        // dismissed in the error handlers or after the profile result.
        showProgressDialog("正在登录，请稍候", false);
        loginTask = new HttpRequestTask<LoginRsp>(LoginActivity.this, loginReq,"3") {
            @Override
            protected void onSuccess(LoginRsp rsp) {
                super.onSuccess(rsp);

                // initData must run before updateUser, because updateUser builds its request from
                // the shared head that initData replaces with one carrying the new token.
                String tokenId = rsp.getBody().getTokenId();
                initData(tokenId, localUserInfo.getAuthorityHead().getAuthToken());
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                // account is null on the third-party login path, so the stored user is left
                // unchanged then.
                if (account != null) {
                    Preferences.setUser(sharedPreferences, account);    // 保存用户数据
                }
                LoginActivity.this.getSharedPreferences("Login", MODE_PRIVATE).edit().putBoolean("isstartonce", true).commit();
                // The password is remembered only for non-third-party logins made in password
                // mode. onCreate reads it back into the password field.
                if (!"3".equals(loginType) && passwordLogin) {  // 记住登录密码
                    Preferences.setPassword(sharedPreferences, etPasswordView.getText().toString());
                }
                // 登录成功获取用户信息
                updateUser(tokenId);
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                dimissProDialog();
                if (rsp != null && rsp.getHead() != null) {
                    String messageCd = rsp.getHead().getMessageCd();
                    // I1074 and I1089 each show a two-button modal and return before the generic
                    // toast. Both buttons only dismiss it.
                    if ("I1074".equals(messageCd)) {
                        AlertDialog.Builder alertDialog = DialogUtils.getAlertDialog(LoginActivity.this, true);
                        alertDialog.setMessage("\n\n" + "该账号不存在，请检查输入是否正确！" + "\n\n");
                        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = alertDialog.create();
                        dialog.show();
                        // Button colours are set after show(), because getButton returns the
                        // buttons of a dialog that has been created.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.theme_button));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.text_black));
                        return;
                    } else if ("I1089".equals(messageCd)) {
                        AlertDialog.Builder alertDialog = DialogUtils.getAlertDialog(LoginActivity.this, true);
                        alertDialog.setMessage("\n\n" + "注册账号审核中，请等待！" + "\n\n");
                        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = alertDialog.create();
                        dialog.show();
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.theme_button));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.text_black));
                        return;
                    } else if ("I6013".equals(messageCd)) {
                        // I6013 switches the screen into binding mode and then falls through, so
                        // the server message also appears as a toast.
                        showBinding();  // 需要微信三方绑定
                    }
                }
                if (rsp != null && rsp.getHead() != null) {
                    getToastDialog().showInfo(rsp.getHead().getMessageInf());
                }
            }

        };
        loginTask.runRequestCode();
    }

    private void showBinding() {
        // Binding always uses the code inputs. The flip happens before binding is set, and the
        // labels set below overwrite whatever flipLoginType wrote.
        if (passwordLogin) {
            flipLoginType();
        }
        // Hiding the mode button keeps the user in code mode for the rest of the binding.
        loginTypeBtn.setVisibility(View.GONE);
        binding = true;
        controllerTitle.setText("微信联合登录");
        _loginBtn.setText("完成绑定");
        _otherLoginPrompt.setText("温馨提示");
        // userIcon is the avatar URL captured in mAuthListener.
        _userIconImageView.loadImage(userIcon, R.color.all_white);
        wechatLoginBtn.setVisibility(View.GONE);
        bindingPrompt.setVisibility(View.VISIBLE);
        _bindingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化登录数据
     *
     * @param tokenId
     */
    private void initData(String tokenId, String AuthToken) {
        // Rebuilds the shared head from the push registration id, the app version, the
        // install-based device id, the new tokenId and the auth token carried over from the
        // previous head.
        String JpushId = JPushInterface.getRegistrationID(getApplicationContext());
        String versionName = AndroidUtils.getVersionName(LoginActivity.this);
        long deviceId = AndroidUtils.getInstallNumberByUUId(this);
        localUserInfo.setAuthorityHead(new AuthorityHead(versionName, deviceId + "", "Android", JpushId, tokenId, AuthToken));
    }

    /**
     * 获取用户信息
     *
     * @param tokenId
     */
    private void updateUser(String tokenId) {
        GetUserProfile body = new GetUserProfile();
        GetUserProfileReq req = new GetUserProfileReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.getHead().setTokenId(tokenId);
        req.setBody(body);

        updateUserTask = new HttpRequestTask<GetUserProfileRsp>(this, req,"3") {

            @Override
            protected void onSuccess(GetUserProfileRsp rsp) {
                super.onSuccess(rsp);

                UserProfile body = rsp.getBody();
                // 脱敏手机号码保存
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                // The masked phone saved here is what onCreate prefills and what onClick compares
                // against to recover the stored full number.
                Preferences.setUserDesensitization(sharedPreferences, StringUtils.hideMobile(body.getCellphone()));

                localUserInfo.setAuthority(new Authority(body));
                // When RealnameLoginPatch.realnameLogin returns false, the activity stays open and
                // no login broadcast is sent. Only on true is the broadcast sent and the screen
                // finished.
                if (!RealnameLoginPatch.realnameLogin(LoginActivity.this, body)) {
                    dimissProDialog();
                    return;
                }

                BroadcastUtils.sendLoginBroadcast(LoginActivity.this);
                dimissProDialog();
                finish();
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                // Closes the progress dialog left over from the login step before the server
                // message is shown.
                dimissProDialog();
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        };
        updateUserTask.runRequestCode();
    }

    private final AuthListener mAuthListener = new AuthListener() {
        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo data) {
            // 8: 获取用户信息
            if (action == 8) {
                // Only UserInfo results are handled. The raw JSON is parsed as a Map for openid,
                // unionid and headimgurl, and any parse or cast failure ends in the failure toast.
                if (data instanceof UserInfo) {
                    String originData = data.getOriginData();
                    try {
                        Map map = JsonUtils.fromJson(originData, Map.class);
                        weChatOpenid = (String) map.get("openid");
                        weChatUnionid = (String) map.get("unionid");
                        userIcon = (String) map.get("headimgurl");
                        bindingPrompText = "绑定后，您可用微信账号或手机号登录";
                        // login is posted to the main looper so that its dialog and view access
                        // run on the UI thread, whatever thread delivers this callback. The fields
                        // above are set before the post.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                login(null, null, "3");
                            }
                        });
                    } catch (Exception e) {
                        getToastDialog().showInfo("微信登录失败");
                    }
                }
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            // Any authorization error, for any action, ends in the same failure toast.
            getToastDialog().showInfo("微信登录失败");
        }

        @Override
        public void onCancel(Platform platform, int action) {

        }
    };

    @Override
    protected void onDestroy() {
        // Removes pending countdown ticks so run() does not touch this activity's views after it
        // is destroyed. lastSendTime stays set for the next instance.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

}
