// Stand-in for CameraX's androidx.camera.core.UseCase (CameraX is not served: the camera is a
// device). Base of the Preview and ImageCapture stand-ins.
package androidx.camera.core;

public abstract class UseCase {
}
