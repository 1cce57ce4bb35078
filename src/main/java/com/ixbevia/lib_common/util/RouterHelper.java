/*
 * Works as a singleton registry glue. Each register call pushes the activity and installs its own
 * lifecycle callback. That callback removes the same activity on destruction and then unregisters
 * itself, so each callback acts at most once.
 */
package com.ixbevia.lib_common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps ActivityStackManager in step with the screens: a registered activity is pushed now and
 * removed when it is destroyed.
 */
public class RouterHelper {
    private static final RouterHelper INSTANCE = new RouterHelper();

    public static RouterHelper getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        ActivityStackManager.getInstance().push(activity);
        // A new callback is made per call, so registering the same activity twice pushes it twice
        // and installs two callbacks.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Lifecycle callbacks fire for every activity in the application, so destructions
                // of other screens are ignored.
                if (destroyed != activity) return;
                ActivityStackManager.getInstance().remove(activity);
                // Removing itself inside its own callback keeps the application's callback list
                // from growing with each registered screen.
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        });
    }
}
