/*
 * Builds and starts asynchronous OSS uploads on a client set by the caller, and returns the
 * request object as a handle for later cancellation. Both upload paths attach content-type
 * metadata when given, plus the progress callback, callback settings and CRC64 checking, before
 * handing the request to the client. Results arrive only through the completion callback passed
 * in. normalRequestCancel takes such a handle back and aborts resumable uploads.
 */
package com.telberia.bao.baojia.likit.oss;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Description: 阿里云OSS包装类
 */
public class LKOSSWrapper {
    /*默认实例*/
    private OSSClient defaultClient;

    /*缓存路径*/
    private String cacheDirectory;

    public OSSClient getDefaultClient() {
        return defaultClient;
    }

    /**
     * Must be set before any upload or cancel call; LKOSSManager sets it in initClient.
     */
    public void setDefaultClient(OSSClient defaultClient) {
        this.defaultClient = defaultClient;
    }

    public String getCacheDirectory() {
        return cacheDirectory;
    }

    public void setCacheDirectory(String cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    /**
     * 异步上传
     *
     * @param objectKey          对象Key
     * @param filePath           文件路径
     * @param fileData           文件数据
     * @param bucketName         空间名称
     * @param contentType        内容类型
     * @param progressCallback   进度回调
     * @param completedCallback  完成回调
     * @param callbackParam      回调参数
     * @param callbackVars       回调变量
     * @return PutObjectRequest
     */
    public Object asyncPut(String objectKey, String filePath,  byte[] fileData, String bucketName, String contentType, OSSProgressCallback<PutObjectRequest> progressCallback,  OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback, Map<String, String> callbackParam, Map<String, String> callbackVars) {
        // A non-null filePath takes precedence over fileData. A path to a missing file returns
        // null and starts nothing.
        PutObjectRequest put;

        if (filePath != null) {
            File uploadFile = new File(filePath);
            if (!uploadFile.exists()) return null;
            put = new PutObjectRequest(bucketName, objectKey, filePath);
        }
        else {
            put = new PutObjectRequest(bucketName, objectKey, fileData);
        }

        // Without a content type, no metadata object is attached.
        if (contentType != null) {
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType(contentType);
            put.setMetadata(metadata);
        }
        put.setProgressCallback(progressCallback);
        put.setCallbackParam(callbackParam);
        put.setCallbackVars(callbackVars);
        put.setCRC64(OSSRequest.CRC64Config.YES);

        // Returns at once; success or failure arrives later on completedCallback.
        defaultClient.asyncPutObject(put, completedCallback);
        return put;
    }

    /**
     * 异步上传（分片上传）
     *
     * @param objectKey          对象Key
     * @param filePath           文件路径
     * @param bucketName         空间名称
     * @param contentType        内容类型
     * @param progressCallback   进度回调
     * @param completedCallback  完成回调
     * @param callbackParam      回调参数
     * @param callbackVars       回调变量
     */
    public Object asyncResumableUpload(String objectKey, String filePath, String bucketName, String contentType, OSSProgressCallback<ResumableUploadRequest> progressCallback, OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> completedCallback, Map<String, String> callbackParam, Map<String, String> callbackVars) {
        // Unlike asyncPut, this does not check that the file exists; LKOSSManager checks before
        // calling.
        ResumableUploadRequest resumableUpload = new ResumableUploadRequest(bucketName, objectKey, filePath);

        if (contentType != null){
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType(contentType);
            resumableUpload.setMetadata(metadata);
        }
        resumableUpload.setProgressCallback(progressCallback);
        resumableUpload.setCallbackParam(callbackParam);
        resumableUpload.setCallbackVars(callbackVars);
        resumableUpload.setCRC64(OSSRequest.CRC64Config.YES);

        defaultClient.asyncResumableUpload(resumableUpload, completedCallback);
        return resumableUpload;
    }

    /**
     * 请自行区分OSSRequest类型转换操作
     * @param objectRequest
     */
    public void normalRequestCancel(Object objectRequest) {
        // Dispatch uses the exact runtime class, so a subclass of either request type matches
        // neither branch. A null handle throws, which is why stop checks for null first.
        if (objectRequest.getClass().equals(PutObjectRequest.class)) {

        }
        else if (objectRequest.getClass().equals(ResumableUploadRequest.class)) {
            try {
                // Abort errors are printed, not rethrown.
                defaultClient.abortResumableUpload((ResumableUploadRequest)objectRequest);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
