/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM, and its Gradle POMs name 14 untyped AAR modules): only the members the app calls; images are decoded with what Android already does (BitmapFactory). */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {
    private static ImagePipeline sPipeline;

    public static void initialize(Context context, ImagePipelineConfig config) {
        sPipeline = new ImagePipeline(config);
        config.getMainDiskCacheConfig().getDirectory().mkdirs();
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }

    public static ImagePipeline getImagePipeline() {
        if (sPipeline == null) throw new NullPointerException("ImagePipelineFactory was not initialized!");
        return sPipeline;
    }
}
