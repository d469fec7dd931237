// Stand-in for Filament's Camera (filament-android, not served): projection and where it looks from.
package com.google.android.filament;

public class Camera {
    /** Vertical field of view in degrees, aspect, near, far. */
    public final double[] projection = new double[4];
    /** Eye and target positions. */
    public final double[] eye = new double[3], target = new double[3];

    public void setProjection(double fovInDegrees, double aspect, double near, double far) {
        projection[0] = fovInDegrees; projection[1] = aspect; projection[2] = near; projection[3] = far;
    }

    /** lookAt from the front of a model 1.8 units tall standing at the origin. */
    public void b() {
        eye[0] = 0; eye[1] = 0.9; eye[2] = 4.0;
        target[0] = 0; target[1] = 0.9; target[2] = 0;
    }
}
