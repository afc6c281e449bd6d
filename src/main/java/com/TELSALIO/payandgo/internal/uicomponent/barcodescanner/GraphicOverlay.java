package com.TELSALIO.payandgo.internal.uicomponent.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * View laid over the camera preview that draws a set of graphics, one per detected item. Graphics
 * may be added and removed from any thread; the view redraws itself after each change.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    /**
     * Insertion order is kept, so later graphics draw over earlier ones. Adding the same graphic
     * twice has no effect. The set's own monitor guards every access.
     */
    private final Set<T> graphics = new LinkedHashSet<>();

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(T graphic) {
        synchronized (graphics) {
            graphics.add(graphic);
        }
        // postInvalidate runs outside the lock and works from threads other than the UI thread.
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (graphics) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The lock is held while drawing, so an add or remove on another thread waits for the
        // frame to finish.
        synchronized (graphics) {
            for (T graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }

    /**
     * One item drawn on an overlay.
     */
    public abstract static class Graphic {

        private final GraphicOverlay<?> overlay;

        public Graphic(GraphicOverlay<?> overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /** Asks the overlay to redraw, from any thread. */
        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }
}
