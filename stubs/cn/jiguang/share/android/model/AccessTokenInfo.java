// Stand-in for the JShare SDK's AccessTokenInfo (cn.jiguang.share): the answer to authorize.
package cn.jiguang.share.android.model;

public class AccessTokenInfo extends BaseResponseInfo {
}
