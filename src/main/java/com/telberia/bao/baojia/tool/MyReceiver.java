/*
 * Handles JPush callbacks. Registration is announced by a broadcast, and custom messages are
 * rebroadcast while MainActivity is in the foreground. Opening a notification can point an
 * already-loaded WebActivity at a URL taken from the notification extras. The methods share no
 * state; each acts on the current activity or sends an intent.
 */
package com.telberia.bao.baojia.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.likit.util.LKContextUtil;
import com.telberia.bao.baojia.ui.LauncherActivity;
import com.telberia.bao.baojia.ui.MainActivity;
import com.telberia.bao.baojia.ui.WebActivity;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.util.StringUtils;

import org.json.JSONException;

/**
 * 自定义接收器
 */
public class MyReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onRegister(Context context, String registrationId) {
        // Carries no extras, so the registration id itself is not passed on.
        Intent downloadIntent = new Intent(LauncherActivity.MESSAGE_REGISTRATION_ID);
        context.sendBroadcast(downloadIntent);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        try {
            // Any exception in this block, such as from unparsable extras, is swallowed, and the
            // tap then has no further effect.
            JSONObject extras = JSON.parseObject(message.notificationExtras);
            if (extras == null)
                return;

            String actionType = extras.getString("actionType");
            String actionValue = extras.getString("actionValue");
            // Only action type "1" with a non-empty value is handled; other types are ignored.
            if ("1".equals(actionType) && actionValue != null && actionValue.length() > 0) {
                final Activity activity = LKContextUtil.getActivity();
                // The class must match exactly, so subclasses of WebActivity are skipped, and a
                // page that has not loaded yet is left alone.
                if (activity.getClass().equals(WebActivity.class)) {
                    WebActivity webActivity = (WebActivity) activity;
                    if (webActivity.isDidLoad()) {
                        webActivity.loadUrl(actionValue);
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    //send msg to MainActivity
    private void processCustomMessage(Context context, CustomMessage message) {
        // Messages that arrive while MainActivity is not in the foreground are dropped.
        if (MainActivity.isForeground) {
            String message2 = message.message;
            String extras = message.extra;
            Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message2);
            // Extras are attached only when they parse as a non-empty JSON object; otherwise the
            // broadcast carries the message alone.
            if (!StringUtils.isEmpty(extras)) {
                try {
                    org.json.JSONObject extraJson = new org.json.JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {
                }
            }
            context.sendBroadcast(msgIntent);
        }
    }
}
