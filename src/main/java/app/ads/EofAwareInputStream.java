/*
 * Wraps a stream and remembers reaching its end; after that, array reads return -1 without calling
 * the wrapped stream.
 */
package app.ads;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class EofAwareInputStream extends FilterInputStream {
    public boolean eof;

    public EofAwareInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int count;
        // Once any read returns -1, eof stays true, so every later call short-circuits.
        if (!this.eof && (count = super.read(buffer, offset, length)) != -1) {
            return count;
        }
        this.eof = true;
        return -1;
    }
}
