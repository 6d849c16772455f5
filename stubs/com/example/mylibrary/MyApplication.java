// Replacement for the library module com.example.mylibrary's MyApplication: an Application base
// that keeps the application context in a static field. The camera app's own Application
// (cn.com.raltanor.assess.camera.frame.ui.MyApplication) is meant to extend it, which is how
// MyApplication.context is set in that app.
package com.example.mylibrary;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
