/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM): only the members the app calls. */
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

/** A step run on each decoded bitmap; the default gives a copy of it. */
public abstract class BasePostprocessor {

    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        return bitmapFactory.createBitmap(sourceBitmap);
    }

    public String getName() {
        return "Unknown postprocessor";
    }
}
