/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM, and its Gradle POMs name 14 untyped AAR modules): only the members the app calls; images are decoded with what Android already does (BitmapFactory). */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.drawee.backends.pipeline.Fresco;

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

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Uri getImageUri() {
        return mUri;
    }

    /** Loads the request's source; the decoded image is scaled to the view as any ImageView does. */
    public void setImageRequest(com.facebook.imagepipeline.request.ImageRequest request) {
        setImageURI(request == null ? null : request.getSourceUri());
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    @Override
    public void setImageURI(final Uri uri) {
        mUri = uri;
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
                final Bitmap result = bitmap;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(mUri) && result != null) setImageBitmap(result);
                    }
                });
            }
        }).start();
    }
}
