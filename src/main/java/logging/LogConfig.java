package logging;

/** Whether the debug log lines of the runtime helpers are written. */
public final class LogConfig {
    public static volatile boolean debugEnabled = false;

    private LogConfig() {
    }
}
