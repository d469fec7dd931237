/*
 * Keeps one pending runnable per job id, posted with its delay on the main-thread Handler, where
 * schedule ignores an id that is still waiting and remove cancels it.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import statsmanager.PerformanceCallback;

/** Delayed push jobs by id on the main looper; a job already waiting is not scheduled twice. */
public final class PushJobs {
    private static PushJobs instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> pending = new HashMap<>();

    public static synchronized PushJobs getInstance(Context context) {
        if (instance == null) instance = new PushJobs();
        return instance;
    }

    public synchronized void schedule(PerformanceCallback job, long delayMs) {
        final String id = job.id();
        if (pending.containsKey(id)) return;
        Runnable run = () -> {
            // The id is cleared before the job runs, so the same id can be scheduled again, even
            // from inside the job, and the job itself runs outside the lock.
            synchronized (PushJobs.this) {
                pending.remove(id);
            }
            job.run();
        };
        pending.put(id, run);
        handler.postDelayed(run, delayMs);
    }

    public synchronized void remove(String id) {
        Runnable run = pending.remove(id);
        // Removing an id that has already run or was never scheduled does nothing.
        if (run != null) handler.removeCallbacks(run);
    }
}
