// Stand-in for the JShare SDK's BaseResponseInfo (cn.jiguang.share): an authorization answer with
// the platform's raw JSON. The stand-in never authorizes, so it never builds one.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {

    private String originData;

    public String getOriginData() {
        return originData;
    }
}
