package com.google.mlkit.vision.face;

/** Stand-in for Google ML Kit (face detection): the options of a face detector. */
public class FaceDetectorOptions {

    public static final int CLASSIFICATION_MODE_NONE = 1;
    public static final int CLASSIFICATION_MODE_ALL = 2;
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;

    final int classificationMode;
    final float minFaceSize;
    final boolean trackingEnabled;

    private FaceDetectorOptions(int classificationMode, float minFaceSize, boolean trackingEnabled) {
        this.classificationMode = classificationMode;
        this.minFaceSize = minFaceSize;
        this.trackingEnabled = trackingEnabled;
    }

    /** Sets the options; by default no classification, no tracking, smallest face 0.1 of the width. */
    public static class Builder {

        /**
         * ML Kit's builder also has setLandmarkMode and setContourMode; this stub has neither.
         */
        private int classificationMode = CLASSIFICATION_MODE_NONE;
        private float minFaceSize = 0.1f;
        private boolean trackingEnabled;

        public Builder setClassificationMode(int classificationMode) {
            this.classificationMode = classificationMode;
            return this;
        }

        /** Speed against accuracy; the stand-in finds the same faces either way. */
        public Builder setPerformanceMode(int performanceMode) {
            return this;
        }

        /** The smallest face to find, as its width over the image width. */
        public Builder setMinFaceSize(float minFaceSize) {
            this.minFaceSize = minFaceSize;
            return this;
        }

        public Builder enableTracking() {
            this.trackingEnabled = true;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(classificationMode, minFaceSize, trackingEnabled);
        }
    }
}
