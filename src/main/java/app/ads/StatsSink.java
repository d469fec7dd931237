package app.ads;

/** Where power stats are handed. */
public interface StatsSink {
}
