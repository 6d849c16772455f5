package com.telberia.bao.baojia;

import android.content.Context;

/**
 * The app's settings. The server's base URL comes from the setting "baojia.server" (a system
 * property); without it the app talks to the server on this machine.
 */
public class Config {

    public static String SERVER_URL_AJMBASE = System.getProperty("baojia.server", "http://127.0.0.1:8080/cnjk/");

    // The H5 home page, the app's main screen after the guide.
    public static String WEB_HOME_URL;

    // Where the image store serves pictures by name.
    public static String QINIU_LOCATION;

    // The bank-card check AmendBankCardActivity asks (an outside service): the setting
    // "baojia.cardcheck", by default the server's own answer at the same path.
    public static String CARD_CHECK_URL;

    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android) baojia";

    static {
        setServer(SERVER_URL_AJMBASE);
    }

    // the server, and the addresses built from it
    public static void setServer(String server) {
        SERVER_URL_AJMBASE = server;
        WEB_HOME_URL = server + "h5/index.html";
        QINIU_LOCATION = server + "files/";
        CARD_CHECK_URL = System.getProperty("baojia.cardcheck", server + "validateAndCacheCardInfo.json");
    }

    // keeps the server chosen in ServerConfigDialog
    public static void saveConfig() {
        setServer(SERVER_URL_AJMBASE);
        AppContext.applicationContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("SERVER_URL_AJMBASE", SERVER_URL_AJMBASE).apply();
    }
}
