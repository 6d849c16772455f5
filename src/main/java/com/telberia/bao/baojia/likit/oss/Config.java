package com.telberia.bao.baojia.likit.oss;

/**
 * 此文件用于存放公用的配置项,包括STS信息token的获取地址
 */

public class Config {

    /**
     * The STS token and upload callback use the app's own API, while storage uses the Shenzhen OSS
     * endpoint.
     */
    public static String OSS_CNAME_URL  = "https://file.acme.example";
    public static String OSS_STSTOKEN_URL  = "https://api.acme.example/acme-assess/file/accessFileDir";
    public static String OSS_CALLBACK_URL = "https://api.acme.example/acme-assess/coreCommon/notifyAttach";

    public static String OSS_ENDPOINT = "https://oss-cn-shenzhen.aliyuncs.com";
    public static String OSS_BUCKET_PRIVATE = "acme-pro";
    public static String OSS_BUCKET_PUBLIC = "acme-pro-public";
}
