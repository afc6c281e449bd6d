package androidx.camera.core;

/**
 * Stand-in for CameraX (camera-core): which camera to use. The stand-in device has one image
 * source (see {@link ImageAnalysis}), so front and back show the same frames.
 */
public final class CameraSelector {

    /**
     * Both selectors are alike, unlike CameraX's, which pick a camera by lens facing.
     */
    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector();
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
