/*
 * Wraps the HMS scan analyzer so that each analysed frame reports one result to a
 * BarcodeGraphicTrackerDelegate, with decoding skipped while no delegate is set.
 */
package com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.helper;

import android.util.SparseArray;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzer;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.mlsdk.common.MLFrame;

public class BarcodeAnalyzer extends HmsScanAnalyzer {

    private BarcodeGraphicTrackerDelegate delegate;

    public BarcodeAnalyzer(HmsScanAnalyzerOptions options) {
        super(options);
    }

    public void setDelegate(BarcodeGraphicTrackerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The scans returned by analyseFrame are dropped here, as results reach the caller only
     * through the delegate.
     */
    public void analyze(MLFrame mlFrame) {
        if(this.delegate != null) {
            //Decode bar code data from the MLFrame object.
            this.analyseFrame(mlFrame);
        }
    }

    /**
     * Only the entry at index 0 is forwarded: SparseArray keys are kept in ascending order, so
     * with scans under keys 3 and 7 the one under 3 is reported. The full array is still returned.
     */
    @Override
    public SparseArray<HmsScan> analyseFrame(MLFrame frame) {
        SparseArray<HmsScan> hmsScans = super.analyseFrame(frame);

        if (hmsScans != null && hmsScans.size() > 0 && this.delegate != null) {
            //Processing the decoding result.
            int nKey = hmsScans.keyAt(0);
            this.delegate.barcodeAnalyzerNewBarcodeDetected(hmsScans.get(nKey));
        }

        return hmsScans;
    }
}
