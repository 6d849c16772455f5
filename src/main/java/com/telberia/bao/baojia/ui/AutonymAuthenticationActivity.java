/*
 * Shows the signed-in user's real-name verification state from the shared localUserInfo. onCreate
 * sets the layout and status bar and builds an avatar image loader, then initView binds the views
 * and calls initData to fill them. initData first checks the user's applications of type "01" or
 * "02". If any exist, they decide the status texts and whether the modification button and the
 * autonym_relative row are visible; only when none exist does it fall back to the user's name-auth
 * status. Tapping modification opens AuthenticationActivity for a result, and a RESULT_OK reply
 * closes this page with RESULT_OK too.
 */
package com.telberia.bao.baojia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.Applies;
import com.telberia.bao.baojia.tool.InternetImageInflacter;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.view.ImageView;

import java.io.File;

/**
 * 实名认证页面
 */
public class AutonymAuthenticationActivity extends BaseActivity {
    public final static int RESULT_CODE_COPY = 8;
    private InternetImageInflacter imageInflacter;
    private ImageView portraitView;
    private TextView userNameView;
    private TextView numberView;
    private TextView authenticationAutonyView;
    private TextView authenticationView;

    private TextView modificationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autony_authentication);
        getTitleInform();
        // Avatar images are cached in an "avatar" folder under the app's external cache directory.
        imageInflacter = new InternetImageInflacter(new File(getBaseContext().getExternalCacheDir(), "avatar"));
        initView();
    }

    private void initView() {
        portraitView = (ImageView) findViewById(R.id.portrait);
        userNameView = (TextView) findViewById(R.id.user_name);
        authenticationView = (TextView) findViewById(R.id.authentication);
        authenticationAutonyView = (TextView) findViewById(R.id.authentication_autony);
        modificationView = (TextView) findViewById(R.id.modification);
        // Both the modification text and the autonym_relative row send clicks to onClick below,
        // because BaseActivity implements View.OnClickListener.
        modificationView.setOnClickListener(this);
        numberView = (TextView) findViewById(R.id.number);
        findViewById(R.id.autonym_relative).setOnClickListener(this);
        // initData writes to every view field, so it must run only after all of them are assigned
        // above.
        initData();
    }

    private void initData() {
        // Each attachment of type "00" is loaded into the same portrait view; if several match,
        // the last one in list order is requested last.
        if (localUserInfo.getAuthority().getUser().getAttachList().size() > 0) {
            for (int i = 0; i < localUserInfo.getAuthority().getUser().getAttachList().size(); i++) {
                if (localUserInfo.getAuthority().getUser().getAttachList().get(i).getAttachType().equals
                        ("00")) {
                    imageInflacter.inflact(portraitView, localUserInfo.getAuthority().getUser()
                            .getAttachList().get(i).getAttachUrl());
                }

            }
        }
        userNameView.setText(localUserInfo.getAuthority().getUser().getRealName());
        // Stays true unless at least one application of type "01" or "02" is seen; other types
        // reach continue and skip the assignment at the end of the loop body.
        boolean isNotApply = true;
        if (localUserInfo.getAuthority().getUser().getApplies()!=null) {
            for (int i = 0; i < localUserInfo.getAuthority().getUser().getApplies().size(); i++) {
                Applies applie = localUserInfo.getAuthority().getUser().getApplies().get(i);

                // Types "01" and "02" are handled identically. With several such applications each
                // pass overwrites the views, so the last matching one in list order decides the
                // display. A status other than P, S or F changes no view but still counts as an
                // application.
                if ("01".equals(applie.getApplyType())) {
                    // P hides both the button and the row, S shows both and labels the button
                    // "重新认证", and F shows only the button, labelled "待修改".
                    if ("P".equals(applie.getApplyStatus())) {

                        authenticationAutonyView.setText("待审核");
                        authenticationView.setText("待审核");
                        modificationView.setVisibility(View.GONE);
                        findViewById(R.id.autonym_relative).setVisibility(View.GONE);
                    } else if ("S".equals(applie.getApplyStatus())) {
                        authenticationAutonyView.setText("已认证");
                        authenticationView.setText("已认证");
                        modificationView.setVisibility(View.VISIBLE);
                        findViewById(R.id.autonym_relative).setVisibility(View.VISIBLE);
                        modificationView.setText("重新认证");
                    } else if ("F".equals(applie.getApplyStatus())) {
                        authenticationAutonyView.setText("待修改");
                        authenticationView.setText("待修改");
                        modificationView.setVisibility(View.VISIBLE);
                        findViewById(R.id.autonym_relative).setVisibility(View.GONE);
                        modificationView.setText("待修改");
                    }

                }
                else if("02".equals(applie.getApplyType()))
                {

                    if ("P".equals(applie.getApplyStatus())) {

                        authenticationAutonyView.setText("待审核");
                        authenticationView.setText("待审核");
                        modificationView.setVisibility(View.GONE);
                        findViewById(R.id.autonym_relative).setVisibility(View.GONE);
                    } else if ("S".equals(applie.getApplyStatus())) {
                        authenticationAutonyView.setText("已认证");
                        authenticationView.setText("已认证");
                        modificationView.setVisibility(View.VISIBLE);
                        findViewById(R.id.autonym_relative).setVisibility(View.VISIBLE);
                        modificationView.setText("重新认证");
                    } else if ("F".equals(applie.getApplyStatus())) {
                        authenticationAutonyView.setText("待修改");
                        authenticationView.setText("待修改");
                        modificationView.setVisibility(View.VISIBLE);
                        findViewById(R.id.autonym_relative).setVisibility(View.GONE);
                        modificationView.setText("待修改");
                    }

                }
                else
                {
                    //其他类型的申请不计入
                    continue;
                }
                isNotApply = false;
            }
        }

        // Fallback used only when no type "01" or "02" application exists. Here only
        // authenticationAutonyView gets a status text, and authenticationView keeps its layout
        // text; a status other than N, P, S or F leaves every view untouched.
        if (isNotApply) {
            if (localUserInfo.getAuthority().getUser().getNameAuthStatus().equals
                    ("N")) {
                authenticationAutonyView.setText("未认证");
                modificationView.setVisibility(View.VISIBLE);
                findViewById(R.id.autonym_relative).setVisibility(View.GONE);
                modificationView.setText("认证");
            }

            else if (localUserInfo.getAuthority().getUser().getNameAuthStatus().equals
                    ("P")) {
                authenticationAutonyView.setText("待审核");
                modificationView.setVisibility(View.GONE);
                findViewById(R.id.autonym_relative).setVisibility(View.GONE);
            }

            else if (localUserInfo.getAuthority().getUser().getNameAuthStatus().equals
                    ("S")) {
                authenticationAutonyView.setText("已认证");
                modificationView.setVisibility(View.VISIBLE);
                findViewById(R.id.autonym_relative).setVisibility(View.VISIBLE);
                modificationView.setText("重新认证");
            }

            else if (localUserInfo.getAuthority().getUser().getNameAuthStatus().equals
                    ("F")) {
                authenticationAutonyView.setText("待修改");
                modificationView.setVisibility(View.VISIBLE);
                findViewById(R.id.autonym_relative).setVisibility(View.GONE);
                modificationView.setText("待修改");
            }

        }
        // The ID number is shown only when StringUtils.isValid accepts it, and then only in the
        // form returned by hideiDentity.
        if (StringUtils.isValid(localUserInfo.getAuthority().getUser().getIdCardNo())) {
            numberView.setText(StringUtils.hideiDentity(localUserInfo.getAuthority().getUser().getIdCardNo
                    ()) );
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modification:
                // Request code 100 is the one matched in onActivityResult.
                startActivityForResult(new Intent(this, AuthenticationActivity.class), 100);

                break;
            case R.id.autonym_relative:
                // Started without a result, so coming back from that page does not close this one.
                startActivity(new Intent(this, AutonyInformationActivity.class));
                break;

            default:
                // Other ids, such as the title bar's back button, fall through to
                // BaseActivity.onClick.
                super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing RESULT_OK up and finishing lets the page that opened this one for a result react
        // to the new verification. Any other result leaves this page open, and its views are not
        // refilled because initData runs only from onCreate.
        if (requestCode == 100  && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            dimissProDialog();
        }
    }

}
