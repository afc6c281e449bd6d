package io.card.payment.camera;

/**
 * Settings shared by the camera classes.
 */
public final class CameraAPI {

    private CameraAPI() {
    }

    /**
     * Which camera to use: the one facing the user or the one on the back.
     */
    public enum CameraDirection {
        FRONT,
        BACK
    }
}
