/*
 * The save button checks the WeChat field with StringUtils.isValid, sends a UserModificationReq
 * for the logged-in user, and on success sets RESULT_OK and closes. A server error keeps the
 * screen open and shows the server's message.
 */
package com.telberia.bao.baojia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.UpdateUser;
import com.telberia.bao.baojia.req.UserModificationReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.StringUtils;

/**
 * 资料完善: the profile field the other screens leave, the WeChat id. A saved change answers
 * RESULT_OK, so the profile screen reloads.
 */
public class DatumComplementActivity extends BaseActivity {
    private EditText weixinView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datum_complement);
        getTitleInform();
        weixinView = (EditText) findViewById(R.id.weixin);
        findViewById(R.id.preserve).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preserve:
                String weixin = weixinView.getText().toString().trim();
                // Input that StringUtils.isValid rejects stops here with a toast, and no request
                // is sent.
                if (!StringUtils.isValid(weixin)) {
                    getToastDialog().show("请输入微信号");
                    return;
                }
                UpdateUser updateUser = new UpdateUser();
                // Reads the logged-in user's id without a null check, so an authority must already
                // be present.
                updateUser.setUserId(localUserInfo.getAuthority().getUser().getUserId());
                updateUser.setWeixin(weixin);
                UserModificationReq req = new UserModificationReq();
                req.setHead(localUserInfo.getAuthorityHead());
                req.setBody(updateUser);
                new HttpRequestTask<BaseRsp>(this, req, "3") {
                    @Override
                    protected void onSuccess(BaseRsp response) {
                        super.onSuccess(response);
                        // The result has to be set before finish() so that the caller receives
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onError(BaseRsp response) {
                        super.onError(response);
                        // The activity stays open with the typed value, so saving can be tried
                        // again.
                        getToastDialog().showInfo(response.getHead().getMessageInf());
                    }
                }.runRequestCode();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
