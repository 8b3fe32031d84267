// Stand-in for CameraX's androidx.camera.core.Camera (CameraX is not served: the camera is a
// device). Returned by ProcessCameraProvider.bindToLifecycle.
package androidx.camera.core;

public interface Camera {
}
