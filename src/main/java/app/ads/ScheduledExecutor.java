package app.ads;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

/** The shared one-thread executor for delayed push stats work. */
public class ScheduledExecutor extends ScheduledThreadPoolExecutor {
    public static final AtomicReference<ScheduledExecutor> instance = new AtomicReference<>();

    public ScheduledExecutor() {
        super(1);
    }
}
