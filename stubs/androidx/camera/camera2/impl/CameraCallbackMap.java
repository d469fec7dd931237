// Stand-in for CameraX's CameraPipe-integration CameraCallbackMap (not served): the capture
// callbacks a camera request reports to. Only the members the app calls are here.
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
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
}
