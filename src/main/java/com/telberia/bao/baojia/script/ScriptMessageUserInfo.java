package com.telberia.bao.baojia.script;

/**
 * args of "user:info": the signed-in user as the page knows it.
 */
public class ScriptMessageUserInfo {
    private String token;
    /*numeric text*/
    private String userId;
    private String authToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
