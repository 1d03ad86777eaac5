/*
 * Lazily created singleton holding a stack of live activities. BasicActivity pushes each activity
 * in onCreate and removes it in onDestroy, so the top of the stack is the newest activity still
 * alive.
 */
package com.selmemex.mobile;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 界面栈管理
 */
public class ScreenManager {
    private static ScreenManager screenManager;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static synchronized ScreenManager getScreenManager() {
        if (screenManager == null) {
            screenManager = new ScreenManager();
        }
        return screenManager;
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 栈顶界面，没有时为 null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 关闭除 cls 之外的所有界面，cls 为 null 时全部关闭
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        // Loops over a copy, so activities leaving the stack through popActivity can't change the
        // list being iterated.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Classes are compared exactly, so subclasses of cls are finished too. Each activity
            // leaves the stack only later, in its onDestroy.
            if (!activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
