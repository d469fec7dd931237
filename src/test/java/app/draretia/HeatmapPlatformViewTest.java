/*
 * Creates the 3D body heatmap view through MainActivity with creation params, then checks colours,
 * rotation, frame drawing and teardown by reading its scene, renderer and material parameters.
 * setUp pauses the shadow Choreographer so frame callbacks follow the looper clock, which frames()
 * moves in 16 ms steps; tests can also call doFrame directly with chosen times. Drawing needs a
 * surface, which surfaceUp hands to the TextureView's listener as a device would. The view's own
 * channel, named by channelName, is driven with invokeFromDart.
 */
package app.draretia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.google.android.filament.MaterialInstance;
import com.obrelio.fitness.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HeatmapPlatformViewTest {
    private static final String TYPE = "com.obrelio.fitness/body_heatmap_3d";

    private MainActivity activity;
    private DartExecutor dart;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
    }

    private HeatmapPlatformView show(Map<String, Object> params) {
        return (HeatmapPlatformView) activity.showPlatformView(TYPE, params, 800);
    }

    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static float[] baseColor(HeatmapPlatformView view, String material) {
        // Returns the baseColorFactor of the instance whose a() equals the key, or null when none
        // is set; a key with no instance fails the test.
        for (MaterialInstance mi : view.asset.c().a()) {
            if (mi.a().equals(material)) return mi.parameters.get("baseColorFactor");
        }
        throw new AssertionError("no material " + material);
    }

    /** The surface comes up (as the TextureView reports it on a device), then frames run. */
    private static void surfaceUp(HeatmapPlatformView view) {
        TextureView tv = (TextureView) view.getView();
        // The surface is 400 by 800, which the viewport width later reports.
        tv.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 400, 800);
    }

    private static void frames(int n) {
        for (int i = 0; i < n; i++) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    private static final class Reply implements MethodChannel.Result {
        Object value = "none";
        boolean notImplemented;

        @Override public void success(Object result) { value = result; }
        @Override public void error(String code, String message, Object details) { value = code; }
        @Override public void notImplemented() { notImplemented = true; }
    }

    @Test
    public void viewByTypeTakesDartColoursAndDrawsFrames() {
        HeatmapPlatformView view = show(params("colors", params("chest", 0xFF0000), "channelName", "heatmap/1"));

        assertNotNull(view.asset);
        // 0xFF0000 comes back as RGBA {1, 0, 0, 1}, with alpha 1.
        assertArrayEquals(new float[]{1f, 0f, 0f, 1f}, baseColor(view, "chest"), 1e-6f);
        assertNull("a material Dart gives no colour keeps its own", baseColor(view, "abs"));
        // 24 is the rotation period used when rotSeconds is not given.
        assertEquals(24, view.rotSeconds);
        assertTrue(view.scene.entities.contains(view.sunEntity));

        surfaceUp(view);
        assertNotNull(view.swapChain);
        frames(10);
        assertTrue(view.renderer.frames > 0);
        // A negative angle after ten frames shows the model has turned.
        assertTrue("the model turns", view.rotationAngle < 0);
        assertEquals(400, view.view.viewport[2]);
    }

    @Test
    public void channelCallsChangeColoursAndRotation() {
        HeatmapPlatformView view = show(params("channelName", "heatmap/2", "rotSeconds", 2.7));
        // The 2.7 passed is stored as 2.
        assertEquals(2, view.rotSeconds);
        surfaceUp(view);

        Reply reply = new Reply();
        dart.invokeFromDart("heatmap/2", "applyColorMap", params("abs", 0x00FF00), reply);
        // applyColorMap answers null and recolours abs at once, even though abs had no colour at
        // creation.
        assertNull(reply.value);
        assertArrayEquals(new float[]{0f, 1f, 0f, 1f}, baseColor(view, "abs"), 1e-6f);

        dart.invokeFromDart("heatmap/2", "rotationPaused", true, new Reply());
        frames(5);
        double paused = view.rotationAngle;
        frames(5);
        // While paused, five more frames leave the angle exactly the same; after unpausing it
        // keeps decreasing from there.
        assertEquals(paused, view.rotationAngle, 0.0);

        dart.invokeFromDart("heatmap/2", "rotationPaused", false, new Reply());
        frames(5);
        assertTrue(view.rotationAngle < paused);

        Reply unknown = new Reply();
        dart.invokeFromDart("heatmap/2", "explode", null, unknown);
        // An unknown method on the view's channel reaches notImplemented.
        assertTrue(unknown.notImplemented);
    }

    @Test
    public void rotationSpeedFollowsRotSecondsWithAFloorOfFour() {
        HeatmapPlatformView view = show(params("rotSeconds", 1));
        surfaceUp(view);
        // With rotSeconds 1 the period rises to the floor of 4 s. Resetting lastFrameTimeNanos
        // makes the first doFrame only record its time. The 0.05 s to the next frame turns the
        // model by 0.05·2π/4 ≈ 0.0785 rad. The 2 s gap to 3.05 s counts as 0.1 s, for −0.15·2π/4
        // in total.
        view.lastFrameTimeNanos = 0L;
        view.doFrame(1_000_000_000L);
        view.doFrame(1_050_000_000L);
        assertEquals(-0.05 * 2 * Math.PI / 4, view.rotationAngle, 1e-9);
        view.doFrame(3_050_000_000L);
        assertEquals("a long stall counts as 0.1 s", -0.15 * 2 * Math.PI / 4, view.rotationAngle, 1e-9);
    }

    @Test
    public void unknownModelLeavesAnEmptyViewThatDrawsNothing() {
        // An unknown model name leaves no asset and no channel, and later frames draw nothing.
        HeatmapPlatformView view = show(params("model", "giant"));
        assertNull(view.asset);
        assertNull(view.channel);
        surfaceUp(view);
        frames(5);
        assertEquals(0, view.renderer.frames);
    }

    @Test
    public void disposeReleasesEverything() {
        HeatmapPlatformView view = show(params("channelName", "heatmap/3"));
        surfaceUp(view);
        frames(3);
        int drawn = view.renderer.frames;

        // dispose invalidates the engine, empties the scene, drops the swap chain and removes the
        // channel handler; later frames leave the frame count where it was.
        view.dispose();

        assertFalse(view.engine.isValid());
        assertTrue(view.scene.entities.isEmpty());
        assertNull(view.swapChain);
        assertFalse(dart.handlers.containsKey("heatmap/3"));
        frames(5);
        assertEquals(drawn, view.renderer.frames);
    }
}
