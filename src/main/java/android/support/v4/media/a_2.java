package android.support.v4.media;

import android.util.Log;

/** Shared string-building helpers. */
public final class a_2 {

    private a_2() {}

    /** Logs {@code message + value} at debug level under {@code tag}. */
    public static void A(int value, String message, String tag) {
        Log.d(tag, message + value);
    }

    /** Logs the message in sb followed by the exception, as an error under tag. */
    public static void B(Exception e, StringBuilder sb, String tag) {
        sb.append(e);
        Log.e(tag, sb.toString());
    }

    public static String l(String a, String b) {
        return a + b;
    }

    public static StringBuilder y(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static String s(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static StringBuilder x(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static String f(char c, String a, StringBuilder sb) {
        return sb.append(a).append(c).toString();
    }

    /** {@code prefix + n}. */
    public static String j(String prefix, int n) {
        return prefix + n;
    }

    /** {@code a + len + b + offset + c}. */
    public static String g(int len, int offset, String a, String b, String c) {
        return a + len + b + offset + c;
    }
}
