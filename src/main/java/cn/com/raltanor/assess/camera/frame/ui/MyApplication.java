package cn.com.raltanor.assess.camera.frame.ui;

import cn.com.raltanor.assess.camera.opengl.activity.MediaStoreThread;

/**
 * The camera app's Application. It is com.example.mylibrary.MyApplication (whose static context
 * AppManage and RecordedActivity read) with the app's own part: the save thread, and the set-up
 * that waits for the user's agreement (init, from WelcomeActivity).
 */
public class MyApplication extends com.example.mylibrary.MyApplication {

    public static MyApplication context;

    /**
     * Saves pictures to the album; started by init.
     */
    public MediaStoreThread thread;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /**
     * Runs once the user has agreed: copies in the app's database and brings it to the version
     * the code needs, and starts the save thread.
     */
    public void init() {
        if (thread != null) {
            return;
        }
        AppManage.checkDbSys();
        AppManage.checkDBVersion(AppManage.getDbSysPathName(), AppManage.setDB);
        thread = new MediaStoreThread();
        thread.start();
    }
}
