/*
 * Hosts a camera preview that reads text, using Google Mobile Vision or Huawei ML Kit according to
 * the mobile services the device reports. startCamera checks those services, checks camera
 * permission where required, builds the recognizer and camera source, or the analyzer and lens
 * engine, once, and then starts the matching preview. Recognized text, captured photos,
 * cancellation and failures go to the delegate. takePicture covers the preview with a downscaled
 * snapshot and passes the full-size, rotated bitmap to the delegate. releaseResources stops and
 * frees both pipelines.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.textScanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.huawei.hms.mlsdk.common.LensEngine;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;

import io.card.payment.camera.LensEnginePreview;
import io.card.payment.util.MobileServiceType;

import java.io.IOException;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilConstant;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.PermissionUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.BitmapUtil;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.CameraSource2;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.CameraSourcePreview;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;

@Deprecated
public class TextScannerView extends FrameLayout {

    private Context context;
    private final String logPrefix = "SSTextScannerView - ";
    public long lastDetectionTime = 0L;
    /**
     * The requested frame rate and preview size are passed to both the Google camera source and
     * the Huawei lens engine.
     */
    private final float fps = 15.0f;
    private final int previewWidth = 1920;
    private final int previewHeight = 1080;
    /**
     * Receives every result. It stays null until setDelegate is called, and the failure, cancel
     * and result paths call it directly.
     */
    private TextScannerListener delegate = null;


    /**
     * Google path: the camera source feeds frames to textRecognizer and is shown in preview.
     */
    private CameraSource2 cameraSource;
    private TextRecognizer textRecognizer;
    private CameraSourcePreview preview;

    /**
     * Huawei path: the lens engine feeds textAnalyzer and is shown in lensPreview.
     */
    private LensEngine lensEngine;
    private MLTextAnalyzer textAnalyzer;
    private LensEnginePreview lensPreview;

    /**
     * After a capture, shows the still image in place of the live preview until showPreview hides
     * it.
     */
    private ImageView snapshotView;

    public TextScannerView(Context context) {
        super(context);

        this.context = context;

        // Inflates the layout and binds preview, snapshotView and lensPreview. Every other method
        // uses these views.
        initViews();
    }

    public TextScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initViews();
    }

    public TextScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initViews();
    }

    /**
     * Builds the text recognizer first, and builds a camera source only if the recognizer is
     * operational. Facing 0 is used, with continuous-picture focus when autoFocus is set and torch
     * when useFlash is set. If the recognizer is not operational, cameraSource stays null and the
     * delegate gets onFailed, so startCamera starts no preview.
     */
    private void createCameraSource2(boolean autoFocus, boolean useFlash) {

        // The preview's visible rectangle is read only for the debug logs below. Its left and top
        // edges are what end up in width and height.
        Rect previewRect = new Rect();
        preview.getGlobalVisibleRect(previewRect);
        float width = previewRect.left;
        float height = previewRect.top;
        WalletSdkRuntime.getLogger().debug(logPrefix + "createCameraSource() - mPreview :: " + preview.getMeasuredWidth() + " : " + preview.getMeasuredHeight());
        WalletSdkRuntime.getLogger().debug(logPrefix + "createCameraSource() - mPreview :: left " + width + " top: " + height + " right: " + previewRect.right + " bottom: " + previewRect.bottom );

        textRecognizer = new TextRecognizer.Builder(context).build();

        if (!textRecognizer.isOperational()) {
            WalletSdkRuntime.getLogger().debug(logPrefix + "TextRecognizer is not Operational");
            delegate.onFailed();
        } else {


            cameraSource = new CameraSource2.Builder(context, textRecognizer)
                    .setFacing(0)
                    .setRequestedPreviewSize(previewWidth,previewHeight)
                    .setRequestedFps(fps)
                    .setFocusMode(
                            autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null
                    )
                    .setFlashMode(
                            useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null
                    )
                    .build();

            // Receives each batch of detections from the recognizer. Empty batches are dropped, so
            // the delegate hears only about frames with at least one text block.
            textRecognizer.setProcessor(new Detector.Processor<TextBlock>() {
                @Override
                public void release() {
                }

                @Override
                public void receiveDetections(Detector.Detections<TextBlock> detections) {

                    SparseArray<TextBlock> textBlocks = detections.getDetectedItems();

                    if (textBlocks.size() != 0) {
                        delegate.onTextRecognized(textBlocks);
                    }
                }
            });

        }
    }


    /**
     * Huawei counterpart: builds an English text analyzer and, only if it is available, a
     * back-lens engine with the same display size and fps, with autofocus set from the flag. If
     * the analyzer is unavailable, lensEngine stays null and the delegate gets onFailed.
     */
    private void createLensEngine2(boolean autoFocus, boolean useFlash) {

        WalletSdkRuntime.getLogger().debug(logPrefix + "createLensEngine()");

        textAnalyzer = new MLTextAnalyzer.Factory(context).setLanguage("en").create();

        if (textAnalyzer.isAvailable()){
            lensEngine = new LensEngine.Creator(context, textAnalyzer)
                    .setLensType(LensEngine.BACK_LENS)
                    .applyDisplayDimension(previewWidth, previewHeight)
                    .applyFps(fps)
                    .enableAutomaticFocus(
                            autoFocus
                    ).create();
        } else {
            WalletSdkRuntime.getLogger().debug(logPrefix + "MLTextAnalyzer is not available");
            delegate.onFailed();
        }
    }

    /**
     * Chooses the pipeline by isGoogle. When PermissionUtil says a runtime check is needed, the
     * source is built only if camera permission is granted. Otherwise the permission state is
     * broadcast with the camera request code and nothing is built, so startCamera finds the source
     * still null and starts nothing.
     */
    private void createSource(boolean isGoogle) {
        if (PermissionUtil.checkPermissionRequired()) {

            PermissionUtil.PermissionState status = PermissionUtil.check(context, Manifest.permission.CAMERA);

            try {
                // An exception thrown here is caught and ignored, so the source stays null.
                if (status != PermissionUtil.PermissionState.GRANT) {
                    PermissionUtil.broadcastPermissionState(context, AndroidUtilConstant.PERMISSION_REQUEST_CODE_CAMERA, status);
                } else {
                    if (isGoogle) {
                        createCameraSource2(true, false);
                    } else {
                        createLensEngine2(true, false);
                    }
                }
            } catch (Exception e) {

            }
        } else {
            // No runtime check is needed, so the source is built straight away.
            if (isGoogle) {
                createCameraSource2(true, false);
            } else {
                createLensEngine2(true, false);
            }
        }
    }

    /**
     * Stops the camera previews on a background thread.
     */
    public void pausePreview() {
        // Only the previews are stopped, and the sources are kept. A later startCamera therefore
        // finds them non-null and restarts them without building them again.
        if (preview != null) {
            SharedHandler.runBgThread(new Runnable() {
                @Override
                public void run() {
                    preview.stop();
                }
            });
        }

        if (lensPreview != null) {
            SharedHandler.runBgThread(new Runnable() {
                @Override
                public void run() {
                    lensPreview.stop();
                }
            });
        }

    }

    /**
     * Clears the captured image and shows the Google preview again. The visibility of lensPreview
     * is not changed here.
     */
    public void showPreview() {

        if (snapshotView != null ){
            snapshotView.setVisibility(GONE);
            snapshotView.setImageBitmap(null);
        }


        if (preview != null) {
            preview.setVisibility(VISIBLE);
        }
    }

    /**
     * startCamera
     * Starts the camera source or the lens engine, depending on the available mobile services,
     * creating it first if it doesn't exist yet.
     */
    public void startCamera() throws SecurityException {

        WalletSdkRuntime.getLogger().debug(logPrefix + "startCameraSource()");

        // UNKNOWN and GOOGLE_MOBILE_SERVICE both run the Play services update check. For UNKNOWN
        // nothing is started afterwards; only the cancel handler is attached.
        MobileServiceType serviceType = WalletSdkUtil.getMobileServiceType(context);

        if (serviceType == MobileServiceType.UNKNOWN) {
            AndroidDeviceUtil.checkGooglePlayServicesNeedUpdate(context, true, dialogInterface -> {
                ((Activity) context).runOnUiThread(() -> {
                    //Error handling
                    delegate.onCancelled();
                });
            });
        } else if (serviceType == MobileServiceType.GOOGLE_MOBILE_SERVICE) {

            // If the check reports a problem the method returns. If the user then cancels the
            // dialog, onCancelled is posted to the UI thread. This cast requires context to be an
            // Activity.
            boolean hasProblem = AndroidDeviceUtil.checkGooglePlayServicesNeedUpdate(context, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //Error handling
                            delegate.onCancelled();
                        }


                    });
                }
            });
            if (hasProblem) {
                return;
            }
            // The source is built only once, and later calls reuse the existing camera source.
            if (cameraSource == null) {
                createSource(true);
            }

            if (cameraSource != null) {
                try {
                    // On IOException the source is released and set to null, so the next
                    // startCamera builds a new one, and the delegate gets onFailed.
                    preview.start(cameraSource, null);

                } catch (IOException e) {
                    WalletSdkRuntime.getLogger().error(logPrefix + "Unable to start camera source.", e);
                    cameraSource.release();
                    cameraSource = null;
                    delegate.onFailed();
                }
            }
        } else if (serviceType == MobileServiceType.HUAWEI_MOBILE_SERVICE){

            WalletSdkRuntime.getLogger().debug(logPrefix + "Huawei Mobile Services");

            // Same rule as the Google branch: return when Huawei services report a problem, and
            // post onCancelled if the dialog is cancelled.
            boolean problem = AndroidDeviceUtil.checkHuaweiMobileServicesNeedUpdate(context, true, dialogInterface -> {
                ((Activity) context).runOnUiThread(() -> {
                    delegate.onCancelled();
                });
            });

            if (problem) {
                WalletSdkRuntime.getLogger().error(logPrefix + "Huawei Mobile Services Need Update");
                return;
            }

            if (lensEngine == null) {
                createSource(false);
            }

            if (lensEngine != null) {
                try {
                    WalletSdkRuntime.getLogger().debug(logPrefix + "LensEngine === RUN" );
                    lensPreview.start(lensEngine);
                    // The Google preview is hidden so only the lens preview shows.
                    preview.setVisibility(GONE);
                    lensPreview.setVisibility(VISIBLE);
                } catch (IOException e) {
                    WalletSdkRuntime.getLogger().error(logPrefix + "Unable to run lens engine.", e);
                    // The engine is released and cleared, and the analyzer is stopped. The next
                    // startCamera then rebuilds both through createSource.
                    lensEngine.release();
                    lensEngine = null;

                    if (textAnalyzer != null) {
                        try {
                            textAnalyzer.stop();
                        } catch (IOException ex) {
                            WalletSdkRuntime.getLogger().error(logPrefix + "Unable to stop MLTextRecognizer.", ex);
                        }
                    }

                    delegate.onFailed();
                }
            }
        }
    }

    /**
     * Asks each source that exists for a still. The shutter callback hides the live preview, and
     * the picture callback decodes and rotates the image, fills the snapshot and reports the
     * result.
     */
    public void takePicture() {

        if (cameraSource != null) {
            cameraSource.takePicture(new CameraSource2.ShutterCallback() {
                @Override
                public void onShutter() {
                    // At shutter time the snapshot area is shown and the live preview is hidden
                    // until the image arrives.
                    snapshotView.setVisibility(VISIBLE);
                    preview.setVisibility(GONE);
                }
            }, new CameraSource2.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] bytes) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The JPEG is decoded at full size and rotated by the degrees BitmapUtil
                        // reads from the bytes. Only 90, 180 and 270 cause a rotation; any other
                        // value leaves the bitmap as decoded.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        int degree = BitmapUtil.getRotationDegrees(bytes);

                        switch (degree) {
                            case 90:
                                bitmap = BitmapUtil.rotate(bitmap, 90.0F);
                                break;
                            case 180:
                                bitmap = BitmapUtil.rotate(bitmap, 180.0F);
                                break;
                            case 270:
                                bitmap = BitmapUtil.rotate(bitmap, 270.0F);
                                break;
                        }

                        // The snapshot view gets a second, downsampled decode sized to the
                        // preview, while the delegate receives the full-size bitmap. The preview
                        // is then set visible again.
                        snapshotView.setImageBitmap(decodeScaledBitmap(bytes, preview.getMeasuredWidth(), preview.getMeasuredHeight()));
                        preview.setVisibility(VISIBLE);

                        delegate.onPhotoCaptured(bitmap);

                    } catch (Exception e) {
                        // Any decode or rotation error becomes onFailed instead of
                        // onPhotoCaptured.
                        WalletSdkRuntime.getLogger().error(logPrefix + "Take picture failed.", e);
                        delegate.onFailed();
                    }
                }
            });
        }


        if (lensEngine != null) {
            lensEngine.photograph(new LensEngine.ShutterListener() {
                @Override
                public void clickShutter() {
                    snapshotView.setVisibility(VISIBLE);
                    lensPreview.setVisibility(GONE);
                }
            }, new LensEngine.PhotographListener() {
                @Override
                public void takenPhotograph(byte[] bytes) {

                    // Same decode and rotation as the Google path, but with default decode
                    // options.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    int degree = BitmapUtil.getRotationDegrees(bytes);

                    switch (degree) {
                        case 90:
                            bitmap = BitmapUtil.rotate(bitmap, 90.0F);
                            break;
                        case 180:
                            bitmap = BitmapUtil.rotate(bitmap, 180.0F);
                            break;
                        case 270:
                            bitmap = BitmapUtil.rotate(bitmap, 270.0F);
                            break;
                    }

                    int bitmapSize = bitmap.getByteCount();
                    // Logs the size in KiB using integer division. For example, a 1920x1080 ARGB
                    // bitmap is 8,294,400 bytes and logs as 8100.
                    WalletSdkRuntime.getLogger().debug(logPrefix + "takenPhotograph - Bitmap size::" + bitmapSize/1024);

                    // As in the Google path, the snapshot is a scaled decode that fits the lens
                    // preview's measured size.
                    snapshotView.setImageBitmap(decodeScaledBitmap(bytes, lensPreview.getMeasuredWidth(), lensPreview.getMeasuredHeight()));
                    lensPreview.setVisibility(VISIBLE);

                    delegate.onPhotoCaptured(bitmap);
                }
            });
        }


    }

    /**
     * Must be set before startCamera or takePicture, since those paths call the delegate without
     * checking it.
     */
    public void setDelegate(TextScannerListener delegate) {
        this.delegate = delegate;
    }

    private void initViews() {

        WalletSdkRuntime.getLogger().debug(logPrefix + "initData()");

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the scanner layout with this view as its parent, so the preview, snapshot and
        // lens views become its children.
        View view = inflater.inflate(R.layout.ss_view_wallet_sdk_scanner, this);

        preview = view.findViewById(R.id.scanner_preview);
        snapshotView = view.findViewById(R.id.scanner_snapshot_image_view);
        lensPreview = view.findViewById(R.id.scanner_lens);
    }

    /**
     * Releases the resources associated with the camera source, the associated detector, and the
     * rest of the processing pipeline.
     */
    public void releaseResources() {

        // The previews are released on a background thread. The camera source stop, the recognizer
        // release and the analyzer stop run on the caller's thread.
        if (preview != null) {
            SharedHandler.runBgThread(new Runnable() {
                @Override
                public void run() {
                    preview.release();
                }
            });
        }

        if (cameraSource != null) {
            cameraSource.stop();
        }

        if (textRecognizer != null) {
            textRecognizer.release();
        }

        if (lensPreview != null) {
            SharedHandler.runBgThread(new Runnable() {
                @Override
                public void run() {
                    lensPreview.release();
                }
            });
        }

        if (textAnalyzer != null) {
            try {
                textAnalyzer.stop();
            } catch (IOException e) {
                WalletSdkRuntime.getLogger().error(logPrefix + "Unable to stop MLTextAnalyzer.", e);
            }
        }



    }


    /**
     * Calculates the largest power-of-two sample size that keeps both dimensions of the decoded
     * bitmap at least as large as the requested size.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int requiredWidth, int requiredHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // If the image already fits within the target in both dimensions, the sample size stays 1.
        if (height > requiredHeight || width > requiredWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfWidth / inSampleSize) >= requiredWidth &&
                    (halfHeight / inSampleSize) >= requiredHeight) {
                // Doubling stops once another step would push either half-dimension below its
                // target. For example, a 4000x3000 image with a 1000x750 target has halves 2000
                // and 1500: at 1 both fit, at 2 they give 1000 and 750, which still fit, and at 4
                // they give 500, which does not. The result is 4, and the image decodes to
                // 1000x750.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private Bitmap decodeScaledBitmap(byte[] bytes, int targetWidth, int targetHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // The second decode uses the computed sample size, so the bitmap is reduced by that power
        // of two in each dimension.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        // The same rotation as the full-size image is applied, so the snapshot has the orientation
        // of the bitmap sent to the delegate.
        int degree = BitmapUtil.getRotationDegrees(bytes);

        switch (degree) {
            case 90:
                bitmap = BitmapUtil.rotate(bitmap, 90.0F);
                break;
            case 180:
                bitmap = BitmapUtil.rotate(bitmap, 180.0F);
                break;
            case 270:
                bitmap = BitmapUtil.rotate(bitmap, 270.0F);
                break;
        }

        return bitmap;
    }
}
