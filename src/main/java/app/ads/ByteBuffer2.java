package app.ads;

/** Transport that reads a byte array from offset for length bytes. */
public class ByteBuffer2 {
    public byte[] buffer;
    public int offset;
    public int length;
}
