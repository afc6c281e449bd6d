/*
 * Hosts a camera preview with a barcode overlay and reports decoded QR codes to a listener. Each
 * constructor inflates the layout and looks up the preview and overlay. startCameraSource then
 * checks the device's mobile services, asks for camera permission or builds a camera source
 * through SSBarcodeScannerHandler, and starts the preview. Detection results arrive through the
 * two BarcodeGraphicTrackerDelegate methods, one for each scanning library, and only QR codes are
 * passed on to SSBarcodeScannerViewDelegate on the UI thread. The context given to the
 * constructors is cast to Activity for UI-thread posting and permission requests, so it must be an
 * Activity.
 */
package com.TELSALIO.payandgo.internal.uicomponent.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.TELSALIO.payandgo.R;
import com.TELSALIO.payandgo.internal.common.TestAppUtil;
import com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.helper.BarcodeGraphic;
import com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.helper.BarcodeGraphicTrackerDelegate;
import com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.helper.CameraSource;
import com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.helper.SSBarcodeScannerHandler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.barcode.Barcode;
import com.huawei.hms.ml.scan.HmsScan;

import java.io.IOException;
import java.util.Calendar;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;

public class SSBarcodeScannerView extends FrameLayout implements BarcodeGraphicTrackerDelegate {

    private static final String TAG = "SSBarcodeScannerView - ";

    /**
     * Holds the last forwarded QR value; each detection callback clears it to null before checking
     * the new result.
     */
    private String detectionString;

    /**
     * Null until camera permission is granted and createCameraSource runs, and set back to null
     * when starting the preview fails, so the next startCameraSource builds a fresh source.
     */
    private CameraSource mCameraSource;

    private CameraSourcePreview mPreview;
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;

    private Context layoutContext;
    /**
     * Clock time in milliseconds of the previous forwarded QR detection, used in this class only
     * for the elapsed-time log; while it is 0 the first log prints the whole current clock value.
     */
    public long startPerformanceTime = 0;

    // Callback Handler
    private SSBarcodeScannerViewDelegate delegate = null;

    /**
     * The context is kept for the later Activity casts, and the child views are inflated at once
     * so mPreview and mGraphicOverlay are set before any start call.
     */
    public SSBarcodeScannerView(Context context) {
        super(context);
        this.layoutContext = context;
        this.initData();
    }

    public SSBarcodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.layoutContext = context;
        this.initData();
    }

    public SSBarcodeScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.layoutContext = context;
        this.initData();
    }

    /**
     * Until a delegate is set, both detection callbacks skip posting their results.
     */
    public void setDelegate(SSBarcodeScannerViewDelegate delegate) {
        this.delegate = delegate;
    }

    private void createCameraSource(boolean useFlash, boolean autoFocus) {
        Log.d(TAG, "createCameraSource()");

        // A service type of 1 passes true to SSBarcodeScannerHandler as the Google Play services
        // path; any other value passes false.
        boolean isGooglePlay = (TestAppUtil.checkDeviceMobileService(this.layoutContext) == 1);
        this.mCameraSource = SSBarcodeScannerHandler.createCameraSource(this.layoutContext, this.mGraphicOverlay, this, isGooglePlay, useFlash, autoFocus);
    }

    /**
     * If the services check returns true, start-up stops before the camera is touched; if the user
     * cancels the shown dialog, captureCancelled is posted to the UI thread.
     */
    public void startCameraSource() throws SecurityException {
        Log.d(TAG, "startCameraSource()");
        this.resetData();

        // 1 runs the Google Play services check and 2 the Huawei Mobile Services check; any other
        // value skips both checks and goes straight to the camera.
        int mobileServicesType = TestAppUtil.checkDeviceMobileService(this.layoutContext);
        if(mobileServicesType == 1) {
            boolean nResultCode = AndroidDeviceUtil.checkGooglePlayServicesNeedUpdate(this.layoutContext, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((Activity) layoutContext)
                            .runOnUiThread(new Runnable() {
                                public void run() {
                                    delegate.captureCancelled();
                                }
                            });
                }
            });

            if(nResultCode) {
                // Issue with Google Play Services: Show error message
                return;
            }
        }
        else if(mobileServicesType == 2) {
            if(AndroidDeviceUtil.checkHuaweiMobileServicesNeedUpdate(this.layoutContext, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((Activity) layoutContext)
                            .runOnUiThread(new Runnable() {
                                public void run() {
                                    delegate.captureCancelled();
                                }
                            });
                }
            })) {
                // Issue with Huawei Mobile Services: Show error message
                return;
            }
        }

        // Without camera permission this only requests it and leaves mCameraSource null, so the
        // preview is not started and startCameraSource must be called again once permission is
        // granted.
        if (this.mCameraSource == null) {
            this.attemptCreateCameraSource();
        }

        if (this.mCameraSource != null) {
            try {
                this.mPreview.start(this.mCameraSource, this.mGraphicOverlay);
            } catch (IOException e) {
                Log.d(TAG, "Unable to start camera source.", e);
                // Releasing and clearing the source lets the next startCameraSource create a new
                // one instead of reusing the one that failed to start.
                this.mCameraSource.release();
                this.mCameraSource = null;
            }
        }
    }

    /**
     * The stop is handed to SharedHandler.runBgThread rather than called directly; mCameraSource
     * keeps its reference, so a later startCameraSource restarts the same source.
     */
    public void pauseCameraSource() {
        if(this.mPreview != null) {
            SharedHandler.runBgThread(new Runnable() {
                public void run() {
                    mPreview.stop();
                }
            });
        }
    }

    /**
     * The release is handed to SharedHandler.runBgThread; mCameraSource is not cleared here, so a
     * startCameraSource after this still finds it non-null and does not create a new one.
     */
    public void destroyCameraSource() {
        if(this.mPreview!= null) {
            SharedHandler.runBgThread(new Runnable() {
                public void run() {
                    mPreview.release();
                }
            });
        }
    }

    private void resetData() {
    }

    /**
     * Inflating with this view as root attaches the layout to it, and the two casts rely on those
     * layout ids being a CameraSourcePreview and a GraphicOverlay.
     */
    private void initData() {
        Log.d(TAG, "initData()");
        LayoutInflater layoutInflater = (LayoutInflater) this.layoutContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.view_ssbarcode_scanner, this);

        this.mPreview = (CameraSourcePreview) view.findViewById(R.id.view_ssbarcode_scanner_preview);
        this.mGraphicOverlay = (GraphicOverlay<BarcodeGraphic>) view.findViewById(R.id.view_ssbarcode_scanner_graphicOverlay);
    }

    private void attemptCreateCameraSource() {
        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = ActivityCompat.checkSelfPermission(this.layoutContext, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            // The camera source is created with flash requested and autofocus off.
            this.createCameraSource(true, false);
        } else {
            this.requestCameraPermission();
        }
    }

    /**
     * Called by a tracker when a Google Vision barcode is first seen; only QR_CODE results with a
     * raw value are forwarded, while other formats leave detectionString null and send nothing.
     * Example: with the previous detection stamped at 1000 ms and this one at 1450 ms, the log
     * shows 450 ms and the stamp moves to 1450.
     */
    @Override
    public void barcodeGraphicTrackerNewBarcodeDetected(Barcode barcode) {
        this.detectionString = null;

        if (barcode.rawValue != null) {
            if (barcode.format == Barcode.QR_CODE) {
                Log.d(TAG, "Barcode Format :: " + (barcode.format == Barcode.QR_CODE ? "QR_CODE" : "CODE_128") + "  value :: " + barcode.rawValue + " time: "  + (Calendar.getInstance().getTimeInMillis() - startPerformanceTime) + "(ms)");
                this.startPerformanceTime = Calendar.getInstance().getTimeInMillis();

                final String detectedValue = barcode.rawValue;
                this.detectionString = detectedValue;

                // The Runnable uses the value captured when it is posted, so a newer detection
                // cannot replace it first.
                if (this.detectionString != null && this.delegate != null) {
                    ((Activity) this.layoutContext)
                            .runOnUiThread(new Runnable() {
                                public void run() {
                                    delegate.captureCompletedForQRCode2D(detectedValue);
                                    resetData();
                                }
                            });
                }
            }
        }
    }

    /**
     * Same flow as the Google Vision callback, fed by BarcodeAnalyzer: only QRCODE_SCAN_TYPE scans
     * with an original value are posted to captureCompletedForQRCode2D on the UI thread.
     */
    @Override
    public void barcodeAnalyzerNewBarcodeDetected(HmsScan scanResult) {
        this.detectionString = null;

        if (scanResult.getOriginalValue() != null) {
            if (scanResult.scanType == HmsScan.QRCODE_SCAN_TYPE) {
                Log.d(TAG, "***************************************\nScan Type :: " + (scanResult.scanType == HmsScan.QRCODE_SCAN_TYPE ? "QR_CODE" : "CODE_128") + "  \nvalue :: " + scanResult.getOriginalValue() + "\ntime: "  + (Calendar.getInstance().getTimeInMillis() - startPerformanceTime) + "(ms)\n***************************************");
                this.startPerformanceTime = Calendar.getInstance().getTimeInMillis();

                final String detectedValue = scanResult.getOriginalValue();
                this.detectionString = detectedValue;

                if (this.detectionString != null && this.delegate != null) {
                    ((Activity) this.layoutContext)
                            .runOnUiThread(new Runnable() {
                                public void run() {
                                    delegate.captureCompletedForQRCode2D(detectedValue);
                                    resetData();
                                }
                            });
                }
            }
        }
    }

    /**
     * Handles the requesting of the camera permission.
     */
    private void requestCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};


        final Activity activity = (Activity) layoutContext;
        // The request is made on the hosting Activity, so the permission result goes to that
        // Activity and not to this view; scanning has to be restarted from there.
        ActivityCompat.requestPermissions(activity, permissions,
                2);
    }

    /**
     * Returns true when Google Play services does not report SUCCESS, after logging the error
     * string and, if asked, showing the library's error dialog with the listener called on cancel;
     * otherwise it logs the client version code and returns false.
     */
    public static final boolean checkGooglePlayServicesNeedUpdate (Context context, boolean bShowErrorDialog, DialogInterface.OnCancelListener listener)
    {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {

            // Warning: Version too old and Google Play services is not installed.
            Log.d(TAG, "Google Play Services Version Check : " +
                    GoogleApiAvailability.getInstance().getErrorString(resultCode));
            if(bShowErrorDialog) {
                GoogleApiAvailability.getInstance()
                        .getErrorDialog((Activity) context, resultCode, 9, listener)
                        .show();
            }
            return true;
        }
        else {
            // OK
            Log.d(TAG, "Google Play Services Version Check : OK - " + GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        }

        return false;
    }
}
