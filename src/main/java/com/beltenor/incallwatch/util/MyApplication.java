/*
 * Screens enter the list only through addActivity and leave it only in removeAllActivity; a screen
 * added twice is finished twice.
 */
package com.beltenor.incallwatch.util;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that register themselves, so signing out can close them all at once.
 */
public class MyApplication extends Application {
    private final List<Activity> activityList = new ArrayList<>();

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every registered screen and forgets them.
     */
    public void removeAllActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Cleared after the loop, because removing inside the for-each would throw
        // ConcurrentModificationException.
        activityList.clear();
    }
}
