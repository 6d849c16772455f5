/*
 * Shows the user's name, masked ID number and bank card, and opens AmendBankCardActivity to change
 * the card. Name and masked ID come from the launching intent's UserName and IdCardHideNo extras
 * when those are valid, otherwise from the shared localUserInfo. Bank name and card number come
 * from localUserInfo, with the card number masked by hideCardNo. When the amend page returns
 * RESULT_OK, this page returns RESULT_OK and finishes. updateUser fetches a profile, replaces the
 * stored Authority and refills the four views.
 */
package com.telberia.bao.baojia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.Authority;
import com.telberia.bao.baojia.model.GetUserProfile;
import com.telberia.bao.baojia.req.GetUserProfileReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.GetUserProfileRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.StringUtils;

/**
 * 银行卡管理
 */
public class BankCardActivity extends BaseActivity {
    private TextView usernameView;
    private TextView identityCodeView;
    private TextView bankNameView;
    private TextView bankNoView;
    /**
     * Request code for the amend-card page; onActivityResult checks it.
     */
    private static final int TAKE_REQUEST_IMAGE = 30;

    private String idCardHideNo;
    private String idCardNo;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        getTitleInform();
        usernameView = (TextView) findViewById(R.id.username);
        identityCodeView = (TextView) findViewById(R.id.identity_code);
        bankNameView = (TextView) findViewById(R.id.bank_name);
        bankNoView = (TextView) findViewById(R.id.bank_no);

        idCardNo = getIntent().getStringExtra("IdCardNo");
        userName = getIntent().getStringExtra("UserName");
        idCardHideNo = getIntent().getStringExtra("IdCardHideNo");
        // A valid UserName extra takes priority over the stored real name.
        if (StringUtils.isValid(userName)) {
            usernameView.setText(userName);
        } else {
        usernameView.setText(localUserInfo.getAuthority().getUser().getRealName());
        }
        // The IdCardHideNo extra is shown as given, so callers pass it already masked; otherwise
        // the stored number is masked here.
        if (StringUtils.isValid(idCardHideNo)) {
            identityCodeView.setText(idCardHideNo);
        } else {
            identityCodeView.setText(StringUtils.hideiDentity(localUserInfo.getAuthority().getUser()
                    .getIdCardNo()));
        }
        // Each bank field is set only when StringUtils.isValid accepts it, so an invalid value
        // keeps the layout's default text.
        if (StringUtils.isValid(localUserInfo.getAuthority().getUser().getCardInfo().getBankName())) {
                bankNameView.setText(localUserInfo.getAuthority().getUser().getCardInfo().getBankName());
        }
        if (StringUtils.isValid(localUserInfo.getAuthority().getUser().getCardInfo().getCardNo())) {
            bankNoView.setText(StringUtils.hideCardNo(localUserInfo.getAuthority().getUser().getCardInfo().getCardNo()));
        }
        findViewById(R.id.modification_bank).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modification_bank:
                startActivityForResult(new Intent(this, AmendBankCardActivity.class), TAKE_REQUEST_IMAGE);
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled amend leaves this page open.
        if (requestCode == TAKE_REQUEST_IMAGE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
    /**
     * Sends a GetUserProfile body, left as newly built, under the stored authority head; the "3"
     * argument is passed to HttpRequestTask as given.
     */
    private void updateUser(final String param) {
        final GetUserProfile getUserProfile = new GetUserProfile();


        final GetUserProfileReq getUserProfileReq = new GetUserProfileReq();
        getUserProfileReq.setHead(localUserInfo.getAuthorityHead());
        getUserProfileReq.setBody(getUserProfile);
        HttpRequestTask<GetUserProfileRsp> task = new HttpRequestTask<GetUserProfileRsp>
                (this, getUserProfileReq, "3") {

            @Override
            protected void onSuccess(GetUserProfileRsp rsp) {
                super.onSuccess(rsp);
                // The response body replaces the whole stored Authority, so later reads of
                // localUserInfo anywhere in the app see the new profile.
                localUserInfo.setAuthority(new Authority(rsp.getBody()));
                usernameView.setText(localUserInfo.getAuthority().getUser().getRealName());
                identityCodeView.setText(localUserInfo.getAuthority().getUser()
                        .getIdCardNo());
                bankNameView.setText(localUserInfo.getAuthority().getUser().getCardInfo().getBankName());
                bankNoView.setText(localUserInfo.getAuthority().getUser().getCardInfo().getCardNo());
                bankNoView.setText(StringUtils.hideCardNo(localUserInfo.getAuthority().getUser().getCardInfo().getCardNo()));
            }

            @Override
            protected void onError(BaseRsp baseRsp) {
                super.onError(baseRsp);
                // On failure, the message from the response head is shown in the shared toast
                // dialog.
                getToastDialog().showInfo(baseRsp.getHead().getMessageInf());
            }
        };
        task.runRequestCode();
    }
}
