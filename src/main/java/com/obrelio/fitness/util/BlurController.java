/*
 * Loads an image from a URL into a SimpleDraweeView through Fresco, blurring the decoded bitmap
 * with BlurBitmapUtil at radius 10 before it is shown.
 */
package com.obrelio.fitness.util;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class BlurController {
    public static void load(SimpleDraweeView view, String url) {
        BasePostprocessor postprocessor = new BasePostprocessor() {
            @Override
            public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
                // The blurred bitmap is copied into one created by Fresco's bitmap factory, so the
                // pipeline receives the CloseableReference that factory returns.
                return bitmapFactory.createBitmap(BlurBitmapUtil.blurBitmap(view.getContext(), sourceBitmap, 10f));
            }

            @Override
            public String getName() {
                return "BlurController";
            }
        };

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(postprocessor)
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }
}
