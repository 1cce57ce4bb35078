/*
 * Process-wide registry holding activities on a stack, bottom first, so utility code can reach the
 * top activity, start screens from it, ask which activities are open and finish them singly, by
 * class, down to a class or all together. Entries arrive only through pushActivity and leave
 * through removeActivity or the finish methods. The finish methods mostly go through
 * finishActivity, which removes an entry and finishes it, deferring both by 500 ms when it is the
 * only entry; finishAllActivities finishes directly and clears the stack.
 */
package com.ixbevia.appbase.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityRegistry {
    /**
     * Oldest at index 0, top at lastElement. pushActivity does not check containsActivity, so the
     * same activity can sit on the stack twice.
     */
    private Stack<Activity> activities;
    private volatile static ActivityRegistry instance;

    private ActivityRegistry() {
        activities = new Stack<>();
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static ActivityRegistry getInstance() {
        if (instance == null) {
            synchronized (ActivityRegistry.class) {
                if (instance == null) {
                    instance = new ActivityRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * @description: 通过class跳转到界面
     */
    public void startActivity(Class clazz) {
        startActivityWithBundle(clazz, null);
    }

    public void startActivityWithBundle(Class clazz, Bundle bundle) {
        // With nothing registered no activity is started, because the top activity is both the
        // Intent's context and the starter.
        if (getTopActivity() == null) {
            return;
        }
        Intent intent = new Intent(getTopActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getTopActivity().startActivity(intent);
    }

    /**
     * @description: 将一个activity放入到堆栈中
     */
    public void pushActivity(Activity activity) {
        if (activity != null && activities != null) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activities != null && activity != null) {
            // Stack.remove(Object) drops only the first entry equal to the argument.
            activities.remove(activity);
        }
    }

    /**
     * 获取顶层activity
     */
    public Activity getTopActivity() {
        if (activities == null) {
            return null;
        }
        Activity mActivity = null;
        try {
            // An empty stack yields null instead of letting lastElement throw.
            if (activities.size() > 0) {
                mActivity = activities.lastElement();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mActivity;
    }

    /**
     * 获取前一个Activity
     */
    public Activity getPreviousActivity() {
        if (activities == null) {
            return null;
        }

        Activity mActivity = null;
        try {
            // Needs at least two entries: with [A, B, C] it returns B, the one just under the top.
            if (activities.size() > 1) {
                mActivity = activities.get(activities.size() - 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mActivity;
    }

    /**
     * 判断Activity是不是栈顶的Activity
     */
    public boolean isTopActivity(Activity activity) {
        if (activity == null || getTopActivity() == null) {
            return false;
        }
        // Compares by identity, not by class.
        return activity == getTopActivity();
    }

    /**
     * 判断栈顶Activity是不是该Activity
     */
    public boolean isTopActivityOfClass(Class<?> activityClass) {
        // Exact class match: a subclass of activityClass on top gives false.
        return activityClass != null
                && getTopActivity() != null
                && getTopActivity().getClass().equals(activityClass);
    }

    public boolean isActivityExistsByName(String path) {
        try {
            // path is a fully qualified class name; an unknown name makes Class.forName throw and
            // the result is false.
            return isActivityExistsOfClass(Class.forName(path));
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isActivityExistsOfClass(Class activity) {
        if (activities == null || activity == null) {
            return false;
        }
        for (int i = 0; i < getActivityCount(); i++) {
            if (activities.get(i).getClass().equals(activity)) {
                return true;
            }
        }
        return false;
    }

    public boolean containsActivity(Activity activity) {
        if (activities == null || activity == null) {
            return false;
        }
        for (int i = 0; i < getActivityCount(); i++) {
            if (activities.get(i) == activity) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束栈顶Activity
     */
    public void finishCurrentActivity() {
        if (activities == null) {
            return;
        }
        try {
            // On an empty stack lastElement throws and the catch turns the call into a no-op.
            finishActivity(activities.lastElement());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束指定Activity（栈中只剩一个时延迟500ms结束）
     */
    public void finishActivity(final Activity activity) {
        if (activities == null || activity == null) {
            return;
        }
        if (null != activity) {
            try {
                // The last remaining activity stays on the stack for 500 ms, posted on its decor
                // view, so during that time getTopActivity still returns it.
                if (activities.size() == 1) {
                    activity.getWindow()
                            .getDecorView()
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    activities.remove(activity);
                                    activity.finish();
                                }
                            }, 500);
                } else {
                    activities.remove(activity);
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void finishActivitiesOfClass(Class<?> cls) {
        if (activities == null || cls == null) {
            return;
        }
        try {
            // 遍历副本，结束时会从栈中移除
            for (Activity activity : new ArrayList<>(activities)) {
                if (activity.getClass().equals(cls)) {
                    // When the match is the only entry left, its removal is deferred by
                    // finishActivity.
                    finishActivity(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束指定Activity以外的其他Activity
     */
    public void finishOtherActivities(Class activity) {
        if (activities == null || activity == null) {
            return;
        }
        // 从栈顶向下遍历，移除元素不影响未遍历的下标
        for (int i = getActivityCount() - 1; i >= 0; i--) {
            Activity finish = activities.get(i);
            // With [A, B, C] and class B, C is finished, then A, leaving [B]; if no entry matches,
            // the bottom entry is the sole one left and finishes after the 500 ms delay.
            if (!finish.getClass().equals(activity)) {
                finishActivity(finish);
            }
        }
    }

    /**
     * 结束Activity直到指定Activity
     */
    public void finishActivitiesUntil(Class activity) {
        // With [A, B, C] and class B, C is finished and the loop stops with B on top; with a null
        // class C and B are finished and A kept. If no entry matches, all are finished, the bottom
        // one after finishActivity's delay.
        int count = getActivityCount();
        if (activities == null || activity == null) {
            for (int i = 0; i < count - 1; i++) {
                finishActivity(activities.lastElement());
            }
        } else {
            for (int i = 0; i < count; i++) {
                Activity finish = activities.lastElement();
                if (finish.getClass().equals(activity)) {
                    break;
                }
                finishActivity(finish);
            }
        }
    }

    /**
     * 结束其它Activity(仅留下当前Activity)
     */
    public void finishOthersExceptTop() {
        Activity activity = getTopActivity();
        if (activity != null) {
            // Keeps every instance of the top's class, not just the top itself.
            finishOtherActivities(activity.getClass());
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        if (activities == null) {
            return;
        }
        try {
            // Finishes directly, without finishActivity's 500 ms delay, then empties the stack in
            // one step. From the top down, as a BaseActivity leaves the stack in its finish().
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (null != activities.get(i)) {
                    activities.get(i).finish();
                }
            }
            activities.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找指定的Activity
     */
    public Activity findActivity(Class<?> cls) {
        if (activities == null || cls == null) {
            return null;
        }
        try {
            // Searches from the bottom, so the oldest instance of cls is returned.
            for (Activity activity : activities) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据指定名字获取activity
     */
    public Activity getActivity(String simpleName) {
        if (activities == null || simpleName == null) {
            return null;
        }
        try {
            for (Activity activity : activities) {
                // Simple names ignore the package, so classes sharing a simple name match the
                // oldest of them.
                if (activity.getClass().getSimpleName().equals(simpleName)) {
                    return activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getActivityCount() {
        if (activities != null && activities.size() > 0) {
            return activities.size();
        }
        return 0;
    }

    /**
     * 退出应用程序
     */
    public void exit() {
        try {
            // Skips finishAllActivities when nothing is registered.
            if (getTopActivity() != null) {
                finishAllActivities();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isActivityOnTop(Context context, String pageName) {
        if (context == null || TextUtils.isEmpty(pageName)) {
            return false;
        }
        boolean isTopActivity = false;
        // Asks the system rather than the stack: getRunningTasks(1) gives the front task, and from
        // API 21 it only reports the caller's own tasks.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
        if (runningTaskInfoList != null && runningTaskInfoList.size() > 0) {
            // A substring test, so pageName "com.a.MainActivity2" also matches a top class named
            // "com.a.MainActivity".
            isTopActivity = pageName.contains(runningTaskInfoList.get(0).topActivity.getClassName());
        }
        return isTopActivity;
    }

    /**
     * 根据包名获取Launcher Activity
     */
    public String getLauncherActivityName(@NonNull String pkgName) {
        // An empty string comes back when ContextUtils.isBlank is true or no launcher activity
        // resolves; with several matches the first one's class name is used.
        if (ContextUtils.isBlank(pkgName)) {
            return "";
        }
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkgName);
        List<ResolveInfo> info = AppUtils2.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        if (info == null || info.size() == 0) {
            return "";
        }
        return info.get(0).activityInfo.name;
    }

    /**
     * 判断activity是否仍然存活（未结束且未销毁）
     */
    public boolean isActivityAlive(Activity activity) {
        // Activity.isDestroyed requires API 17 or later.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * The callers' names of getTopActivity, finishCurrentActivity and finishActivitiesUntil.
     */
    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public void finishTop() {
        finishCurrentActivity();
    }

    public void popToClass(Class activity) {
        finishActivitiesUntil(activity);
    }
}
