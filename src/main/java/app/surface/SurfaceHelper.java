package app.surface;

import android.view.Surface;
import android.view.TextureView;

import app.render.HeatmapSurfaceCallback;

/**
 * Ties a TextureView's surface to the renderer: the adapter reports the surface's life, and
 * {@link #renderCallback} creates and drops the swap chain. {@link #ready} is true while a surface
 * can take frames.
 */
public final class SurfaceHelper {
    public boolean opaque = true;
    public HeatmapSurfaceCallback renderCallback;
    public TextureView textureView;
    public TextureViewAdapter adapter;
    public boolean ready;
    public Surface surface;

    /** Detaches the renderer from the current surface and releases it. */
    public void releaseSurface() {
        if (surface != null) {
            if (renderCallback != null) renderCallback.onDetachedFromSurface();
            surface.release();
            surface = null;
        }
        ready = false;
    }
}
