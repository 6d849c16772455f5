/*
 * Builds the two JSON strings the NativeNui engine takes: one for initialize and one for
 * setParams. The initialize string carries the workspace, credentials, device id, debug path and
 * gateway URL. The setParams string carries the service type and recognition flags. If fastjson
 * throws while building either one, the method returns an empty string.
 */
package com.telberia.bao.baojia.likit.audio.nui;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.likit.util.LKDeviceUtil;

public class LKNuiUtil {
    private static final String TAG = "LKNuiUtil";

    public static String getInitParameters(String appKey, String token, String modelPath, String debugPath, Context context) {
        String nuiInitParam = "";
        try {
            JSONObject object = new JSONObject();
            object.put("workspace", modelPath);
            // A null app key or token is written as an empty string, so both keys are always
            // present in the init JSON.
            object.put("app_key", appKey == null ? "" : appKey);
            object.put("token", token == null ? "" : token);
            object.put("device_id", LKDeviceUtil.getDeviceId(context));
            object.put("debug_path", debugPath);
            object.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com/ws/v1");
            nuiInitParam = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nuiInitParam;
    }

    public static String getParameters(int serviceType, String token) {
        String nuiSetParam = "";
        try {
            JSONObject object = new JSONObject();
            // Unlike the init parameters, a null token is left out of this object rather than
            // written as empty.
            if (token != null) {
                object.put("token", token);
            }
            object.put("service_type", serviceType);
            // The three recognition flags are nested under nls_config, not placed at the top level
            // next to service_type.
            JSONObject nls_config = new JSONObject();
            nls_config.put("enable_intermediate_result", true);
            nls_config.put("enable_punctuation_prediction", true);
            nls_config.put("enable_inverse_text_normalization", true);
            object.put("nls_config", nls_config);
            nuiSetParam = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nuiSetParam;
    }
}
