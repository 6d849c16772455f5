package com.telberia.bao.baojia.model;

/**
 * Body of the error-log upload (ExceptionLogReq).
 */
public class ExceptionLog {
    private String userId;
    private String log;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
