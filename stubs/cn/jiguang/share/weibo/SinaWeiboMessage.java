// Stand-in for the JShare SDK's SinaWeiboMessage platform (cn.jiguang.share): its name only.
package cn.jiguang.share.weibo;

public class SinaWeiboMessage {

    public static final String Name = "SinaWeiboMessage";
}
