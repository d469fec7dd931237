// Stand-in for Filament's MaterialInstance (filament-android, not served): a named material and
// the parameter values set on it.
package com.google.android.filament;

import java.util.HashMap;
import java.util.Map;

public class MaterialInstance {
    private final String name;
    public final Map<String, float[]> parameters = new HashMap<>();

    public MaterialInstance(String name) {
        this.name = name;
    }

    /** getName */
    public String a() {
        return name;
    }

    /** setParameter("baseColorFactor", RGBA) with opaque alpha. */
    public void c(float r, float g, float b) {
        parameters.put("baseColorFactor", new float[]{r, g, b, 1f});
    }

    /** setParameter(name, float) */
    public void d(String parameter, float value) {
        parameters.put(parameter, new float[]{value});
    }
}
