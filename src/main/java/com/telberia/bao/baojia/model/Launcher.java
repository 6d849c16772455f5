package com.telberia.bao.baojia.model;

/**
 * Body of the systemValueList reply: the server's settings and the latest app version, kept in
 * LocalUserInfo as an Allocation.
 */
public class Launcher {
    private Config config;//系统配置
    private VersionInfo versionInfo;//版本信息

    public Config getConfig() {
        return config;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }
}
