package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.internal.StubInput;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * Stand-in for Google Play services vision (barcode): the barcode detector. It reports the QR codes
 * listed in {@code <image>.barcode} (one raw value a line) beside the camera image named by the
 * system property "stub.camera.image", keyed 0, 1, ... in file order.
 */
public class BarcodeDetector extends Detector<Barcode> {

    private BarcodeDetector() {
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        List<String> values;
        try {
            values = StubInput.barcodes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        SparseArray<Barcode> barcodes = new SparseArray<>();
        for (int i = 0; i < values.size(); i++) {
            // Every value is reported as QR_CODE; the library reports the format it actually
            // decoded.
            barcodes.put(i, new Barcode(values.get(i), Barcode.QR_CODE));
        }
        return barcodes;
    }

    /** Builds a barcode detector. */
    public static class Builder {

        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
