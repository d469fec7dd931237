package app.ads;

/** A keep-alive state change request; reason 1 is the interval trigger. */
public final class KeepAliveRequest {
    public final int reason;

    public KeepAliveRequest(int reason) {
        this.reason = reason;
    }
}
