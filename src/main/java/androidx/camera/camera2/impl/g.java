package androidx.camera.camera2.impl;

import androidx.camera.camera2.pipe.Request;
import androidx.camera.camera2.pipe.RequestMetadata;

/**
 * Runnable that passes a request listener and request metadata to a
 * {@link ComboRequestListener} dispatcher, chosen by {@link #b}.
 */
public final class g implements Runnable {
    public final int b;
    public final Request.Listener c;
    public final RequestMetadata d;

    public g(Request.Listener listener, RequestMetadata metadata, int type) {
        this.b = type;
        this.c = listener;
        this.d = metadata;
    }

    @Override
    public void run() {
        // Type 0 calls h and 1 calls k; every other value goes to f. The listener and metadata are
        // passed unchanged.
        switch (b) {
            case 0:
                ComboRequestListener.h(c, d);
                break;
            case 1:
                ComboRequestListener.k(c, d);
                break;
            default:
                ComboRequestListener.f(c, d);
                break;
        }
    }
}
