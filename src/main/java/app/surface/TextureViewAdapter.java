/*
 * Passes a TextureView's surface-texture events to a SurfaceHelper. When the texture appears, it
 * wraps it in a Surface, hands it to the helper's render callback and marks the helper ready. A
 * size change updates the buffer and projection, and destruction releases the surface.
 */
package app.surface;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/** Listens to a TextureView's surface texture and passes its life on to the SurfaceHelper. */
public final class TextureViewAdapter implements TextureView.SurfaceTextureListener {
    public final SurfaceHelper helper;
    public final TextureView textureView;

    public TextureViewAdapter(SurfaceHelper helper, TextureView textureView) {
        this.helper = helper;
        this.textureView = textureView;
        textureView.setSurfaceTextureListener(this);
        // A texture that already exists will not report its creation to the new listener, so it is
        // handled here right away.
        if (textureView.isAvailable()) {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The texture's buffer is sized to the view's current width and height.
        texture.setDefaultBufferSize(width, height);
        helper.surface = new Surface(texture);
        // The helper's renderCallback must be set before this runs, or this call throws a
        // NullPointerException.
        helper.renderCallback.onNativeWindowChanged(helper.surface);
        helper.renderCallback.onResized(width, height);
        helper.ready = true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        texture.setDefaultBufferSize(width, height);
        helper.renderCallback.onResized(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        helper.releaseSurface();
        // Returning true lets the TextureView release the texture itself, since the Surface built
        // on it was already released here.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
