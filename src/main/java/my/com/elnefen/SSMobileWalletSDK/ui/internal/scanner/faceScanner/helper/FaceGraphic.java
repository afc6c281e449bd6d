package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.faceScanner.helper;

import android.graphics.Canvas;

import com.google.android.gms.vision.face.Face;

import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.GraphicOverlay;

/**
 * Graphic instance that holds the most recently detected face for a tracking id within an
 * associated graphic overlay view. It draws nothing.
 */
public class FaceGraphic extends GraphicOverlay.Graphic {
    /**
     * Set by FaceTracker.onNewItem; stays 0 until that runs.
     */
    private int trackingId;

    /**
     * Written from detector callbacks; volatile makes the latest face visible to any other thread
     * that reads it.
     */
    private volatile Face face;

    public FaceGraphic(GraphicOverlay overlay) {
        super(overlay);
    }

    public int getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(int trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Updates the face instance from the detection of the most recent frame.  Invalidates the
     * overlay to trigger a redraw.
     */
    public void updateFace(Face face) {
        this.face = face;
        postInvalidate();
    }


    @Override
    public void draw(Canvas canvas) {
    }
}
