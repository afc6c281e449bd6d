package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * View laid over a camera preview that draws one graphic per tracked item. Trackers add, update
 * and remove their graphics from detector threads, so the list is guarded by a lock.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    private final Object lock = new Object();
    private final List<T> graphics = new ArrayList<>();

    /**
     * Something drawn on the overlay. A subclass draws its item in draw and calls postInvalidate
     * when the item changes.
     */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public void postInvalidate() {
            // View.postInvalidate can be called from any thread, including detector threads.
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adding a graphic that is already shown does not add it twice.
     */
    public void add(T graphic) {
        synchronized (lock) {
            // contains uses equals, so an equal graphic counts as already shown.
            if (!graphics.contains(graphic)) {
                graphics.add(graphic);
            }
        }
        // Invalidated outside the lock, so a detector thread does not hold it while posting.
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Graphics are drawn in the order they were added, with later ones on top. add and remove
        // from other threads wait while a draw is running.
        synchronized (lock) {
            for (T graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
