package androidx.camera.camera2.impl;

import kotlin.jvm.functions.Function0;

/**
 * Supplier that calls one of the {@link ZoomControl} helpers, chosen by {@link #b}.
 */
public final class p implements Function0 {
    public final int b;
    public final ZoomControl c;

    public p(ZoomControl control, int type) {
        this.b = type;
        this.c = control;
    }

    @Override
    public Object invoke() {
        // Type 0 calls a; every other value calls b, returning whatever it gives.
        switch (b) {
            case 0:
                return ZoomControl.a(c);
            default:
                return ZoomControl.b(c);
        }
    }
}
