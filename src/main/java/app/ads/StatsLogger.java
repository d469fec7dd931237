package app.ads;

/** Logs stats lines. */
public interface StatsLogger {
    void log(String line);
}
