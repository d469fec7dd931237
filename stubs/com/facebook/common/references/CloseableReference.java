/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM): only the members the app calls. */
package com.facebook.common.references;

/** A reference to a value that is let go of once closed. */
public class CloseableReference<T> {
    private T mValue;

    private CloseableReference(T value) {
        mValue = value;
    }

    public static <T> CloseableReference<T> of(T value) {
        return value == null ? null : new CloseableReference<>(value);
    }

    /** Another reference to the same value, or null when there is none or it is closed. */
    public static <T> CloseableReference<T> cloneOrNull(CloseableReference<T> reference) {
        return reference == null || reference.mValue == null ? null : new CloseableReference<>(reference.mValue);
    }

    public T get() {
        return mValue;
    }

    public void close() {
        mValue = null;
    }
}
