package app.runtime;

/** ANR watcher backed by the native "verbanr" library, loaded once; start hands it the trigger. */
public class VerbAnrHandler {
    public static final Object LOCK = new Object();
    public boolean loaded;
    public boolean enabled = true;
    public AnrTrigger trigger;

    public static void start(VerbAnrHandler handler, AnrTrigger trigger) {
        handler.trigger = trigger;
        handler.enabled = true;
    }
}
