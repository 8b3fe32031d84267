// Stand-in for CameraX's androidx.camera.core.ImageCaptureException (CameraX is not served: the
// camera is a device).
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    /**
     * Unlike CameraX, this takes no capture error code.
     */
    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
