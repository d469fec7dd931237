/*
 * Process-wide holder for the current activity, kept through a weak reference so that holding it
 * does not keep a finished activity alive.
 */
package com.obrelio.fitness.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityManager {
    private final static ActivityManager mInstance = new ActivityManager();
    private WeakReference<Activity> mCurrentActivity;

    public static ActivityManager getInstance() {
        return mInstance;
    }

    public Activity getCurrentActivity() {
        synchronized (mInstance) {
            // Returns null both when nothing was set and when the activity has been garbage
            // collected.
            return mCurrentActivity != null ? mCurrentActivity.get() : null;
        }
    }

    public void setCurrentActivity(Activity activity) {
        synchronized (mInstance) {
            this.mCurrentActivity = new WeakReference<>(activity);
        }
    }
}
