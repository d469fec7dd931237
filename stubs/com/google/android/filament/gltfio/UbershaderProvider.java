// Stand-in for gltfio's UbershaderProvider (gltfio-android, not served): the material provider
// the asset loader takes its materials from.
package com.google.android.filament.gltfio;

import com.google.android.filament.Engine;

public class UbershaderProvider {
    public final Engine engine;
    public boolean materialsDestroyed, destroyed;

    public UbershaderProvider(Engine engine) {
        this.engine = engine;
    }

    /** destroyMaterials */
    public void b() { materialsDestroyed = true; }

    /** destroy */
    public void a() { destroyed = true; }
}
