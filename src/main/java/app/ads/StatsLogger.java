package app.ads;

/** Where power stats are logged. */
public interface StatsLogger {
}
