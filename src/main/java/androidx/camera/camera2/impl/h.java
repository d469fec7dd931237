package androidx.camera.camera2.impl;

import androidx.camera.camera2.pipe.FrameInfo;
import androidx.camera.camera2.pipe.Request;
import androidx.camera.camera2.pipe.RequestMetadata;

/**
 * Runnable that passes a request listener, metadata, a timestamp and frame info
 * to a {@link ComboRequestListener} dispatcher, chosen by {@link #b}.
 */
public final class h implements Runnable {
    public final int b;
    public final Request.Listener c;
    public final RequestMetadata d;
    public final long e;
    public final FrameInfo f;

    /**
     * The type is the last argument; the timestamp and frame info are forwarded as given.
     */
    public h(Request.Listener listener, RequestMetadata metadata,
            long timestamp, FrameInfo frameInfo, int type) {
        this.b = type;
        this.c = listener;
        this.d = metadata;
        this.e = timestamp;
        this.f = frameInfo;
    }

    @Override
    public void run() {
        // Only type 0 calls c; any other value calls j with the same four arguments.
        switch (b) {
            case 0:
                ComboRequestListener.c(c, d, e, f);
                break;
            default:
                ComboRequestListener.j(c, d, e, f);
                break;
        }
    }
}
