package com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.helper;

import android.util.Log;

import com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.GraphicOverlay;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Generic tracker which is used for tracking or reading a barcode (and can really be used for
 * any type of item).  This is used to receive newly detected items, add a graphical representation
 * to an overlay, update the graphics as the item changes, and remove the graphics when the item
 * goes away.
 */
public class BarcodeGraphicTracker extends Tracker<Barcode> {
    /**
     * Shared with every other tracker made by the same factory.
     */
    private GraphicOverlay<BarcodeGraphic> mOverlay;
    private BarcodeGraphic mGraphic;
    private BarcodeGraphicTrackerDelegate delegate;

    public BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic) {
        this.mOverlay = overlay;
        this.mGraphic = graphic;
    }

    public void setDelegate(BarcodeGraphicTrackerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Start tracking the detected item instance within the item overlay.
     */
    @Override
    public void onNewItem(int id, Barcode item) {
        // The graphic joins the overlay only in onUpdate, not here.
        this.mGraphic.setId(id);

        if(this.delegate != null) {
	        // onNewItem fires once per tracked barcode. A code held in view is therefore reported
	        // once, and again only after it is lost and tracked anew.
	        this.delegate.barcodeGraphicTrackerNewBarcodeDetected(item);
        }
    }

    /**
     * Update the position/characteristics of the item within the overlay.
     */
    @Override
    public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
        Log.v("BarcodeGraphicTracker", "onUpdate :: " + item.rawValue);
        // Added on every update because onMissing removes it, so the graphic reappears after a
        // missed frame.
        this.mOverlay.add(mGraphic);
        this.mGraphic.updateItem(item);
    }

    /**
     * Hide the graphic when the corresponding object was not detected.  This can happen for
     * intermediate frames temporarily, for example if the object was momentarily blocked from
     * view.
     */
    @Override
    public void onMissing(Detector.Detections<Barcode> detectionResults) {
        this.mOverlay.remove(mGraphic);
    }

    /**
     * Called when the item is assumed to be gone for good. Remove the graphic annotation from
     * the overlay.
     */
    @Override
    public void onDone() {
        this.mOverlay.remove(mGraphic);
    }
}
