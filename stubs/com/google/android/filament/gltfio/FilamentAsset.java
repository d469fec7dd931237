// Stand-in for gltfio's FilamentAsset (gltfio-android, not served): the entities, materials and
// bounding box of a loaded glTF model.
package com.google.android.filament.gltfio;

import app.receiver.AppStateHolder;

import com.google.android.filament.MaterialInstance;

public class FilamentAsset {
    private final int root;
    private final int[] entities;
    private final FilamentInstance instance;
    private final float[] center, halfExtent;
    public boolean resourcesLoaded, sourceReleased;

    FilamentAsset(int root, int[] entities, MaterialInstance[] materials, float[] center, float[] halfExtent) {
        this.root = root;
        this.entities = entities;
        this.instance = new FilamentInstance(materials);
        this.center = center;
        this.halfExtent = halfExtent;
    }

    /** releaseSourceData */
    public void e() { sourceReleased = true; }

    /** getBoundingBox: center and half extent (the Box shape the app reads). */
    public AppStateHolder a() {
        return new AppStateHolder(center[0], center[1], center[2], halfExtent[0], halfExtent[1], halfExtent[2]);
    }

    /** getEntities */
    public int[] b() { return entities.clone(); }

    /** getInstance */
    public FilamentInstance c() { return instance; }

    /** getRoot */
    public int d() { return root; }
}
