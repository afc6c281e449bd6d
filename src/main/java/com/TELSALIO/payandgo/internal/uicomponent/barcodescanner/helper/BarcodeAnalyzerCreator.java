/*
 * Builds BarcodeAnalyzer instances with fixed options and an optional delegate.
 */
package com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.helper;

import com.huawei.hms.ml.scan.HmsScanAnalyzer;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class BarcodeAnalyzerCreator extends HmsScanAnalyzer.Creator {

    private BarcodeGraphicTrackerDelegate delegate;

    public BarcodeAnalyzerCreator() {
        super();
    }

    public BarcodeAnalyzerCreator(BarcodeGraphicTrackerDelegate trackerDelegate) {
        super();
        this.delegate = trackerDelegate;
    }


    /**
     * Options use scan types 0 with photo mode off. With the no-argument constructor the analyzer
     * gets no delegate, so its analyze method skips decoding.
     */
    @Override
    public HmsScanAnalyzer create() {
        //Generate the default settings.
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(0)
                .setPhotoMode(false)
                .create();
        BarcodeAnalyzer hmsScanAnalyzer = new BarcodeAnalyzer(options);

        // Optional "BarcodeDelegate"
        if(this.delegate != null) {
            hmsScanAnalyzer.setDelegate(this.delegate);
        }

        //Return the HMSScanAnalyzer instance.
        return hmsScanAnalyzer;
    }
}
