// Stand-in for the card OCR SDK's SharedPreferencesHelper (com.kernal.passport.sdk.utils): ints
// kept in the SDK's own preferences file.
package com.kernal.passport.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {

    private static final String PREFS = "kernal_passport";

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
