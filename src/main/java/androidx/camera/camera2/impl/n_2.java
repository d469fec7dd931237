package androidx.camera.camera2.impl;

import kotlin.jvm.functions.Function0;

/**
 * Supplier that calls one of the {@link UseCaseCameraImpl} helpers, chosen by {@link #b}.
 */
public final class n_2 implements Function0 {
    public final int b;
    public final UseCaseCameraImpl c;

    public n_2(UseCaseCameraImpl camera, int type) {
        this.b = type;
        this.c = camera;
    }

    @Override
    public Object invoke() {
        // The mapping is not alphabetical: 0 calls a, 1 calls c, and every other value calls b.
        switch (b) {
            case 0:
                return UseCaseCameraImpl.a(c);
            case 1:
                return UseCaseCameraImpl.c(c);
            default:
                return UseCaseCameraImpl.b(c);
        }
    }
}
