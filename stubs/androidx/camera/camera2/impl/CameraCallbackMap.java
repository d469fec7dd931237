// Stand-in for CameraX's CameraPipe-integration CameraCallbackMap (not served): the capture
// callbacks a camera request reports to. Only the member the app calls is here.
package androidx.camera.camera2.impl;

import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.camera.core.impl.CameraCaptureCallback;

public final class CameraCallbackMap {
    /** Tells one callback that the request of this capture config id has started. */
    public static void i(CameraCaptureCallback callback, CameraCallbackMap map, RequestMetadata metadata,
                         int captureConfigId) {
        callback.onCaptureStarted(captureConfigId);
    }
}
