package android.support.v4.media;

/**
 * String-building helpers shared by several callers.
 */
public final class a_2 {
    private a_2() {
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
}
