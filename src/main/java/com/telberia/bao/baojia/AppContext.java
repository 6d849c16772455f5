package com.telberia.bao.baojia;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.kingter.common.utils.AppManager;
import com.telberia.bao.baojia.exception.MyCrashHanlder;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;
import com.telberia.bao.baojia.util.Preferences;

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
        Preferences.setupDefaults(PreferenceManager.getDefaultSharedPreferences(this));
        MyCrashHanlder.getInstance().init(this);
        // tracks the open activities from here on
        AppManager.getAppManager();
    }
}
