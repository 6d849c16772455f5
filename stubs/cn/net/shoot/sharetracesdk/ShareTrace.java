// Stand-in for the ShareTrace SDK (cn.net.shoot.sharetracesdk): install attribution. No ShareTrace
// service is reachable, so there is never install data: the listener gets onError.
package cn.net.shoot.sharetracesdk;

public class ShareTrace {

    private static final int ERROR_NO_DATA = -1;

    public static void getInstallTrace(ShareTraceInstallListener listener) {
        if (listener != null) {
            listener.onError(ERROR_NO_DATA, "no install data");
        }
    }
}
