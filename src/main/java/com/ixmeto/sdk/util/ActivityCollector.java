/*
 * Holds a static list of activities that callers register and unregister. It answers whether a
 * registered, non-finishing activity of an exact class exists, where a subclass does not match,
 * and it finishes every registered activity at once.
 */
package com.ixmeto.sdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's activities that are alive.
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static boolean isActivityExist(Class<? extends Activity> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public static void finishAll() {
        // Loops over a copy, so removeActivity running during finish() cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
