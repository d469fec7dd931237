package statsmanager;

/** The delayed upload job of the events (kind 0, job "100888") or perf points (kind 1, "100889"). */
public final class PerformanceCallback implements Runnable {
    public final EventManager manager;
    public final int kind;

    public PerformanceCallback(EventManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    public String id() {
        return kind == 0 ? "100888" : "100889";
    }

    @Override
    public void run() {
        if (kind == 0) {
            manager.flushEvents();
        } else {
            manager.flushPerfs();
        }
    }
}
