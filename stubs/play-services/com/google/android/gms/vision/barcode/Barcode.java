package com.google.android.gms.vision.barcode;

/** Stand-in for Google Play services vision (barcode): one barcode found in a frame. */
public class Barcode {

    public static final int QR_CODE = 256;

    /** The barcode's value as encoded. */
    public String rawValue;

    /** The barcode's format, e.g. {@link #QR_CODE}. */
    public int format;

    Barcode(String rawValue, int format) {
        this.rawValue = rawValue;
        this.format = format;
    }
}
