/*
 * Each run moves one pending message from the scheduler's queue into its sent list. When the queue
 * is empty, it cancels the periodic future and clears it.
 */
package app.receiver;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;

/** Sends the scheduler's pending messages; with none left it cancels itself. */
public final class PushScheduleTask implements Runnable {
    public final PushScheduler scheduler;

    public PushScheduleTask(PushScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        ArrayList pending = (ArrayList) scheduler.pending;
        // Locking the pending list keeps the empty check, the cancel and the removal together
        // against other code that locks the same list.
        synchronized (pending) {
            if (pending.isEmpty()) {
                ScheduledFuture future = (ScheduledFuture) scheduler.future;
                // cancel(false) lets a run that is already in progress finish.
                if (future != null) future.cancel(false);
                scheduler.future = null;
                return;
            }
            scheduler.sent.add(pending.remove(0));
        }
    }
}
