package my.com.elnefen.SSMobileWalletSDK.ui.internal.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Dims the camera preview of the face validation screen except for a centred circle, the cut-out
 * the user puts their face in. The circle matches the 260dp face frame guide of that layout.
 */
public class CircleOverlayView extends View {

    private static final float CIRCLE_DIAMETER_DP = 260f;
    /**
     * Alpha 0x99 is 153/255, so the dimming is about 60% black.
     */
    private static final int DIM_COLOR = 0x99000000;

    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final float radius;

    public CircleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(DIM_COLOR);
        dimPaint.setStyle(Paint.Style.FILL);
        // Half the diameter, converted to pixels; for example, 130dp is 390px at density 3.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CIRCLE_DIAMETER_DP / 2,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An inverse fill paints everything outside the circle.
        dimPath.reset();
        // The circle is centred on this view, not on the screen, so the view must cover the same
        // area as the face frame guide for the two to line up.
        dimPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        dimPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(dimPath, dimPaint);
    }
}
