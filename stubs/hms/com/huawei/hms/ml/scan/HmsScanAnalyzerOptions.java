package com.huawei.hms.ml.scan;

/**
 * Stand-in for Huawei HMS Scan Kit: the options of a barcode analyzer. The stand-in analyzer finds
 * the same codes whatever they say, so they are not kept.
 */
public class HmsScanAnalyzerOptions {

    private HmsScanAnalyzerOptions() {
    }

    /** Sets the options. */
    public static class Creator {

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
