/*
 * Draws the torch toggle icon centered on the canvas's current origin: a rounded rectangle of the
 * given width and height with a translucent white fill and a black outline, and a lightning bolt
 * inside it. The highlighted flag raises the fill alpha from 96 to 0xc0 and turns the bolt from
 * black to white, so callers set it and then call draw.
 */
package io.card.payment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

class TorchIconDrawable {
    private static final String TAG = "f";
    private boolean highlighted = false;

    private float width;
    private float height;

    private static final float CORNER_RADIUS = 5f;
    private static final int DIM_ALPHA = 96;

    public TorchIconDrawable(float _width, float _height) {
        this.width = _width;
        this.height = _height;
    }

    /**
     * Builds the bolt on a 13 by 20 grid, then moves its center (6.5, 10) to the origin and scales
     * by 0.05, giving a centered shape one unit tall and 0.65 wide that draw can size with a
     * single factor.
     */
    private static Path createBoltPath() {
        Path path = new Path();
        path.moveTo(10f, 0f);
        path.lineTo(0f, 11f);
        path.lineTo(6f, 11f);
        path.lineTo(2f, 20f);
        path.lineTo(13f, 8f);
        path.lineTo(7f, 8f);
        path.lineTo(10f, 0f);
        path.setLastPoint(10f, 0f);

        Matrix pathMatrix = new Matrix();
        pathMatrix.postTranslate(-6.5f, -10);
        pathMatrix.postScale(.05f, .05f);
        path.transform(pathMatrix);

        return path;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // Shifts to the top-left corner so the rectangle, which draws from (0,0), ends up centered
        // on the caller's origin; restore at the end undoes this and the later translate.
        canvas.translate(-width / 2, -height / 2);

        Paint strokePaint = new Paint();
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(1.5f);

        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        int alpha = highlighted ? 0xc0 : DIM_ALPHA;
        fillPaint.setAlpha(alpha);

        float[] outerR = new float[8];

        // RoundRectShape reads eight radii, an x and y pair per corner, so all four corners get
        // the same 5-pixel curve.
        Arrays.fill(outerR, CORNER_RADIUS);

        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        rr.resize(width, height);
        rr.draw(canvas, fillPaint);
        rr.draw(canvas, strokePaint);

        Paint boltPaint = new Paint();
        boltPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        boltPaint.setAntiAlias(true);
        if (highlighted) {
            boltPaint.setColor(Color.WHITE);
        } else {
            boltPaint.setColor(Color.BLACK);
        }

        // For an icon 50 pixels high the bolt comes out 40 pixels tall and 26 wide.
        float boltSize = height * .8f;

        Path boltPath = createBoltPath();

        Matrix pathMatrix = new Matrix();
        pathMatrix.postScale(boltSize, boltSize);
        boltPath.transform(pathMatrix);

        canvas.translate(width / 2, height / 2);
        canvas.drawPath(boltPath, boltPaint);
        canvas.restore();
    }

    public void setHighlighted(boolean _highlighted) {
        highlighted = _highlighted;
    }
}
