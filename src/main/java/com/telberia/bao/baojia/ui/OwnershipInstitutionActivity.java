/*
 * Shows the user's department, fetched by department code, with its name, address, phone and
 * invest code. Applies of type "05" decide the change link's label and whether it responds to
 * taps. Tapping the code copies it, and tapping the phone copies it and opens the dialer. The
 * change link opens ApplyJoinActivity for a result, and RESULT_OK reloads the data, passes
 * RESULT_OK back and finishes.
 */
package com.telberia.bao.baojia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.Applies;
import com.telberia.bao.baojia.req.DepartmentInfoReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.DepartmentInfoRes;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.StringUtils;

import java.util.List;

/**
 * 归属机构
 *
 */
public class OwnershipInstitutionActivity extends BaseActivity {
    /**
     * Request code for ApplyJoinActivity, matched in onActivityResult.
     */
    private static final int TAKE_REQUEST_IMAGE = 30;

    private TextView alterOrganizationView;
    private LinearLayout organizationAddressLayout;
    private LinearLayout investCodeLayout;
    private RelativeLayout organizationPhoneLayout;

    private TextView organizationNameView, investCodeShowView;// 机构名称
    private TextView organizationAddressView;// 机构地址
    private TextView organizationPhoneView;// 机构电话

    /**
     * Stays null until loadData succeeds. The copy and address handlers check for null, but the
     * change link passes it on as it is.
     */
    private DepartmentInfoRes.DepartmentInfoResBody departmentInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ownership_institution);
        getTitleInform();

        organizationNameView = (TextView) this.findViewById(R.id.organization_name);
        organizationAddressView = (TextView) this.findViewById(R.id.organization_address);
        organizationPhoneView = (TextView) this.findViewById(R.id.organization_phone);
        alterOrganizationView = (TextView) this.findViewById(R.id.alter_organization);
        organizationAddressLayout = (LinearLayout) this.findViewById(R.id.organization_address_layout);
        investCodeLayout = (LinearLayout) this.findViewById(R.id.invest_code_layout);
        organizationPhoneLayout = (RelativeLayout) this.findViewById(R.id.organization_phone_layout);

        investCodeShowView = (TextView) this.findViewById(R.id.invest_code_show);

        // 检查申请
        List<Applies> list = localUserInfo.getAuthority().getUser().getApplies();
        // Stays true only when no apply of type "05" exists.
        boolean isAllowChange = true;
        if (list != null) {
            for (int index = 0; index < localUserInfo.getAuthority().getUser().getApplies().size(); index++) {
                Applies applies = localUserInfo.getAuthority().getUser().getApplies().get(index);
                // Status P shows "待审核" without attaching a listener. S and F set their label and
                // attach the listener, and other statuses change nothing. With several "05"
                // applies, later ones overwrite the label, but a listener already attached stays.
                if ("05".equals(applies.getApplyType())) {
                    isAllowChange = false;

                    if ("P".equals(applies.getApplyStatus())) {
                        alterOrganizationView.setText("待审核");
                    } else if ("S".equals(applies.getApplyStatus())) {
                        alterOrganizationView.setText("修改归属部门");
                        alterOrganizationView.setOnClickListener(this);
                    } else if ("F".equals(applies.getApplyStatus())) {
                        alterOrganizationView.setText("待修改");
                        alterOrganizationView.setOnClickListener(this);
                    }
                }
            }
        }

        // 允许申请
        if (isAllowChange) {
            // Without a "05" apply, the link keeps its layout label and is tappable.
            alterOrganizationView.setOnClickListener(this);
        }

        organizationAddressLayout.setOnClickListener(this);
        investCodeLayout.setOnClickListener(this);
        organizationPhoneLayout.setOnClickListener(this);

        loadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alter_organization:
                ApplyJoinActivity.openWith(this, departmentInfo, TAKE_REQUEST_IMAGE);
                break;
            case R.id.invest_code_layout:
                if (departmentInfo != null) {
                    String investCode = departmentInfo.getInvestCode();
                    if (!StringUtils.isEmpty(investCode)) {
                        AndroidUtils.setClipboardContent(this, investCode);
                        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.organization_phone_layout:
                if (departmentInfo != null) {
                    String contactPhone = departmentInfo.getContactPhone();
                    if (!StringUtils.isEmpty(contactPhone)) {
                        AndroidUtils.setClipboardContent(this, contactPhone);
                        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                        // The number is copied before dialing, so it stays on the clipboard even
                        // if no dialer can be opened.
                        if (!AndroidUtils.openPhoneDial(this, contactPhone)) {
                            getToastDialog().showInfo("无法启动拨号程序");
                        }
                    }
                }
                break;
            case R.id.organization_address_layout:
                // The error shows only when the data is loaded, isFastClick returns true, and
                // latitude or longitude is invalid. In every other case the tap does nothing.
                if (departmentInfo != null && AndroidUtils.isFastClick()&&(!StringUtils.isValid(departmentInfo.getLatitude())|| !StringUtils.isValid(departmentInfo.getLongitude()))) {
                    getToastDialog().showError("该门店暂未录入详细地址信息");
                    return;
                }

                break;
            default:
                super.onClick(view);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from another request code, or without RESULT_OK, leaves the screen as it is.
        if (requestCode == TAKE_REQUEST_IMAGE && resultCode == RESULT_OK) {
            loadData();
            setResult(RESULT_OK);
            finish();
        }
    }

    private void loadData() {
        String departCode = localUserInfo.getAuthority().getUser().getDepartCode();
        // Without a department code, no request is made, the views keep their layout text and
        // departmentInfo stays null.
        if (StringUtils.isEmpty(departCode))
            return;

        DepartmentInfoReq req = new DepartmentInfoReq();
        DepartmentInfoReq.DepartmentInfoReqBody body = new DepartmentInfoReq.DepartmentInfoReqBody();
        body.setDepartCode(departCode);
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(body);
        new HttpRequestTask<DepartmentInfoRes>(this, req, "3") {

            @Override
            protected void onSuccess(DepartmentInfoRes res) {
                super.onSuccess(res);

                // Stored before filling the views, so later taps can read the code, phone and
                // coordinates.
                departmentInfo = res.getBody();

                organizationNameView.setText(departmentInfo.getDepartName());
                organizationAddressView.setText(departmentInfo.getContactAddr());
                organizationPhoneView.setText(departmentInfo.getContactPhone());
                investCodeShowView.setText(departmentInfo.getInvestCode());
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                // Shows the server's message; departmentInfo keeps its previous value.
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }
}
