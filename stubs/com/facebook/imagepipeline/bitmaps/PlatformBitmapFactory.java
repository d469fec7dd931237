/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM): only the members the app calls. */
package com.facebook.imagepipeline.bitmaps;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

/** Makes the bitmaps a postprocessor hands back. */
public class PlatformBitmapFactory {

    /** A copy of the source bitmap. */
    public CloseableReference<Bitmap> createBitmap(Bitmap source) {
        Bitmap.Config config = source.getConfig() == null ? Bitmap.Config.ARGB_8888 : source.getConfig();
        return CloseableReference.of(source.copy(config, true));
    }
}
