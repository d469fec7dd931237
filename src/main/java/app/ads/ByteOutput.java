/*
 * Forwards writes to the wrapped OutputStream and has nothing to read.
 */
package app.ads;

import java.io.IOException;
import java.io.OutputStream;

/** A write transport over an OutputStream. */
public class ByteOutput extends AppUtils {
    public OutputStream outputStream;

    @Override
    public int read(byte[] out, int off, int len) {
        // Every read reports end of data.
        return -1;
    }

    @Override
    public void write(byte[] data, int off, int len) {
        try {
            outputStream.write(data, off, len);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
