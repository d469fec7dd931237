package app.ads;

/** The binary protocol over an in-memory buffer. */
public class TBinaryProtocol extends TProtocol {
    public TBinaryProtocol(ByteBuffer2 buffer) {
        super(buffer);
    }
}
