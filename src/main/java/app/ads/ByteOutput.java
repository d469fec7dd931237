package app.ads;

import java.io.OutputStream;

/** Transport that writes to a stream. */
public class ByteOutput {
    public OutputStream outputStream;
}
