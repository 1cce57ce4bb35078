/*
 * Keeps the app's activities in one shared stack, so code without its own Context can reach the
 * current screen, ask what is open and finish screens in bulk. Entries change only through push,
 * remove and the finish methods. The top of the stack is the last element pushed. Each finish
 * method removes entries and calls finish, and finishActivity delays both by 500 ms when its
 * target is the only tracked activity. The manager is a lazily created singleton.
 */
package com.ixbevia.lib_common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity stack manager
 */
@SuppressWarnings("unused")
public class ActivityStackManager {
    /**
     * Index 0 is the bottom and the last element is the top. push does not check for duplicates,
     * so the same activity can appear twice.
     */
    private Stack<Activity> activityStack = new Stack<>();
    private static volatile ActivityStackManager sInstance;

    private ActivityStackManager() {
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance.
     */
    public static ActivityStackManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityStackManager.class) {
                if (sInstance == null)
                    sInstance = new ActivityStackManager();
            }
        }
        return sInstance;
    }

    public void startActivity(Class clazz) {
        startActivity(clazz, null);
    }

    /**
     * Uses the top activity as the launching Context, so the call does nothing when the stack is
     * empty. Extras come from the bundle only when one is given.
     */
    public void startActivity(Class clazz, Bundle bundle) {
        if (getTopActivity() == null)
            return;
        Intent intent = new Intent(getTopActivity(), clazz);
        if (bundle != null)
            intent.putExtras(bundle);
        getTopActivity().startActivity(intent);
    }

    public void push(Activity activity) {
        if (activity == null || activityStack == null)
            return;
        activityStack.add(activity);
    }

    public void remove(Activity activity) {
        if (activityStack == null)
            return;
        if (activity == null)
            return;
        // Stack.remove(Object) drops only the first, bottom-most matching entry.
        activityStack.remove(activity);
    }

    public Activity getTopActivity() {
        if (activityStack == null)
            return null;
        Activity activity = null;
        try {
            // Guarded because lastElement throws on an empty stack.
            if (activityStack.size() > 0) {
                activity = activityStack.lastElement();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity;
    }

    public Activity getPreviousActivity() {
        if (activityStack == null)
            return null;
        Activity activity = null;
        try {
            if (activityStack.size() > 1) {
                // Second from the top: with [A, B, C] this returns B, and fewer than two entries
                // give null.
                activity = activityStack.get(activityStack.size() - 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity;
    }

    public boolean isTopActivity(Activity activity) {
        if (activity == null || getTopActivity() == null)
            return false;
        // Compares identity, not class.
        return activity == getTopActivity();
    }

    public boolean isTopActivity(Class<?> clazz) {
        if (clazz == null || getTopActivity() == null)
            return false;
        // Needs an exact class match, so a subclass of clazz on top gives false.
        return getTopActivity().getClass().equals(clazz);
    }

    public boolean isActivityExistsByName(String activityName) {
        try {
            // forName needs a fully qualified class name. An unknown name throws, and the catch
            // turns that into false.
            Class<?> clazz = Class.forName(activityName);
            return isActivityExists(clazz);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isActivityExists(Class cls) {
        if (activityStack == null)
            return false;
        if (cls == null)
            return false;
        for (int i = 0; i < getActivityCount(); i++) {
            if (activityStack.get(i).getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public boolean containsActivity(Activity activity) {
        if (activityStack == null)
            return false;
        if (activity == null)
            return false;
        for (int i = 0; i < getActivityCount(); i++) {
            if (activityStack.get(i) == activity) {
                return true;
            }
        }
        return false;
    }

    public void finishTopActivity() {
        if (activityStack == null)
            return;
        try {
            // lastElement throws on an empty stack, and the catch makes that case a no-op.
            Activity activity = activityStack.lastElement();
            finishActivity(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishActivity(final Activity activity) {
        if (activityStack == null)
            return;
        if (activity == null)
            return;
        if (activity == null)
            return;
        try {
            // With only one tracked activity, removal and finish wait 500 ms on the decor view, so
            // it still counts as the top activity during that time. With more entries, both happen
            // at once.
            if (activityStack.size() == 1) {
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activityStack.remove(activity);
                        activity.finish();
                    }
                }, 500);
            } else {
                // An activity that is not in the stack is still finished; remove just finds
                // nothing to drop.
                activityStack.remove(activity);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishActivities(Class<?> cls) {
        if (activityStack == null)
            return;
        if (cls == null)
            return;
        try {
            // Iterate over a copy, finishActivity removes entries from the stack
            for (Activity activity : new ArrayList<>(activityStack)) {
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishOtherActivities(Class cls) {
        if (activityStack == null)
            return;
        if (cls == null)
            return;
        // Walk from the top so removals do not shift the entries still to visit
        for (int i = getActivityCount() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishToActivity(Class cls) {
        // count is read once, so the loops below make at most count passes, each finishing the
        // current top.
        int count = getActivityCount();
        if (activityStack == null || cls == null) {
            // With no class given, count - 1 passes leave the bottom activity: with four tracked,
            // the top three are finished.
            for (int i = 0; i < count - 1; i++) {
                finishActivity(activityStack.lastElement());
            }
        } else {
            // Finishes from the top down and stops at the first activity whose exact class is cls,
            // which is left on top.
            for (int i = 0; i < count; i++) {
                Activity activity = activityStack.lastElement();
                if (activity.getClass().equals(cls)) {
                    break;
                }
                finishActivity(activity);
            }
        }
    }

    public void finishOtherActivities() {
        // Keeps every activity of the top activity's class, not just the top one.
        Activity activity = getTopActivity();
        if (activity != null) {
            finishOtherActivities(activity.getClass());
        }
    }

    public void finishAllActivities() {
        if (activityStack == null)
            return;
        try {
            // Calls finish directly, without finishActivity's delay, and then empties the stack in
            // one step.
            for (int i = 0; i < activityStack.size(); i++) {
                if (null != activityStack.get(i)) {
                    activityStack.get(i).finish();
                }
            }
            activityStack.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity getActivity(Class<?> cls) {
        if (activityStack == null)
            return null;
        if (cls == null)
            return null;
        try {
            // Scans from the bottom, so the oldest match is returned.
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Activity getActivity(String className) {
        if (activityStack == null)
            return null;
        if (className == null)
            return null;
        try {
            for (Activity activity : activityStack) {
                // Matches the simple class name, whereas isActivityExistsByName needs the full
                // name.
                if (activity.getClass().getSimpleName().equals(className)) {
                    return activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getActivityCount() {
        if (activityStack == null || activityStack.size() <= 0) {
            return 0;
        }
        return activityStack.size();
    }

    public void exit() {
        try {
            // Acts only when at least one activity is tracked.
            if (getTopActivity() != null) {
                finishAllActivities();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAppForeground(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName))
            return false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first returned task is inspected. It returns true only when packageName
        // appears within that task's top activity class name.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
        if (runningTaskInfoList != null && runningTaskInfoList.size() > 0) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);
            if (runningTaskInfo.topActivity.getClassName().contains(packageName))
                return true;
        }
        return false;
    }

    public String getLauncherActivityName(@NonNull String packageName) {
        if (ResourceUtils.isBlank(packageName)) {
            return "";
        }
        // MAIN plus LAUNCHER, restricted to the package, finds its launcher entries. The first
        // result's class name is returned. An empty string is returned when nothing matches or
        // when ResourceUtils.isBlank accepts the name.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        PackageManager pm = ResourceUtils.getContext().getPackageManager();
        List<ResolveInfo> info = pm.queryIntentActivities(intent, 0);
        return (null == info || info.size() == 0) ? "" : info.get(0).activityInfo.name;
    }

    public boolean isActivityAlive(final Activity activity) {
        // A null, finishing or destroyed activity counts as not alive.
        return (activity != null && !activity.isFinishing() && !activity.isDestroyed());
    }
}
