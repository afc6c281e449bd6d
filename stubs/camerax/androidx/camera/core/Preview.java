package androidx.camera.core;

/**
 * Stand-in for CameraX (camera-core): the live preview. The stand-in camera draws no preview; its
 * frames (the image file named by the system property "stub.camera.image") reach the app through
 * {@link ImageAnalysis} and {@link ImageCapture} only.
 */
public final class Preview extends UseCase {

    private Preview() {
    }

    /** Nothing is drawn, so the provider is not kept. */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    /** Where the preview is shown, e.g. a PreviewView. */
    public interface SurfaceProvider {
    }

    /** Builds a preview. */
    public static final class Builder {

        public Preview build() {
            return new Preview();
        }
    }
}
