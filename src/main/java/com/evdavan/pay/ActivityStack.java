/*
 * A single shared list of activity references. Callers add each activity and must remove it
 * themselves, since nothing else in this class drops entries.
 */
package com.evdavan.pay;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay activities that are alive, in the order they were created.
 */
public final class ActivityStack
{

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityStack()
    {
    }

    public static ActivityStack getInstance()
    {
        return instance;
    }

    public void add(Activity activity)
    {
        activities.add(activity);
    }

    public void remove(Activity activity)
    {
        // Removes the first matching entry; an activity that was never added leaves the list
        // unchanged.
        activities.remove(activity);
    }
}
