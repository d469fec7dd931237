/*
 * A process-wide singleton keeps one single-thread executor per integer key, created on the first
 * submit for that key, so tasks under one key run in submission order while different keys run in
 * parallel.
 */
package app.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks one after another per key, each key on its own background thread. */
public final class MiuiIdSource {
    private static MiuiIdSource instance;
    private final Map<Integer, ExecutorService> executors = new HashMap<>();

    private MiuiIdSource() {
    }

    /**
     * The context argument is not used.
     */
    public static synchronized MiuiIdSource getInstance(Context context) {
        if (instance == null) instance = new MiuiIdSource();
        return instance;
    }

    public synchronized void submit(int key, Runnable task) {
        ExecutorService executor = executors.get(key);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "MiuiIdSource-" + key);
                // Daemon threads don't keep the process alive, and no executor is ever shut down,
                // so each key's thread can be reused later.
                t.setDaemon(true);
                return t;
            });
            executors.put(key, executor);
        }
        executor.execute(task);
    }
}
