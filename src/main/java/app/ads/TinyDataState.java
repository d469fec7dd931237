package app.ads;

/** True while tiny data waits to be uploaded. */
public final class TinyDataState {
    public static volatile boolean pending;

    private TinyDataState() {}
}
