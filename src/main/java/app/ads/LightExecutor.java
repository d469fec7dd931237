package app.ads;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The shared executor for short push jobs; its idle thread ends after keepAliveMs. */
public class LightExecutor extends ThreadPoolExecutor {
    public static final AtomicReference<LightExecutor> instance = new AtomicReference<>();

    public final String name;

    public LightExecutor(int keepAliveMs, String name) {
        super(1, 1, keepAliveMs, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        this.name = name;
        allowCoreThreadTimeOut(true);
    }
}
