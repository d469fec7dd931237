// Stand-in for gltfio's FilamentInstance (gltfio-android, not served): the material instances of
// one loaded asset.
package com.google.android.filament.gltfio;

import com.google.android.filament.MaterialInstance;

public class FilamentInstance {
    private final MaterialInstance[] materials;

    FilamentInstance(MaterialInstance[] materials) {
        this.materials = materials;
    }

    /** getMaterialInstances */
    public MaterialInstance[] a() {
        return materials;
    }
}
