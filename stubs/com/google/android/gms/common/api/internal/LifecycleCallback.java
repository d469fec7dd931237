// Stand-in for Play services' LifecycleCallback (its internal members as the app's code names them):
// a helper living in a host fragment (b) of an activity.
package com.google.android.gms.common.api.internal;

import android.app.Activity;

public class LifecycleCallback {
    /** The host fragment. */
    public Object b;
    public Activity activity;

    public Activity getActivity() {
        return activity;
    }
}
