// Stand-in for Filament's View (filament-android, not served): scene, camera, viewport and blend
// mode of one rendered view.
package com.google.android.filament;

public class View {
    public Scene scene;
    public Camera camera;
    public boolean translucent;
    public final int[] viewport = new int[4];

    /** setBlendMode(TRANSLUCENT): the clear colour's alpha is kept. */
    public void b() { translucent = true; }

    /** setScene */
    public void d(Scene scene) { this.scene = scene; }

    /** setCamera */
    public void c(Camera camera) { this.camera = camera; }

    public void setViewport(int left, int bottom, int width, int height) {
        viewport[0] = left; viewport[1] = bottom; viewport[2] = width; viewport[3] = height;
    }
}
