package com.xiaomi.push.service;

import android.content.Context;

import app.ads.ByteArrayUtils;
import app.ads.PowerStatsUtil;
import app.ads.PushMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * Tiny data file: each item is a 4-byte big-endian length and the item AES-encrypted with the key
 * from prefs "mipush" "td_key" (TaskRunnable kind 15). e is the in-process lock of the file.
 */
public final class W_2 {
    public static final Object e = new Object();

    private W_2() {}

    /** The 16-byte key: MD5 of td_key (empty when none is set). */
    public static byte[] s(Context context) {
        String tdKey = context.getSharedPreferences("mipush", Context.MODE_MULTI_PROCESS).getString("td_key", "");
        try {
            return MessageDigest.getInstance("MD5").digest(tdKey.getBytes("UTF-8"));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Appends one item to files/tiny_data.data. */
    public static void y(Context context, PushMessage message) throws IOException {
        byte[] plain = PowerStatsUtil.serializeToBytes(message);
        byte[] data = plain == null ? null : ByteArrayUtils.encrypt(s(context), plain);
        if (data == null) throw new IOException("tiny data item not encrypted");
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "tiny_data.data"), true)) {
            int n = data.length;
            out.write(new byte[] {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
            out.write(data);
        }
    }
}
