package com.telberia.bao.baojia.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtils {

    /**
     * The action BaseActivity registers its receiver for.
     */
    private static final String ACTION_LOGIN = "receiver_action_login_BaseActivity";

    /**
     * Tells the open screens that a user has signed in.
     */
    public static void sendLoginBroadcast(Context context) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
