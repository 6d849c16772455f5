// Stand-in for the SenseID liveness SDK's CloudInfo (com.sensetime.senseid.sdk): the online
// check's answer. When no online check was made, codes are 0 and the request id is null.
package com.sensetime.senseid.sdk.liveness.interactive;

public class CloudInfo {

    private final int cloudCode;
    private final int statusCode;
    private final String requestId;

    CloudInfo(int cloudCode, int statusCode, String requestId) {
        this.cloudCode = cloudCode;
        this.statusCode = statusCode;
        this.requestId = requestId;
    }

    public int getCloudCode() {
        return cloudCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getRequestId() {
        return requestId;
    }
}
