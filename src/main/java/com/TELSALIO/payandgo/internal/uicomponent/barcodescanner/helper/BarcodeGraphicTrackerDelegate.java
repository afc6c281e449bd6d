/*
 * Callback contract with two detection entry points: one for Google Vision barcodes, one for HMS
 * scan results.
 */
package com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.helper;

import com.google.android.gms.vision.barcode.Barcode;
import com.huawei.hms.ml.scan.HmsScan;

public interface BarcodeGraphicTrackerDelegate {
    void barcodeGraphicTrackerNewBarcodeDetected(Barcode barcode);

    void barcodeAnalyzerNewBarcodeDetected(HmsScan scanResult);
}
