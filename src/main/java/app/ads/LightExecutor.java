package app.ads;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The shared executor for light push work: one named thread that ends after keepAliveMs idle. */
public class LightExecutor extends ThreadPoolExecutor {
    public static final AtomicReference<LightExecutor> instance = new AtomicReference<>();

    public LightExecutor(int keepAliveMs, final String name) {
        super(1, 1, keepAliveMs, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), r -> new Thread(r, name));
        allowCoreThreadTimeOut(true);
    }
}
