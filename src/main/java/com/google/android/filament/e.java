package com.google.android.filament;

/** Loads the Filament native library once; reading {@link #a} runs it. */
public final class e {
    public static final int a;

    static {
        System.loadLibrary("filament-jni");
        a = 1;
    }
}
