/*
 * Receives the scanner view's outcome: a decoded QR string or a cancellation.
 */
package com.TELSALIO.payandgo.internal.uicomponent.barcodescanner;

public interface SSBarcodeScannerViewDelegate {
    void captureCompletedForQRCode2D(String strQRCode2D);

    void captureCancelled();
}
