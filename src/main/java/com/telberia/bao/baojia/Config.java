package com.telberia.bao.baojia;

import android.content.Context;

/**
 * The app's settings. The server's base URL comes from the setting "baojia.server" (a system
 * property); without it the app talks to the server on this machine.
 */
public class Config {

    public static String SERVER_URL_AJMBASE = System.getProperty("baojia.server", "http://127.0.0.1:8080/cnjk/");

    // The H5 home page, the app's main screen after the guide.
    public static final String WEB_HOME_URL = SERVER_URL_AJMBASE + "h5/index.html";

    // Where the image store serves pictures by name.
    public static final String QINIU_LOCATION = SERVER_URL_AJMBASE + "files/";

    // The bank-card check AmendBankCardActivity asks (an outside service): the setting
    // "baojia.cardcheck", by default the server's own answer at the same path.
    public static String CARD_CHECK_URL = System.getProperty("baojia.cardcheck",
            SERVER_URL_AJMBASE + "validateAndCacheCardInfo.json");

    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android) baojia";

    // keeps the server chosen in ServerConfigDialog
    public static void saveConfig() {
        AppContext.applicationContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("SERVER_URL_AJMBASE", SERVER_URL_AJMBASE).apply();
    }
}
