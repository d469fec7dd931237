// Stand-in for CameraX's CameraPipe RequestMetadata (camera-camera2-pipe, not served): what a
// camera request was sent with. The app only passes it on.
package androidx.camera.camera2.pipe;

public interface RequestMetadata {
}
