/*
 * Follows one face reported by a Google Mobile Vision detector using a single FaceGraphic.
 * onNewItem stores the tracking id on that graphic. Each onUpdate puts the graphic on the overlay,
 * gives it the latest face and reports the face and the stored id to the listener. onMissing and
 * onDone take the graphic off the overlay, and onMissing also tells the listener. The listener may
 * be null and is copied to a local before it is checked and called.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.faceScanner.helper;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;

import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.GraphicOverlay;

/**
 * Face tracker for each detected individual. It receives the detection results, adjusts the overlay accordingly, and
 * also notifies the owner via a FaceDetectionListener
 */
public class FaceTracker extends Tracker<Face> {
    private FaceDetectionListener listener;
    private GraphicOverlay<FaceGraphic> overlay;

    private FaceGraphic graphic;

    FaceTracker(GraphicOverlay overlay, FaceGraphic graphic) {
        this.overlay = overlay;
        this.graphic = graphic;

    }
    public void setListener(FaceDetectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDone() {
        overlay.remove(graphic);
    }

    @Override
    public void onMissing(Detector.Detections<Face> detectionResults) {

        FaceDetectionListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onFaceMissing();
        }

        overlay.remove(graphic);
    }

    @Override
    public void onNewItem(int id, Face item) {
        graphic.setTrackingId(id);
    }

    @Override
    public void onUpdate(Detector.Detections<Face> detectionResults, Face item) {
        // The graphic is added on every update, so a face that went missing, and whose graphic
        // onMissing removed, is shown again when it returns.
        overlay.add(graphic);
        graphic.updateFace(item);

        FaceDetectionListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onFaceUpdated(item, graphic.getTrackingId());
        }
    }

}
