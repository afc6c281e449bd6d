/*
 * Coordinates two independent events before opening the camera: start() stores the source and
 * overlay and sets startRequested, while SurfaceCallback tracks whether the surface exists through
 * surfaceReady. Both paths, and every layout pass, call startIfReady(), which hands the surface
 * holder to the camera only when both flags are true. stop() closes the camera but keeps the
 * source for reuse, while release() frees it and drops the reference.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Hosts the SurfaceView that shows a CameraSource2 preview. The camera starts once start() has
 * been called and the surface exists, whichever happens second.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    /**
     * The only child view; its holder is what the camera draws into.
     */
    private final SurfaceView surfaceView;
    /**
     * Cleared only after cameraSource.start returns, so a start that throws stays pending and is
     * retried on the next layout or surface creation.
     */
    private boolean startRequested = false;
    /**
     * True from surfaceCreated until surfaceDestroyed.
     */
    private boolean surfaceReady = false;
    private CameraSource2 cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * overlay may be null; when given, it is redrawn once the preview runs.
     */
    public void start(CameraSource2 cameraSource, GraphicOverlay overlay) throws IOException {
        if (cameraSource == null) {
            // The old source is stopped here because the field is overwritten next and could no
            // longer be reached.
            stop();
        }
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        if (cameraSource != null) {
            startRequested = true;
            // If the surface already exists, the camera starts right away; otherwise
            // surfaceCreated starts it later.
            startIfReady();
        }
    }

    /**
     * Closes the camera but keeps the source for a later start().
     */
    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    /**
     * Releases the source and drops it.
     */
    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceReady) {
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                overlay.postInvalidate();
            }
            // Reset so that later layout passes do not start the camera again.
            startRequested = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each child fills the view in its own coordinates, so left 100 and right 500 give a
            // child at x 0 with width 400.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
        try {
            // Layout runs often, so a start still pending is retried here.
            startIfReady();
        } catch (IOException e) {
            Log.e(TAG, "Could not start camera source.", e);
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
            try {
                startIfReady();
            } catch (IOException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Later starts wait until the surface is created again.
            surfaceReady = false;
        }
    }
}
