/*
 * Sends one HTTP GET request on an AsyncTask and turns the reply into a BaseRsp for the calling
 * Activity. onPreExecute announces the request, doInBackground fetches the URL taken from the
 * request's action and parses the JSON into the request's response class, and onPostExecute sends
 * the result to onSuccess or onError on the main thread. Transport, status and parse failures
 * never throw to the caller; they become BaseRsp objects with code "-2" for a non-200 status or
 * empty body and "-3" for exceptions. Every UiHandler callback is skipped when no handler was
 * given.
 */
package com.telberia.bao.baojia.tool;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParseException;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.req.BaseReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.util.Log;

import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 后台请求
 */
public class HttpClient<T extends BaseRsp> extends AsyncTask<Void, Void, BaseRsp> {
    protected static final String TAG = "HttpRequestTask";
    public final static String RETURN_SUCCESS_STUDIO = "1";
    private String reqName;
    // 页面后续进行的回调接口
    protected UiHandler mUIHandler;
    protected Activity mContext;
    protected BaseReq mReq;
    protected String Type;
    protected static boolean STOP_ENCRYPT; // 是否禁止加解密

    /**
     * Without a UiHandler, every callback in this class becomes a no-op because each one checks
     * mUIHandler for null first.
     */
    public HttpClient(Activity mContext, BaseReq req, String Type) {
        this(mContext, req, null, Type);
    }

    public HttpClient(Activity mContext, BaseReq req, UiHandler uiHandler, String Type) {
        this.mContext = mContext;
        this.mReq = req;
        this.mUIHandler = uiHandler;
        this.Type = Type;
    }

    @Override
    protected void onPreExecute() {
        // AsyncTask runs this on the main thread before doInBackground, so onStartRequest can
        // touch views directly.
        Log.e(TAG, mReq.getClass().getSimpleName() + "请求 开始执行");
        if (mUIHandler != null) {
            mUIHandler.onStartRequest(mReq.getHint());
        }
    }

    @Override
    protected BaseRsp doInBackground(Void... arg0) {
        // A task cancelled before it starts does no network work; AsyncTask then calls onCancelled
        // instead of onPostExecute.
        if (isCancelled())
            return null;
        BaseRsp rsp = null;
        // A new client is built for each run and its connection manager is shut down in the
        // finally block, so no connection outlives the task.
        org.apache.http.client.HttpClient client = new DefaultHttpClient();
        // Gives 20 seconds to open the connection and 60 seconds of read inactivity before the
        // timeout exceptions below are thrown.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 60000);
        try {
            // The action is used as the complete URL, with no base address prepended.
            String url = mReq.getAction();
            HttpGet request = new HttpGet(url);
            request.setHeader("User-Agent", Config.USER_AGENT);
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            // Only status 200 reads the body; a 404, for example, becomes a "-2" response whose
            // message ends in 404.
            if (status == 200) {
                String resTxt = EntityUtils.toString(response.getEntity());
                Log.e(TAG, mReq.getClass().getName() + " Response text-->" + resTxt);
                // The body is parsed straight into the request's response class; a null result is
                // turned into a "-2" response so onPostExecute always gets an object.
                rsp = JsonUtils.fromJson(resTxt, mReq.getRspClass());
                if (rsp == null)
                    rsp = new BaseRsp("-2", "无响应内容");
            } else {
                rsp = new BaseRsp("-2", "请求失败，状态码：" + status);
            }
        } catch (JsonParseException e) {
            Log.e(TAG, e.getClass() + "无法解析响应内容, " + e.getMessage());
            rsp = new BaseRsp("-3", "无法解析响应内容");
        } catch (HttpHostConnectException e) {
            // Connection failures and both timeouts also call onConnect, which moves the UiHandler
            // call onto the main thread because this method runs on a worker thread.
            onConnect();
            Log.e(TAG, e.getClass() + "连接失败, " + e.getMessage());
            rsp = new BaseRsp("-3", "似乎已断开与互联网的连接");
        } catch (ConnectTimeoutException e) {
            onConnect();
            Log.e(TAG, e.getClass() + "连接超时, " + e.getMessage());
            rsp = new BaseRsp("-3", "连接超时，请稍候再试");
        } catch (SocketTimeoutException e) {
            onConnect();
            Log.e(TAG, e.getClass() + "响应超时, " + e.getMessage());
            rsp = new BaseRsp("-3", "响应超时，请稍候重试");
        } catch (Exception e) {
            // Any other failure, including an I/O error while reading the body, ends as the
            // generic "-3" response.
            Log.e(TAG, e.getClass() + "请求异常, " + e.getMessage());
            rsp = new BaseRsp("-3", "请求异常，请稍候再试");
        } finally {
            client.getConnectionManager().shutdown();
        }
        return rsp;
    }

    @Override
    protected void onPostExecute(BaseRsp rsp) {
        // Guards against a task cancelled after doInBackground finished, so no callback reaches a
        // screen that asked to stop.
        if (isCancelled()) {
            return;
        }
        // A result is delivered only while the Activity is not finishing. The service's own reply
        // goes to onSuccess; the "-2" and "-3" responses built above go to onError.
        if (mContext != null && !mContext.isFinishing()) {
            if (mReq.getRspClass().isInstance(rsp)) {
                // The unchecked cast depends on getRspClass matching the type argument T chosen by
                // the caller.
                onSuccess((T) rsp);
            } else {
                onError(rsp);
            }
        }
    }

    // ========================= // // 交互方法 // // =========================

    protected void onSuccess(T rsp) {
        // Only reports success to the handler; subclasses override this to read the typed
        // response.
        if (mUIHandler != null) {
            mUIHandler.onResponseSuccess();
        }
    }

    protected void onError(BaseRsp rsp) {
        if (mUIHandler != null) {
            // The text shown to the user comes from the response head's messageInf, which for
            // locally built errors is the message passed to the BaseRsp constructor.
            mUIHandler.onResponseError(rsp.getHead().getMessageInf());
        }
    }

    // called on the worker thread: the UiHandler hears it on the main thread
    protected void onConnect() {
        if (mUIHandler != null) {
            // Posting the method reference to the main Looper means onResponseConnect runs later
            // on the UI thread, after doInBackground has moved on.
            new Handler(Looper.getMainLooper()).post(mUIHandler::onResponseConnect);
        }
    }

    /************************** 对外接口 **************************/
    public static interface UiHandler {
        void onStartRequest(String hint);

        void onResponseSuccess();

        void onResponseError(String errMsg);

        void onResponseConnect();
    }
}
