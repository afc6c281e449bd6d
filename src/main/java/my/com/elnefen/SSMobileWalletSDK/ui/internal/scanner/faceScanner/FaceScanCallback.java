/*
 * Receives the three face-scan events: no face found, the smile result, and a captured photo
 * bitmap.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.faceScanner;

import android.graphics.Bitmap;

@Deprecated
public interface FaceScanCallback {

    void onFaceNotFound();
    void onSmileDetected(boolean smileDetected);
    void onPhotoCaptured(Bitmap bitmap);
}
