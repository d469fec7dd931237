// Stand-in for the account vendor's request-signing library (com.vivo.md5.Wave). Its algorithm is
// not known here, so this stand-in cannot make signatures a real server accepts: it gives a
// SHA-256 hex digest of the app's package name and the signed text, the same for the same input.
package com.vivo.md5;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

public final class Wave {
    private Wave() {
    }

    public static String a(Context context, String text) {
        return digest(context.getPackageName() + "\n" + text);
    }

    public static String a(Context context, ArrayList<String> values) {
        return digest(context.getPackageName() + "\n" + String.join("&", values));
    }

    private static String digest(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
