// Stand-in for the JShare SDK's WechatMoments platform (cn.jiguang.share): its name only.
package cn.jiguang.share.wechat;

public class WechatMoments {

    public static final String Name = "WechatMoments";
}
