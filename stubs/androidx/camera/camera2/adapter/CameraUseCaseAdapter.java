// Stand-in for CameraX's CameraPipe-integration CameraUseCaseAdapter (not served): only the
// container of a session capture callback that the app passes on.
package androidx.camera.camera2.adapter;

import android.hardware.camera2.CameraCaptureSession;

public final class CameraUseCaseAdapter {
    public static final class CaptureCallbackContainer {
        private final CameraCaptureSession.CaptureCallback captureCallback;

        public CaptureCallbackContainer(CameraCaptureSession.CaptureCallback captureCallback) {
            this.captureCallback = captureCallback;
        }

        public CameraCaptureSession.CaptureCallback getCaptureCallback() {
            return captureCallback;
        }
    }
}
