/*
 * Holds the two upload caches of one app context and counts or flushes them. Each flush runs a
 * TaskRunnable of kind 13 over its cache on the calling thread.
 */
package statsmanager;

import android.content.Context;

import app.ads.EventUploadTask;
import app.ads.PerfUploadTask;
import app.task.TaskRunnable;

import java.util.Collection;
import java.util.Map;

/**
 * Caches stats events (TaskRunnable kind 5) and perf points (kind 6); both are uploaded at 10
 * cached items or after uploadDelay ms.
 */
public final class EventManager {
    public static int uploadDelay = 30000;

    public final Context context;
    public final EventUploadTask eventCache = new EventUploadTask();
    public final PerfUploadTask perfCache = new PerfUploadTask();

    public EventManager(Context context) {
        // Keeps the application context, so the manager never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public int eventCount() {
        int n = 0;
        // Sums the size of each cached event list, so three keys holding 2, 0 and 4 events give 6.
        for (Object list : eventCache.events.values()) n += ((Collection) list).size();
        return n;
    }

    public int perfCount() {
        int n = 0;
        for (Object map : perfCache.perfs.values()) n += ((Map) map).size();
        return n;
    }

    public void flushEvents() {
        new TaskRunnable(13, eventCache, context).run();
    }

    public void flushPerfs() {
        new TaskRunnable(13, perfCache, context).run();
    }
}
