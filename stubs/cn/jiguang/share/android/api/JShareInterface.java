// Stand-in for the JShare SDK's JShareInterface (cn.jiguang.share): share and WeChat sign-in.
// No WeChat, QQ or Weibo client is reachable here, so every call answers through its listener as
// on a phone without those apps: share, authorize and getUserInfo end in onError with a plain
// reason; removeAuthorize completes, as there is no stored authorization to keep.
package cn.jiguang.share.android.api;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;
import cn.jiguang.share.weibo.SinaWeiboMessage;

import java.util.ArrayList;
import java.util.List;

public class JShareInterface {

    // Listener actions (AuthListener / PlatActionListener).
    private static final int ACTION_AUTHORIZE = 1;
    private static final int ACTION_REMOVE_AUTHORIZE = 7;
    private static final int ACTION_USER_INFO = 8;
    private static final int ACTION_SHARE = 9;

    // Error code for "the platform's client is not installed".
    private static final int ERROR_CLIENT_NOT_INSTALLED = -1;

    /**
     * The platforms this SDK carries, by name.
     */
    public static List<String> getPlatformList() {
        List<String> list = new ArrayList<>();
        list.add(Wechat.Name);
        list.add(WechatMoments.Name);
        list.add(WechatFavorite.Name);
        list.add(QQ.Name);
        list.add(QZone.Name);
        list.add(SinaWeibo.Name);
        list.add(SinaWeiboMessage.Name);
        return list;
    }

    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        if (listener != null) {
            listener.onError(new Platform(platformName), ACTION_SHARE, ERROR_CLIENT_NOT_INSTALLED,
                    notInstalled(platformName));
        }
    }

    public static void authorize(String platformName, AuthListener listener) {
        if (listener != null) {
            listener.onError(new Platform(platformName), ACTION_AUTHORIZE, ERROR_CLIENT_NOT_INSTALLED,
                    notInstalled(platformName));
        }
    }

    public static void getUserInfo(String platformName, AuthListener listener) {
        if (listener != null) {
            listener.onError(new Platform(platformName), ACTION_USER_INFO, ERROR_CLIENT_NOT_INSTALLED,
                    notInstalled(platformName));
        }
    }

    public static void removeAuthorize(String platformName, AuthListener listener) {
        if (listener != null) {
            listener.onComplete(new Platform(platformName), ACTION_REMOVE_AUTHORIZE, null);
        }
    }

    private static Throwable notInstalled(String platformName) {
        return new Throwable("未安装" + platformName + "客户端");
    }
}
