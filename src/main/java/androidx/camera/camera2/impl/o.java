/*
 * Wraps a request control and a selector as a Kotlin Function0, so a helper call can be passed
 * around and evaluated later; each invoke() calls the helper again and keeps no result.
 */
package androidx.camera.camera2.impl;

import kotlin.jvm.functions.Function0;

/**
 * Supplier that calls one of the {@link UseCaseCameraRequestControlImpl} helpers,
 * chosen by {@link #b}.
 */
public final class o implements Function0 {
    public final int b;
    public final UseCaseCameraRequestControlImpl c;

    public o(UseCaseCameraRequestControlImpl requestControl, int type) {
        this.b = type;
        this.c = requestControl;
    }

    @Override
    public Object invoke() {
        switch (b) {
            case 0:
                return UseCaseCameraRequestControlImpl.c(c);
            case 1:
                return UseCaseCameraRequestControlImpl.a(c);
            // Any selector besides 0 and 1 calls b.
            default:
                return UseCaseCameraRequestControlImpl.b(c);
        }
    }
}
