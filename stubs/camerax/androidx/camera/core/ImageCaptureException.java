package androidx.camera.core;

/**
 * Stand-in for CameraX (camera-core): why a capture failed. The ImageCapture.ERROR_ code is not
 * kept (no caller reads it); the message tells.
 */
public class ImageCaptureException extends Exception {

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        // The code is dropped, so CameraX's getImageCaptureError() has no counterpart.
        super(message, cause);
    }
}
