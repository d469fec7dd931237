/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM): only the members the app calls. */
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

/** A controller showing one image request. */
public class PipelineDraweeController extends AbstractDraweeController {
    private final ImageRequest mImageRequest;

    PipelineDraweeController(ImageRequest imageRequest) {
        mImageRequest = imageRequest;
    }

    public ImageRequest getImageRequest() {
        return mImageRequest;
    }
}
