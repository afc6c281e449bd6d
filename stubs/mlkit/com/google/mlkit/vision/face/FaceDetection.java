package com.google.mlkit.vision.face;

/** Stand-in for Google ML Kit (face detection): makes face detectors. */
public final class FaceDetection {

    private FaceDetection() {
    }

    /**
     * ML Kit also offers getClient() without options; this stub has only this one.
     */
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
