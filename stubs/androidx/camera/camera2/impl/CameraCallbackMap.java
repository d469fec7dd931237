// Stand-in for CameraX's CameraPipe-integration CameraCallbackMap (not served): the capture
// callbacks a camera request reports to. Only the members the app calls are here.
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.camera2.adapter.CameraUseCaseAdapter;
import androidx.camera.camera2.adapter.CaptureResultAdapter;
import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureFailure;
import androidx.camera.core.impl.CaptureConfig;

public final class CameraCallbackMap {
    /** Tells one callback that the request of this capture config id has started. */
    public static void i(CameraCaptureCallback callback, CameraCallbackMap map, RequestMetadata metadata,
                         int captureConfigId) {
        callback.onCaptureStarted(captureConfigId);
    }

    /** Tells a session callback that its capture completed. */
    public static void l(CameraUseCaseAdapter.CaptureCallbackContainer container, CameraCaptureSession session,
                         CaptureRequest request, TotalCaptureResult result) {
        container.getCaptureCallback().onCaptureCompleted(session, request, result);
    }

    /** Tells one callback that the request completed with this result. */
    public static void d(CameraCaptureCallback callback, CameraCallbackMap map, RequestMetadata metadata,
                         CaptureResultAdapter result) {
        callback.onCaptureCompleted(CaptureConfig.DEFAULT_ID, result.result);
    }

    /** Tells a session callback that its capture failed. */
    public static void e(CameraUseCaseAdapter.CaptureCallbackContainer container, CameraCaptureSession session,
                         CaptureRequest request, CaptureFailure failure) {
        container.getCaptureCallback().onCaptureFailed(session, request, failure);
    }

    /** Tells one callback that the request failed. */
    public static void f(CameraCaptureCallback callback, CameraCallbackMap map, RequestMetadata metadata,
                         CameraCaptureFailure failure) {
        callback.onCaptureFailed(CaptureConfig.DEFAULT_ID, failure);
    }

    /** Tells a session callback that its capture started at this timestamp and frame number. */
    public static void a(CameraUseCaseAdapter.CaptureCallbackContainer container, CameraCaptureSession session,
                         CaptureRequest request, long timestamp, long frameNumber) {
        container.getCaptureCallback().onCaptureStarted(session, request, timestamp, frameNumber);
    }

    /** Tells a session callback that the sensor readout of its capture started. */
    public static void h(CameraUseCaseAdapter.CaptureCallbackContainer container, CameraCaptureSession session,
                         CaptureRequest request, long timestamp, long frameNumber) {
        container.getCaptureCallback().onReadoutStarted(session, request, timestamp, frameNumber);
    }

    /** Tells one callback that the request was cancelled. */
    public static void p(CameraCaptureCallback callback, CameraCallbackMap map, RequestMetadata metadata) {
        callback.onCaptureCancelled(CaptureConfig.DEFAULT_ID);
    }

    /** Tells one callback that the request failed without a capture failure of its own. */
    public static void g(CameraCaptureCallback callback, CameraCallbackMap map, RequestMetadata metadata) {
        callback.onCaptureFailed(CaptureConfig.DEFAULT_ID, new CameraCaptureFailure(CameraCaptureFailure.Reason.ERROR));
    }

    /** Tells a session callback of a partial result of its capture. */
    public static void c(CameraUseCaseAdapter.CaptureCallbackContainer container, CameraCaptureSession session,
                         CaptureRequest request, CaptureResult partialResult) {
        container.getCaptureCallback().onCaptureProgressed(session, request, partialResult);
    }

    /** Tells a session callback that its capture completed; the result is then the total one. */
    public static void m(CameraUseCaseAdapter.CaptureCallbackContainer container, CameraCaptureSession session,
                         CaptureRequest request, CaptureResult result) {
        container.getCaptureCallback().onCaptureCompleted(session, request, (TotalCaptureResult) result);
    }
}
