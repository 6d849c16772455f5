/*
 * Shows the logged-in user's real name and identity number from localUserInfo, with the number
 * masked by StringUtils.hideiDentity.
 */
package com.telberia.bao.baojia.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.util.StringUtils;

/**
 * 个人身份
 */
public class AutonyInformationActivity extends BaseActivity {
    private EditText authent_name;

    private EditText authent_identification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autony_information);
        getTitleInform();

        authent_name = (EditText) findViewById(R.id.authent_name);
        authent_identification = (EditText) findViewById(R.id.authent_identification);
        // The number is written only when StringUtils.isValid accepts it, so otherwise the field
        // keeps its layout text. The name is set either way.
        if (StringUtils.isValid(localUserInfo.getAuthority().getUser().getIdCardNo())) {
            authent_identification.setText(StringUtils.hideiDentity(localUserInfo.getAuthority().getUser()
                    .getIdCardNo()));
        }
        authent_name.setText(localUserInfo.getAuthority().getUser().getRealName());
    }
}
