/*
 * Tracks open screens in one shared list. Each activity must remove itself, because the list holds
 * a reference to it until then.
 */
package com.lorrenia.mgps.Util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The screens that registered themselves while they are open. */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Duplicates are kept, and remove drops only the first match, so adding an activity twice
        // needs two removals.
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
