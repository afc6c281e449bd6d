/*
 * Hosts a camera preview: a LensEngine is run onto a child SurfaceView only once a start has been
 * requested and the surface exists. start, the surface callback and onLayout share the
 * startRequested and surfaceReady flags, and whichever of them arrives last triggers the run.
 * onLayout also scales the surface to cover the whole view at a fixed preview aspect ratio and
 * crops the overflow evenly.
 */
package io.card.payment.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.huawei.hms.mlsdk.common.LensEngine;

import java.io.IOException;

public class LensEnginePreview extends ViewGroup {
	private static final String TAG = "LensEnginePreview";
	private Context context;
	private SurfaceView surfaceView;
	/**
	 * Set by start and cleared only after run succeeds, so the engine is not run twice; a failed
	 * run leaves it set so a later layout or surface creation retries.
	 */
	private boolean startRequested;
	/**
	 * Tracks the SurfaceView's lifetime through SurfaceHolderCallback; run needs a live surface
	 * holder.
	 */
	private boolean surfaceReady;
	private LensEngine lensEngine;

	public LensEnginePreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		startRequested = false;
		surfaceReady = false;
		surfaceView = new SurfaceView(context);
		surfaceView.getHolder().addCallback(new SurfaceHolderCallback());
		addView(surfaceView);
	}

	/**
	 * Drops the engine after releasing it, so onLayout returns early and startIfReady is not
	 * reached until start supplies a new one.
	 */
	public void release() {
		if (lensEngine != null) {
			lensEngine.release();
			lensEngine = null;
		}
	}

	/**
	 * A null engine closes the current one before the field is cleared; a non-null one is run now
	 * or deferred until the surface is ready.
	 */
	public void start(LensEngine lensEngine) throws IOException {
		if (lensEngine == null) {
			stop();
		}
		this.lensEngine = lensEngine;
		if (this.lensEngine != null) {
			startRequested = true;
			startIfReady();
		}
	}

	public void stop() {
		if (lensEngine != null) {
			lensEngine.close();
		}
	}

	/**
	 * Both conditions must hold, so calls from start, surfaceCreated and onLayout are no-ops until
	 * the second one arrives.
	 */
	private void startIfReady() throws IOException {
		if (startRequested && surfaceReady) {
			lensEngine.run(surfaceView.getHolder());
			startRequested = false;
		}
	}

	private class SurfaceHolderCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder surface) {
			// Set before the check so that a start requested earlier runs here.
			surfaceReady = true;
			try {
				startIfReady();
			} catch (IOException e) {
				Log.e(TAG, "surfaceCreated: Could not start camera source", e);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			surfaceReady = false;
		}
	}

	private boolean isPortrait() {
		return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (lensEngine == null) {
            return;
        }
        // The preview is treated as fixed-size and swapped to 1080x1920 in portrait, so the scale
        // matches the screen's orientation.
        int previewWidth = 1920;
        int previewHeight = 1080;
		if (!isPortrait()) {
			previewWidth = 1920;
			previewHeight = 1080;
		} else {
			previewWidth = 1080;
			previewHeight = 1920;
		}
        int layoutWidth = right - left;
        int layoutHeight = bottom - top;

        // Scales the child to fill the layout, cropping the overflow evenly on both sides.
        float widthScaleFactor = (float) layoutWidth / (float) previewWidth;
        float heightScaleFactor = (float) layoutHeight / (float) previewHeight;
        int childWidth;
        int childHeight;
        int childXOffset = 0;
        int childYOffset = 0;
        float scaleFactor;
        // The larger factor wins, so the child covers both dimensions; e.g. a 1080x2160 portrait
        // layout gives factors 1.0 and 1.125, so childWidth = 1215, childHeight = 2160, and
        // childXOffset = 67.
        if (widthScaleFactor > heightScaleFactor) {
            scaleFactor = widthScaleFactor;
            childHeight = (int) ((float) previewHeight * scaleFactor);
            childWidth = layoutWidth;
            childYOffset = (childHeight - layoutHeight) / 2;
        } else {
            scaleFactor = heightScaleFactor;
            childWidth = (int) ((float) previewWidth * scaleFactor);
            childHeight = layoutHeight;
            childXOffset = (childWidth - layoutWidth) / 2;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            // Negative origins push the overflow outside the view on both sides; in the example
            // the child spans -67 to 1148 horizontally.
            getChildAt(i).layout(-1 * childXOffset, -1 * childYOffset,
                    childWidth - childXOffset, childHeight - childYOffset);
        }
        try {
            // Layout can follow surface creation, so it is another point where a pending start is
            // retried.
            startIfReady();
        } catch (IOException e) {
            Log.e(TAG, "onLayout: Could not start camera source. ", e);
        }
    }
}
