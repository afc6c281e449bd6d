/*
 * Hosts front-camera face detection inside a FrameLayout and picks one of two backends by mobile
 * service type. Huawei services get an MLFaceAnalyzer driven by a LensEngine and shown in
 * lensEnginePreview; any other type gets a Google Vision FaceDetector driven by CameraSource2 and
 * shown in cameraSourcePreview with graphicOverlay. Results from both backends go through the same
 * tracking lock and smile threshold before reaching the FaceScanCallback. setCallback must be
 * called before detection, permission requests or captures, because callback and activity are used
 * without null checks. takePicture hands captured bytes to the same decoding and rotation step
 * whichever engine took them.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.faceScanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.material.snackbar.Snackbar;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.LensEngine;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.face.MLFace;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzer;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzerSetting;

import io.card.payment.camera.LensEnginePreview;
import io.card.payment.util.MobileServiceType;

import java.io.IOException;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.BitmapUtil;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.CameraSource2;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.CameraSourcePreview;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.GraphicOverlay;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.faceScanner.helper.FaceDetectionListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.faceScanner.helper.FaceTrackerFactory;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;

@Deprecated
public class FaceScannerView extends FrameLayout implements FaceDetectionListener, MLAnalyzer.MLTransactor<MLFace> {

    public static final String TAG = "FaceTracker";
    /**
     * The frame rate and the 1920x1080 display size are requested from both engines; MIN_FACE_SIZE
     * applies only to the Google detector.
     */
    private static final float FPS = 30.0f;
    private static final int PREVIEW_WIDTH = 1920;
    private static final int PREVIEW_HEIGHT = 1080;
    private static final float MIN_FACE_SIZE = 0.65f;
    /**
     * Compared with a strict greater-than, so a probability of exactly 0.5 counts as not smiling.
     */
    private static final double SMILE_THRESHOLD = 0.5;
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 9001;
    /**
     * The activity's permission-result handler receives this code for the camera request made
     * here.
     */
    private static final int PERMISSION_REQUEST_CODE = 2;
    private Context context;
    private Activity activity;
    private GraphicOverlay graphicOverlay;
    private CameraSourcePreview cameraSourcePreview;
    private LensEnginePreview lensEnginePreview;
    /**
     * Non-null only on the Google path; startCameraSource tries this engine before lensEngine.
     */
    private CameraSource2 faceCameraSource = null;
    /**
     * Set only when the Huawei analyzer reports it is available; it stays null otherwise.
     */
    private LensEngine lensEngine;
    /**
     * Together with trackingIdentity, this pins the first face id seen. A later frame with a
     * higher id clears the pin and reports no face.
     */
    private Boolean trackingLocked = false;
    private Integer trackingIdentity;
    private Boolean smileDetected = false;
    private FaceScanCallback callback = null;
    private MLFaceAnalyzer faceAnalyzer;

    /**
     * Each constructor inflates the layout at once, so the preview and overlay views exist before
     * any start call.
     */
    public FaceScannerView(final Context context) {
        super(context);
        this.context = context;
        inflateViews();
    }

    public FaceScannerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateViews();
    }

    public FaceScannerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateViews();
    }

    /**
     * Classification is enabled because the smile probability comes from it, and tracking supplies
     * the ids used by the lock. The MultiProcessor builds a tracker per face through
     * FaceTrackerFactory, and those trackers report back to this view as its
     * FaceDetectionListener.
     */
    private void initGoogleDetector() {
        final FaceDetector detector =
                new FaceDetector.Builder(context)
                        .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                        .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                        .setMode(FaceDetector.ACCURATE_MODE)
                        .setTrackingEnabled(true)
                        .setMinFaceSize(MIN_FACE_SIZE)
                        .build();
        final FaceDetectionListener faceDetectionListener = this;

        final FaceTrackerFactory faceTrackerFactory =
                new FaceTrackerFactory(graphicOverlay, faceDetectionListener);
        detector.setProcessor(new MultiProcessor.Builder<Face>(faceTrackerFactory).build());

        // A detector that is not operational is only logged; the camera source is still built
        // around it.
        if (!detector.isOperational()) {
            Log.w(TAG, "Face detector dependencies are not yet available.");
        }

        faceCameraSource =
                new CameraSource2.Builder(context, detector)
                        .setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT)
                        .setFacing(1)
                        .setRequestedFps(FPS)
                        .build();
    }

    private void inflateViews() {
        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The single layout holds both previews and the overlay; startCameraSource later shows
        // only the one that belongs to the active engine.
        final View rootView = inflater.inflate(R.layout.ss_view_wallet_sdk_scanner, this);
        cameraSourcePreview = rootView.findViewById(R.id.scanner_preview);
        graphicOverlay = rootView.findViewById(R.id.scanner_graphic_overlay);

        lensEnginePreview = rootView.findViewById(R.id.scanner_lens);
    }

    /**
     * Unlocks tracking so that the next face id reported becomes the newly tracked identity.
     */
    private void resetTracking() {
        smileDetected = false;
        trackingLocked = false;
    }

    public void setCallback(final FaceScanCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * Builds the detector only when camera permission is already granted and otherwise asks for
     * it. It does not start any preview, so startCameraSource is still needed.
     */
    public void startTracking() {
        final int rc =
                ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            initDetector();
        } else {
            requestCameraPermission();
        }
    }

    /**
     * This does nothing if neither engine has been built. If both exist, each delivers its own
     * photo through saveRotatedPhoto.
     */
    public void takePicture() {
        if (faceCameraSource != null) {
            faceCameraSource.takePicture(null, new CameraSource2.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] bytes) {
                    saveRotatedPhoto(bytes);
                }
            });
        }

        if (lensEngine != null) {
            lensEngine.photograph(null, new LensEngine.PhotographListener() {
                @Override
                public void takenPhotograph(byte[] bytes) {
                    saveRotatedPhoto(bytes);
                }
            });
        }

    }

    /**
     * Only the Huawei service type selects the Huawei analyzer; every other type falls through to
     * the Google detector.
     */
    public void initDetector() {
        if (WalletSdkUtil.getMobileServiceType(context)
                == MobileServiceType.HUAWEI_MOBILE_SERVICE) {
            initHuaweiDetector();
        } else {
            initGoogleDetector();
        }
    }

    @Override
    public void destroy() {
        if (faceAnalyzer != null) {
            try {
                faceAnalyzer.stop();
            } catch (IOException ignored) {}
        }
    }

    /**
     * The numeric settings are passed as given. The transactor makes analyzer results arrive in
     * transactResult, and faces below 0.35 of the frame are ignored.
     */
    public void initHuaweiDetector() {
        final MLFaceAnalyzerSetting setting =
                new MLFaceAnalyzerSetting.Factory()
                        .setFeatureType(1)
                        .setShapeType(3)
                        .setTracingAllowed(true, 1)
                        .setPerformanceType(2)
                        .setMaxSizeFaceOnly(true)
                        .setMinFaceProportion((float) 0.35)
                        .setPoseDisabled(true)
                        .create();
        this.faceAnalyzer = MLAnalyzerFactory.getInstance().getFaceAnalyzer(setting);
        this.faceAnalyzer.setTransactor(this);

        // faceAnalyzer stays assigned even on this early return, so destroy can still stop it,
        // while lensEngine stays null.
        if (!faceAnalyzer.isAvailable()) {
            WalletSdkRuntime.getLogger().error("MLFaceAnalyzer's required resources have not loaded.");
            return;
        }

        this.lensEngine =
                new LensEngine.Creator(context, faceAnalyzer)
                        .setLensType(LensEngine.FRONT_LENS)
                        .applyDisplayDimension(PREVIEW_WIDTH, PREVIEW_HEIGHT)
                        .applyFps(FPS)
                        .enableAutomaticFocus(true)
                        .create();
    }

    /**
     * Releases whichever engines exist but leaves the fields set.
     */
    public void releaseDetector() {
        if (faceCameraSource != null) {
            faceCameraSource.release();
        }
        if (lensEngine != null) {
            lensEngine.release();
        }
    }

    /**
     * The order is to check the service version, build the engine lazily, check camera permission,
     * start the preview and then switch view visibility. When an update is needed for the active
     * services, the method returns before any engine is built or started.
     */
    public void startCameraSource() {
        if (WalletSdkUtil.getMobileServiceType(context)
                == MobileServiceType.HUAWEI_MOBILE_SERVICE) {
            if (AndroidDeviceUtil.checkHuaweiMobileServicesNeedUpdate(context, true,
                    new DialogInterface.OnCancelListener() {
                        // Cancelling the update dialog has no effect here; the early return above
                        // already skipped starting the camera.
                        @Override
                        public void onCancel(final DialogInterface dialogInterface) {
                            return;
                        }
                    })) {
                return;
            }

            if (lensEngine == null) {
                initHuaweiDetector();
            }

        } else {
            if (AndroidDeviceUtil.checkGooglePlayServicesNeedUpdate(context, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(final DialogInterface dialogInterface) {
                            return;
                        }
                    })) {
                return;
            }
            if (faceCameraSource == null) {
                initGoogleDetector();
            }
        }
        // The Google engine is checked first, so if both engines exist the Google preview is the
        // one started.
        if (faceCameraSource != null) {
            try {
                // On this path missing permission makes the method return silently; the Huawei
                // branch asks for permission instead.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                cameraSourcePreview.start(faceCameraSource, graphicOverlay);
                lensEnginePreview.setVisibility(GONE);
                graphicOverlay.setVisibility(VISIBLE);
                cameraSourcePreview.setVisibility(VISIBLE);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                // A failed start releases and clears the source, so the next startCameraSource
                // call builds a new one.
                faceCameraSource.release();
                faceCameraSource = null;
            }
        } else if (lensEngine != null) {
            try {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestCameraPermission();
                    return;
                }
                lensEnginePreview.start(lensEngine);
                lensEnginePreview.setVisibility(VISIBLE);
                graphicOverlay.setVisibility(GONE);
                cameraSourcePreview.setVisibility(GONE);
            } catch (IOException e) {
                // On failure the lens engine is dropped, the analyzer is stopped and the callback
                // hears that no face was found.
                lensEngine.release();
                lensEngine = null;
                destroy();
                callback.onFaceNotFound();
            }
        }
    }

    /**
     * Stops both previews whichever one is running.
     */
    public void stopPreview() {
        cameraSourcePreview.stop();
        lensEnginePreview.stop();
    }

    @Override
    public void transactResult(MLAnalyzer.Result<MLFace> result) {
        SparseArray<MLFace> data = result.getAnalyseList();
        if (data.size() == 0) {
            WalletSdkRuntime.getLogger().debug("FaceTrackerNO face found!!");
            callback.onFaceNotFound();
            return;
        }
        if (data.size() == 1) {
            MLFace face = data.get(data.keyAt(0));
            Integer id = face.getTracingIdentity();

            WalletSdkRuntime.getLogger().debug(TAG+"\n ====================================================================================== \n"
             + "------ [FaceTransactor] Face Turn Left Right :: "+face.getRotationAngleY()+"\n"
             +"------ [FaceTransactor] Face Smiling :: "+face.getEmotions().getSmilingProbability()+"\n"
             +"------ [FaceTransactor] Face Turn Top Bottom :: "+face.getRotationAngleX()+"\n"
                    +"------ [FaceTransactor] Face Id :: "+id+"\n"
             +" ====================================================================================== \n");

            // Example: the lock is taken at id 3 and a later frame reports id 5. The lock is reset
            // and no face is reported, but the smile is still handled for that frame, and the next
            // frame locks id 5. A lower id never triggers a reset.
            if (!trackingLocked) {
                trackingIdentity = id;
                trackingLocked = true;
            }
            // A higher tracing id means another face took over, so tracking starts again
            if (trackingLocked) {
                if (id > trackingIdentity) {
                    resetTracking();
                    callback.onFaceNotFound();
                }
            }
            handleSmileProbability(((MLFace) face).getEmotions().getSmilingProbability());
        }
        return;
    }

    /**
     * Rotates only when the EXIF orientation is 90, 180 or 270 degrees; any other value keeps the
     * decoded bitmap. Any exception is swallowed, and in that case onPhotoCaptured is not called.
     */
    private void saveRotatedPhoto(final byte[] bytes) {
        try {
            Bitmap photograph = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            int orientation = BitmapUtil.getExifOrientation(bytes);
            switch (orientation) {
                case 90:
                    photograph = BitmapUtil.rotateBitmap(photograph, 90f);
                    break;
                case 180:
                    photograph = BitmapUtil.rotateBitmap(photograph, 180f);
                    break;
                case 270:
                    photograph = BitmapUtil.rotateBitmap(photograph, 270f);
                    break;
            }
            callback.onPhotoCaptured(photograph);
        } catch (final Exception ignored) {}
    }

    @Override
    public void onFaceUpdated(final Face face, final Integer id) {
        if (face == null) {
            Log.d(TAG, "NO face detected!!!");
            callback.onFaceNotFound();
            return;
        }
        if (!trackingLocked) {
            trackingIdentity = id;
            trackingLocked = true;
        }
        if (trackingLocked) {
            if (id > trackingIdentity) {
                resetTracking();
                callback.onFaceNotFound();
            }
        }
        handleSmileProbability(face.getIsSmilingProbability());
    }

    @Override
    public void onFaceMissing() {
        callback.onFaceNotFound();
    }


    /**
     * The result is sent on every frame and not only when it changes. Example: 0.51 gives true,
     * while 0.5 gives false.
     */
    private void handleSmileProbability(float smilingProbability) {
        ActivityCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        smileDetected = smilingProbability > SMILE_THRESHOLD;
        callback.onSmileDetected(smileDetected);
    }

    /**
     * When no rationale is needed, the system dialog is requested at once. Otherwise an indefinite
     * Snackbar on the overlay waits for OK before making the same request with code 2.
     */
    private void requestCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
            return;
        }

        final Activity thisActivity = activity;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        PERMISSION_REQUEST_CODE);
            }
        };

        Snackbar.make(
                graphicOverlay,
                "Access to the camera is needed for detection",
                Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", listener)
                .show();
    }

}
