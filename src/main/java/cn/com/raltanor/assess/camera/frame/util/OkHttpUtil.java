/*
 * Builds a new OkHttpClient for each request from the timeouts set through the chainable setters.
 * A setter therefore affects only the calls made after it, and both timeouts default to 10
 * seconds.
 */
package cn.com.raltanor.assess.camera.frame.util;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One request on okhttp; timeouts in seconds.
 */
public class OkHttpUtil {
    private int connectTimeout = 10;
    private int readTimeout = 10;

    public OkHttpUtil setConnectTimeout(int seconds) {
        this.connectTimeout = seconds;
        return this;
    }

    public OkHttpUtil setReadTimeout(int seconds) {
        this.readTimeout = seconds;
        return this;
    }

    /**
     * GET url on okhttp's own thread; the callback runs there too.
     */
    public void nonSyncGet(String url, Callback callback) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .build();
        // enqueue returns at once, and okhttp later calls either onFailure or onResponse on the
        // callback.
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }
}
