/*
 * Callbacks through which the text scanner reports recognized text blocks, a captured photo,
 * cancellation or failure.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.textScanner;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.text.TextBlock;

@Deprecated
public interface TextScannerListener {
    void onTextRecognized(SparseArray<TextBlock> items);

    void onPhotoCaptured(Bitmap bitmap);

    void onCancelled();

    void onFailed();
}
