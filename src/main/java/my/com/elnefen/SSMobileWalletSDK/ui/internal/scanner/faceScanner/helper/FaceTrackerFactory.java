/*
 * A MultiProcessor calls create once for each new face. Each call builds a new FaceGraphic and
 * FaceTracker on the same overlay. When a listener was given, the tracker gets it, so every
 * tracked face reports through that one listener but owns its own graphic.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.faceScanner.helper;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;

import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.GraphicOverlay;

/**
 * Creates a new graphic tracker instance whenever a new face appears.
 * */
public class FaceTrackerFactory implements MultiProcessor.Factory<Face> {

    private GraphicOverlay overlay;

    private FaceDetectionListener listener;

    public FaceTrackerFactory(GraphicOverlay<FaceGraphic> overlay, FaceDetectionListener listener) {
        this.overlay = overlay;
        this.listener = listener;
    }

    @Override
    public Tracker<Face> create(Face face) {
        FaceGraphic face_graphic = new FaceGraphic(overlay);

        FaceTracker tracker = new FaceTracker(overlay, face_graphic);

        if (listener != null) {
            tracker.setListener(listener);
        }

        return tracker;
    }

}
