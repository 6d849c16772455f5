// Stand-in for the card OCR SDK's AppManager (com.kernal.passport.sdk.utils): the stack of the
// SDK's own screens (PermissionActivity), so an app screen can close any left open. The app's
// own activities are not on it.
package com.kernal.passport.sdk.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    // Called by the SDK's screens as they open and close.
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
