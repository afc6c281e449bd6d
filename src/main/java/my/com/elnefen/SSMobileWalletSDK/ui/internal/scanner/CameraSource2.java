/*
 * Wraps the legacy android.hardware.Camera API. The Builder fills in requested settings. start
 * opens the camera with the matching facing and picks the supported preview size and frame-rate
 * range nearest the request; stop and release close it again. Every read and write of camera
 * happens under cameraLock, including the preview restart inside the picture callback.
 * frameDegrees is computed at open time from the sensor and display rotation, and it turns each
 * preview frame upright before detection.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Camera of the Play services vision scanner views (FaceScannerView, TextScannerView). It opens
 * the front or back camera with the requested preview size, frame rate, focus and flash, shows the
 * preview on a surface, hands preview frames to the detector as upright bitmaps on a worker thread
 * (a frame that arrives while the previous one is being detected is dropped) and takes still
 * pictures.
 */
@SuppressWarnings("deprecation")
public class CameraSource2 {

    /**
     * Called at the moment the picture is taken.
     */
    public interface ShutterCallback {
        void onShutter();
    }

    /**
     * Receives the JPEG bytes of a taken picture.
     */
    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    private final Context context;
    private final Detector<?> detector;
    /**
     * Guards the camera field so that start, stop, takePicture and the JPEG callback work on one
     * consistent instance.
     */
    private final Object cameraLock = new Object();
    /**
     * A single worker thread keeps frame conversion and detection off the camera's callback
     * thread.
     */
    private final ExecutorService frameExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set by detectFrame's compareAndSet and cleared in the worker's finally block, so a detector
     * exception cannot leave it stuck at true.
     */
    private final AtomicBoolean detecting = new AtomicBoolean(false);

    /**
     * Defaults used when the Builder leaves them unset: the back camera, a 1024x768 preview and 30
     * fps.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private float requestedFps = 30.0f;
    /**
     * Null unless set; openCamera applies each mode only when the camera lists it as supported.
     */
    private String focusMode;
    private String flashMode;

    /**
     * Non-null from a successful start until stop.
     */
    private Camera camera;
    /**
     * Chosen when the camera opens; detectFrame reads it for the NV21 frame dimensions.
     */
    private Camera.Size previewSize;
    /**
     * Clockwise turn that makes a preview frame upright; it is also set as the JPEG rotation for
     * taken pictures.
     */
    private int frameDegrees;

    private CameraSource2(Context context, Detector<?> detector) {
        this.context = context;
        this.detector = detector;
    }

    /**
     * Collects the camera settings; a null focus or flash mode keeps the camera's default.
     */
    public static class Builder {
        /**
         * Setters write straight into this one instance, so build returns the same object each
         * time.
         */
        private final CameraSource2 cameraSource;

        public Builder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource2(context, detector);
        }

        public Builder setPreviewSize(int width, int height) {
            return setRequestedPreviewSize(width, height);
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            cameraSource.requestedWidth = width;
            cameraSource.requestedHeight = height;
            return this;
        }

        /**
         * Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1).
         */
        public Builder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            cameraSource.requestedFps = fps;
            return this;
        }

        public Builder setFocusMode(String focusMode) {
            cameraSource.focusMode = focusMode;
            return this;
        }

        public Builder setFlashMode(String flashMode) {
            cameraSource.flashMode = flashMode;
            return this;
        }

        public CameraSource2 build() {
            return cameraSource;
        }
    }

    /**
     * Opens the camera and starts its preview on holder. Does nothing if already started.
     */
    public CameraSource2 start(SurfaceHolder holder) throws IOException {
        synchronized (cameraLock) {
            // A second start keeps the running camera and ignores the new holder.
            if (camera != null) {
                return this;
            }
            // openCamera throws IOException when no camera has the requested facing, leaving
            // camera null so start can be tried again.
            camera = openCamera();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        }
        return this;
    }

    /**
     * Stops the preview and closes the camera; start can open it again.
     */
    public void stop() {
        synchronized (cameraLock) {
            if (camera != null) {
                camera.stopPreview();
                // The preview callback is cleared before release so that no further frames from
                // this camera reach detectFrame.
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Closes the camera and releases the detector; the source cannot be used again.
     */
    public void release() {
        stop();
        // The worker stops accepting new frames before the detector is released.
        frameExecutor.shutdown();
        detector.release();
    }

    /**
     * The preview is started again once the picture has been taken. Nothing happens while the
     * camera is closed.
     */
    public void takePicture(final ShutterCallback shutter, final PictureCallback picture) {
        synchronized (cameraLock) {
            if (camera == null) {
                return;
            }
            // The raw callback is null, so only JPEG bytes are delivered. The camera stops its
            // preview for a capture, which is why the JPEG callback restarts it.
            camera.takePicture(shutter == null ? null : shutter::onShutter, null, (data, takenBy) -> {
                if (picture != null) {
                    picture.onPictureTaken(data);
                }
                // The JPEG callback runs later, outside the outer lock. If stop ran in between,
                // camera is null and the restart is skipped.
                synchronized (cameraLock) {
                    if (camera != null) {
                        camera.startPreview();
                    }
                }
            });
        }
    }

    private Camera openCamera() throws IOException {
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first camera whose facing matches is used, so the lowest id wins when several match.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1) {
            throw new IOException("No camera facing " + facing);
        }
        Camera opened = Camera.open(cameraId);
        Camera.Parameters parameters = opened.getParameters();

        // With 1024x768 requested, sizes 1280x720 (256+48=304) and 960x720 (64+48=112) lead to
        // 960x720 being chosen.
        previewSize = closestSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        // NV21 is the format detectFrame assumes when it wraps frames in a YuvImage.
        parameters.setPreviewFormat(ImageFormat.NV21);
        int[] fpsRange = closestFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }
        // Unsupported or null modes are skipped, so the camera keeps its default instead of
        // rejecting the parameters.
        if (focusMode != null && parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        if (flashMode != null && parameters.getSupportedFlashModes() != null
                && parameters.getSupportedFlashModes().contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        int degrees = displayRotationDegrees();
        // For a back camera with orientation 90 on an unrotated display, both values are 90. For a
        // front camera with orientation 270, frameDegrees is 270 and the display orientation is
        // (360-270)%360=90, which offsets the mirrored front preview.
        int displayOrientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
        frameDegrees = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation + degrees) % 360
                : (info.orientation - degrees + 360) % 360;
        parameters.setRotation(frameDegrees);
        opened.setParameters(parameters);
        opened.setDisplayOrientation(displayOrientation);
        opened.setPreviewCallback((data, previewCamera) -> detectFrame(data));
        return opened;
    }

    /**
     * The NV21 preview frame is turned into an upright bitmap on the worker thread and handed to
     * the detector.
     */
    private void detectFrame(final byte[] data) {
        // compareAndSet claims the single busy slot; while an earlier frame is still in flight it
        // fails and this frame is dropped.
        if (data == null || !detecting.compareAndSet(false, true)) {
            return;
        }
        // Size and rotation are copied at arrival time, so the worker uses the values that belong
        // to this frame.
        final int width = previewSize.width;
        final int height = previewSize.height;
        final int degrees = frameDegrees;
        frameExecutor.execute(() -> {
            try {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                // The data array holds width*height*3/2 bytes; for 960x720 that is 1,036,800. It
                // is round-tripped through a quality-90 JPEG to get a Bitmap.
                new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, jpeg);
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
                if (bitmap != null) {
                    // Rotation is skipped at 0 degrees, which saves a bitmap copy.
                    detector.receiveFrame(new Frame.Builder().setBitmap(degrees == 0 ? bitmap : BitmapUtil.rotate(bitmap, degrees)).build());
                }
            } finally {
                detecting.set(false);
            }
        });
    }

    private int displayRotationDegrees() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Any value other than the three named rotations is treated as 0.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        // The list must be non-empty. Only a strictly smaller distance replaces best, so on a tie
        // the earlier size is kept.
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight)
                    < Math.abs(best.width - requestedWidth) + Math.abs(best.height - requestedHeight)) {
                best = size;
            }
        }
        return best;
    }

    private int[] closestFpsRange(List<int[]> ranges) {
        // Fps ranges are given in thousandths, so 30 fps becomes 30000. Between [15000,30000]
        // (distance 15000) and [30000,30000] (0), the fixed range is chosen.
        int wanted = (int) (requestedFps * 1000.0f);
        int[] best = null;
        for (int[] range : ranges) {
            int distance = Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (best == null || distance < Math.abs(wanted - best[0]) + Math.abs(wanted - best[1])) {
                best = range;
            }
        }
        // Null for an empty list; openCamera then leaves the camera's default range in place.
        return best;
    }
}
