// Stand-in for Filament's LightManager.Builder (filament-android, not served): a builder handle
// collects type, colour, intensity and direction; building puts the light component on the
// entity in the engine.
package com.google.android.filament;

import java.util.HashMap;
import java.util.Map;

public class LightManager {

    /** Creates a builder for a light of the given type (1 = directional). */
    public static long f(int type) {
        Map<String, Object> settings = new HashMap<>();
        settings.put("type", type);
        return NativeHandles.put(settings);
    }

    /** color (linear RGB) */
    public static void c(long builder, float r, float g, float b) {
        IndirectLight.settings(builder).put("color", new float[]{r, g, b});
    }

    /** intensity (lux) */
    public static void e(long builder, float intensity) {
        IndirectLight.settings(builder).put("intensity", intensity);
    }

    /** direction */
    public static void d(long builder, float x, float y, float z) {
        IndirectLight.settings(builder).put("direction", new float[]{x, y, z});
    }

    /** castShadows */
    public static void b(long builder) {
        IndirectLight.settings(builder).put("castShadows", true);
    }

    /** build: false when the builder or the engine is unknown. */
    public static boolean a(long builder, long engine, int entity) {
        Object e = NativeHandles.get(engine);
        Map<String, Object> settings = IndirectLight.settings(builder);
        if (!(e instanceof Engine) || settings == null) return false;
        ((Engine) e).lights.put(entity, new HashMap<>(settings));
        return true;
    }
}
