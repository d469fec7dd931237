/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM): only the members the app calls. */
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ResizeOptions;

/** Where an image comes from, the size to decode it to, and a step run on the decoded bitmap. */
public class ImageRequest {
    private final Uri mSourceUri;
    private final ResizeOptions mResizeOptions;
    private final BasePostprocessor mPostprocessor;

    ImageRequest(Uri sourceUri, ResizeOptions resizeOptions, BasePostprocessor postprocessor) {
        mSourceUri = sourceUri;
        mResizeOptions = resizeOptions;
        mPostprocessor = postprocessor;
    }

    public Uri getSourceUri() {
        return mSourceUri;
    }

    public ResizeOptions getResizeOptions() {
        return mResizeOptions;
    }

    public BasePostprocessor getPostprocessor() {
        return mPostprocessor;
    }

    /** The decoded bitmap scaled down to the resize options (never up) and then post-processed. */
    public Bitmap apply(Bitmap bitmap) {
        if (bitmap == null) return null;
        if (mResizeOptions != null && mResizeOptions.width > 0 && mResizeOptions.height > 0
                && (bitmap.getWidth() > mResizeOptions.width || bitmap.getHeight() > mResizeOptions.height)) {
            float scale = Math.min(mResizeOptions.width / (float) bitmap.getWidth(), mResizeOptions.height / (float) bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        if (mPostprocessor != null) {
            CloseableReference<Bitmap> result = mPostprocessor.process(bitmap, new PlatformBitmapFactory());
            if (result != null) bitmap = result.get();
        }
        return bitmap;
    }
}
