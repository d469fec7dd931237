// Stand-in for gltfio's AssetLoader (gltfio-android, not served). It reads a binary glTF (.glb):
// the JSON chunk's nodes become entities with transforms, its materials become named material
// instances, and the POSITION accessors' min/max give the bounding box. Anything that is not a
// glb gives null, as the real loader does.
package com.google.android.filament.gltfio;

import com.google.android.filament.Engine;
import com.google.android.filament.MaterialInstance;
import com.google.android.filament.d;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class AssetLoader {
    private final Engine engine;
    private final d entityManager;
    public final Set<FilamentAsset> assets = new HashSet<>();
    public boolean destroyed;

    /**
     * Ignores the provider. gltfio builds each material instance through it, while here only the
     * glTF material name is kept.
     */
    public AssetLoader(Engine engine, UbershaderProvider provider, d entityManager) {
        this.engine = engine;
        this.entityManager = entityManager;
    }

    /** createAsset */
    public FilamentAsset a(Buffer buffer) {
        try {
            ByteBuffer glb = ((ByteBuffer) buffer).duplicate().order(ByteOrder.LITTLE_ENDIAN);
            if (glb.remaining() < 20 || glb.getInt() != 0x46546C67 || glb.getInt() != 2) return null;
            glb.getInt();
            int jsonLength = glb.getInt();
            if (glb.getInt() != 0x4E4F534A) return null;
            byte[] json = new byte[jsonLength];
            glb.get(json);
            JSONObject gltf = new JSONObject(new String(json, StandardCharsets.UTF_8));

            JSONArray nodes = gltf.optJSONArray("nodes");
            int count = nodes == null ? 0 : nodes.length();
            int root = entityManager.a();
            int[] entities = new int[count];
            engine.b_3.create(root);
            // Each node gets an identity transform and no parent here. gltfio applies each node's
            // glTF matrix or TRS and parents it under the root.
            for (int i = 0; i < count; i++) {
                entities[i] = entityManager.a();
                engine.b_3.create(entities[i]);
            }

            JSONArray mats = gltf.optJSONArray("materials");
            MaterialInstance[] materials = new MaterialInstance[mats == null ? 0 : mats.length()];
            for (int i = 0; i < materials.length; i++) {
                materials[i] = new MaterialInstance(mats.getJSONObject(i).optString("name"));
            }

            float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
            float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            JSONArray meshes = gltf.optJSONArray("meshes");
            JSONArray accessors = gltf.optJSONArray("accessors");
            for (int m = 0; meshes != null && m < meshes.length(); m++) {
                JSONArray prims = meshes.getJSONObject(m).getJSONArray("primitives");
                for (int p = 0; p < prims.length(); p++) {
                    JSONObject acc = accessors.getJSONObject(prims.getJSONObject(p).getJSONObject("attributes").getInt("POSITION"));
                    for (int k = 0; k < 3; k++) {
                        min[k] = Math.min(min[k], (float) acc.getJSONArray("min").getDouble(k));
                        max[k] = Math.max(max[k], (float) acc.getJSONArray("max").getDouble(k));
                    }
                }
            }
            float[] center = new float[3], half = new float[3];
            for (int k = 0; k < 3 && min[0] <= max[0]; k++) {
                center[k] = (min[k] + max[k]) / 2f;
                half[k] = (max[k] - min[k]) / 2f;
            }
            FilamentAsset asset = new FilamentAsset(root, entities, materials, center, half);
            assets.add(asset);
            return asset;
        } catch (Exception e) {
            return null;
        }
    }

    /** destroyAsset */
    public void c(FilamentAsset asset) {
        // Only transform components are dropped. gltfio's destroyAsset also destroys the asset's
        // entities and their other components.
        assets.remove(asset);
        engine.b_3.components.remove(asset.d());
        for (int e : asset.b()) engine.b_3.components.remove(e);
    }

    /** destroy */
    public void b() { destroyed = true; }
}
