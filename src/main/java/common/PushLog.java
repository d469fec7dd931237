package common;

/** Process-wide start-up flags. */
public final class PushLog {
    /** Set once the splash has been shown in this process. */
    public static boolean splashShown;
}
