package app.runtime;

/** What the ANR watcher reports to when it sees the main thread blocked. */
public interface AnrTrigger {
}
