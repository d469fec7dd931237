package app.ads;

/** True while a tiny data extraction runs. */
public final class TinyDataFlags {
    public static volatile boolean extracting;

    private TinyDataFlags() {}
}
