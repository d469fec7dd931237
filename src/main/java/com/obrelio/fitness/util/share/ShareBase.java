package com.obrelio.fitness.util.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * What the WeChat and QQ share targets have in common.
 */
public abstract class ShareBase implements IShare {

    /**
     * A unique id for one share request, e.g. "img1700000000000".
     */
    protected String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The thumbnail bytes of a share message (JPEG).
     */
    protected byte[] bmpToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
        return output.toByteArray();
    }
}
