/*
 * Holds every argument for one deferred CameraCallbackMap call, so the call can be queued on an
 * executor and run later with the same values; the selector only picks which of two dispatchers
 * receives them.
 */
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.adapter.CameraUseCaseAdapter;

/**
 * Runnable that passes a capture session, a request and two timestamps to a
 * {@link CameraCallbackMap} dispatcher, chosen by {@link #b}.
 */
public final class c_2 implements Runnable {
    public final int b;
    public final CameraUseCaseAdapter.CaptureCallbackContainer c;
    public final CameraCaptureSession d;
    public final CaptureRequest e;
    public final long f;
    public final long g;

    /**
     * Type comes last in the parameter list but is stored first; the two longs reach the
     * dispatcher in the order they were passed.
     */
    public c_2(CameraUseCaseAdapter.CaptureCallbackContainer container,
            CameraCaptureSession session, CaptureRequest request,
            long startTime, long endTime, int type) {
        this.b = type;
        this.c = container;
        this.d = session;
        this.e = request;
        this.f = startTime;
        this.g = endTime;
    }

    @Override
    public void run() {
        switch (b) {
            case 0:
                CameraCallbackMap.a(c, d, e, f, g);
                break;
            // Every selector except 0 goes to h, so an unknown value is not rejected.
            default:
                CameraCallbackMap.h(c, d, e, f, g);
                break;
        }
    }
}
