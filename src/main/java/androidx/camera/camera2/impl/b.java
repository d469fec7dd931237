/*
 * Packs an integer selector, a target, a payload and a long into one Runnable so a call can be
 * posted for later. When run, it casts the stored objects back to the types the chosen static
 * dispatcher expects. The casts are unchecked, so a target or payload that doesn't match its
 * selector's case fails with ClassCastException only when run, not when built.
 */
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraCaptureSession;

import androidx.camera.camera2.adapter.CameraUseCaseAdapter;
import androidx.camera.camera2.pipe.Request;
import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

/**
 * Runnable that forwards a target, a payload and a timestamp to one of several
 * callback dispatchers, chosen by {@link #b}.
 */
public final class b implements Runnable {
    public final int b;
    public final Object d;
    public final Object e;
    public final long c;

    public b(int type, Object target, Object payload, long timestamp) {
        this.b = type;
        this.d = target;
        this.e = payload;
        this.c = timestamp;
    }

    @Override
    public void run() {
        switch (b) {
            case 0:
                CameraCallbackMap.k((CameraUseCaseAdapter.CaptureCallbackContainer) d,
                        (CameraCaptureSession) e, c);
                break;
            case 1:
                ComboRequestListener.a((Request.Listener) d,
                        (RequestMetadata) e, c);
                break;
            // Any selector other than 0 or 1, including a negative one, lands here and treats the
            // target as a video event dispatcher.
            default:
                VideoRendererEventListener.EventDispatcher.j(
                        (VideoRendererEventListener.EventDispatcher) d,
                        e, c);
                break;
        }
    }
}
