// Stand-in for Filament's Scene (filament-android, not served): the entities it renders, its
// indirect light and whether it has a skybox.
package com.google.android.filament;

import java.util.LinkedHashSet;
import java.util.Set;

public class Scene {
    public final Set<Integer> entities = new LinkedHashSet<>();
    public IndirectLight indirectLight;
    public boolean skybox = true;

    /** setSkybox(null): no skybox, the clear colour shows. */
    public void g() { skybox = false; }

    /** setIndirectLight */
    public void f(IndirectLight light) { indirectLight = light; }

    /** addEntity */
    public void b(int entity) { entities.add(entity); }

    /** addEntities */
    public void a(int[] list) { for (int e : list) entities.add(e); }

    /** removeEntities */
    public void d(int[] list) { for (int e : list) entities.remove(e); }

    /** removeEntity */
    public void e(int entity) { entities.remove(entity); }

    public int getEntityCount() { return entities.size(); }
}
