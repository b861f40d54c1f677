/*
 * Keeps a process-wide list of live screens behind a synchronized singleton. The finish methods
 * iterate over a copy of the list, because the private finish removes entries from the real list
 * while the loop is still running.
 */
package com.renmevo.yunkan.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用中打开的界面管理。BaseActivity adds every screen when it is created and removes it when it
 * is destroyed, so the list holds the open screens in the order they were opened.
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getAppManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Duplicates are skipped, so a screen added twice is still dropped by a single
        // removeActivity call.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束指定类名的所有界面
     */
    public synchronized void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    /**
     * 结束除指定类以外的所有界面
     */
    public synchronized void finishadditionActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    /**
     * 结束所有界面
     */
    public synchronized void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Screens that are already finishing are left alone, and the whole list is cleared in
            // one step afterwards.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用程序
     */
    public void AppExit() {
        finishAllActivity();
    }

    /**
     * Removes the screen from the list at once, before its own destroy callback runs, so a later
     * call in the same loop does not see it again.
     */
    private void finish(Activity activity) {
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
