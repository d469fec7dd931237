package com.obrelio.fitness.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/**
 * Image download helpers.
 */
public class FrescoUtils {

    /**
     * Decodes the image at url off the main thread; the listener hears on the main thread, and only
     * when the image could be decoded.
     */
    public static void download(final Context context, final String url, final DownloadListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    Uri uri = Uri.parse(url);
                    boolean remote = "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
                    try (InputStream in = remote ? new URL(url).openStream() : context.getContentResolver().openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } catch (Exception ignored) {
                    // nothing is shown for an image that cannot be had
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                }
            }
        }).start();
    }

    public interface DownloadListener {
        void onSuccess(Bitmap result);
    }
}
