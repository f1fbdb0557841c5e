package com.dorrelia.dorrelia2.common;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the live-view activities that register themselves in onCreate.
 */
public class ExitApp {

    private static ExitApp instance;

    private final List<Activity> activityList = new LinkedList<>();

    public static synchronized ExitApp getInstance() {
        if (instance == null) {
            instance = new ExitApp();
        }
        return instance;
    }

    /**
     * Adds the activity once; activities already finished are dropped from the list.
     */
    public void addActivity(Activity activity) {
        Iterator<Activity> it = activityList.iterator();
        while (it.hasNext()) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }
}
