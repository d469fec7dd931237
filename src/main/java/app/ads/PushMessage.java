/*
 * Serialises an extras map as a 32-bit count followed by that many key and value strings, and read
 * replaces extras with a fresh map.
 */
package app.ads;

import java.util.HashMap;
import java.util.Map;

/** A tiny data item: its extras, written as a count and key/value strings. */
public class PushMessage implements TSerializable {
    public HashMap<String, String> extras;

    @Override
    public void read(TProtocol protocol) throws TException {
        int n = protocol.readI32();
        // A negative count is rejected before any entry is read.
        if (n < 0) throw new TException("bad extras count " + n);
        extras = new HashMap<>();
        for (int i = 0; i < n; i++) {
            String key = protocol.readString();
            // A duplicate key keeps the last value read.
            extras.put(key, protocol.readString());
        }
    }

    @Override
    public void write(TProtocol protocol) throws TException {
        // Null extras write a count of 0, and null values are written as empty strings, so they
        // read back as empty rather than null.
        Map<String, String> map = extras == null ? new HashMap<>() : extras;
        protocol.writeI32(map.size());
        for (Map.Entry<String, String> e : map.entrySet()) {
            protocol.writeString(e.getKey());
            protocol.writeString(e.getValue() == null ? "" : e.getValue());
        }
    }
}
