/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM, and its Gradle POMs name 14 untyped AAR modules): only the members the app calls; images are decoded with what Android already does (BitmapFactory). */
package com.facebook.common.util;

public class ByteConstants {
    public static final int KB = 1024;
    public static final int MB = 1024 * KB;
}
