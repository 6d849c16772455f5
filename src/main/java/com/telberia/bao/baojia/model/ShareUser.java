/*
 * Write-only holder of five session strings: each has a setter and no getter, so callers set the
 * fields they need and any field left unset stays null.
 */
package com.telberia.bao.baojia.model;

/**
 * The signed-in user handed to a page (WebGiveUserInfo) as JSON.
 */
public class ShareUser {
    private String salesmanId;//业务员id
    private String version;
    private String system;
    private String deviceId;
    private String tokenId;

    public void setSalesmanId(String salesmanId) {
        this.salesmanId = salesmanId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
