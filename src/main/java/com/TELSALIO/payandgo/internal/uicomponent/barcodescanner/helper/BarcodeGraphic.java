package com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.GraphicOverlay;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Overlay graphic of one tracked barcode: its value written on the overlay, one line per
 * tracking id.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private static final float TEXT_SIZE = 48.0f;

    private final Paint textPaint = new Paint();
    /**
     * Written and read on different threads. draw reads it once into a local so both checks and
     * the text use the same barcode.
     */
    private volatile Barcode barcode;
    private int id;

    public BarcodeGraphic(GraphicOverlay<BarcodeGraphic> overlay) {
        super(overlay);
        textPaint.setColor(Color.GREEN);
        textPaint.setTextSize(TEXT_SIZE);
    }

    public void setId(int id) {
        this.id = id;
    }

    /** Shows the latest state of the barcode. */
    public void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Barcode current = barcode;
        if (current != null && current.rawValue != null) {
            canvas.drawText(current.rawValue, TEXT_SIZE, TEXT_SIZE * (Math.abs(id % 10) + 1), textPaint);
        }
    }
}
