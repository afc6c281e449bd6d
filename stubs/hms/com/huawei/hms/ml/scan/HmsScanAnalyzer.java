package com.huawei.hms.ml.scan;

import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.google.android.gms.vision.internal.StubInput;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * Stand-in for Huawei HMS Scan Kit: the barcode analyzer. It reports the QR codes listed in
 * {@code <image>.barcode} (one raw value a line) beside the camera image named by the system
 * property "stub.camera.image" whatever frame it is given, keyed 0, 1, ... in file order.
 */
public class HmsScanAnalyzer extends MLAnalyzer<HmsScan> {

    public HmsScanAnalyzer(HmsScanAnalyzerOptions options) {
    }

    @Override
    public SparseArray<HmsScan> analyseFrame(MLFrame frame) {
        List<String> values;
        try {
            values = StubInput.barcodes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        SparseArray<HmsScan> scans = new SparseArray<>();
        for (int i = 0; i < values.size(); i++) {
            scans.put(i, new HmsScan(values.get(i), HmsScan.QRCODE_SCAN_TYPE));
        }
        return scans;
    }

    /** Makes a barcode analyzer with the default options. */
    public static class Creator {

        public Creator() {
        }

        public HmsScanAnalyzer create() {
            return new HmsScanAnalyzer(new HmsScanAnalyzerOptions.Creator().create());
        }
    }
}
