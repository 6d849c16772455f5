/*
 * Runs one HTTP request to the configured server on a private single-thread executor and delivers
 * the result on the main thread. runRequestCode submits a job that calls onPreExecute, then
 * getBackground for Type "5" or a JSON POST for anything else, and finally posts onPostExecute to
 * the main Looper. Both request paths reshape the server's code/message/data JSON into the
 * head/body layout that BaseRsp classes expect. onPostExecute picks onSuccess or onError from the
 * message code and then shuts the executor down. onError also reacts to certain server codes, and
 * the static STOP_ENCRYPT flag is shared by all instances.
 */
package com.telberia.bao.baojia.tool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.share.android.utils.JsonUtil;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.google.gson.JsonParseException;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.req.BaseReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.ui.AutonymAuthenticationActivity;
import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台请求
 */
public class HttpRequestTask<T extends BaseRsp> {
    protected static final String TAG = "HttpRequestTask";
    // 页面后续进行的回调接口
    protected UiHandler mUIHandler;
    protected Context mContext;
    protected BaseReq mReq;
    protected String Type;
    /**
     * Static, so one decrypt-error reply sets it for every later instance; in this class it is
     * only ever set to true, never back to false.
     */
    protected static boolean STOP_ENCRYPT; // 是否禁止加解密
    /**
     * Set to null after the result is delivered, so each instance can run its request once;
     * runRequestCode must not be called again afterwards.
     */
    private ExecutorService executorService;

    public HttpRequestTask(Context mContext, BaseReq req, String Type) {
        this(mContext, req, null, Type);
    }

    public HttpRequestTask(Context mContext, BaseReq req, UiHandler uiHandler, String Type) {
        this.mContext = mContext;
        this.mReq = req;
        this.mUIHandler = uiHandler;
        this.Type = Type;
        // One thread per task, so the submitted job runs strictly in order: pre-execute, request,
        // then posting the result.
        executorService = Executors.newFixedThreadPool(1);
    }

    public void runRequestCode() {
        doAsyncCode();
    }

    private void doAsyncCode() {
        executorService.submit(() -> {
            // This runs on the executor thread, so onStartRequest reaches the UiHandler off the
            // main thread.
            onPreExecute();
            BaseRsp rs = null;
            // Type "5" selects GET and any other value, including null, selects POST. A runtime
            // exception becomes a "-3" response, so a result is always posted.
            try {
                // The constant comes first so a null Type goes to the POST branch instead of
                // throwing.
                if ("5".equals(Type)) {
                    rs = getBackground();
                } else {
                    rs = doInBackground();
                }
            } catch (RuntimeException e) {
                Log.e(TAG, e.getClass() + "请求异常, " + e.getMessage());
                rs = new BaseRsp("-3", "请求异常，请稍候再试");
            }
            doOnUiCode(rs);
        });
    }

    private void doOnUiCode(BaseRsp response) {
        // All result handling, including onSuccess, onError and the executor shutdown, happens on
        // the main thread after this post.
        new Handler(Looper.getMainLooper()).post(() -> onPostExecute(response));
    }

    private void onPreExecute() {
        Log.e(TAG, mReq.getClass().getSimpleName() + "请求 开始执行");
        if (mUIHandler != null) {
            mUIHandler.onStartRequest(mReq.getHint());
        }
    }

    /**
     * Sends the request body as JSON in a POST and returns a BaseRsp built from the reply; every
     * path returns a non-null response.
     */
    private BaseRsp doInBackground() {
        HttpURLConnection conn = null;
        try {
            String url = Config.SERVER_URL_AJMBASE + mReq.getAction();

            // Round-tripping the request through JSON into a Map splits it into its "head" and
            // "body" parts; only the body is sent as the payload, and the head becomes HTTP
            // headers.
            Map map = JsonUtils.fromJson(JsonUtils.toJson(mReq), Map.class);
            Object body = map.get("body");
            Object head = map.get("head");

            //普通文本数据
            String param = JsonUtils.toJson(body);

            URL reqUrl = new URL(url);
            conn = (HttpURLConnection) reqUrl.openConnection();

            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setRequestProperty("User-Agent", Config.USER_AGENT);
            // Head keys are renamed into header names, for example requestId goes to serialno,
            // deviceId to device and tokenId to token; each value is cast to String.
            if (head != null) {
                Map headMap = (Map) head;
                conn.setRequestProperty("version", (String) headMap.get("version"));
                conn.setRequestProperty("serialno", (String) headMap.get("requestId"));
                conn.setRequestProperty("system", (String) headMap.get("system"));
                conn.setRequestProperty("device", (String) headMap.get("deviceId"));
                conn.setRequestProperty("token", (String) headMap.get("tokenId"));
                conn.setRequestProperty("authToken", (String) headMap.get("authToken"));
                String token = (String) headMap.get("token");
                // A head token of "abc" produces the header Authorization: Bearer abc; with no
                // token the header is left out.
                if (token != null) {
                    conn.setRequestProperty("Authorization",String.format("Bearer %s",token));
                }
            }
            conn.connect();
            try (OutputStream out = conn.getOutputStream()) {
                //普通文本数据
                byte[] contentBytes = param.getBytes();
                out.write(contentBytes);
                out.flush();
            }

            // Reading the status code completes the exchange; any value other than 200 skips the
            // body and becomes a "-2" response.
            int httpCode = conn.getResponseCode();

            if (httpCode == 200) {
                String resTxt = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");
                Log.e(TAG, mReq.getClass().getName() + " Response text-->" + resTxt);
                //解析成BaseRsp所接收的对象
                JsonUtil jsonUtil = new JsonUtil();
                Map result = jsonUtil.fromJson(resTxt);
                // "message" is preferred over "msg" when both are present.
                Object code = result.get("code");
                Object msg = result.get("message");
                if (msg == null) {
                    msg = result.get("msg");
                }
                Object data = result.get("data");
                Map res = new HashMap();
                Map head_new = new HashMap();
                // For example {"code":"0000","msg":"ok","data":{...}} becomes
                // {"head":{"messageCd":"0000","messageInf":"ok"},"body":{...}}; a missing code or
                // message becomes an empty string.
                head_new.put("messageCd", code == null ? "" : code);
                head_new.put("messageInf", msg == null ? "" : msg);
                res.put("head", head_new);
                res.put("body", data);
                BaseRsp rsp = JsonUtils.fromJson(JsonUtils.toJson(res), mReq.getRspClass());
                if (rsp == null)
                    rsp = new BaseRsp("-2", "无响应内容");
                else if (rsp.getHead().getMessageCd().equals("0000") || rsp.getHead().getMessageCd().equals(BaseRsp.RESPONSE_CODE_SUCCESS)) {
                    String msgInf = RspChecker.check(rsp);
                    if (msgInf != null)
                        rsp = new BaseRsp("-2", msgInf);
                } else if (rsp.getHead().getMessageCd().equals(BaseRsp.ERROR_CODE_DECRYPT_ERROR)) {
                    // Records the server's decrypt-error code in the static flag so later requests
                    // can see it.
                    STOP_ENCRYPT = true;
                }
                return rsp;
            } else {
                return new BaseRsp("-2", "请求失败，状态码：" + httpCode);
            }
        } catch (JsonParseException e) {
            Log.e(TAG, e.getClass() + "无法解析响应内容, " + e.getMessage());
            return new BaseRsp("-3", "无法解析响应内容");
        } catch (SocketTimeoutException e) {
            // A read or connect timeout also tells the UiHandler through onConnect before the "-3"
            // reply is returned.
            onConnect();
            Log.e(TAG, e.getClass() + "响应超时, " + e.getMessage());
            return new BaseRsp("-3", "响应超时，请稍候重试");
        } catch (Exception e) {
            Log.e(TAG, e.getClass() + "请求异常, " + e.getMessage());
            return new BaseRsp("-3", "请求异常，请稍候再试");
        } finally {
            if (conn != null) {
                // Runs on every path, including exceptions, once a connection object exists.
                conn.disconnect();
            }
        }
    }

    /**
     * 用GET方式获取远程数据
     *
     * @return 远程数据
     */
    public BaseRsp getBackground() {
        // Uses the same base URL and reply reshaping as the POST path, but sends no head headers
        // and no User-Agent.
        try {
            String url = Config.SERVER_URL_AJMBASE + mReq.getAction();
            URL reqUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) reqUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);

            conn.connect();

            //以下是GET请求，接收求服务器返回的数据代码
            int statusCode = conn.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                String resTxt = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");
                Log.e(TAG, mReq.getClass().getName() + " Response text-->" + resTxt);
                //解析成BaseRsp所接收的对象
                JsonUtil jsonUtil = new JsonUtil();
                Map result = jsonUtil.fromJson(resTxt);
                Object code = result.get("code");
                Object msg = result.get("message");
                if (msg == null) {
                    msg = result.get("msg");
                }
                Object data = result.get("data");
                Map res = new HashMap();
                Map head_new = new HashMap();
                head_new.put("messageCd", code == null ? "" : code);
                head_new.put("messageInf", msg == null ? "" : msg);
                res.put("head", head_new);
                res.put("body", data);
                BaseRsp rsp = JsonUtils.fromJson(JsonUtils.toJson(res), mReq.getRspClass());
                if (rsp == null)
                    rsp = new BaseRsp("-2", "无响应内容");
                else if (rsp.getHead().getMessageCd().equals("0000") || rsp.getHead().getMessageCd().equals(BaseRsp.RESPONSE_CODE_SUCCESS)) {
                    String msgInf = RspChecker.check(rsp);
                    if (msgInf != null)
                        rsp = new BaseRsp("-2", msgInf);
                } else if (rsp.getHead().getMessageCd().equals(BaseRsp.ERROR_CODE_DECRYPT_ERROR)) {
                    STOP_ENCRYPT = true;
                }
                return rsp;
            } else {
                return new BaseRsp("-2", "请求失败，状态码：" + statusCode);
            }
        } catch (JsonParseException e) {
            Log.e(TAG, e.getClass() + "无法解析响应内容, " + e.getMessage());
            return new BaseRsp("-3", "无法解析响应内容");
        } catch (SocketTimeoutException e) {
            onConnect();
            Log.e(TAG, e.getClass() + "响应超时, " + e.getMessage());
            return new BaseRsp("-3", "响应超时，请稍候重试");
        } catch (Exception e) {
            Log.e(TAG, e.getClass() + "请求异常, " + e.getMessage());
            return new BaseRsp("-3", "请求异常，请稍候再试");
        }
    }

    protected void onPostExecute(BaseRsp rsp) {
        // Only an Application context or an Activity that is not finishing gets callbacks; any
        // other Context type, such as a Service, receives nothing.
        if (mContext instanceof Application
                || (mContext instanceof Activity && !((Activity) mContext).isFinishing())) {//上下文为Application，或Activity未结束
            // "0000" and RESPONSE_CODE_SUCCESS count as success; every other code, including the
            // local "-2" and "-3", goes to onError.
            if (rsp.getHead().getMessageCd().equals("0000") || rsp.getHead().getMessageCd().equals(BaseRsp.RESPONSE_CODE_SUCCESS)) {
                onSuccess((T) rsp);
            } else {
                onError(rsp);
            }
        }
        // Runs whether or not a callback was delivered, releasing the thread after the single
        // request.
        if (executorService != null) {
            if (!executorService.isShutdown()) {
                executorService.shutdownNow();
            }
            executorService = null;
        }
    }



    // ========================= // // 交互方法 // // =========================

    protected void onSuccess(T rsp) {
        // Only reports success to the handler; subclasses override this to use the typed response.
        if (mUIHandler != null) {
            mUIHandler.onResponseSuccess();
        }
    }

    protected void onError(BaseRsp rsp) {
        if (mUIHandler != null) {
            mUIHandler.onResponseError(rsp.getHead().getMessageInf());
        }
        // The handler is told first; the code checks below then act on app-wide state regardless
        // of whether a handler exists.
        String MessageCd = rsp.getHead().getMessageCd();
        //错误码拦截
        if (MessageCd.equals("P0018")) {
            try {
                BaseActivity.localUserInfo.setAuthority(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MessageCd.equals("P0019")) {
            try {
                BaseActivity.localUserInfo.setAuthority(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (MessageCd.equals("P0020")) {
            try {
                BaseActivity.localUserInfo.setAuthority(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MessageCd.equals("I1043")) {
            // I1043 opens the real-name verification screen.
            Intent intent = new Intent(mContext, AutonymAuthenticationActivity.class);
            // 非Activity上下文启动页面需要新任务栈
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }

    // called on the worker thread: the UiHandler hears it on the main thread
    protected void onConnect() {
        // Called from the executor thread inside the request methods, so the post moves
        // onResponseConnect onto the UI thread.
        if (mUIHandler != null) {
            new Handler(Looper.getMainLooper()).post(mUIHandler::onResponseConnect);
        }
    }

    /************************** 对外接口 **************************/

    public interface UiHandler {
        void onStartRequest(String hint);

        void onResponseSuccess();

        void onResponseError(String errMsg);

        void onResponseConnect();
    }
}
