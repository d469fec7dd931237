// Stand-in for Filament's Renderer (filament-android, not served). There is no GPU here: a frame
// is a plain placeholder (the clear colour, then a grey figure in the middle of the viewport)
// drawn with a Canvas into the swap chain's Surface, and frames are counted.
package com.google.android.filament;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Surface;

import app.options.ClearConfig;

public class Renderer {
    public ClearConfig clearOptions;
    public int frames;
    private Surface surface;
    private Canvas canvas;

    /** setClearOptions */
    public void e(ClearConfig options) {
        clearOptions = options;
    }

    /** beginFrame: false when the swap chain's surface can't take a frame. */
    public boolean a(SwapChain swapChain, long frameTimeNanos) {
        if (!(swapChain.surface instanceof Surface) || !((Surface) swapChain.surface).isValid()) return false;
        surface = (Surface) swapChain.surface;
        canvas = surface.lockCanvas(null);
        return canvas != null;
    }

    /** render */
    public void d(View view) {
        int color = Color.TRANSPARENT;
        if (clearOptions != null && clearOptions.clear) {
            double[] c = clearOptions.clearColor;
            color = Color.argb((int) (c[3] * 255), (int) (c[0] * 255), (int) (c[1] * 255), (int) (c[2] * 255));
        }
        canvas.drawColor(color, android.graphics.PorterDuff.Mode.SRC);
        float w = view.viewport[2], h = view.viewport[3];
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        canvas.drawOval(w * 0.35f, h * 0.1f, w * 0.65f, h * 0.9f, paint);
        frames++;
    }

    /** endFrame */
    public void b() {
        surface.unlockCanvasAndPost(canvas);
        canvas = null;
    }
}
