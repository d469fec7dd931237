/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM): only the members the app calls. */
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class PipelineDraweeControllerBuilder {
    private ImageRequest mImageRequest;

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        mImageRequest = imageRequest;
        return this;
    }

    public PipelineDraweeControllerBuilder setUri(String uri) {
        mImageRequest = uri == null ? null : ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).build();
        return this;
    }

    /** Animated images are shown as their first frame here, so this changes nothing. */
    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlayAnimations) {
        return this;
    }

    /** Only Fresco's own logging reads the caller context. */
    public PipelineDraweeControllerBuilder setCallerContext(Object callerContext) {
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
