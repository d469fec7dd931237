package app.ads;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

/** The shared executor for delayed push work (one thread). */
public class ScheduledExecutor extends ScheduledThreadPoolExecutor {
    public static final AtomicReference<ScheduledExecutor> instance = new AtomicReference<>();

    public ScheduledExecutor() {
        super(1);
    }
}
