/*
 * Captures a photo of the user's NRIC or passport with the back camera. onCreate requests camera
 * permission if needed, reads the design, the eKYC callback and the identity extras, picks the
 * NRIC or passport layout, and builds a CameraAdapter whose preview view and text processor depend
 * on whether Huawei or Google mobile services are detected. onResume starts the camera, or cancels
 * when permission was refused across a pause. The capture button takes a picture, and the
 * processor listener shows the bitmap and passes it to processCapturedImage, which crops and
 * Base64-encodes it off the main thread, stores it in the session's update-profile model and opens
 * image confirmation.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;

import io.card.payment.camera.CameraAPI;
import io.card.payment.camera.CameraAdapter;
import io.card.payment.camera.CameraFunc;
import io.card.payment.camera.CustomImageProcessor;
import io.card.payment.camera.ImageProcessListener;
import io.card.payment.camera.LensEnginePreview;

import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.IdentificationType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum.EkycTipsDialogType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.dialogFragment.EkycTipsDialogFragment;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.image.ImageCropper;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.textScanner.HuaweiTextProcessor;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.textScanner.TextRecognitionProcessor;
import my.com.elnefen.SSMobileWalletSDK.util.internal.EkycCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil.BackgroundRunner;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSTextScannerDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

public class WalletSdkTextScannerActivity extends SSCustomUIAppBaseActivity {
    /**
     * Derived from identificationType in onCreate; it selects the layout, the tips dialog type and
     * the type written into a new profile.
     */
    private boolean isNric = false;
    /**
     * Set in onPause and cleared only when onResume cancels the scan, so onResume can tell a
     * return from a pause apart from a first start.
     */
    private boolean paused = false;
    /**
     * True when the permission check threw or the permission was denied. When it is already true
     * in onCreate, no views are bound and no camera is built.
     */
    private boolean manualEntryFallback = false;
    private final String logTag = "WalletSdkTextScannerActivity - ";
    /**
     * True while the permission dialog is pending. onResume skips starting the camera until
     * onRequestPermissionsResult clears it.
     */
    private boolean permissionRequested;
    private CameraFunc cameraFunc;
    private EkycCallback scannerListener;
    private SSDesignVO designVO;
    private IdentificationType identificationType = IdentificationType.IdentificationTypeNRIC;
    /**
     * Written on the background thread in processCapturedImage and read in its completion
     * callback, hence volatile.
     */
    private volatile String identificationImageBase64 = "";
    private boolean closeOnDestroy = true;
    /**
     * Set from the confirmation screen's result; the next capture consumes it and adds one to the
     * eKYC retry count.
     */
    private boolean retakeRequested = false;
    private String identificationNo;
    private String fullName;
    /**
     * Taken from the intent and passed unchanged to openImageConfirmation.
     */
    private boolean confirmImageFromServer = false;

    // UI references
    private ImageButton backButton3;
    private Button tipsButton;
    private TextView headerText;
    private TextView instructionText;
    private Button captureButton;
    private ImageView partnerImage;
    private PreviewView previewView;
    private LensEnginePreview lensEnginePreview;
    private ImageView previewImage;

    /**
     * The dialog type follows isNric. The title colour is applied whenever a light title font
     * exists, even when it is 0, unlike setUpDesignVO, which skips 0.
     */
    private void showTipsDialog(View v) {
        EkycTipsDialogFragment dialogFragment;
        if (isNric) {
            dialogFragment = EkycTipsDialogFragment.newInstance(EkycTipsDialogType.EkycTipsDialogTypeNRIC);
        } else {
            dialogFragment = EkycTipsDialogFragment.newInstance(EkycTipsDialogType.EkycTipsDialogTypePassport);
        }
        if (designVO != null
                && designVO.getTextScanner() != null
                && designVO.getTextScanner().getLightTitleFont() != null) {
            dialogFragment.setTitleColor(
                    designVO.getTextScanner().getLightTitleFont().getColor());
        }

        dialogFragment.show(getSupportFragmentManager(), "TipsDialog");
    }

    /**
     * When eKYC is locked, reports an application error with code 80703 and localized blocked
     * title and message through the eKYC callback. An SSError raised during the check is
     * swallowed.
     */
    private void checkBlockedStatus() {
        try {
            // check ekyc locked
            if (UserDataHandler.getInstance().isEkycLocked()) {
                SSError error = new SSError(
                        "SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeApplication,
                        "80703",
                        WalletSession.getInstance()
                                .getAppContext()
                                .getResources()
                                .getString(R.string.SSMOBILEWALLETSDK_TEXT_SCANNER_BLOCKED_TITLE),
                        WalletSession.getInstance()
                                .getAppContext()
                                .getResources()
                                .getString(R.string.SSMOBILEWALLETSDK_TEXT_SCANNER_BLOCKED_MSG),
                        null,
                        null);
                scannerListener.onError(error);
            }
        } catch (SSError sse) {

        }
    }

    /**
     * Shows the loading dialog and disables the capture button so another tap cannot start a
     * second capture while one is pending. onPause dismisses the dialog if it is still showing.
     * The preview image is made visible to receive the captured bitmap.
     */
    private void startCapture() {
        LoadingViewDialog.showLoading(this, R.style.SSFadeInOutAnim);
        setCaptureEnabled(false);
        cameraFunc.takePicture();
        previewImage.setVisibility(View.VISIBLE);
    }

    /**
     * getCallingActivity is non-null only when the activity was started for a result; the caller
     * then gets RESULT_CANCELED. Otherwise the eKYC callback is told, if there is one.
     */
    private void cancelScan() {
        if (getCallingActivity() != null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            if (scannerListener != null) {
                scannerListener.onEkycCancelled();
            }
        }
    }

    private TextRecognitionProcessor createGmsImageProcessor() {
        return new TextRecognitionProcessor(createTextImageListener());
    }

    private HuaweiTextProcessor createHuaweiImageProcessor() {
        return new HuaweiTextProcessor(createTextImageListener());
    }

    /**
     * Both a processor error and a cancel end the scan through cancelScan. Detected text is only
     * logged.
     */
    private ImageProcessListener.TextImageProcessListener createTextImageListener() {
        return new ImageProcessListener.TextImageProcessListener() {

            @Override
            public void onError(final Exception e) {
                WalletSdkRuntime.getLogger().error(logTag + e.getMessage());
                cancelScan();
            }

            @Override
            public void onTextDetected(String detectedText) {
                WalletSdkRuntime.getLogger().debug(logTag, "onTextDetected: " + detectedText);
            }

            @Override
            public void onImageCaptured(final Bitmap bitmap) {
                // The bitmap is posted to the UI thread for display, while processing starts at
                // once on the calling thread without waiting for it.
                runOnUiThread(() -> {
                    previewImage.setImageBitmap(bitmap);
                });
                processCapturedImage(bitmap);
            }

            @Override
            public void onCancel() {
                cancelScan();
            }
        };
    }

    /**
     * Returns null when the service type is neither Huawei nor Google, and that null is what
     * setupCamera passes to CameraAdapter.
     */
    private CustomImageProcessor createImageProcessor() {
        Log.d(logTag, "getImageProcessor: " + WalletSdkUtil.getMobileServiceType(this));
        CustomImageProcessor processor = null;
        switch (WalletSdkUtil.getMobileServiceType(this)) {
            case HUAWEI_MOBILE_SERVICE:
                processor = createHuaweiImageProcessor();
                break;
            case GOOGLE_MOBILE_SERVICE:
                processor = createGmsImageProcessor();
                break;
            default:
                break;
        }
        return processor;
    }

    /**
     * Same rule as elsewhere: a colour or size of 0, or a null typeface or drawable, leaves the
     * layout default. The partner image is shown, with 10 px of right padding, only when a
     * drawable is supplied.
     */
    private void setUpDesignVO() {
        if (designVO == null) return;

        if (designVO.getToolbar() != null) {
            super.setToolbarDesign(designVO.getToolbar());
        }

        if (designVO.getTextScanner() != null) {
            SSTextScannerDesignVO textScanner = designVO.getTextScanner();
            if (textScanner.getDarkTitleFont() != null) {
                if (textScanner.getDarkTitleFont().getColor() != 0) {
                    headerText.setTextColor(textScanner.getDarkTitleFont().getColor());
                }
                if (textScanner.getDarkTitleFont().getFontTypeFace() != null) {
                    headerText.setTypeface(textScanner.getDarkTitleFont().getFontTypeFace());
                }
                if (textScanner.getDarkTitleFont().getSize() != 0) {
                    headerText.setTextSize(textScanner.getDarkTitleFont().getSize());
                }
            }
            if (textScanner.getInstructionFont() != null) {
                if (textScanner.getInstructionFont().getColor() != 0) {
                    instructionText.setTextColor(textScanner.getInstructionFont().getColor());
                }
                if (textScanner.getInstructionFont().getFontTypeFace() != null) {
                    instructionText.setTypeface(
                            textScanner.getInstructionFont().getFontTypeFace());
                }
                if (textScanner.getInstructionFont().getSize() != 0) {
                    instructionText.setTextSize(textScanner.getInstructionFont().getSize());
                }
            }
            if (textScanner.getCaptureButton() != null) {
                if (textScanner.getCaptureButton().getTextColorStateList() != null) {
                    captureButton.setTextColor(
                            textScanner.getCaptureButton().getTextColorStateList());
                }
                if (textScanner.getCaptureButton().getBackgroundDrawable() != null) {
                    captureButton.setBackground(textScanner.getCaptureButton().getBackgroundDrawable());
                }
                if (textScanner.getCaptureButton().getTextTypeface() != null) {
                    captureButton.setTypeface(textScanner.getCaptureButton().getTextTypeface());
                }
                if (textScanner.getCaptureButton().getTextSize() != 0) {
                    captureButton.setTextSize(textScanner.getCaptureButton().getTextSize());
                }
            }
            if (textScanner.getImagePartner() != null && textScanner.getImagePartner().getDrawable() != null) {
                partnerImage.setVisibility(View.VISIBLE);
                partnerImage.setPadding(0, 0, 10, 0);
                partnerImage.setImageDrawable(textScanner.getImagePartner().getDrawable());
            }
        }
    }

    /**
     * Hides whichever preview is not used. Huawei gets the LensEnginePreview, and every other
     * type, including the default case, gets the CameraX PreviewView. This differs from
     * createImageProcessor, whose default yields no processor.
     */
    private View getPreviewView() {
        switch (WalletSdkUtil.getMobileServiceType(this)) {
            case HUAWEI_MOBILE_SERVICE:
                previewView.setVisibility(View.GONE);
                return lensEnginePreview;
            default:
                lensEnginePreview.setVisibility(View.GONE);
                return previewView;
        }
    }

    /**
     * Design and callback come from the session; the identity values come from intent extras. A
     * missing type extra passes 0 to IdentificationType.fromId, and missing strings stay null.
     */
    private void loadIntentData() {
        designVO = WalletSession.getInstance().getDesign();
        scannerListener = WalletSession.getInstance().getEkycCallback();
        if (this.getIntent() != null) {
            identificationNo = this.getIntent().getStringExtra("High_Limit_User_Profile_Identification_No");
            identificationType = IdentificationType.fromId(
                    this.getIntent().getIntExtra("High_Limit_User_Profile_Identification_type_id", 0));
            fullName = this.getIntent().getStringExtra("High_Limit_User_Profile_Full_Name");
            confirmImageFromServer = this.getIntent().getBooleanExtra("High_Limit_Confirm_Image_From_Server", false);
        }
    }

    /**
     * Must run after bindViews, because getPreviewView reads and hides the bound preview views.
     */
    private void setupCamera() {
        cameraFunc = new CameraAdapter(
                WalletSdkUtil.getMobileServiceType(this), this, getPreviewView(), createImageProcessor());
        cameraFunc.setDirection(CameraAPI.CameraDirection.BACK);
    }

    private void bindViews() {
        backButton3 = findViewById(R.id.textscanner_nav_back);
        tipsButton = findViewById(R.id.textscanner_tips);
        headerText = findViewById(R.id.lbl_textscanner_header);
        instructionText = findViewById(R.id.lbl_textscanner_instruction);
        captureButton = findViewById(R.id.btn_capture);
        partnerImage = findViewById(R.id.img_partner);
        previewView = findViewById(R.id.text_scanner_preview_view);
        lensEnginePreview = findViewById(R.id.text_scanner_lens_engine_preview);
        previewImage = findViewById(R.id.scanner_preview_image_view);
    }

    /**
     * The on-screen back button goes through the same cancel path as the toolbar back.
     */
    private void setupClickListeners() {
        backButton3.setOnClickListener(this::btnBackOnClicked);
        tipsButton.setOnClickListener(this::showTipsDialog);
        captureButton.setOnClickListener(v -> startCapture());
    }

    @Override
    public void btnBackOnClicked(View view) {
        cancelScan();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setToolBarVisibility(false);

        // requestPermissions is asynchronous. While the dialog is up, manualEntryFallback stays
        // false, so the UI and the camera are still built below. Only an exception here skips that
        // setup.
        try {
            if (!permissionRequested) {
                int cameraPermissionCheck = checkSelfPermission(Manifest.permission.CAMERA);
                if (cameraPermissionCheck == PackageManager.PERMISSION_DENIED) {
                    String[] permissions = {Manifest.permission.CAMERA};
                    permissionRequested = true;
                    // Request code 11 is matched in onRequestPermissionsResult.
                    requestPermissions(permissions, 11);
                } else {
                    manualEntryFallback = false;
                }
            }
        } catch (Exception e) {
            manualEntryFallback = true;
        }

        // Load intent data
        loadIntentData();

        if (!manualEntryFallback) {

            // set up content view
            if (identificationType == IdentificationType.IdentificationTypeNRIC) {
                isNric = true;
            } else {
                isNric = false;
            }

            // The NRIC and passport layouts share the view ids that bindViews looks up.
            if (isNric) {
                super.setContentViewWithAnimation(R.layout.ss_activity_wallet_sdk_nric_scanner, false);
            } else {
                super.setContentViewWithAnimation(R.layout.ss_activity_wallet_sdk_passport_scanner, false);
            }

            // Initialize UI
            bindViews();
            setUpDesignVO();
            setupClickListeners();
            setupCamera();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the camera when the activity is destroyed, as long as closeOnDestroy remains
        // true.
        if (closeOnDestroy) {
            cameraFunc.close();
        }
    }

    @Override
    public void onLaunchActivityResult(Intent data, int requestCode, int resultCode) {
        // handle retake result from confirmation screen
        if (data != null) {
            // A missing retake extra counts as false.
            retakeRequested = data.getBooleanExtra("Ekyc_Image_Confirmation_Retake", false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the camera and marks the pause, so onResume can cancel if permission was refused
        // meanwhile.
        cameraFunc.pause();
        paused = true;
        if (LoadingViewDialog.isDialogShowing()) {
            LoadingViewDialog.dismissLoading();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result other than a first grant, including an empty array from a dismissed dialog,
        // turns on manualEntryFallback.
        if (requestCode == 11) {
            permissionRequested = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                manualEntryFallback = false;
            } else {
                manualEntryFallback = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the pre-guide screen, this only registers itself when no text scanner is tracked.
        if (WalletSdkViewControlManager.getInstance().getTextScannerActivity() == null) {
            WalletSdkViewControlManager.getInstance().setTextScannerActivity(this);
        }
        WalletSession.getInstance().setAppContext(this);

        // While the permission dialog is pending, the camera is not started. Example: on a denial,
        // the result sets manualEntryFallback to true and permissionRequested to false; the
        // following onResume, with paused true, then cancels the scan.
        if (!permissionRequested) {
            WalletSdkRuntime.getLogger()
                    .debug(
                            logTag
                                    + "onResume:: isPaused - "
                                    + paused
                                    + " manualEntryFallbackOrForced - "
                                    + manualEntryFallback);
            if (paused && manualEntryFallback) {
                cancelScan();
                paused = false;
            } else {
                // Each resume re-enables capture and clears the previous captured image before
                // restarting the camera.
                setCaptureEnabled(true);
                previewImage.setImageBitmap(null);
                cameraFunc.start(this);
            }
        }
    }

    /**
     * Cropping uses the bounds of previewImage so the stored image matches what was shown. The
     * completion callback then updates the session and opens confirmation.
     */
    private void processCapturedImage(Bitmap bitmap) {
        new BackgroundRunner().runInBackground(() -> {
            identificationImageBase64 = UIUtil.convertBitmapToBase64String(ImageCropper.cropToView(bitmap, previewImage));
        }, new BackgroundRunner.CompletionCallback() {
            @Override
            public void onComplete() {
                // If a profile already exists, only its image is replaced. Otherwise a new profile
                // is built from the intent extras and isNric.
                if (WalletSession.getInstance().getUpdateProfileModel().getUserProfile() != null) {
                    WalletSession.getInstance().getUpdateProfileModel().getUserProfile().setIdentificationImage(identificationImageBase64);
                } else {
                    SSUserProfileVO userProfileVO = new SSUserProfileVO();
                    userProfileVO.setIdentificationNo(identificationNo);
                    userProfileVO.setIdentificationType(
                            isNric ? IdentificationType.IdentificationTypeNRIC : IdentificationType.IdentificationTypePassport);
                    userProfileVO.setFullName(fullName);
                    userProfileVO.setIdentificationImage(identificationImageBase64);
                    SSUpdateProfileModelVO updateProfileModelVO = new SSUpdateProfileModelVO();
                    updateProfileModelVO.setUserProfile(userProfileVO);
                    WalletSession.getInstance().setUpdateProfileModel(updateProfileModelVO);
                }
                // increment eKYC retry count if this was a retake
                if (retakeRequested) {
                    retakeRequested = false;
                    try {
                        int currentCount = UserDataHandler.getInstance().getEkycRetryCount();
                        UserDataHandler.getInstance().setEkycRetryCount(currentCount + 1);
                    } catch (SSError sse) {
                        // ignore
                    }
                }
                WalletSdkViewControlManager.getInstance().openImageConfirmation(scannerListener, confirmImageFromServer);
            }
        });
    }

    /**
     * The null check covers onResume calling this when no views were bound. Disabled buttons are
     * drawn at half opacity.
     */
    private void setCaptureEnabled(boolean enabled) {
        if (captureButton == null) {
            return;
        }
        captureButton.setEnabled(enabled);
        if (enabled) {
            captureButton.setAlpha(1f);
        } else {
            captureButton.setAlpha(0.5f);
        }
    }

}
