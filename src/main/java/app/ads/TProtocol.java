package app.ads;

/** Protocol over a transport, with an optional limit on how many bytes it may read. */
public class TProtocol {
    public final Object transport;
    public int readLimit;
    public boolean hasReadLimit;

    public TProtocol(Object transport) {
        this.transport = transport;
    }
}
