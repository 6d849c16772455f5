package com.telberia.bao.baojia;

import android.app.Application;
import android.content.Context;

import com.telberia.bao.baojia.rsp.RenewalQueryRsp;

/**
 * The Application: holds the app's context and the renewal query the car screens hand on.
 */
public class AppContext extends Application {

    private static AppContext instance;

    public static Context applicationContext;

    // the renewal found for the car being quoted, shared by the quote screens
    public static RenewalQueryRsp.RenewalQueryInfo renewalQueryInfo;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
    }
}
