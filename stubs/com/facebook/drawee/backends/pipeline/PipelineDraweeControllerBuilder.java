/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM): only the members the app calls. */
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private ImageRequest mImageRequest;

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        mImageRequest = imageRequest;
        return this;
    }

    /** The old controller is replaced whole here, so nothing of it is reused. */
    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    public PipelineDraweeController build() {
        return new PipelineDraweeController(mImageRequest);
    }
}
