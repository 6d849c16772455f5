// Stand-in for the JShare SDK's AbsPlatform (cn.jiguang.share): only the application context the
// app reads from it. No JShare service is rebuilt here.
package cn.jiguang.share.android.api;

import android.content.Context;

public abstract class AbsPlatform {

    /**
     * The running application's context. The SDK is never initialised by the app, so it is taken
     * from the process itself (ActivityThread.currentApplication), as the SDK would have it.
     */
    public static Context getApplicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}
