package com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.helper;

import com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.GraphicOverlay;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Factory for creating a tracker and associated graphic to be associated with a new barcode.  The
 * multi-processor uses this factory to create barcode trackers as needed -- one for each barcode.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    private BarcodeGraphicTrackerDelegate delegate;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> barcodeGraphicOverlay) {
        this.mGraphicOverlay = barcodeGraphicOverlay;
    }

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> barcodeGraphicOverlay, BarcodeGraphicTrackerDelegate trackerDelegate) {
        this.mGraphicOverlay = barcodeGraphicOverlay;
        this.delegate = trackerDelegate;
    }

    /**
     * Each barcode gets its own graphic and tracker, all drawing on the one overlay. Without a
     * delegate, trackers only draw and report nothing.
     */
    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        BarcodeGraphic graphic = new BarcodeGraphic(this.mGraphicOverlay);
        BarcodeGraphicTracker tracker = new BarcodeGraphicTracker(mGraphicOverlay, graphic);

        // Optional "BarcodeDelegate"
        if(this.delegate != null) {
            tracker.setDelegate(this.delegate);
        }

        return tracker;
    }
}
