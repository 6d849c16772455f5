/*
 * Holds the args a page sends when it asks the app to pick several images or a video: the person's
 * name, the case and task, how the files are classified, and two tokens. Most fields match
 * AssessAttachSaveModel's by name, so each picked file's save record can copy them over.
 */
package com.telberia.bao.baojia.script.assess;

/**
 * args of "IMAGE:MULTIPLE_PICKER" and "VIDEO:PICKER": the case the picked files are attached to.
 */
public class ScriptMessageMultiplePicker {
    /**
     * realName and token are the only fields with no counterpart in AssessAttachSaveModel.
     */
    private String realName;
    private String caseId;
    private String taskId;
    private String fileClassify;
    private String fileChildClassify;
    private String fileType;
    /**
     * authToken and token are separate strings, and both are kept as sent.
     */
    private String authToken;
    private String token;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getFileClassify() {
        return fileClassify;
    }

    public void setFileClassify(String fileClassify) {
        this.fileClassify = fileClassify;
    }

    public String getFileChildClassify() {
        return fileChildClassify;
    }

    public void setFileChildClassify(String fileChildClassify) {
        this.fileChildClassify = fileChildClassify;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
