// Stand-in for the Sigmob ad SDK's ThreadPoolManager: one shared background executor.
package com.sigmob.sdk.manager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ThreadPoolManager {
    private static Executor executor;

    private ThreadPoolManager() {
    }

    public static synchronized Executor getExecutor() {
        if (executor == null) executor = Executors.newCachedThreadPool();
        return executor;
    }
}
