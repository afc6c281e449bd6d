package com.TELSALIO.payandgo.internal.uicomponent.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.helper.CameraSource;

import java.io.IOException;

/**
 * View that shows the camera preview of a CameraSource on a surface filling the view. A start
 * asked for before the surface exists is carried out once the surface is created.
 */
public class CameraSourcePreview extends ViewGroup {

    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView surfaceView;
    private CameraSource cameraSource;
    /**
     * A start asked for before the surface exists stays pending here until surfaceCreated carries
     * it out.
     */
    private boolean startRequested = false;
    private boolean surfaceAvailable = false;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                try {
                    // surfaceCreated cannot throw IOException, so a failed start is only logged.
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
                // A start asked for after this waits for the next surfaceCreated.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    /**
     * Starts the camera source on this preview. The overlay is laid over this view by the layout
     * and draws the detections itself.
     */
    public void start(CameraSource cameraSource, GraphicOverlay<?> overlay) throws IOException {
        // A null source stops the current one before the reference is dropped. The camera is
        // stopped, not released.
        if (cameraSource == null) {
            stop();
        }
        this.cameraSource = cameraSource;
        if (cameraSource != null) {
            startRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            // After this, stop and release do nothing until start is given a new source.
            cameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            // Cleared only after a successful start, so a start that throws is tried again on the
            // next surfaceCreated.
            startRequested = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child fills this view. Child bounds are relative to this view, hence right -
            // left and bottom - top.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
