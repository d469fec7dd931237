// Stand-in for Filament's Engine (com.google.android.filament:filament-android, not served). It
// creates the renderer, scene, view, cameras and swap chains, keeps the light components by entity
// and counts what is still alive, so that destroy calls can be checked.
package com.google.android.filament;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Engine {
    private long nativeObject;
    public final TransformManager b_3 = new TransformManager();
    /** Light components by entity, each the builder's settings. */
    public final Map<Integer, Map<String, Object>> lights = new HashMap<>();
    /** Objects created by this engine and not yet destroyed. */
    public final Set<Object> live = new HashSet<>();
    private final Map<Integer, Camera> cameras = new HashMap<>();

    public Engine(long nativeObject) {
        this.nativeObject = nativeObject;
        NativeHandles.replace(nativeObject, this);
    }

    /** Creates an engine builder. */
    public static long b() {
        return NativeHandles.put(new HashMap<String, Object>());
    }

    /** Builds the engine from a builder; 0 when the builder is not known. */
    public static long a(long builder) {
        return NativeHandles.get(builder) == null ? 0L : NativeHandles.put("engine");
    }

    public long getNativeObject() {
        if (nativeObject == 0L) throw new IllegalStateException("Calling method on destroyed Engine");
        return nativeObject;
    }

    public boolean isValid() {
        return nativeObject != 0L;
    }

    private <T> T created(T o) {
        getNativeObject();
        live.add(o);
        return o;
    }

    private void destroyed(Object o) {
        getNativeObject();
        live.remove(o);
    }

    /** createRenderer */
    public Renderer f() { return created(new Renderer()); }

    /** createScene */
    public Scene g() { return created(new Scene()); }

    /** createView */
    public View i() { return created(new View()); }

    /** createCamera: a camera component on the entity. */
    public Camera e(int entity) {
        Camera camera = created(new Camera());
        cameras.put(entity, camera);
        return camera;
    }

    public SwapChain createSwapChain(Object surface) {
        return created(new SwapChain(surface));
    }

    /** destroyIndirectLight */
    public void m(IndirectLight light) { destroyed(light.a); NativeHandles.free(light.a); }

    /** destroyEntity: drops the entity's components. */
    public void l(int entity) {
        getNativeObject();
        lights.remove(entity);
        b_3.components.remove(entity);
    }

    /** destroyRenderer */
    public void n(Renderer renderer) { destroyed(renderer); }

    /** destroyView */
    public void q(View view) { destroyed(view); }

    /** destroyScene */
    public void o(Scene scene) { destroyed(scene); }

    /** destroySwapChain */
    public void p(SwapChain swapChain) { destroyed(swapChain); }

    /** destroyCameraComponent */
    public void k(int entity) { destroyed(cameras.remove(entity)); }

    /** destroy: the engine itself; it can't be used afterwards. */
    public void j() {
        getNativeObject();
        NativeHandles.free(nativeObject);
        nativeObject = 0L;
    }
}
