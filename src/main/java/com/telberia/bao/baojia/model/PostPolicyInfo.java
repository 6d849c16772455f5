package com.telberia.bao.baojia.model;

/**
 * Upload policy from ins/app/oss/postPolicy: the host and dir a file goes to and the signed fields
 * the upload sends. The screens record an upload as type*dir+name (dir+name when type is empty).
 */
public class PostPolicyInfo {
    private String type;
    private String dir;
    private String host;
    // The signed form fields; PatientUploadUtil reads them through the JSON of this object.
    private String accessid;
    private String policy;
    private String signature;
    private String callback;

    public String getType() {
        return type;
    }

    public String getDir() {
        return dir;
    }

    public String getHost() {
        return host;
    }
}
