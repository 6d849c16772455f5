package com.telberia.bao.baojia.model;

/**
 * Body of ConfigVersionReq (systemValueList): the version of the settings the app already holds
 * (Config.config_version), empty on a first start.
 */
public class ConfigVersion {
    private String config_version;//配置版本

    public void setConfig_version(String config_version) {
        this.config_version = config_version;
    }
}
