/*
 * Reads copy bytes out of the array window and advance offset, and writes are refused.
 */
package app.ads;

/** A read transport over buffer[offset, offset + length). */
public class ByteBuffer2 extends AppUtils {
    public byte[] buffer;
    public int offset;
    public int length;

    @Override
    public int read(byte[] out, int off, int len) {
        int end = buffer == null ? 0 : Math.min(buffer.length, length);
        // The end is the smaller of the array length and length, so an array of 10, length 8,
        // offset 5 and len 6 give n = 3, and once offset reaches the end -1 is returned.
        int n = Math.min(len, end - offset);
        if (n <= 0) return -1;
        System.arraycopy(buffer, offset, out, off, n);
        offset += n;
        return n;
    }

    @Override
    public void write(byte[] data, int off, int len) {
        throw new UnsupportedOperationException("read-only buffer");
    }
}
