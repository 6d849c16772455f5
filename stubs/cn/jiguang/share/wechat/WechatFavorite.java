// Stand-in for the JShare SDK's WechatFavorite platform (cn.jiguang.share): its name only.
package cn.jiguang.share.wechat;

public class WechatFavorite {

    public static final String Name = "WechatFavorite";
}
