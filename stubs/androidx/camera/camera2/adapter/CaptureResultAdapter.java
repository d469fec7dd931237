// Stand-in for CameraX's CameraPipe-integration CaptureResultAdapter (not served): a frame's result
// as CameraX's CameraCaptureResult.
package androidx.camera.camera2.adapter;

import androidx.camera.core.impl.CameraCaptureResult;

public final class CaptureResultAdapter {
    public final CameraCaptureResult result;

    public CaptureResultAdapter(CameraCaptureResult result) {
        this.result = result;
    }
}
