// Stand-in for the JShare SDK's Wechat platform (cn.jiguang.share): its name only.
package cn.jiguang.share.wechat;

public class Wechat {

    public static final String Name = "Wechat";
}
