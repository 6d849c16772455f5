package com.telberia.bao.baojia.util;

import com.telberia.bao.baojia.model.PostPolicyInfo;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 影像上传: sends a picture to the store named by an ins/app/oss/postPolicy reply, as the
 * store's form upload (PostObject). One shared instance; each screen sets itself as the
 * listener right before it uploads.
 */
public class PatientUploadUtil {

    /**
     * responseCode of onUploadDone when the file could not be sent at all.
     */
    public static final int UPLOAD_FAILED = -1;

    private static PatientUploadUtil instance;

    private OnPatientUploadProcessListener onUploadProcessListener;

    public static synchronized PatientUploadUtil getInstance() {
        if (instance == null) {
            instance = new PatientUploadUtil();
        }
        return instance;
    }

    public void setOnUploadProcessListener(OnPatientUploadProcessListener listener) {
        this.onUploadProcessListener = listener;
    }

    /**
     * Uploads the file at filePath to host on a new thread. The object key is the policy's dir
     * plus the file's own name, the same dir + name the screens record as the picture's path.
     * The signed fields of the policy reply go along as the store expects them: accessid as
     * OSSAccessKeyId, policy, signature as Signature and callback. The listener set now hears the
     * progress and, at the end, onUploadDone(HTTP status, the picture's URL, the reply's text), or
     * UPLOAD_FAILED with the error when nothing could be sent. Callbacks come on that thread.
     */
    public void uploadFile(final String filePath, final String host, final PostPolicyInfo policy) {
        final OnPatientUploadProcessListener listener = onUploadProcessListener;
        final File file = new File(filePath);
        final String key = StringUtils.nullToStr(policy.getDir()) + file.getName();
        final String url = host.endsWith("/") ? host + key : host + "/" + key;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("key", key);
                Map signed = JsonUtils.fromJson(JsonUtils.toJson(policy), Map.class);
                putIfPresent(params, "OSSAccessKeyId", signed.get("accessid"));
                putIfPresent(params, "policy", signed.get("policy"));
                putIfPresent(params, "Signature", signed.get("signature"));
                putIfPresent(params, "callback", signed.get("callback"));
                params.put("success_action_status", "200");
                StringBuilder response = new StringBuilder();
                try {
                    int code = UploadUtil.post(host, params, "file", file, listener, response);
                    listener.onUploadDone(code, url, response.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onUploadDone(UPLOAD_FAILED, url, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    private static void putIfPresent(Map<String, String> params, String name, Object value) {
        if (value != null) {
            params.put(name, value.toString());
        }
    }

    /**
     * 上传过程回调
     */
    public interface OnPatientUploadProcessListener {
        /**
         * The upload ended: responseCode is the store's HTTP status (or UPLOAD_FAILED), pathUrl
         * the picture's URL in the store, message the store's reply (or the error).
         */
        void onUploadDone(int responseCode, String pathUrl, String message);

        /**
         * Bytes of the file sent so far.
         */
        void onUploadProcess(int uploadSize);

        /**
         * Size of the file about to be sent, in bytes.
         */
        void initUpload(int fileSize);
    }
}
