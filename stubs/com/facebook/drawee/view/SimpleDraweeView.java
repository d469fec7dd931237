/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM, and its Gradle POMs name 14 untyped AAR modules): only the members the app calls; images are decoded with what Android already does (BitmapFactory). */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * An ImageView that loads the image at a URI off the main thread and shows it when decoded.
 */
public class SimpleDraweeView extends AppCompatImageView {
    private Uri mUri;
    private ImageRequest mRequest;
    private DraweeController mController;
    private GenericDraweeHierarchy mHierarchy;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenericDraweeHierarchy getHierarchy() {
        if (mHierarchy == null) mHierarchy = new GenericDraweeHierarchy(this);
        return mHierarchy;
    }

    public Uri getImageUri() {
        return mUri;
    }

    public DraweeController getController() {
        return mController;
    }

    /** Shows the controller's image request. */
    public void setController(DraweeController controller) {
        mController = controller;
        setImageRequest(controller instanceof PipelineDraweeController ? ((PipelineDraweeController) controller).getImageRequest() : null);
    }

    /** Loads the request's image, decoded down to its size and through its postprocessor. */
    public void setImageRequest(ImageRequest request) {
        loadImage(request == null ? null : request.getSourceUri(), request);
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    @Override
    public void setImageURI(final Uri uri) {
        loadImage(uri, null);
    }

    private void loadImage(final Uri uri, final ImageRequest request) {
        mUri = uri;
        mRequest = request;
        if (uri == null) {
            setImageDrawable(null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                        // network images go through the pipeline's disk cache
                        File cached = Fresco.getImagePipeline().diskCacheFile(uri);
                        if (!cached.exists()) {
                            try (InputStream in = new URL(uri.toString()).openStream();
                                 OutputStream out = new FileOutputStream(cached)) {
                                byte[] buffer = new byte[8192];
                                int n;
                                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                            }
                        }
                        bitmap = BitmapFactory.decodeFile(cached.getPath());
                    } else {
                        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    }
                } catch (Exception ignored) {
                    // a failed load leaves the view empty, as Fresco's failure image does by default
                }
                final Bitmap result = request == null ? bitmap : request.apply(bitmap);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(mUri) && request == mRequest && result != null) setImageBitmap(result);
                    }
                });
            }
        }).start();
    }
}
