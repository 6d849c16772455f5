// Stand-in for the JShare SDK's SinaWeibo platform (cn.jiguang.share): its name only.
package cn.jiguang.share.weibo;

public class SinaWeibo {

    public static final String Name = "SinaWeibo";
}
