/*
 * Lets a user ask to join a store: the invite code typed in is looked up on the server, the store
 * found is shown, and submitting sends a join application for that store. The department record in
 * departmentInfo is the shared state. It may arrive as JSON through openWith, each lookup in
 * loadData replaces or clears it, and every edit of the code clears it. createApply sends nothing
 * while it is null. After a successful submit, closing the message calls onDismiss, which returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.telberia.bao.baojia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.Applies;
import com.telberia.bao.baojia.model.CreateApply;
import com.telberia.bao.baojia.req.CreateApplyReq;
import com.telberia.bao.baojia.req.DepartmentInfoReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.DepartmentInfoRes;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.DialogUtils;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.util.StringUtils;

/**
 * 申请加入门店
 */
public class ApplyJoinActivity extends BaseActivity implements DialogInterface.OnDismissListener {

    private TextView nameView;

    private TextView numberView;

    private TextView serlerRedView;

    private TextView addressSerlerView;

    private EditText investCodeInputView;

    private ImageView investCodeInputClose;

    private LinearLayout organizationAddressLayout;

    private RelativeLayout organizationPhoneLayout;

    private EditText tvFeedbackView;

    /**
     * The store matched to the current invite code, or null when none is known. The click handlers
     * and createApply all read it, so it must be cleared whenever the shown store stops matching
     * the code.
     */
    private DepartmentInfoRes.DepartmentInfoResBody departmentInfo;

    /**
     * Starts this screen for a result. The store, when given, travels as a JSON string under the
     * "departmentInfo" extra, and onCreate parses it back into the same type.
     */
    public static void openWith(Activity activity, DepartmentInfoRes.DepartmentInfoResBody departmentResBody,
                                int requestCode) {
        Intent intent = new Intent(activity, ApplyJoinActivity.class);
        if (departmentResBody != null) {
            intent.putExtra("departmentInfo", JsonUtils.toJson(departmentResBody));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_join);
        getTitleInform();

        // With no extra the store stays null, and the four text views keep their layout text until
        // a lookup succeeds.
        String departmentInfoJson = getIntent().getStringExtra("departmentInfo");
        if (departmentInfoJson != null) {
            departmentInfo = JsonUtils.fromJson(departmentInfoJson, DepartmentInfoRes.DepartmentInfoResBody.class);
        }
        findViewById(R.id.submit).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.name);
        numberView = (TextView) findViewById(R.id.number_id);
        serlerRedView = (TextView) findViewById(R.id.serler_red);
        addressSerlerView = (TextView) findViewById(R.id.address_serler);
        investCodeInputView = (EditText) findViewById(R.id.invest_code_input);
        investCodeInputClose = (ImageView) findViewById(R.id.invest_code_input_close);
        organizationPhoneLayout = (RelativeLayout) findViewById(R.id.organization_phone_layout);
        organizationAddressLayout = (LinearLayout) findViewById(R.id.organization_address_layout);
        organizationPhoneLayout.setOnClickListener(this);
        organizationAddressLayout.setOnClickListener(this);

        tvFeedbackView = (EditText) findViewById(R.id.tv_feedback);

        if (departmentInfo != null) {
            nameView.setText(departmentInfo.getDepartName());
            numberView.setText(departmentInfo.getContactName());
            serlerRedView.setText(departmentInfo.getContactPhone());
            addressSerlerView.setText(departmentInfo.getContactAddr());
        }
        setCloseBu(investCodeInputView, investCodeInputClose);
        // A view keeps a single focus listener, so this one takes the place of the one set in
        // setCloseBu. The clear icon then changes only through that method's text watcher and its
        // own click. Losing focus runs a lookup for whatever code is in the field.
        investCodeInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    loadData();
                }
            }
        });
        investCodeInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Looks up as soon as the trimmed code is exactly 4 characters long. Leaving the
                // field afterwards queries the same code again. Any edit drops the department
                // found for the previous code.
                departmentInfo = null;
                if (investCodeInputView.getText().toString().trim().length() == 4) {
                    loadData();
                }
            }
        });
    }

    /**
     * Handles submit and the two contact rows; any other id goes to BaseActivity's onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Submit is blocked until the remark field passes StringUtils.isValid, and its
                // text becomes the application's remark.
                if (!StringUtils.isValid(tvFeedbackView.getText().toString())) {
                    getToastDialog().show("请输入修改原因");
                    return;
                }
                createApply();
                break;
            case R.id.organization_phone_layout:
                // Does nothing until the opening intent or a lookup has supplied a store, or when
                // that store has no phone.
                if (departmentInfo != null) {
                    String phone = departmentInfo.getContactPhone();
                    if (StringUtils.isEmpty(phone)) {
                        return;
                    }
                    // The number is copied and the toast shown before dialing is tried, so the
                    // copy stays even when openPhoneDial returns false and the error is shown.
                    AndroidUtils.setClipboardContent(ApplyJoinActivity.this, phone);
                    Toast.makeText(ApplyJoinActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                    if (!AndroidUtils.openPhoneDial(ApplyJoinActivity.this, phone)) {
                        getToastDialog().showInfo("无法启动拨号程序");
                    }
                }
                break;
            case R.id.organization_address_layout:
                // Goes on only when a store is loaded and AndroidUtils.isFastClick() returns true.
                // The only outcome is then an error when either coordinate fails
                // StringUtils.isValid.
                if (departmentInfo != null && AndroidUtils.isFastClick()) {
                    if (!StringUtils.isValid(departmentInfo.getLatitude())
                            || !StringUtils.isValid(departmentInfo.getLongitude())) {
                        getToastDialog().showError("该门店暂未录入详细地址信息");
                    }
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Shows the clear icon only while the field holds text and hides it when the icon is tapped.
     * It only attaches listeners and keeps no state of its own.
     */
    private static void setCloseBu(final EditText edit, final ImageView image) {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also runs every text watcher on the field, including the one
                // in onCreate that drops the loaded store.
                edit.setText(null);
                image.setVisibility(View.GONE);
            }
        });
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (edit.getText().toString().length() == 0) {
                        image.setVisibility(View.GONE);
                    } else {
                        image.setVisibility(View.VISIBLE);
                    }
                } else {
                    image.setVisibility(View.GONE);
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                image.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so a pure deletion hides the
                // icon here. afterTextChanged then decides by the final length: deleting one
                // character from "ab" hides the icon here and shows it again because "a" remains.
                if (count == 0) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds and sends the join application for the loaded store. It needs a non-blank invite code
     * and a store from the intent or a successful lookup. Without the store it shows an
     * explanation dialog instead and sends nothing.
     */
    private void createApply() {
        if (investCodeInputView.getText().toString().trim().length() == 0) {
            getToastDialog().showInfo("请输入机构邀请码");
            return;
        }

        if (departmentInfo == null) {
            AlertDialog.Builder builder = DialogUtils.getAlertDialog(ApplyJoinActivity.this, true);
            builder.setTitle("温馨提示");
            builder.setMessage("根据您输入的机构邀请码未查询到对应机构信息，可向机构负责人或机构同事询问机构邀请码。");
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog mDialog = builder.create();
            mDialog.show();
            // An AlertDialog's buttons exist only after show(), so the colour is set afterwards.
            mDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(getResources().getColor(R.color.theme_button));
            return;
        }

        CreateApplyReq createApplyReq = new CreateApplyReq();
        createApplyReq.setHead(localUserInfo.getAuthorityHead());
        CreateApply.CreateApplyInfo userInfo = new CreateApply.CreateApplyInfo();
        userInfo.setDepartCode(departmentInfo.getDepartCode());
        userInfo.setDepartName(departmentInfo.getDepartName());

        CreateApply createApply = new CreateApply();
        // 已有类型为 05 的申请时沿用其申请编号
        if (localUserInfo.getAuthority().getUser().getApplies() != null) {
            // The loop does not stop at the first match: with applies of types 01, 05 (id 7) and
            // 05 (id 9), the id sent is "9". The type sent is "05" in every branch, and only
            // whether an id is set varies. A null list acts like a list with no "05" entry.
            String type = "00";
            for (int i = 0; i < localUserInfo.getAuthority().getUser().getApplies().size(); i++) {
                Applies applies = localUserInfo.getAuthority().getUser().getApplies().get(i);
                if ("05".equals(applies.getApplyType())) {
                    createApply.setApplyType("05");
                    createApply.setApplyId(String.valueOf(applies.getApplyId()));
                    type = "05";
                }
            }
            if ("00".equals(type)) {
                createApply.setApplyType("05");
            }
        } else {
            createApply.setApplyType("05");
        }
        // User id and remark come from the logged-in user and the remark field. The store's code
        // and name go in the nested user info.
        createApply.setUserId(localUserInfo.getAuthority().getUser().getUserId());
        createApply.setRemark(tvFeedbackView.getText().toString());
        createApply.setUserInfo(userInfo);

        createApplyReq.setBody(createApply);
        new HttpRequestTask<BaseRsp>(ApplyJoinActivity.this, createApplyReq, "3") {
            @Override
            protected void onSuccess(BaseRsp result) {
                super.onSuccess(result);
                // The dismiss listener is set before the message is shown, so closing that message
                // calls onDismiss. The error branch shows its message without setting it, so the
                // screen stays open.
                ApplyJoinActivity.this.getToastDialog().setOnDismissListener(ApplyJoinActivity.this);
                ApplyJoinActivity.this.getToastDialog().showInfo("修改成功");
            }

            @Override
            protected void onError(BaseRsp result) {
                super.onError(result);
                ApplyJoinActivity.this.getToastDialog().showInfo(result.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * createApply registers this activity as a dismiss listener only on the toast dialog, after a
     * successful submit.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        setResult(RESULT_OK);
        finish();
    }

    // 查询机构详细信息
    private void loadData() {
        // A blank trimmed code returns before any request. Any other length is sent, so focus loss
        // can query a code that is not 4 characters long.
        String investCode = investCodeInputView.getText().toString().trim();
        if (StringUtils.isEmpty(investCode)) {
            return;
        }

        DepartmentInfoReq departmentInfoReq = new DepartmentInfoReq();
        DepartmentInfoReq.DepartmentInfoReqBody requestBody = new DepartmentInfoReq.DepartmentInfoReqBody();
        requestBody.setInvestCode(investCode);
        departmentInfoReq.setHead(localUserInfo.getAuthorityHead());
        departmentInfoReq.setBody(requestBody);

        new HttpRequestTask<DepartmentInfoRes>(ApplyJoinActivity.this, departmentInfoReq, "3") {
            @Override
            protected void onSuccess(DepartmentInfoRes res) {
                super.onSuccess(res);
                // A reply counts as a match only when its body has a non-empty department name.
                // Otherwise the store and all four views are cleared, so a later submit shows the
                // not-found dialog.
                if (res != null && res.getBody() != null && !StringUtils.isEmpty(res.getBody().getDepartName())) {
                    departmentInfo = res.getBody();

                    nameView.setText(departmentInfo.getDepartName());
                    numberView.setText(departmentInfo.getContactName());
                    serlerRedView.setText(departmentInfo.getContactPhone());
                    addressSerlerView.setText(departmentInfo.getContactAddr());
                } else {
                    departmentInfo = null;

                    nameView.setText("");
                    numberView.setText("");
                    serlerRedView.setText("");
                    addressSerlerView.setText("");
                }
            }

            @Override
            protected void onError(BaseRsp result) {
                super.onError(result);
                ApplyJoinActivity.this.getToastDialog().showInfo(result.getHead().getMessageInf());
                // On failure the server message is shown and the store is dropped, which blocks
                // submit; the text views are not changed here.
                departmentInfo = null;
            }
        }.runRequestCode();
    }
}
