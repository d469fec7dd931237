// Stand-in for Filament's native side (filament-jni, not served): the "native pointers" that the
// Java API passes around are handles into this table.
package com.google.android.filament;

import java.util.HashMap;
import java.util.Map;

public final class NativeHandles {
    private static final Map<Long, Object> objects = new HashMap<>();
    private static long next = 1;

    private NativeHandles() {}

    public static synchronized long put(Object o) {
        long handle = next++;
        objects.put(handle, o);
        return handle;
    }

    public static synchronized void replace(long handle, Object o) {
        objects.put(handle, o);
    }

    public static synchronized Object get(long handle) {
        return objects.get(handle);
    }

    public static synchronized void free(long handle) {
        objects.remove(handle);
    }
}
