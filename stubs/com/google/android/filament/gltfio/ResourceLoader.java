// Stand-in for gltfio's ResourceLoader (gltfio-android, not served): loads an asset's buffers and
// textures; the stand-in assets have none, so loading marks the asset as ready.
package com.google.android.filament.gltfio;

import com.google.android.filament.Engine;

public class ResourceLoader {
    public final Engine engine;
    public boolean destroyed;

    public ResourceLoader(Engine engine) {
        this.engine = engine;
    }

    /** loadResources */
    public void b(FilamentAsset asset) {
        asset.resourcesLoaded = true;
    }

    /** destroy */
    public void a() { destroyed = true; }
}
