/*
 * Serialises a bind request: each of the six string fields whose has-flag is set is written as a
 * one-byte tag, 1 to 6 in field order, then a modified UTF-8 string with a two-byte length, and
 * the total byte count is kept in cachedSize.
 */
package app.ads;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The BIND request body; toByteArray writes each field that is set as (tag, UTF string). */
public class BindRequest {
    public String token, kick, method, clientAttrs, cloudAttrs, sign;
    public boolean hasToken, hasKick, hasMethod, hasClientAttrs, hasCloudAttrs, hasSign;
    public int cachedSize;

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            field(out, 1, hasToken, token);
            field(out, 2, hasKick, kick);
            field(out, 3, hasMethod, method);
            field(out, 4, hasClientAttrs, clientAttrs);
            field(out, 5, hasCloudAttrs, cloudAttrs);
            field(out, 6, hasSign, sign);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        cachedSize = bytes.size();
        return bytes.toByteArray();
    }

    private static void field(DataOutputStream out, int tag, boolean has, String value) throws IOException {
        // An unset field is left out entirely, while a set field whose value is null still writes
        // its tag with an empty string.
        if (!has) return;
        out.writeByte(tag);
        out.writeUTF(value == null ? "" : value);
    }
}
