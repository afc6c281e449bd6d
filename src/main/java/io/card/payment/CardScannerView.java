package io.card.payment;

import android.content.Context;
import android.graphics.Color;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

import io.card.payment.camera.LensEnginePreview;
import io.card.payment.i18n.locales.CameraChoice;

/**
 * Embeddable card scanner view. It shows a camera preview with a guide overlay and reports detected
 * cards and errors to its {@link CardScannerViewDelegate}.
 */
public class CardScannerView extends FrameLayout implements CardInfoScanner.CardInfoScannerDelegate,
        OverlayView.OverlayViewDelegate {
    private static final String TAG = "CardScannerView - ";

    private static final long[] VIBRATION_PATTERN = {0, 70, 10, 40};

    private static final int STATE_INITIALIZED = 1;

    private static final int STATE_SCANNING = 1;
    private static final int STATE_DETECTED = 2;

    private int state;
    private Context context;
    private CreditCard detectedCard;

    private OverlayView overlayView;

    private PreviewView previewView;

    private LensEnginePreview lensPreview;

    private CardInfoScanner cardScanner;
    private FrameLayout scannerContainer;
    /**
     * Set in setup before createViews, which attaches only the preview matching this flag.
     */
    private boolean useCameraX = false;

    public CardScannerView(Context context) {
        super(context);
        this.context = context;
        setup();
    }

    public CardScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    public CardScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        setup();
    }

    private void createViews() {
        // Both previews are always created. Only the chosen one is attached, and setup hands that
        // same one to the scanner.
        previewView = new PreviewView(context, null, 640, 480);
        lensPreview = new LensEnginePreview(context, null);
        lensPreview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        overlayView = new OverlayView(context, null, Util.deviceSupportsTorch(context));
        overlayView.setDelegate(this);
        overlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayView.setHideCardIOLogo(true); //hide the Card.IO logo in the header
        overlayView.setScanInstructions(null); //hide the scan instructions header view

        FrameLayout previewFrame = new FrameLayout(context);
        previewFrame.setId(1);
        previewFrame.addView(useCameraX ? previewView : lensPreview);
        previewFrame.addView(overlayView);

        scannerContainer = new FrameLayout(context);
        scannerContainer.setBackgroundColor(Color.BLACK);
        scannerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index -1 appends the frame after any existing children.
        scannerContainer.addView(previewFrame, -1);

        addView(scannerContainer);
    }

    private void setup() {
        // Decide which preview implementation to use
        useCameraX = CameraChoice.usesCameraX(context);
        // Errors go through reportError to the delegate. While a constructor runs, no delegate is
        // set yet, and setup carries on regardless.
        try {
            state = STATE_INITIALIZED;
            createViews();
        } catch (Exception ex) {
            reportError(ex);
        }

        // The scanner exists only when the hosting context is a LifecycleOwner. Otherwise
        // cardScanner stays null, and pauseScanner and destroyScanner skip it.
        if (getContext() instanceof LifecycleOwner) {
            ViewGroup scanView = useCameraX ? previewView : lensPreview;
            cardScanner = new CardInfoScanner(getContext(), (LifecycleOwner) getContext(), scanView);
            cardScanner.setDelegate(this);
        }
    }

    // reset the scan state and the overlay's detection info
    private void resetDetectionInfo(int error) {
        state = STATE_SCANNING;

        overlayView.setDetectionInfo(new DetectionInfo());
    }

    /**
     * Only the message is passed on, and that may be null.
     */
    private void reportError(Exception ex) {
        if (delegate != null) {
            delegate.cardScannerViewOnError(ex.getMessage());
        }
    }

    private void clearDetectedCard() {
        detectedCard = null;
    }

    @Override
    public void cardInfoScannerDelegateOnCardDetected(DetectionInfo detectionInfo) {
        // Any exception here is swallowed, including a null vibrator service, so detection
        // handling always continues. VibrationEffect needs API 26.
        try {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        }
        catch (Exception e) {
        }

        // if prediction was made, update the stack with new card
        if (detectionInfo.predicted()) {
            CreditCard predictedCard = detectionInfo.creditCard();

            detectedCard = predictedCard;

            overlayView.setDetectedCard(detectedCard);
        }

        // always inform delegate of prediction
        delegate.cardScannerViewCardDetected(detectionInfo.creditCard());
    }

    @Override
    public void overlayViewDelegateDidToggleFlash() {
        setFlashOn(null);
    }

    @Override
    public void overlayViewDelegateDidTriggerAutoFocus() {

    }

    /**
     * The torch is turned off first because setFlashOn does nothing once overlayView is null.
     * After this call, setGuideThickness and setOverlayColor throw.
     */
    public void destroyScanner() {
        setFlashOn(false);
        overlayView = null;
        if (cardScanner != null) {
            cardScanner.endScanning();
            cardScanner = null;
        }
    }

    /**
     * Get the delegate for this {@link CardScannerView}
     */
    public CardScannerViewDelegate getDelegate() {
        return delegate;
    }

    /**
     * Immediately Pause the scanner
     */
    public void pauseScanner() {
        if (null != cardScanner) {
            cardScanner.pauseScanning();
        }
    }

    /**
     * Clears the detected card and, if requested, sets the scanner up again
     * @param refresh set the scanner up again if true
     * @return always true
     */
    public boolean restartPreview(boolean refresh) {
        clearDetectedCard();
        if (refresh) {
            destroyScanner();
            removeView(scannerContainer);
            setup();
        }
        return true;
    }

    /**
     * Delegate to return card scan result
     */
    private CardScannerViewDelegate delegate;

    public void setDelegate(CardScannerViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Turn on or off the flash. Null leaves it unchanged
     */
    public void setFlashOn(Boolean flashOn) {
        // Also does nothing after destroyScanner has cleared overlayView.
        if (flashOn != null && overlayView != null) {
            overlayView.setTorchOn(flashOn);
        }
    }

    /**
     * Set the scanner guide stroke width.
     * @param overlayThickness stroke width of the guide
     */
    public void setGuideThickness(int overlayThickness) {
        // Must be called before destroyScanner, because overlayView is null afterwards.
        overlayView.setGuideStrokeWidth(overlayThickness);
    }

    public void setOverlayColor(int overlayColor) {
        overlayView.setGuideColor(overlayColor);
    }

    /**
     * CardScannerViewDelegate protocol for embedded card scanner.
     */
    public interface CardScannerViewDelegate {
        /**
         * Handler method for receiving the detected card from scanning activity
         * @param card The detected card
         */
        void cardScannerViewCardDetected(CreditCard card);

        /**
         * Handler method for receiving any errors from the scanning activity
         * @param message Error message
         */
        void cardScannerViewOnError(String message);
    }

}
