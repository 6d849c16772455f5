/*
 * Plain holder of request header values. The six-argument constructor fills every field except
 * token. That field can only be set through its setter and has no getter in this class, so it
 * stays null until setToken is called.
 */
package com.telberia.bao.baojia.model;

/**
 * 请求头: sent by HttpRequestTask as the HTTP headers version, serialno (requestId), system,
 * device (deviceId), token (tokenId), authToken, and Authorization when token is set.
 */
public class AuthorityHead {
    private String version;//版本号
    private String requestId;//流水号
    private String system;//系统
    private String deviceId;//设备号
    private String tokenId;//登录令牌
    private String authToken;
    private String token;//Bearer token of the H5 pages

    /**
     * The empty constructor leaves every field null, for filling through the setters.
     */
    public AuthorityHead() {
    }

    /**
     * Arguments are taken in field order. Swapping tokenId and authToken here would send each
     * value under the other's header.
     */
    public AuthorityHead(String version, String requestId, String system, String deviceId,
                         String tokenId, String authToken) {
        this.version = version;
        this.requestId = requestId;
        this.system = system;
        this.deviceId = deviceId;
        this.tokenId = tokenId;
        this.authToken = authToken;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Passing null clears a token set earlier; nothing else in this class resets it.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
