package io.card.payment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drawn over the camera preview: dims the screen around a card-shaped guide frame, shows the scan
 * instructions above it, the number of a detected card inside it, and a torch button below it
 * when the device has a torch. A tap on the torch button asks the delegate to toggle the flash;
 * a tap anywhere else asks it to focus.
 */
class OverlayView extends View {

    /** Height over width of an ID-1 payment card (53.98 mm by 85.60 mm). */
    private static final float CARD_ASPECT = 53.98f / 85.60f;
    /** Share of the view's width the guide spans. */
    private static final float GUIDE_WIDTH_SHARE = 0.9f;
    private static final int DIM_COLOR = Color.argb(128, 0, 0, 0);
    /** Alpha of the guide's fill once a card is detected. */
    private static final int DETECTED_FILL_ALPHA = 64;
    private static final float TORCH_WIDTH_DP = 70f;
    private static final float TORCH_HEIGHT_DP = 50f;
    private static final float TEXT_SIZE_SP = 18f;
    private static final float MARGIN_DP = 16f;

    private final float density;
    private final TorchIconDrawable torch;
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF guideRect = new RectF();
    private final RectF torchRect = new RectF();

    private OverlayViewDelegate delegate;
    private DetectionInfo detectionInfo = new DetectionInfo();
    private CreditCard detectedCard;
    private String scanInstructions;
    private int guideColor = Color.GREEN;

    /**
     * @param showTorch whether to draw the torch button (the device has a torch)
     */
    OverlayView(Context context, AttributeSet attrs, boolean showTorch) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        torch = showTorch ? new TorchIconDrawable(TORCH_WIDTH_DP * density, TORCH_HEIGHT_DP * density) : null;
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
    }

    void setDelegate(OverlayViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * This overlay draws no card.io logo, so there is nothing to hide or show.
     */
    void setHideCardIOLogo(boolean hide) {
    }

    /**
     * @param instructions text shown above the guide; null shows none
     */
    void setScanInstructions(String instructions) {
        scanInstructions = instructions;
        invalidate();
    }

    void setDetectionInfo(DetectionInfo info) {
        detectionInfo = info;
        invalidate();
    }

    void setDetectedCard(CreditCard card) {
        detectedCard = card;
        invalidate();
    }

    void setTorchOn(boolean on) {
        if (torch != null) {
            torch.setHighlighted(on);
            invalidate();
        }
    }

    void setGuideStrokeWidth(int width) {
        guidePaint.setStrokeWidth(width);
        invalidate();
    }

    void setGuideColor(int color) {
        guideColor = color;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        float guideWidth = width * GUIDE_WIDTH_SHARE;
        float guideHeight = guideWidth * CARD_ASPECT;
        float left = (width - guideWidth) / 2;
        float top = (height - guideHeight) / 2;
        guideRect.set(left, top, left + guideWidth, top + guideHeight);
        float torchTop = guideRect.bottom + MARGIN_DP * density;
        torchRect.set(width / 2f - TORCH_WIDTH_DP * density / 2, torchTop,
                width / 2f + TORCH_WIDTH_DP * density / 2, torchTop + TORCH_HEIGHT_DP * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dim the four bands around the guide.
        fillPaint.setColor(DIM_COLOR);
        canvas.drawRect(0, 0, getWidth(), guideRect.top, fillPaint);
        canvas.drawRect(0, guideRect.bottom, getWidth(), getHeight(), fillPaint);
        canvas.drawRect(0, guideRect.top, guideRect.left, guideRect.bottom, fillPaint);
        canvas.drawRect(guideRect.right, guideRect.top, getWidth(), guideRect.bottom, fillPaint);

        if (detectionInfo.predicted() || detectedCard != null) {
            fillPaint.setColor(guideColor);
            fillPaint.setAlpha(DETECTED_FILL_ALPHA);
            canvas.drawRect(guideRect, fillPaint);
        }
        guidePaint.setColor(guideColor);
        canvas.drawRect(guideRect, guidePaint);

        if (scanInstructions != null) {
            canvas.drawText(scanInstructions, guideRect.centerX(), guideRect.top - MARGIN_DP * density, textPaint);
        }
        if (detectedCard != null && detectedCard.cardNumber != null) {
            canvas.drawText(CardUtils.formatForDisplay(detectedCard.cardNumber), guideRect.centerX(),
                    guideRect.centerY(), textPaint);
        }
        if (torch != null) {
            canvas.save();
            canvas.translate(torchRect.centerX(), torchRect.centerY());
            torch.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        if (delegate != null) {
            if (torch != null && torchRect.contains(event.getX(), event.getY())) {
                delegate.overlayViewDelegateDidToggleFlash();
            } else {
                delegate.overlayViewDelegateDidTriggerAutoFocus();
            }
        }
        return true;
    }

    /**
     * Told of taps on the overlay.
     */
    interface OverlayViewDelegate {
        void overlayViewDelegateDidToggleFlash();

        void overlayViewDelegateDidTriggerAutoFocus();
    }
}
