package androidx.camera.core.processing.util;

import java.util.Map;

/** Outlined map helpers. */
public final class a_2 {

    private a_2() {
    }

    /** Puts k1 -> v1 and k2 -> v2. */
    public static void D(int v1, Map m, String k1, int v2, String k2) {
        m.put(k1, v1);
        m.put(k2, v2);
    }

    /** Appends the throwable's message and gives the text. */
    public static String o(Throwable t, StringBuilder sb) {
        return sb.append(t.getMessage()).toString();
    }
}
