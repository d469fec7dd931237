package app.ads;

/** Binary protocol reading from a byte buffer. */
public class TBinaryProtocol extends TProtocol {
    public TBinaryProtocol(ByteBuffer2 buffer) {
        super(buffer);
    }
}
