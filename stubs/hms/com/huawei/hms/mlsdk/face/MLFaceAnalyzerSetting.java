package com.huawei.hms.mlsdk.face;

/**
 * Stand-in for Huawei HMS ML Kit (face): the options of a face analyzer. Of them only "largest face
 * only" changes what the stand-in finds; the others are not kept.
 */
public class MLFaceAnalyzerSetting {

    final boolean maxSizeFaceOnly;

    private MLFaceAnalyzerSetting(boolean maxSizeFaceOnly) {
        this.maxSizeFaceOnly = maxSizeFaceOnly;
    }

    /** Sets the options. */
    public static class Factory {

        private boolean maxSizeFaceOnly;

        public Factory setFeatureType(int type) {
            return this;
        }

        public Factory setKeyPointType(int type) {
            return this;
        }

        public Factory setShapeType(int type) {
            return this;
        }

        public Factory setTracingAllowed(boolean allowed, int mode) {
            return this;
        }

        public Factory setMaxSizeFaceOnly(boolean maxSizeFaceOnly) {
            this.maxSizeFaceOnly = maxSizeFaceOnly;
            return this;
        }

        public Factory setPoseDisabled(boolean disabled) {
            return this;
        }

        public Factory setPerformanceType(int type) {
            return this;
        }

        public Factory setMinFaceProportion(float proportion) {
            return this;
        }

        public MLFaceAnalyzerSetting create() {
            return new MLFaceAnalyzerSetting(maxSizeFaceOnly);
        }
    }
}
