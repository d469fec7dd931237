// Stand-in for uCrop (com.yalantis:ucrop), which no reachable registry serves: decodes an image
// off the main thread, scaled down to fit the requested size, writes it as JPEG to the output Uri
// and answers on the main thread.
package com.yalantis.ucrop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapLoadUtils {

    public static void decodeBitmapInBackground(Context context, Uri imageUri, Uri outputUri,
                                                int requiredWidth, int requiredHeight, BitmapLoadCallback loadCallback) {
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Bitmap bitmap = decode(app, imageUri, requiredWidth, requiredHeight);
                String outputPath = outputUri == null ? null : outputUri.getPath();
                if (outputPath != null) {
                    writeJpeg(bitmap, outputPath);
                }
                main.post(() -> loadCallback.onBitmapLoaded(bitmap, new ExifInfo(0), String.valueOf(imageUri), outputPath));
            } catch (Exception e) {
                main.post(() -> loadCallback.onFailure(e));
            }
        }).start();
    }

    /** A file Uri is read as the file; other Uris through the content resolver. */
    private static InputStream open(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new FileInputStream(uri.getPath());
        return context.getContentResolver().openInputStream(uri);
    }

    /** Writes the bitmap as JPEG (encoded in memory first, then written to the file). */
    public static void writeJpeg(Bitmap bitmap, String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        try (OutputStream out = new FileOutputStream(path)) {
            bytes.writeTo(out);
        }
    }

    /** Decodes with the largest power-of-two sample size that keeps both sides at or above the request. */
    public static Bitmap decode(Context context, Uri uri, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = open(context, uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) throw new IOException("cannot decode " + uri);
        return bitmap;
    }
}
