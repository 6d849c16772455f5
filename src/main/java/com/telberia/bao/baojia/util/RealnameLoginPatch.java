package com.telberia.bao.baojia.util;

import android.app.Activity;
import android.content.Intent;

import com.telberia.bao.baojia.model.UserProfile;
import com.telberia.bao.baojia.ui.AuthenticationActivity;

/**
 * 实名登录: only users whose real name is verified stay signed in.
 */
public class RealnameLoginPatch {

    /**
     * true when the profile's nameAuthStatus is "S" (已认证). Otherwise (N 未认证, P 待审核,
     * F 待修改) the real-name screen opens in its login audit mode, where the user can hand in or
     * correct the application and which signs the user out again when it closes, and false is
     * returned so the caller does not finish the sign-in.
     */
    public static boolean realnameLogin(Activity activity, UserProfile profile) {
        if ("S".equals(profile.getNameAuthStatus())) {
            return true;
        }
        Intent intent = new Intent(activity, AuthenticationActivity.class);
        intent.putExtra("loginAudit", true);
        activity.startActivity(intent);
        return false;
    }
}
