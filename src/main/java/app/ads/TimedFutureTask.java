/*
 * Future task that stores elapsedRealtime, a monotonic clock unaffected by wall-clock changes, at
 * the moment it starts running.
 */
package app.ads;

import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class TimedFutureTask extends FutureTask {
    public long startTime;

    public TimedFutureTask(Callable callable) {
        super(callable);
    }

    @Override
    public final void run() {
        // Stamped before super.run, so startTime is already set while the callable executes.
        this.startTime = SystemClock.elapsedRealtime();
        super.run();
    }
}
