package cn.com.raltanor.assess.camera.frame.util;

import android.os.StatFs;

import cn.com.raltanor.assess.camera.frame.ui.AppManage;
import cn.com.raltanor.assess.camera.frame.ui.BaseActivity;

public class AndroidUtils {

    /**
     * Leaves the app: every open screen is closed, and the databases.
     */
    public static void exitApp() {
        BaseActivity.exit();
        AppManage.closeAllDB();
    }

    /**
     * Whether the storage the app saves to has at least size MB free.
     */
    public static boolean checkFreeSpace(int size) {
        StatFs statFs = new StatFs(AppManage.getRootPath());
        return statFs.getAvailableBytes() / (1024 * 1024) >= size;
    }
}
