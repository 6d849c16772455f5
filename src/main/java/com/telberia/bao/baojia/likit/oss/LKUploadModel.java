/*
 * Holds one upload's settings and state. fastjson writes it to list.json and converts it to and
 * from the strings and maps used by LKOSSManager. objectRequest and uploading are marked serialize
 * = false, so they are left out of that JSON and come back as null and false when a model is
 * reloaded. The other fields, including success and failureCount, survive the round trip.
 */
package com.telberia.bao.baojia.likit.oss;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Description: 阿里云OSS上传模型
 */
public class LKUploadModel {
    /*失败次数*/
    private int failureCount;

    /*对象请求*/
    @JSONField(serialize = false)
    private Object objectRequest;

    /*是否上传中*/
    @JSONField(serialize = false)
    private boolean uploading;

    /*是否上传成功*/
    private boolean success;

    /*空间名称*/
    private String bucketName;

    /*对象Key*/
    private String objectKey;

    /*文件路径*/
    private String filePath;

    /*唯一ID*/
    private String uuid;

    /*业务唯一ID*/
    private String businessUuid;

    /*是否私有文件*/
    private boolean privateFile;

    /*对象路径*/
    private String objectPath;

    /*业务标识*/
    private String businessFlag;

    /*自定义标识*/
    private String customFlag;

    /*业务编号*/
    private String businessNo;

    /*base64文件*/
    private String base64file;

    /*文件名称*/
    private String filename;

    /*保留文件名称*/
    private boolean reserveFilename;

    /*内容类型*/
    private String contentType;

    /*JS回调*/
    private boolean jsCallback;

    /*回调*/
    private boolean callback;

    /*回调地址*/
    private String callbackUrl;

    /*回调内容*/
    private String callbackBody;

    /*回调变量*/
    private String callbackVar;

    private String photoQueueId;

    private String timeLenSecond;

    /****************************************************************************************************/

    public boolean isUploading() {
        return uploading;
    }

    /**
     * Set true by progress callbacks and false on completion, failure, reload and addUpload.
     */
    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * When true, createUploadTask skips the upload and only sends the server confirmation, and
     * updateUploadList removes the model instead of appending it.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getFailureCount() {
        return failureCount;
    }

    /**
     * Raised by one on each failed upload attempt.
     */
    public void setFailureCount(int failureCount) {
        this.failureCount = failureCount;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Names the local file written from base64file and, unless reserveFilename is set, the remote
     * file. clearUploadTask matches queued entries by it, and addUpload rejects a model whose uuid
     * is null.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Sent in attachIds to the confirmation URL.
     */
    public String getBusinessUuid() {
        return businessUuid;
    }

    public void setBusinessUuid(String businessUuid) {
        this.businessUuid = businessUuid;
    }

    /**
     * True selects the private bucket from Config, false the public one.
     */
    public boolean isPrivateFile() {
        return privateFile;
    }

    public void setPrivateFile(boolean privateFile) {
        this.privateFile = privateFile;
    }

    /**
     * Prefix of the object key, joined to the file name with "/".
     */
    public String getObjectPath() {
        return objectPath;
    }

    public void setObjectPath(String objectPath) {
        this.objectPath = objectPath;
    }

    public String getBusinessFlag() {
        return businessFlag;
    }

    public void setBusinessFlag(String businessFlag) {
        this.businessFlag = businessFlag;
    }

    public String getCustomFlag() {
        return customFlag;
    }

    public void setCustomFlag(String customFlag) {
        this.customFlag = customFlag;
    }

    /**
     * Sent in caseIds when requesting credentials. addUpload compares it with the queued models,
     * so it must be non-null there.
     */
    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    /**
     * Used only when filePath is null: addUpload decodes it to a file and then clears it.
     */
    public String getBase64file() {
        return base64file;
    }

    public void setBase64file(String base64file) {
        this.base64file = base64file;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * True keeps filename as the last part of the object key instead of uuid plus extension.
     */
    public boolean isReserveFilename() {
        return reserveFilename;
    }

    public void setReserveFilename(boolean reserveFilename) {
        this.reserveFilename = reserveFilename;
    }

    /**
     * Put into request metadata only when non-null.
     */
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isJsCallback() {
        return jsCallback;
    }

    public void setJsCallback(boolean jsCallback) {
        this.jsCallback = jsCallback;
    }

    public boolean isCallback() {
        return callback;
    }

    public void setCallback(boolean callback) {
        this.callback = callback;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getCallbackBody() {
        return callbackBody;
    }

    public void setCallbackBody(String callbackBody) {
        this.callbackBody = callbackBody;
    }

    public String getCallbackVar() {
        return callbackVar;
    }

    public void setCallbackVar(String callbackVar) {
        this.callbackVar = callbackVar;
    }

    /**
     * Holds the PutObjectRequest or ResumableUploadRequest returned by LKOSSWrapper, which stop
     * uses to cancel; not serialized.
     */
    public Object getObjectRequest() {
        return objectRequest;
    }

    public void setObjectRequest(Object objectRequest) {
        this.objectRequest = objectRequest;
    }

    public String getPhotoQueueId() {
        return photoQueueId;
    }

    public void setPhotoQueueId(String photoQueueId) {
        this.photoQueueId = photoQueueId;
    }

    public void setTimeLenSecond(String timeLenSecond) {
        this.timeLenSecond = timeLenSecond;
    }

    public String getTimeLenSecond() {
        return timeLenSecond;
    }
}
