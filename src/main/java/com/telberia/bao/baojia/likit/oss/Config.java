package com.telberia.bao.baojia.likit.oss;

/**
 * 此文件用于存放公用的配置项,包括STS信息token的获取地址
 */

public class Config {

    /**
     * The STS token and upload callback use the app's own API, while storage uses the OSS endpoint.
     */
    // The bases come from the setting "baojia.oss" (a system property); by default the app's own
    // server, com.telberia.bao.baojia.Config.SERVER_URL_AJMBASE. The OSS endpoint is the setting
    // "baojia.oss.endpoint", by default the server's OSS storage on this machine.
    private static final String OSS_BASE = System.getProperty("baojia.oss", com.telberia.bao.baojia.Config.SERVER_URL_AJMBASE);
    public static String OSS_CNAME_URL  = OSS_BASE + "files";
    public static String OSS_STSTOKEN_URL  = OSS_BASE + "acme-assess/file/accessFileDir";
    public static String OSS_CALLBACK_URL = OSS_BASE + "acme-assess/coreCommon/notifyAttach";

    public static String OSS_ENDPOINT = System.getProperty("baojia.oss.endpoint", "http://127.0.0.1:8081");
    public static String OSS_BUCKET_PRIVATE = "acme-pro";
    public static String OSS_BUCKET_PUBLIC = "acme-pro-public";
}
