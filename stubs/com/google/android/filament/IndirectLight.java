// Stand-in for Filament's IndirectLight and its Builder (filament-android, not served): the builder
// and the light are handles into NativeHandles holding their settings.
package com.google.android.filament;

import java.util.HashMap;
import java.util.Map;

public class IndirectLight {
    /** The light's native handle. */
    public long a;

    /** Creates a builder. */
    public static long b() {
        return NativeHandles.put(new HashMap<String, Object>());
    }

    /** irradiance: the ambient colour (spherical-harmonics band 0). */
    public static void e(long builder, float[] irradiance) {
        settings(builder).put("irradiance", irradiance.clone());
    }

    /** intensity: the default ambient intensity. */
    public static void d(long builder) {
        settings(builder).put("intensity", 30000f);
    }

    /** build: 0 when the builder or the engine is unknown. */
    public static long a(long builder, long engine) {
        Object e = NativeHandles.get(engine);
        Object b = NativeHandles.get(builder);
        if (!(e instanceof Engine) || b == null) return 0L;
        long light = NativeHandles.put(new HashMap<>(settings(builder)));
        ((Engine) e).live.add(light);
        return light;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> settings(long handle) {
        return (Map<String, Object>) NativeHandles.get(handle);
    }
}
