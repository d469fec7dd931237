package common;

/** Names of the push extras kept in preferences. */
public final class Logger {
    private Logger() {
    }

    public static String extraKey(int key) {
        return "extra_" + key;
    }
}
