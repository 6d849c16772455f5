package com.telberia.bao.baojia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Flags kept in the app's default preferences.
 */
public class PreferencesUtil {

    private static PreferencesUtil instance;

    private final SharedPreferences preferences;

    private PreferencesUtil(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized PreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesUtil(context);
        }
        return instance;
    }

    /**
     * Written at once (commit), since callers may end the process right after.
     */
    public void saveParam(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
