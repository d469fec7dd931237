package app.ads;

/** Starts keep-alive in the idle state once its delayed init alarm fires. */
public final class KeepAliveScheduler {
    public boolean initialized;

    public void initialize() {
        if (initialized) return;
        initialized = true;
        new IdleKeepAliveManager().switchState(new KeepAliveRequest(0), "init");
    }
}
