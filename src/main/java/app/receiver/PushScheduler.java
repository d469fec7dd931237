package app.receiver;

import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Queues push messages (TaskRunnable kind 8); the first one starts task every 1000 ms, which
 * sends what is pending and stops when nothing is left.
 */
public final class PushScheduler {
    public final Object pending = new ArrayList();
    public final Object executor = new ScheduledThreadPoolExecutor(1);
    public final Object task = new PushScheduleTask(this);
    public volatile Object future;
    public final ArrayList<Object> sent = new ArrayList<>();
}
