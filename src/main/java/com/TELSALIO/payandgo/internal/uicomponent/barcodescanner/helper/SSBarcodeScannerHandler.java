package com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.helper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.util.Log;

import com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.GraphicOverlay;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.huawei.hms.ml.scan.HmsScanAnalyzer;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

/**
 Helper class to help handling barcode scanner. This class will help to build and create camera source.

 */
public final class SSBarcodeScannerHandler {

    /**
     * Holds no state; createCameraSource is static and needs no instance.
     */
    public SSBarcodeScannerHandler(Context context) throws SSError {
    }

    /**
     * Builds a back-facing camera source at 1600x1024 and 15 fps. When autoFocus or flash is
     * false, null is passed for that mode.
     */
    public static CameraSource createCameraSource(Context context, GraphicOverlay<BarcodeGraphic> graphicOverlay, BarcodeGraphicTrackerDelegate barcodeGraphicTrackerDelegate, boolean useGoogleLibrary, boolean autoFocus, boolean flash) {
        Context autoContext = context.getApplicationContext();

        // A barcode detector is created to track barcodes.
        BarcodeDetector qrDetector = null;
        HmsScanAnalyzer hmsScanAnalyzer = null;
        // Exactly one of qrDetector and hmsScanAnalyzer is built: Google Vision when
        // useGoogleLibrary is true, the HMS analyzer otherwise. The other stays null and is still
        // passed to CameraSource.Builder.
        if (useGoogleLibrary) {
            qrDetector = new BarcodeDetector.Builder(autoContext)
                    .build();
            // A multi-tracker factory is set up to create a new barcode tracker instance for each unique barcode.
            // Graphics created by the tracker are displayed by the graphic overlay.
            BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(graphicOverlay, barcodeGraphicTrackerDelegate);
            MultiProcessor multiProcessor = new MultiProcessor.Builder<>(barcodeFactory).build();
            qrDetector.setProcessor(multiProcessor);

            // A non-operational detector does not stop creation; the camera source is still built
            // and returned.
            if (!qrDetector.isOperational()) {
                // Note: The first time that an app using the barcode or face API is installed on a device, GMS will
                // download a native library to the device in order to do detection.  Usually this completes before
                // the app is run for the first time.  But if that download has not yet completed, then the above call
                // will not detect any barcodes/faces.
                //
                // isOperational() can be used to check if the required native library is currently available.  The
                // detector will automatically become operational once the library download completes on device.
                Log.e("SSBarcodeScannerHandler", "Detector dependencies are not yet available.");

                // Check for low storage.  If there is low storage, the native library will not be
                // downloaded, so detection will not become operational.
                IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
                // With a null receiver this only reads the current sticky low-storage broadcast
                // and registers nothing, so nothing needs unregistering.
                context.registerReceiver(null, lowStorageFilter);
            }
        } else {
            BarcodeAnalyzerCreator barcodeAnalyzerCreator = new BarcodeAnalyzerCreator(barcodeGraphicTrackerDelegate);
            // Without Google Vision, scan results reach barcodeGraphicTrackerDelegate through this
            // analyzer, not through graphicOverlay.
            hmsScanAnalyzer = barcodeAnalyzerCreator.create();
        }

        // Creates the camera source with the back camera and a high preview resolution
        // to enable the barcode detector to detect small barcodes at long distances.
        return new CameraSource.Builder(context.getApplicationContext(), qrDetector, hmsScanAnalyzer)
                .setFacing(0)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0f)
                .setFocusMode(autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null)
                .setFlashMode(flash ? Camera.Parameters.FLASH_MODE_TORCH : null)
                .build();
    }

}
