package androidx.core.graphics;

/**
 * Outlined helper of the island code. D() marks the API-26 notification-channel path; it has no
 * effect of its own.
 */
public final class a_2 {

    private a_2() {
    }

    public static void D() {
    }
}
