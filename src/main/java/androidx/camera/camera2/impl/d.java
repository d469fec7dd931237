package androidx.camera.camera2.impl;

import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.camera.core.impl.CameraCaptureCallback;

/**
 * Runnable that passes a capture callback and request metadata to a
 * {@link CameraCallbackMap} dispatcher, chosen by {@link #b}.
 */
public final class d implements Runnable {
    public final int b;
    public final CameraCaptureCallback c;
    public final CameraCallbackMap d;
    public final RequestMetadata e;

    /**
     * The type is the last argument; the callback, map and metadata are stored as given, without
     * checks.
     */
    public d(CameraCaptureCallback callback, CameraCallbackMap map,
            RequestMetadata metadata, int type) {
        this.b = type;
        this.c = callback;
        this.d = map;
        this.e = metadata;
    }

    @Override
    public void run() {
        // Type 0 calls p; every other value falls through to g.
        switch (b) {
            case 0:
                CameraCallbackMap.p(c, d, e);
                break;
            default:
                CameraCallbackMap.g(c, d, e);
                break;
        }
    }
}
