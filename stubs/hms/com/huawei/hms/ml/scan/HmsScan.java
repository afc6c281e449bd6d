package com.huawei.hms.ml.scan;

/** Stand-in for Huawei HMS Scan Kit: one barcode found in a frame. */
public class HmsScan {

    public static final int QRCODE_SCAN_TYPE = 1;

    /** The barcode's value as encoded. */
    public String originalValue;

    /** The barcode's type, e.g. {@link #QRCODE_SCAN_TYPE}. */
    public int scanType;

    HmsScan(String originalValue, int scanType) {
        this.originalValue = originalValue;
        this.scanType = scanType;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
