// Stand-in for Filament's TransformManager (filament-android, not served): the world transform of
// each entity that has a transform component.
package com.google.android.filament;

import java.util.HashMap;
import java.util.Map;

public class TransformManager {
    /** Column-major 4x4 transforms by entity. */
    public final Map<Integer, float[]> components = new HashMap<>();

    public void create(int entity) {
        float[] identity = new float[16];
        identity[0] = identity[5] = identity[10] = identity[15] = 1f;
        components.put(entity, identity);
    }

    /** getInstance: the entity itself, or 0 when it has no transform component. */
    public int a(int entity) {
        return components.containsKey(entity) ? entity : 0;
    }

    /** setTransform */
    public void b(int instance, float[] matrix) {
        System.arraycopy(matrix, 0, components.get(instance), 0, 16);
    }
}
