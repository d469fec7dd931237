/*
 * Captures a callback container, session, request and capture result at construction and replays
 * them, in that order, into one of two CameraCallbackMap dispatchers. The call then runs on
 * whichever thread executes this runnable.
 */
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

import androidx.camera.camera2.adapter.CameraUseCaseAdapter;

/**
 * Runnable that passes a capture session, a request and its result to a
 * {@link CameraCallbackMap} dispatcher, chosen by {@link #b}.
 */
public final class e implements Runnable {
    public final int b;
    public final CameraUseCaseAdapter.CaptureCallbackContainer c;
    public final CameraCaptureSession d;
    public final CaptureRequest e;
    public final CaptureResult f;

    public e(CameraUseCaseAdapter.CaptureCallbackContainer container,
            CameraCaptureSession session, CaptureRequest request, CaptureResult result, int type) {
        this.b = type;
        this.c = container;
        this.d = session;
        this.e = request;
        this.f = result;
    }

    @Override
    public void run() {
        switch (b) {
            case 0:
                CameraCallbackMap.c(c, d, e, f);
                break;
            // Selector 0 picks c; any other value, not just 1, picks m.
            default:
                CameraCallbackMap.m(c, d, e, f);
                break;
        }
    }
}
