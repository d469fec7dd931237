/*
 * Keeps the heat-map renderer's swap chain, viewport and camera projection in step with the
 * surface's life and size. A new swap chain is made for each new surface.
 */
package app.render;

import android.view.Surface;

import app.draretia.HeatmapPlatformView;

/** Keeps the heat-map view's swap chain, viewport and projection in step with its surface. */
public final class HeatmapSurfaceCallback {
    public final HeatmapPlatformView target;

    public HeatmapSurfaceCallback(HeatmapPlatformView target) {
        this.target = target;
    }

    public void onNativeWindowChanged(Surface surface) {
        // Any existing swap chain is passed to engine.p before one is created for the new surface.
        if (target.swapChain != null) target.engine.p(target.swapChain);
        target.swapChain = target.engine.createSwapChain(surface);
    }

    public void onDetachedFromSurface() {
        if (target.swapChain != null) {
            target.engine.p(target.swapChain);
            target.swapChain = null;
        }
    }

    public void onResized(int width, int height) {
        target.view.setViewport(0, 0, width, height);
        // Aspect is width over height, with height floored at 1 to avoid dividing by zero; 1080 by
        // 1920 gives 0.5625.
        target.camera.setProjection(35.0, (double) width / Math.max(height, 1), 0.05, 50.0);
    }
}
