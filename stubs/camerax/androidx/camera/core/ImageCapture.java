package androidx.camera.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX (camera-core): takes a picture. The stand-in camera's picture is the image
 * file named by the system property "stub.camera.image": a JPEG {@link ImageProxy} whose one plane
 * holds the file's bytes as they are (rotation 0), handed to the callback on its executor. Not bound
 * to a lifecycle, no image set or the file unreadable: the callback gets an
 * {@link ImageCaptureException} instead.
 */
public final class ImageCapture extends UseCase {

    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_CAPTURE_FAILED = 2;
    public static final int ERROR_INVALID_CAMERA = 4;

    private ImageCapture() {
    }

    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        if (getBoundOwner() == null) {
            ImageCaptureException e = new ImageCaptureException(ERROR_INVALID_CAMERA,
                    "Not bound to a valid Camera", null);
            executor.execute(() -> callback.onError(e));
            return;
        }
        File file = CameraFrame.imageFile();
        if (file == null) {
            ImageCaptureException e = new ImageCaptureException(ERROR_CAPTURE_FAILED,
                    "No camera image: the system property " + CameraFrame.IMAGE_SETTING + " names no file", null);
            executor.execute(() -> callback.onError(e));
            return;
        }
        try {
            // The file's bytes go out as JPEG whatever the file's real format is, while CameraX
            // always delivers JPEG data.
            CameraFrame frame = CameraFrame.jpeg(Files.readAllBytes(file.toPath()));
            executor.execute(() -> callback.onCaptureSuccess(frame));
        } catch (IOException e) {
            ImageCaptureException failure = new ImageCaptureException(ERROR_FILE_IO, e.getMessage(), e);
            executor.execute(() -> callback.onError(failure));
        }
    }

    /** Receives a picture taken in memory; both methods do nothing unless overridden. */
    public abstract static class OnImageCapturedCallback {

        public void onCaptureSuccess(ImageProxy image) {
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    /** Builds an image capture; the stand-in does not keep the mode. */
    public static final class Builder {

        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
