/*
 * Keeps one process-wide list of activities so they can all be finished together when the app
 * exits. Callers add and remove activities as they come and go, and finishAll finishes each listed
 * activity that is not already finishing, then empties the list.
 */
package com.ellerio.xiaokanban.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理类，在应用退出时使用
 */
public class ActivityStack {
    private static ActivityStack instance = new ActivityStack();
    private List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing())
                activity.finish();
        }
        activities.clear();
    }
}
