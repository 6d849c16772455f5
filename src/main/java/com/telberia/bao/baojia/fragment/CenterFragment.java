package com.telberia.bao.baojia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.constant.TunsConstant;
import com.telberia.bao.baojia.dialog.BottomDialog;
import com.telberia.bao.baojia.model.Authority;
import com.telberia.bao.baojia.model.GetUserProfile;
import com.telberia.bao.baojia.model.MineWalletAmount;
import com.telberia.bao.baojia.model.QueryTotal;
import com.telberia.bao.baojia.req.GetUserProfileReq;
import com.telberia.bao.baojia.req.QueryTotalByAppMsgTypeReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.GetUserProfileRsp;
import com.telberia.bao.baojia.rsp.QueryTotalByAppMsgTypeRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.tool.InternetImageInflacter;
import com.telberia.bao.baojia.ui.AccountSettingActivity;
import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.ui.BaseFragment;
import com.telberia.bao.baojia.ui.ContactUsActivity;
import com.telberia.bao.baojia.ui.GroupActivity;
import com.telberia.bao.baojia.ui.InsuranceOrderActivity;
import com.telberia.bao.baojia.ui.MyQRCodeActivity;
import com.telberia.bao.baojia.ui.PersonalOrderActivity;
import com.telberia.bao.baojia.ui.QuoteRecordActivity;
import com.telberia.bao.baojia.ui.SystemInformationActivity;
import com.telberia.bao.baojia.ui.UserDatumActivity;
import com.telberia.bao.baojia.ui.WaitDevelopActivity;
import com.telberia.bao.baojia.ui.WebActivity;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.RealnameLoginPatch;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.view.glideimageview.GlideImageView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class CenterFragment extends BaseFragment {

    public final static int RESULT_CODE_COPY = 8;
    private static final int RESULT_CODE_LOGIN = 0x12;
    private TextView userNameView;
    private GlideImageView portraitView;
    private InternetImageInflacter imageInflacter;
    private TextView notecaseView;
    private TextView freezeMountText; // 冻结
    private LinearLayout freezeMountTextLayout;
    private TextView withdrawableMountText; // 可提现
    private LinearLayout withdrawableMountTextLayout;
    private ImageView walletAmountVisibleBtn;
    private RelativeLayout my_relative;
    private boolean walletAmountShow = true;
    private final boolean isOnStart = false;
    private boolean isLoadUserInfo = true;

    private final MineWalletAmount walletAmount = new MineWalletAmount();

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_center, container, false);
        imageInflacter = new InternetImageInflacter(new File(
                getActivity().getBaseContext().getExternalCacheDir(), "avatar"));
        AndroidUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.theme_button));
        userNameView = (TextView) view.findViewById(R.id.user_name);
        portraitView = (GlideImageView) view.findViewById(R.id.portrait);
        view.findViewById(R.id.my_relative).setOnClickListener(this);
        view.findViewById(R.id.my_code).setOnClickListener(this);
        view.findViewById(R.id.portrait).setOnClickListener(this);
        view.findViewById(R.id.account_setting).setOnClickListener(this);
        view.findViewById(R.id.contact_us).setOnClickListener(this);
        view.findViewById(R.id.insurance_order).setOnClickListener(this);
        view.findViewById(R.id.quote_record).setOnClickListener(this);
        view.findViewById(R.id.clientele_layout).setOnClickListener(this);
        view.findViewById(R.id.aptitude).setOnClickListener(this);
        view.findViewById(R.id.personal_order).setOnClickListener(this);
        view.findViewById(R.id.gi_record).setOnClickListener(this);
        view.findViewById(R.id.gi_order).setOnClickListener(this);
        view.findViewById(R.id.arrows).setOnClickListener(this);
        view.findViewById(R.id.center_friend).setOnClickListener(this);
        view.findViewById(R.id.center_group).setOnClickListener(this);
        view.findViewById(R.id.relative_message).setOnClickListener(this);
        view.findViewById(R.id.chat_image).setOnClickListener(this);

        walletAmountVisibleBtn = (ImageView) view.findViewById(R.id.wallet_amount_visible_btn);
        withdrawableMountTextLayout = (LinearLayout) view.findViewById(R.id.withdrawable_mount_text_layout);
        freezeMountTextLayout = (LinearLayout) view.findViewById(R.id.freeze_mount_text_layout);
        withdrawableMountText = (TextView) view.findViewById(R.id.withdrawable_mount_text);
        freezeMountText = (TextView) view.findViewById(R.id.freeze_mount_text);
        notecaseView = (TextView) view.findViewById(R.id.notecase);
        walletAmountVisibleBtn.setOnClickListener(this);
        withdrawableMountTextLayout.setOnClickListener(this);
        freezeMountTextLayout.setOnClickListener(this);

        if (BaseActivity.localUserInfo.getAuthority() == null) {
            userNameView.setText("未登录");
        } else {
            if (StringUtils.isValid(BaseActivity.localUserInfo.getAuthority().getUser().getNickName())) {
                userNameView.setText(BaseActivity.localUserInfo.getAuthority().getUser().getNickName());
            } else {
                userNameView.setText("未设置");
            }
            if (BaseActivity.localUserInfo.getAuthority().getUser().getAttachList().size() > 0) {
                for (int i = 0; i < BaseActivity.localUserInfo.getAuthority().getUser().getAttachList().size(); i++) {
                    if (BaseActivity.localUserInfo.getAuthority().getUser().getAttachList().get(i).getAttachType().equals("00")) {
                        if (StringUtils.isValid(BaseActivity.localUserInfo.getAuthority().getUser().getAttachList()
                                .get(i).getAttachUrl())) {
                            portraitView.setCircle(true);
                            portraitView.setPressedMaskColor(Color.parseColor("#4df57c00"));
                            portraitView.loadImage(BaseActivity.localUserInfo.getAuthority().getUser().getAttachList()
                                    .get(i).getAttachUrl(), R.color.all_white);
                        } else {
                            portraitView.setCircle(true);
                            portraitView.setPressedMaskColor(Color.parseColor("#4df57c00"));
                            portraitView.loadLocalImage(R.drawable.ic_portrait_my, R.color.all_white);
                        }
                    }
                }
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.account_setting://账号设置
                isLoadUserInfo = true;
                if (AndroidUtils.isFastClick()) {
                    if (BaseActivity.localUserInfo.getAuthority() != null) {
                        AccountSettingActivity.openWith(getActivity(), RESULT_CODE_LOGIN);
                    }
                }
                break;
            case R.id.insurance_order://订单列表
                if (AndroidUtils.isFastClick()) {
                    if (BaseActivity.localUserInfo.getAuthority() == null) {
                        isLoadUserInfo = true;
                        return;
                    }
                    startActivity(new Intent(getActivity(), InsuranceOrderActivity.class));
                }
                break;
            case R.id.my_code://我的二维码
                if (AndroidUtils.isFastClick()) {
                    if (BaseActivity.localUserInfo.getAuthority() == null) {
                        isLoadUserInfo = true;
                        return;
                    }
                    startActivity(new Intent(getActivity(), MyQRCodeActivity.class));
                }
                break;
            case R.id.clientele_layout://客户列表
                if (AndroidUtils.isFastClick()) {
                    startActivity(new Intent(getActivity(), WaitDevelopActivity.class));
                }
                break;
            case R.id.contact_us://联系我们
                if (AndroidUtils.isFastClick()) {
                    startActivity(new Intent(getActivity(), ContactUsActivity.class));
                }
                break;
            case R.id.personal_order://个人保单
                if (AndroidUtils.isFastClick()) {
                    if (BaseActivity.localUserInfo.getAuthority() == null) {
                        isLoadUserInfo = true;
                        return;
                    }
                    startActivity(new Intent(getActivity(), PersonalOrderActivity.class));
                }
                break;
            case R.id.quote_record://报价记录
                if (AndroidUtils.isFastClick()) {
                    if (BaseActivity.localUserInfo.getAuthority() == null) {
                        isLoadUserInfo = true;
                        return;
                    }
                    startActivity(new Intent(getActivity(), QuoteRecordActivity.class));
                }
                break;
            case R.id.aptitude://平台资质
                String aptitudeUrl;
                if (BaseActivity.localUserInfo.getAuthority() == null) {
                    aptitudeUrl = BaseActivity.localUserInfo.getAllocation().getConfig().getPlatform_aptitude() + "?version="
                            + BaseActivity.localUserInfo.getAuthorityHead().getVersion() + "&deviceId="
                            + BaseActivity.localUserInfo.getAuthorityHead().getDeviceId() + "&system="
                            + BaseActivity.localUserInfo.getAuthorityHead().getSystem();
                } else {
                    aptitudeUrl = BaseActivity.localUserInfo.getAllocation().getConfig().getPlatform_aptitude() + "?version="
                            + BaseActivity.localUserInfo.getAuthorityHead().getVersion() + "&deviceId="
                            + BaseActivity.localUserInfo.getAuthorityHead().getDeviceId()
                            + "&userId=" + BaseActivity.localUserInfo.getAuthority().getUser().getUserId()
                            + "&salesman_id=" + BaseActivity.localUserInfo.getAuthority().getUser().getUserId()
                            + "&system=" + BaseActivity.localUserInfo.getAuthorityHead().getSystem();
                }
                WebActivity.openWith(getActivity(), "平台资质", aptitudeUrl);
                getActivity().overridePendingTransition(R.anim.act_open_enter, R.anim.act_open_exit);
                break;
            case R.id.my_relative://修改用户资料
            case R.id.portrait://修改用户头像
            case R.id.arrows://修改用户姓名
                isLoadUserInfo = true;
                if (AndroidUtils.isFastClick()) {
                    if (BaseActivity.localUserInfo.getAuthority() == null) {
                        return;
                    }
                    startActivity(new Intent(getActivity(), UserDatumActivity.class));
                }
                break;
            case R.id.chat_image://客服
                if (AndroidUtils.isFastClick()) {
                    buttomChatDialog();
                }
                break;
            case R.id.gi_record://团险询价
                if (AndroidUtils.isFastClick()) {
                    if (BaseActivity.localUserInfo.getAuthority() == null) {
                        isLoadUserInfo = true;
                        return;
                    }
                    String token = BaseActivity.localUserInfo.getAuthorityHead().getTokenId();
                    String url = BaseActivity.localUserInfo.getAllocation().getConfig().getGi_record_url() + "?token=" + token;
                    WebActivity.openWith(getActivity(), "团险询价", url, null, 0, false);
                }
                break;

            case R.id.gi_order://团险订单
                if (AndroidUtils.isFastClick()) {
                    if (BaseActivity.localUserInfo.getAuthority() == null) {
                        isLoadUserInfo = true;
                        return;
                    }
                    String token = BaseActivity.localUserInfo.getAuthorityHead().getTokenId();
                    String url = BaseActivity.localUserInfo.getAllocation().getConfig().getGi_order_url() + "?token=" + token;
                    WebActivity.openWith(getActivity(), "订单列表", url, null, 0, false);
                }
                break;
            case R.id.center_friend://好友
                if (AndroidUtils.isFastClick()) {
                    if (BaseActivity.localUserInfo.getAuthority() == null) {
                        isLoadUserInfo = true;
                        return;
                    }
                    startActivity(new Intent(getActivity(), MyQRCodeActivity.class));
                }
                break;
            case R.id.center_group: //群聊
                if (AndroidUtils.isFastClick()) {

                    startActivity(new Intent(getActivity(), GroupActivity.class));

                }
                break;
            case R.id.relative_message: //消息中心
                if (AndroidUtils.isFastClick()) {
                    if (BaseActivity.localUserInfo.getAuthority() == null) {
                        isLoadUserInfo = true;
                        return;
                    }
                    startActivity(new Intent(getActivity(), SystemInformationActivity.class));
                }
                break;
            case R.id.wallet_amount_visible_btn://账户金额是否可见按钮
                walletAmountShow = !walletAmountShow;
                updateWalletAmountText();
                break;
            case R.id.withdrawable_mount_text_layout: //可提现
                gotoWalletPageWithType(TunsConstant.WalletAmountType.WalletAmountWithdrawable);
                break;
            case R.id.freeze_mount_text_layout://冻结
                gotoWalletPageWithType(TunsConstant.WalletAmountType.WalletAmountFreeze);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startTimer();
        if (BaseActivity.localUserInfo.getAuthority() != null) {
            updateUser(BaseActivity.localUserInfo.getAuthority().getUser().getUserId());
            getMessage();
            loadWalletAmount();
        } else {
            portraitView.setImageResource(R.drawable.ic_portrait_my);
            userNameView.setText("未登录");
        }
    }

    //获取未读消息数
    private void getMessage() {
        QueryTotal qu = new QueryTotal();
        qu.setUserId(BaseActivity.localUserInfo.getAuthority().getUser().getUserId());
        qu.setNonReaded("0");
        qu.setTokenId(BaseActivity.localUserInfo.getAuthorityHead().getTokenId());
        QueryTotalByAppMsgTypeReq req = new QueryTotalByAppMsgTypeReq();
        req.setHead(BaseActivity.localUserInfo.getAuthorityHead());
        req.setBody(qu);
        new HttpRequestTask<QueryTotalByAppMsgTypeRsp>(getActivity(), req, "3") {

            @Override
            protected void onSuccess(QueryTotalByAppMsgTypeRsp rsp) {
                super.onSuccess(rsp);
                if (rsp.getBody().size() > 0) {
                    notecaseView.setVisibility(View.VISIBLE);
                    int unreadTotal = 0;
                    for (int i = 0; i < rsp.getBody().size(); i++) {
                        String msgbustype = rsp.getBody().get(i).getMsgBusType();
                        Integer noReadNum = rsp.getBody().get(i).getNoReadNum();
                        if ("101".equals(msgbustype) || "201".equals(msgbustype) || "203".equals(msgbustype) || "303".equals(msgbustype)) {
                            unreadTotal += noReadNum;
                        }
                    }
                    notecaseView.setText("" + unreadTotal);
                } else {
                    notecaseView.setVisibility(View.GONE);
                    return;
                }
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                notecaseView.setVisibility(View.GONE);
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    private void updateUser(String userid) {
        GetUserProfile body = new GetUserProfile();
        GetUserProfileReq req = new GetUserProfileReq();
        req.setHead(BaseActivity.localUserInfo.getAuthorityHead());
        req.setBody(body);
        new HttpRequestTask<GetUserProfileRsp>(getActivity(), req, "3") {
            @Override
            protected void onSuccess(GetUserProfileRsp rsp) {
                super.onSuccess(rsp);
                BaseActivity.localUserInfo.setAuthority(new Authority(rsp.getBody()));
                if (StringUtils.isValid(BaseActivity.localUserInfo.getAuthority().getUser().getNickName())) {
                    userNameView.setText(BaseActivity.localUserInfo.getAuthority().getUser().getNickName());
                } else {
                    userNameView.setText("未设置");
                }
                if (rsp.getBody().getAttachList().size() > 0) {
                    for (int i = 0; i < rsp.getBody().getAttachList().size(); i++) {
                        if (rsp.getBody().getAttachList().get(i).getAttachType().equals("00")) {
                            if (StringUtils.isValid(BaseActivity.localUserInfo.getAuthority().getUser().getAttachList().get(i).getAttachUrl())) {
                                portraitView.setCircle(true);
                                portraitView.setPressedMaskColor(Color.parseColor("#4df57c00"));
                                portraitView.loadImage(BaseActivity.localUserInfo.getAuthority().getUser().getAttachList().get(i).getAttachUrl(), R.color.all_white);

                            } else {
                                portraitView.setCircle(true);
                                portraitView.setPressedMaskColor(Color.parseColor("#4df57c00"));
                                portraitView.loadLocalImage(R.drawable.ic_portrait_my, R.color.all_white);
                            }
                        }
                    }
                }
                RealnameLoginPatch.realnameLogin((BaseActivity) getActivity(), rsp.getBody());
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    private void buttomChatDialog() {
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

                } else if (view.getId() == R.id.cancel) {
                    dismiss();
                    return;
                }
                dismiss();
            }
        }.show();
    }

    // -------------------------------------- following code is for wallet amount items ------------------------------------------
    private long time = 0;
    private Timer timer;
    private TimerTask timerTask;

    private void startTimer() {
        cancelTimer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (time % 120 == 0) {
                    loadWalletAmount();
                }
                ++time;
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void loadWalletAmount() {
    }

    private void updateWalletAmountText() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            walletAmountVisibleBtn.setImageDrawable(getResources().getDrawable(walletAmountShow ? R.drawable.visible_icon : R.drawable.invisible_icon, null));
        } else {
            walletAmountVisibleBtn.setImageDrawable(getResources().getDrawable(walletAmountShow ? R.drawable.visible_icon : R.drawable.invisible_icon));
        }
        if (walletAmountShow) {
            withdrawableMountText.setText(AndroidUtils.doubleToString(walletAmount.getAvailableAmount()));
            freezeMountText.setText(AndroidUtils.doubleToString(walletAmount.getFrozenAmount()));
        } else {
            withdrawableMountText.setText("******");
            freezeMountText.setText("******");
        }
    }

    private void gotoWalletPageWithType(TunsConstant.WalletAmountType type) {
        if (BaseActivity.localUserInfo.getAuthority() == null) {
            return;
        }
        String token = BaseActivity.localUserInfo.getAuthorityHead().getTokenId();
        String url = BaseActivity.localUserInfo.getAllocation().getConfig().getWallet_url() + "?token=" + token
                + "&status=" + TunsConstant.walletAmountType(type);

        WebActivity.openWith(getActivity(), "", url, null, 0, false);
    }
    // -------------------------------------- above code is for wallet amount items ------------------------------------------
}
