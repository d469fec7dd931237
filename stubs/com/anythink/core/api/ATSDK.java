// Stand-in for the Taku (AnyThink) ad SDK's entry point (com.anythink.core.api.ATSDK). No ad network
// is reached: every load gives a plain placeholder ad and calls the app's listeners on the main
// thread, as the SDK does. A load fails only when a test's own call has set a failure for the slot.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class ATSDK {
    private static final Map<String, AdError> failures = new HashMap<>();
    private static final java.util.Set<String> unanswered = new java.util.HashSet<>();
    private static int shows;

    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
    }

    public static void start() {
    }

    /** Test side: loads of this placement fail with the error until it is set to null. */
    public static void setLoadFailure(String placementId, AdError error) {
        if (error == null) failures.remove(placementId);
        else failures.put(placementId, error);
    }

    /** Test side: loads of this placement get no answer at all (as when the network hangs). */
    public static void setLoadUnanswered(String placementId, boolean on) {
        if (on) unanswered.add(placementId);
        else unanswered.remove(placementId);
    }

    /** The error set for the placement, or null when its load succeeds. */
    static AdError failureFor(String placementId) {
        return failures.get(placementId);
    }

    /** Runs the SDK callbacks on the main thread, after the call that started the load returns. */
    public static void post(Runnable callbacks) {
        new Handler(Looper.getMainLooper()).post(callbacks);
    }

    public static void postDelayed(Runnable callbacks, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(callbacks, ms);
    }

    /** Loads the placement: source callbacks first, then onLoaded or onFailed with the error. */
    public static void load(String placementId, ATAdSourceStatusListener sources, LoadCallbacks callbacks) {
        if (unanswered.contains(placementId)) return;
        final AdError error = failureFor(placementId);
        final ATAdInfo info = new ATAdInfo(placementId, null);
        post(() -> {
            if (sources != null) sources.onAdSourceAttempt(info);
            if (error != null) {
                if (sources != null) sources.onAdSourceLoadFail(info, error);
                callbacks.onFailed(error);
            } else {
                if (sources != null) sources.onAdSourceLoadFilled(info);
                callbacks.onLoaded();
            }
        });
    }

    /** The info of one show of a loaded placeholder ad (each show has its own id). */
    public static ATAdInfo showInfo(String placementId) {
        return new ATAdInfo(placementId, "show-" + (++shows));
    }

    public interface LoadCallbacks {
        void onLoaded();

        void onFailed(AdError error);
    }
}
