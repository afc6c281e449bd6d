package com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.huawei.hms.ml.scan.HmsScanAnalyzer;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera of the barcode scanner: shows the preview on a surface and hands each preview frame, as
 * a bitmap, to the barcode detector (Google) or the scan analyzer (Huawei), whichever was given.
 * Frames arriving while one is being scanned are dropped.
 */
public class CameraSource {

    private static final String TAG = "CameraSource";

    private final BarcodeDetector barcodeDetector;
    private final HmsScanAnalyzer hmsScanAnalyzer;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int requestedPreviewWidth = 1024;
    private int requestedPreviewHeight = 768;
    private float requestedFps = 30.0f;
    private String focusMode;
    private String flashMode;

    /**
     * A single worker, so frames are scanned one at a time.
     */
    private final ExecutorService frameExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set on the camera callback thread and cleared on the frame worker, hence volatile.
     */
    private volatile boolean scanning = false;
    private Camera camera;

    private CameraSource(BarcodeDetector barcodeDetector, HmsScanAnalyzer hmsScanAnalyzer) {
        this.barcodeDetector = barcodeDetector;
        this.hmsScanAnalyzer = hmsScanAnalyzer;
    }

    /**
     * Opens the camera facing the chosen way, applies the requested settings it supports and
     * starts the preview on the surface.
     */
    public synchronized void start(SurfaceHolder holder) throws IOException {
        // A second start while the camera is open does nothing, and the new holder is ignored.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(findCameraId());
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            parameters.setPreviewSize(size.width, size.height);
            // Camera fps ranges are in thousandths of a frame per second: 30.0f gives 30000. The
            // first supported range containing it is used. If none does, the camera's default
            // stays.
            int fps = (int) (requestedFps * 1000.0f);
            for (int[] range : parameters.getSupportedPreviewFpsRange()) {
                if (range[0] <= fps && fps <= range[1]) {
                    parameters.setPreviewFpsRange(range[0], range[1]);
                    break;
                }
            }
            if (isSupported(focusMode, parameters.getSupportedFocusModes())) {
                parameters.setFocusMode(focusMode);
            }
            if (isSupported(flashMode, parameters.getSupportedFlashModes())) {
                parameters.setFlashMode(flashMode);
            }
            // All parameters are applied together, before the preview starts.
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            // The chosen size is captured because the NV21 bytes carry no dimensions.
            camera.setPreviewCallback((data, previewCamera) -> scanFrame(data, size.width, size.height));
            camera.startPreview();
        } catch (RuntimeException e) {
            stop();
            throw new IOException("Camera could not be started", e);
        }
    }

    /** Stops the preview and frees the camera; the source can be started again. */
    public synchronized void stop() {
        if (camera != null) {
            // The callback is cleared first, so no frame is handed on once stopping has begun.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Stops the camera and frees the detector; the source is not used again. */
    public void release() {
        stop();
        // stop has already cleared the preview callback, so no new frame reaches the shut-down
        // executor. A frame in progress still finishes.
        frameExecutor.shutdown();
        if (barcodeDetector != null) {
            barcodeDetector.release();
        }
    }

    private int findCameraId() throws IOException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // The first camera with the requested facing is used.
            if (info.facing == facing) {
                return i;
            }
        }
        throw new IOException("No camera facing " + facing);
    }

    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        // sizes must not be empty. The distance is the sum of the width and height differences,
        // and ties keep the earlier size. With 1024x768 requested, 1280x720 scores 256 + 48 = 304
        // and beats 800x600 at 224 + 168 = 392.
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - requestedPreviewWidth) + Math.abs(size.height - requestedPreviewHeight);
            if (diff < Math.abs(best.width - requestedPreviewWidth) + Math.abs(best.height - requestedPreviewHeight)) {
                best = size;
            }
        }
        return best;
    }

    private static boolean isSupported(String mode, List<String> supportedModes) {
        // A null mode keeps the camera's default. A null list means no mode is supported.
        return mode != null && supportedModes != null && supportedModes.contains(mode);
    }

    private void scanFrame(byte[] nv21, int width, int height) {
        // While a frame is being scanned, newer ones are dropped rather than queued.
        if (scanning) {
            return;
        }
        scanning = true;
        frameExecutor.execute(() -> {
            try {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                // JPEG at quality 90 is only the route to a Bitmap, which both scanners are given.
                new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, jpeg);
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
                // With both scanners set, only the Google detector receives frames.
                if (barcodeDetector != null) {
                    barcodeDetector.receiveFrame(new Frame.Builder().setBitmap(bitmap).build());
                } else if (hmsScanAnalyzer != null) {
                    hmsScanAnalyzer.analyseFrame(MLFrame.fromBitmap(bitmap));
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "Frame could not be scanned.", e);
            } finally {
                // Cleared in finally, so a frame that fails does not stop later frames from being
                // scanned.
                scanning = false;
            }
        });
    }

    /**
     * Builds a camera source for one of the two scanners (the other one null).
     */
    public static class Builder {

        private final CameraSource cameraSource;

        /**
         * Pass exactly one of the two scanners. The other should be null.
         */
        public Builder(Context context, BarcodeDetector barcodeDetector, HmsScanAnalyzer hmsScanAnalyzer) {
            cameraSource = new CameraSource(barcodeDetector, hmsScanAnalyzer);
        }

        /** Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1). */
        public Builder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        /** The preview size wanted; the closest size the camera supports is used. */
        public Builder setRequestedPreviewSize(int width, int height) {
            cameraSource.requestedPreviewWidth = width;
            cameraSource.requestedPreviewHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            cameraSource.requestedFps = fps;
            return this;
        }

        /** A Camera.Parameters focus mode, or null for the camera's default. */
        public Builder setFocusMode(String focusMode) {
            cameraSource.focusMode = focusMode;
            return this;
        }

        /** A Camera.Parameters flash mode, or null for the camera's default. */
        public Builder setFlashMode(String flashMode) {
            cameraSource.flashMode = flashMode;
            return this;
        }

        /**
         * Returns the same instance each time, so setters called after build still change it.
         */
        public CameraSource build() {
            return cameraSource;
        }
    }
}
