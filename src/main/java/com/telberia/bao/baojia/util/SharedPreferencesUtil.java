package com.telberia.bao.baojia.util;

import com.telberia.bao.baojia.AppContext;

/**
 * The camera app's SharedPreferencesUtil (file "tuns_save"), reading and saving without a context
 * through this app's AppContext.
 */
public class SharedPreferencesUtil extends cn.com.raltanor.assess.camera.frame.util.SharedPreferencesUtil {

    /**
     * save with the application's context, for callers that hold none.
     */
    public static void save(String key, String val) {
        save(AppContext.applicationContext, key, val);
    }

    /**
     * read with the application's context, for callers that hold none.
     */
    public static String read(String key) {
        return read(AppContext.applicationContext, key);
    }

}
