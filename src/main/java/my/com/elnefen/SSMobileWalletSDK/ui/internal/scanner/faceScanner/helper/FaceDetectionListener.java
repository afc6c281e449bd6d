package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.faceScanner.helper;

import com.google.android.gms.vision.face.Face;

/**
 * Listener notified when a tracked face is updated or goes missing.
 */
public interface FaceDetectionListener {


    /**
     * id is the tracking id from onNewItem, boxed; it stays the same for every update of one face.
     */
    void onFaceUpdated(Face face, Integer id);

    /**
     * Called when the face is not seen in a frame; updates may resume if it reappears.
     */
    void onFaceMissing();



}
