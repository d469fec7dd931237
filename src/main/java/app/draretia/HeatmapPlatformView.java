/*
 * Shows a 3D body model in a Flutter platform view backed by a TextureView, turning it slowly
 * about its vertical axis and tinting its materials by name. The constructor builds everything in
 * a fixed order: the engine, renderer, scene, view and camera, then the surface helper bound to
 * the TextureView, an indirect light and three lights, then the model from a bundled glb file
 * whose bounds set its scale and center, and finally the optional method channel and the first
 * frame callback. doFrame re-posts itself on every vsync and renders only once a swap chain, a
 * model and a ready surface all exist. The class never assigns swapChain itself, so frames are
 * skipped until it is set from outside; the surface callback and the channel handler both receive
 * this instance and can reach its public fields. dispose stops the frame loop first and then
 * releases what the constructor created.
 */
package app.draretia;

import app.channel.ChannelCallHandler;
import app.options.ClearConfig;
import app.receiver.AppStateHolder;
import app.render.HeatmapSurfaceCallback;
import app.surface.SurfaceHelper;
import app.surface.TextureViewAdapter;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Choreographer;
import android.view.TextureView;

import com.google.android.filament.Camera;
import com.google.android.filament.Engine;
import com.google.android.filament.IndirectLight;
import com.google.android.filament.LightManager;
import com.google.android.filament.MaterialInstance;
import com.google.android.filament.Renderer;
import com.google.android.filament.Scene;
import com.google.android.filament.SwapChain;
import com.google.android.filament.TransformManager;
import com.google.android.filament.View;
import com.google.android.filament.c_2;
import com.google.android.filament.d;
import com.google.android.filament.e;
import com.google.android.filament.gltfio.AssetLoader;
import com.google.android.filament.gltfio.FilamentAsset;
import com.google.android.filament.gltfio.ResourceLoader;
import com.google.android.filament.gltfio.UbershaderProvider;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class HeatmapPlatformView implements PlatformView, Choreographer.FrameCallback {

    public final Choreographer choreographer;
    public final TextureView textureView;
    public final Engine engine;
    public final Renderer renderer;
    public final Scene scene;
    public final View view;
    public final Camera camera;
    public final SurfaceHelper surfaceHelper;
    public final int cameraEntity;
    /**
     * Entities for the three lights; dispose removes each from the scene before handing it to the
     * engine.
     */
    public final int sunEntity, fillEntity, rimEntity;

    public final UbershaderProvider ubershaderProvider;
    public final AssetLoader assetLoader;
    public final ResourceLoader resourceLoader;

    /**
     * Set once in the constructor; dispose sets it back to null after passing it to the engine.
     */
    public IndirectLight indirectLight;
    /**
     * Stays null until assigned from outside; doFrame renders nothing while it is null.
     */
    public SwapChain swapChain;
    /**
     * Null when the glb fails to load or parse; applyColors, doFrame and dispose all check for
     * that.
     */
    public FilamentAsset asset;
    public final MethodChannel channel;

    static { 
        // Reading e.a runs its static initializer before gltfio is loaded.
        int filamentInit = e.a;
        System.loadLibrary("gltfio-jni"); 
    }

    /**
     * Maps a material name to a packed 0xRRGGBB sRGB color, and applyColors ignores any alpha
     * bits; a later entry for the same name replaces the earlier one.
     */
    public final HashMap<String, Integer> colorOverrides = new HashMap<>();
    /**
     * Radians about the Y axis, decreased on each rendered frame while rotation is active and
     * never wrapped.
     */
    public double rotationAngle = 0.0;
    /**
     * Zero means no earlier frame, so the first timed frame advances the rotation by nothing.
     */
    public long lastFrameTimeNanos = 0L;
    public boolean autoRotate = true;
    /**
     * rotationPaused halts rotation until it is cleared, while rotationPauseRemaining counts down
     * in seconds and rotation resumes once it reaches zero or less.
     */
    public boolean rotationPaused = false;
    public float rotationPauseRemaining = 0f;
    /**
     * Seconds per full turn; doFrame treats any value below 4 as 4.
     */
    public int rotSeconds = 24;
    /**
     * Set from the model bounds after loading; the defaults leave the model untransformed.
     */
    public float modelScale = 1f, modelCenterX = 0f, modelCenterY = 0f, modelCenterZ = 0f;
    /**
     * Reused on every frame instead of allocating a new array.
     */
    public final float[] modelMatrix = new float[16];


    /**
     * A failed engine, indirect light or light component throws IllegalStateException, while a
     * failed model load is only logged and leaves asset null, so the view still shows its
     * transparent clear.
     */
    @SuppressWarnings("unchecked")
    public HeatmapPlatformView(Context context, Map<String, Object> creationParams, BinaryMessenger messenger) {

        long engineBuilder = Engine.b();
        new c_2(engineBuilder, 0);
        long nativeEngine = Engine.a(engineBuilder);
        // A zero native handle means creation failed.
        if (nativeEngine == 0L) {
            throw new IllegalStateException("Couldn't create Engine");
        }
        this.engine = new Engine(nativeEngine);
        this.renderer = engine.f();
        this.scene = engine.g();
        this.view = engine.i();
        this.cameraEntity = d.a.a();
        this.camera = engine.e(cameraEntity);
        this.textureView = new TextureView(context);
        surfaceHelper = new SurfaceHelper();
        surfaceHelper.opaque = true;
        
        ubershaderProvider = new UbershaderProvider(engine);
        assetLoader = new AssetLoader(engine, ubershaderProvider, d.a);
        resourceLoader = new ResourceLoader(engine);

        choreographer = Choreographer.getInstance();

        final Object colors = (creationParams == null) ? null : creationParams.get("colors");
        applyColorMap(colors);

        // A missing or non-numeric value falls back to 24; fractions are truncated, so 12.9
        // becomes 12.
        rotSeconds = (creationParams != null && creationParams.get("rotSeconds") instanceof Number) ? ((Number) creationParams.get("rotSeconds")).intValue() : 24;

        // Picks the asset file below; the default "male" gives 3d/body_heatmap_male.glb.
        final String model = (creationParams != null && creationParams.get("model") instanceof String) ? (String) creationParams.get("model") : "male";


        ClearConfig options = new ClearConfig();
        // An all-zero RGBA clear leaves the area around the model fully transparent.
        options.clearColor = new double[]{0.0, 0.0, 0.0, 0.0};
        options.clear = true;
        renderer.e(options);
        
        view.b();
        view.d(scene);
        view.c(camera);
        scene.g();
        

        // The view and helper are made non-opaque so the transparent clear shows what lies behind;
        // this must come before the attach below, which copies helper.opaque onto the TextureView.
        textureView.setOpaque(false);
        surfaceHelper.opaque = false;
        surfaceHelper.renderCallback = new HeatmapSurfaceCallback(this);
        TextureView currentTV = surfaceHelper.textureView;
        // Attach the helper to our TextureView unless it is already attached to it.
        if (currentTV != textureView) {
            // A helper already bound to another view first has its listener detached and its
            // surface released, so the old view stops driving it.
            if (currentTV != null) {
                TextureViewAdapter adapter = surfaceHelper.adapter;
                if (adapter != null) {
                    adapter.textureView.setSurfaceTextureListener(null);
                    surfaceHelper.adapter = null;
                }
                surfaceHelper.releaseSurface();
            }
            surfaceHelper.textureView = textureView;
            this.textureView.setOpaque(surfaceHelper.opaque);
            surfaceHelper.adapter = new TextureViewAdapter(surfaceHelper, textureView);
        }

        long lightBuilder = IndirectLight.b();
        new c_2(lightBuilder, 1);
        IndirectLight.e(lightBuilder, new float[]{1f, 1f, 1f});
        IndirectLight.d(lightBuilder);
        long nativeLight = IndirectLight.a(lightBuilder, engine.getNativeObject());
        if (nativeLight == 0L) {
            throw new IllegalStateException("Couldn't create IndirectLight");
        }
        IndirectLight light = new IndirectLight();
        light.a = nativeLight;
        indirectLight = light;
        scene.f(light);

        // Each light is built on a fresh entity and added to the scene; a failed component throws
        // with the entity number in the message.
        sunEntity = d.a.a();
        long sunLightPtr = LightManager.f(1);
        new c_2(sunLightPtr, 2);
        LightManager.c(sunLightPtr, 1.0f, 0.985f, 0.96f);
        LightManager.e(sunLightPtr, 48000.0f);
        LightManager.d(sunLightPtr, 0.35f, -0.55f, -0.76f);
        LightManager.b(sunLightPtr);
        if (!LightManager.a(sunLightPtr, engine.getNativeObject(), sunEntity)) {
            throw new IllegalStateException("Couldn't create Light component for entity " + sunEntity + ", see log.");
        }
        scene.b(sunEntity);

        fillEntity = d.a.a();
        long fillLightPtr = LightManager.f(1);
        new c_2(fillLightPtr, 2);
        LightManager.c(fillLightPtr, 0.94f, 0.96f, 1.0f);
        LightManager.e(fillLightPtr, 15000.0f);
        LightManager.d(fillLightPtr, -0.50f, -0.18f, -0.85f);
        LightManager.b(fillLightPtr);
        if (!LightManager.a(fillLightPtr, engine.getNativeObject(), fillEntity)) {
            throw new IllegalStateException("Couldn't create Light component for entity " + fillEntity + ", see log.");
        }
        scene.b(fillEntity);

        rimEntity = d.a.a();
        long rimLightPtr = LightManager.f(1);
        new c_2(rimLightPtr, 2);
        LightManager.c(rimLightPtr, 1.0f, 1.0f, 1.0f);
        LightManager.e(rimLightPtr, 12000.0f);
        LightManager.d(rimLightPtr, 0.08f, -0.42f, 0.90f);
        LightManager.b(rimLightPtr);
        if (!LightManager.a(rimLightPtr, engine.getNativeObject(), rimEntity)) {
            throw new IllegalStateException("Couldn't create Light component for entity " + rimEntity + ", see log.");
        }
        scene.b(rimEntity);

        // Only the model name varies the path; an unknown name makes open throw, which is caught
        // and logged below.
        final String path = "3d/body_heatmap_" + model + ".glb";
        try {
            byte[] bytes;
            try (InputStream in = context.getAssets().open(path); 
                 ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
                // Reads in 16 KiB chunks until read returns zero or -1.
                byte[] data = new byte[16384];
                int read;
                while ((read = in.read(data)) > 0) buffer.write(data, 0, read);
                bytes = buffer.toByteArray();
            }
            // The bytes are copied into a direct buffer and flipped, so the position is 0 and the
            // limit is the file length.
            ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
            buffer.put(bytes);
            ((Buffer) buffer).flip();
            asset = assetLoader.a(buffer);
            if (asset != null) {
                resourceLoader.b(asset);
                asset.e();
                AppStateHolder sb = asset.a();
                float[] info = (float[]) sb.context;
                float[] center = (float[]) sb.store;
                // The second value of the store array, doubled, is taken as the full height and
                // scaled to 1.8 units; for example 0.9 gives 1.8 / 1.8 = 1 and 0.45 gives 2, while
                // zero or a negative value keeps the scale at 1.
                float height = center[1];
                if (height > 0f) {
                    modelScale = 1.8f / (height * 2f);
                } else {
                    modelScale = 1f;
                }
                // The context array supplies the point that doFrame moves to the origin before
                // scaling and rotating.
                modelCenterX = info[0]; modelCenterY = info[1]; modelCenterZ = info[2];
                scene.a(asset.b());
                // Colors from creationParams take effect only here, because applyColors does
                // nothing before the asset exists.
                applyColors();
            } else {
                Log.e("BodyHeatmap3D", "createAsset failed: " + path);
            }
        } catch (Exception e) {
            Log.e("BodyHeatmap3D", "loadModel failed: " + path, e);
        }

        if (creationParams != null && creationParams.get("channelName") instanceof String) {
            channel = new MethodChannel(messenger, (String) creationParams.get("channelName"));
            channel.setMethodCallHandler(new ChannelCallHandler(this, 2));
        } else {
            channel = null;
        }

        // Starts the frame loop; doFrame keeps it going by re-posting itself.
        choreographer.postFrameCallback(this);
    }

    /**
     * Inverse sRGB transfer for a channel in 0..1: values up to 0.04045 are divided by 12.92 and
     * larger ones follow the 2.4 power curve, so 0.5 maps to about 0.214.
     */
    public static float srgbToLinear(float v) { return v <= 0.04045f ? v / 12.92f : (float) Math.pow((v + 0.055f) / 1.055f, 2.4); }

    /**
     * Goes through every material instance of the asset and, for each name found in
     * colorOverrides, passes linearized red, green and blue along with roughnessFactor 0.72 and
     * metallicFactor 0; materials with no entry keep their values.
     */
    public void applyColors() {
        if (asset == null) return;
        for (MaterialInstance mi : asset.c().a()) {
            final String name = mi.a();
            Integer color = colorOverrides.get(name);
            if (color != null) {
                // For example 0xFF8000 splits into 255, 128 and 0, which linearize to 1.0, about
                // 0.216 and 0.
                float r = srgbToLinear(((color >> 16) & 0xFF) / 255f);
                float g = srgbToLinear(((color >> 8) & 0xFF) / 255f);
                float b = srgbToLinear(((color) & 0xFF) / 255f);
                mi.c(r, g, b);
                mi.d("roughnessFactor", 0.72f);
                mi.d("metallicFactor", 0.0f);
            }
        }
    }

    /**
     * Merges into colorOverrides without clearing it and skips entries whose key is not a String
     * or whose value is not a Number; a non-Map argument, null included, changes nothing. It does
     * not recolor by itself, so applyColors must follow for a model that is already loaded.
     */
    @SuppressWarnings("unchecked")
    public void applyColorMap(Object colors) {
        if (colors instanceof Map) {
            Map<Object, Object> m = (Map<Object, Object>) colors;
            for (Map.Entry<Object, Object> e : m.entrySet()) {
                if (e.getKey() instanceof String && e.getValue() instanceof Number) {
                    colorOverrides.put((String) e.getKey(), ((Number) e.getValue()).intValue());
                }
            }
        }
    }

    @Override public final android.view.View getView() { return textureView; }
    /**
     * The frame callback and channel handler are removed first so nothing calls back into released
     * objects; then the surface is released and the helper unbound, and after that the model, the
     * loaders, each light, the renderer, view, scene, swap chain and camera are passed to the
     * engine in turn, with the engine's own call last.
     */
    @Override
    public final void dispose() {
        choreographer.removeFrameCallback(this);
        if (channel != null) channel.setMethodCallHandler(null);
        
        SurfaceHelper helper = surfaceHelper;
        TextureViewAdapter adapter = helper.adapter;
        if (adapter != null) {
            adapter.textureView.setSurfaceTextureListener(null);
        }
        
        helper.releaseSurface();
        helper.textureView = null;
        helper.adapter = null;


        scene.f(null);

        if (asset != null) {
            scene.d(asset.b());
            assetLoader.c(asset);
            asset = null;
        }

        resourceLoader.a();
        ubershaderProvider.b();
        ubershaderProvider.a();
        assetLoader.b();

        if (indirectLight != null) { 
            engine.m(indirectLight); 
            indirectLight = null; 
        }

        scene.e(sunEntity); 
        scene.e(fillEntity); 
        scene.e(rimEntity);
        engine.l(sunEntity); 
        engine.l(fillEntity); 
        engine.l(rimEntity);
        engine.n(renderer);
        engine.q(view);
        engine.o(scene);

        if (swapChain != null) { 
            engine.p(swapChain); 
            swapChain = null; 
        }

        engine.k(cameraEntity);
        engine.l(cameraEntity);
        engine.j();
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        // Re-posted first so the loop keeps running even on frames skipped below.
        choreographer.postFrameCallback(this);
        // The timestamp is still recorded while not ready, so the first rendered frame measures
        // from the previous vsync rather than across the whole wait.
        if (swapChain == null || asset == null || !surfaceHelper.ready) {
             lastFrameTimeNanos = frameTimeNanos;
             return;
        }

        double total = 0.0;
        // dt is in seconds and clamped to 0..0.1, so a stall or a backward clock cannot jump the
        // rotation; for example a 500 ms gap counts as 0.1 s.
        if (lastFrameTimeNanos != 0L) {
            double dt = (frameTimeNanos - lastFrameTimeNanos) / 1e9;
            dt = Math.min(Math.max(dt, 0.0), 0.1);
            total = dt;
        }
        lastFrameTimeNanos = frameTimeNanos;

        // The countdown may go below zero; the check below only needs it at or below zero.
        if (rotationPauseRemaining > 0f) {
            rotationPauseRemaining -= (float) total;
        }

        if (autoRotate && !rotationPaused && rotationPauseRemaining <= 0f) {
            // One turn every rotSeconds seconds, with a floor of 4; at 24 s and a 16.7 ms frame
            // the angle drops by about 0.00437 rad.
            rotationAngle -= total * (2.0 * Math.PI) / Math.max(rotSeconds, 4);
        }

        // android.opengl.Matrix post-multiplies, so a vertex is first shifted to put the model
        // center at the origin, then scaled, then rotated about Y, and finally raised by the
        // scaled center height, which spins the model in place about its vertical axis.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0f, modelCenterY * modelScale, 0f);
        Matrix.rotateM(modelMatrix, 0, (float) Math.toDegrees(rotationAngle), 0f, 1f, 0f);
        Matrix.scaleM(modelMatrix, 0, modelScale, modelScale, modelScale);
        Matrix.translateM(modelMatrix, 0, -modelCenterX, -modelCenterY, -modelCenterZ);

        TransformManager tm = engine.b_3;
        int ti = tm.a(asset.d());
        // A zero instance is treated as missing and the matrix is not set.
        if (ti != 0) tm.b(ti, modelMatrix);

        camera.b();

        // If the call on the swap chain returns false, this frame is dropped without rendering.
        if (renderer.a(swapChain, frameTimeNanos)) {
            renderer.d(view);
            renderer.b();
        }
    }
}
