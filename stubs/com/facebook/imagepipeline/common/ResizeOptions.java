/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM, and its Gradle POMs name 14 untyped AAR modules): only the members the app calls; images are decoded with what Android already does (BitmapFactory). */
package com.facebook.imagepipeline.common;

/** The size an image is decoded at. */
public class ResizeOptions {
    public final int width;
    public final int height;

    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
