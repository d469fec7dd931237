/*
 * Encodes 32-bit integers as four big-endian bytes and strings as such a length followed by UTF-8
 * bytes, over one shared transport, and turns transport read failures into TException.
 */
package app.ads;

/**
 * Reads and writes length-prefixed fields over a transport. With hasReadLimit, no field may claim
 * more than readLimit bytes.
 */
public class TProtocol {
    public final AppUtils transport;
    public int readLimit;
    public boolean hasReadLimit;

    public TProtocol(AppUtils transport) {
        this.transport = transport;
    }

    public int readI32() throws TException {
        byte[] b = new byte[4];
        try {
            transport.readFully(b, 4);
        } catch (ProviderException e) {
            throw new TException(e.getMessage());
        }
        // Bytes 00 00 01 02 give 258, masking each byte stops sign extension, and a first byte of
        // 0x80 or above makes the value negative.
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    public void writeI32(int v) {
        transport.write(new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v}, 0, 4);
    }

    public String readString() throws TException {
        int len = readI32();
        // The length is checked before the array is allocated, so a corrupt length cannot create a
        // huge buffer, and readLimit applies only while hasReadLimit is set.
        if (len < 0 || (hasReadLimit && len > readLimit)) throw new TException("bad string length " + len);
        byte[] b = new byte[len];
        try {
            transport.readFully(b, len);
        } catch (ProviderException e) {
            throw new TException(e.getMessage());
        }
        return new String(b, java.nio.charset.StandardCharsets.UTF_8);
    }

    public void writeString(String s) {
        // The prefix counts UTF-8 bytes, not characters, so "é" writes a length of 2.
        byte[] b = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        writeI32(b.length);
        transport.write(b, 0, b.length);
    }
}
