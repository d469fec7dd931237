/*
 * Registered as lifecycle callbacks, this keeps a process-wide list of live activities. Each
 * activity is added when created, moved to the end when resumed and dropped when destroyed, so the
 * last entry is the most recently resumed one still alive. Start, pause, stop and state-saving
 * events are ignored.
 */
package com.obrelio.fitness.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, the newest last, for the whole process.
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so it outlives any one instance. It holds strong references to each activity until
     * onActivityDestroyed runs for it.
     */
    private static final List<Activity> mActivities = new ArrayList<>();

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // the resumed one is the top one
        mActivities.remove(activity);
        // Removing first keeps each activity in the list only once. For example, [A, B] becomes
        // [B, A] when A is resumed.
        mActivities.add(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        mActivities.remove(activity);
    }
}
