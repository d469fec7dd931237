/*
 * Keeps one process-wide manager that queues report items in two lists, performance records and
 * everything else, and hands out copies for upload. The add and pending methods share the instance
 * lock.
 */
package uploader;

import android.content.Context;

import report.ReportItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Collects the client report items for upload, one manager per process. */
public final class ReportManager {
    public static final class Config {
        public boolean eventUploadEnabled = true;
        public boolean perfUploadEnabled = true;
    }

    private static ReportManager instance;

    /**
     * A single daemon thread runs queued work in order and does not keep the process alive.
     */
    public final Executor executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ReportManager");
        t.setDaemon(true);
        return t;
    });
    private final Config config = new Config();
    private final List<ReportItem> events = new ArrayList<>();
    private final List<ReportItem> perf = new ArrayList<>();

    private ReportManager() {
    }

    /**
     * The context is not used; the first call creates the instance.
     */
    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) instance = new ReportManager();
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    /** Queues an item for upload: kind 5 is an event, 6 a performance record. */
    public synchronized void add(ReportItem item, int kind) {
        (kind == 6 ? perf : events).add(item);
    }

    /**
     * Returns a copy, so the caller can iterate while other threads keep adding.
     */
    public synchronized List<ReportItem> pending(int kind) {
        return new ArrayList<>(kind == 6 ? perf : events);
    }
}
