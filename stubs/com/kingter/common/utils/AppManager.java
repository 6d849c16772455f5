// Replacement for com.kingter.common.utils.AppManager: the stack of the app's open activities.
// Activities are tracked through the Application's lifecycle callbacks, registered at the first
// getAppManager() call, so activities created before that are not on it (the Application can
// call getAppManager() in its onCreate to see them all).
package com.kingter.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppManager {

    private static AppManager instance;

    private final Application app;
    private final List<Activity> activities = new ArrayList<>();

    private AppManager(Application app) {
        this.app = app;
        if (app != null) {
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    activities.add(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // The resumed activity becomes the current one.
                    activities.remove(activity);
                    activities.add(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    activities.remove(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
    }

    public static synchronized AppManager getAppManager() {
        // One stack per Application (a new process, or a new test's Application).
        Application app = currentApplication();
        if (instance == null || instance.app != app) {
            instance = new AppManager(app);
        }
        return instance;
    }

    /**
     * The most recently resumed (or created) activity still open; null if none.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
