/*
 * Runs a front-camera selfie check and stores the accepted picture in the shared wallet session.
 * onCreate binds and styles the views. Each onResume builds a camera adapter whose face processor,
 * Google or Huawei by mobile service type, reports every frame to a capture listener that keeps
 * four detection flags current. Pressing Start plays a looping smile animation and starts a
 * one-second timer that reads those flags and either takes a picture or plays the failed
 * animation. The captured bitmap is analysed again by a scanner listener; its face metrics go into
 * the session's OCR threshold info, then a success animation saves the selfie and either calls the
 * validation callback or opens the selfie confirmation screen.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import io.card.payment.camera.CameraAPI;
import io.card.payment.camera.CameraAdapter;
import io.card.payment.camera.CameraFunc;
import io.card.payment.camera.CustomImageProcessor;
import io.card.payment.camera.LensEnginePreview;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.dialogFragment.EkycTipsDialogFragment;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.overlay.CircleOverlayView;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.faceScanner.FaceScanListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.faceScanner.GoogleMlKitFaceProcessor;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.faceScanner.HuaweiFaceProcessor;
import my.com.elnefen.SSMobileWalletSDK.util.internal.FaceValidationCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSFaceValidationDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSAnalyticVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBiometricIdentificationVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSEkycOcrVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

/**
 * The fields below link three actors: the processor's listener writes the detection flags, the
 * timer task reads them, and the UI handlers reset or change them between attempts.
 */
public class WalletSdkFaceValidationActivity extends SSCustomUIAppBaseActivity {

    ///
    /// @Constants
    ///
    private final int        captureHoldMs                  = 1500; // Time all checks must keep passing before capture
    /**
     * Likewise six failing ticks in a row are needed before failure (6000 > 5000).
     */
    private final int        timeoutMs                      = 5000; // Timeout in milliseconds while the checks are not all passing

    /**
     * Lottie asset names for setAnimation; playAnimation also compares them case-insensitively to
     * choose the loop count and status text, so a rename here changes that logic too.
     */
    private final String     smileAnimationFile             = "ss_face_validation_smile.json";
    private final String     successAnimationFile           = "ss_face_validation_success.json";
    private final String     failedAnimationFile            = "ss_face_validation_failed.json";
    /**
     * Prepended to error messages with no separator, giving text such as "FaceValidationActivity==
     * face scanner listener is null ".
     */
    private final String     logTag                         = "FaceValidationActivity";

    /**
     * Static, so every instance shares it; each onCreate with a design gradient replaces it with a
     * new drawable built from the design's constant state, so the layout does not hold the
     * design's own drawable object.
     */
    private static GradientDrawable gradientDrawable;

    ///
    /// @UI Members
    ///
    private PreviewView previewView;
    /**
     * Preview surface used only for Huawei Mobile Services; getPreviewView hides whichever of this
     * and previewView is not in use.
     */
    private LensEnginePreview lensEnginePreview;
    private CircleOverlayView circleOverlay;
    /**
     * Its drawing rectangle, mapped into mainLayout coordinates, is the box the mirrored face
     * rectangle must fit inside for faceInFrame to become true.
     */
    private LinearLayout frameGuide;
    /**
     * One view plays every animation; playAnimation clears its listeners before each new file, so
     * only the latest listener reacts.
     */
    private LottieAnimationView animationView;
    private TextView instructionText;
    private TextView titleText;
    private TextView statusText;
    private TextView errorText;
    /**
     * Shows the captured still while it is re-analysed; resetViews clears it.
     */
    private ImageView previewImage;
    private Button startRecordButton;
    private ImageButton backButton2;
    private Button tipsButton;
    private ImageView  partnerImage;
    private ImageView  creditLogoImage;

    private ConstraintLayout mainLayout;

    ///
    /// @Private
    ///
    private SSDesignVO designVO;
    /**
     * Taken from WalletSession; when it is null, the success path only logs an error.
     */
    private FaceValidationCallback faceValidationListener;
    /**
     * Null until Start is first pressed and replaced on each press; cancelled on pause, when the
     * success animation starts, and by itself when it captures or times out.
     */
    private TimerTask faceTimer = null;

    /**
     * Built anew in every onResume, so onPause and onDestroy rely on onResume having run at least
     * once.
     */
    private CameraFunc      camera;

    /**
     * Capture needs all four flags true on a timer tick. faceInFrame comes from the rectangle
     * check and the other three from the processor's per-frame booleans; they change only when a
     * frame arrives with a face rectangle, otherwise keeping their last values.
     */
    private boolean eyesOpen = false;
    private boolean faceDetected = false;
    private boolean headStraight = false;
    private boolean faceInFrame = false;
    /**
     * Start time in whole seconds, set by the Start button, cleared by resetViews and
     * showFailureState, and copied into the analytics object when the selfie is saved.
     */
    private Double  loadingTimeStamp = null;
    /**
     * When true and the session has an update profile model, success goes straight to the callback
     * with that model instead of opening the selfie confirmation screen; an absent extra counts as
     * false.
     */
    private boolean confirmImageFromServer = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide the default toolbar
        super.setToolBarVisibility(false);

        super.setContentViewWithAnimation(R.layout.ss_activity_wallet_sdk_face_scanner, Boolean.FALSE);

        // Views must be bound first because setUpDesignVO and setupListeners dereference them, and
        // loadSessionData must come before setUpDesignVO, which reads designVO; the camera is left
        // to onResume.
        this.bindViews();
        this.loadSessionData();
        this.setUpDesignVO();
        this.setupListeners();
    }

    // --- UI Setup ---
    private void bindViews() {
        mainLayout = findViewById(R.id.main_layout_face_validation);
        previewView = findViewById(R.id.face_scanner_preview_view);
        lensEnginePreview = findViewById(R.id.face_scanner_lens_engine_view);
        previewImage = findViewById(R.id.scanner_preview_image_view);
        backButton2 = findViewById(R.id.face_scanner_nav_back);
        tipsButton = findViewById(R.id.face_scanner_tips);
        titleText = findViewById(R.id.lbl_face_validation_title);
        instructionText = findViewById(R.id.lbl_face_validation_instruction);
        animationView = findViewById(R.id.face_scanner_animated_instruction);
        frameGuide = findViewById(R.id.face_scanner_frame_guide);
        statusText = findViewById(R.id.face_scanner_animated_status_text);
        circleOverlay = findViewById(R.id.face_scanner_circle_overlay);
        startRecordButton = findViewById(R.id.face_validation_button);
        errorText = findViewById(R.id.face_validation_error);
        partnerImage = findViewById(R.id.img_partner);
        creditLogoImage = findViewById(R.id.img_credit_fasspay);
    }

    private void loadSessionData() {
        // Both values come from the session singleton, so they are whatever the caller stored
        // there before this activity was launched.
        designVO = WalletSession.getInstance().getDesign();
        faceValidationListener = WalletSession.getInstance().getFaceValidationCallback();
        if (this.getIntent() != null ) {
            confirmImageFromServer = this.getIntent().getBooleanExtra("High_Limit_Confirm_Image_From_Server", false);
        }
    }

    private void setUpDesignVO() {
        // Every design part is optional, and a null design, section or font leaves the layout's
        // own styling in place. A colour or size of 0 is treated as unset, so 0 can never be
        // applied as a colour here.
        if (designVO != null) {
            if (designVO.getToolbar() != null) {
                super.setToolbarDesign(designVO.getToolbar());
            }
            if (designVO.getGradientDrawable() != null && designVO.getGradientDrawable().getConstantState() != null) {
                // Cast to GradientDrawable, so the design gradient must be of that class.
                gradientDrawable = (GradientDrawable) designVO.getGradientDrawable().getConstantState().newDrawable();
                mainLayout.setBackground(gradientDrawable);
            }

            if(designVO.getFaceValidation() != null) {
                SSFaceValidationDesignVO ssFaceValidationDesignVO = designVO.getFaceValidation();

                if (ssFaceValidationDesignVO.getDarkTitleFont() != null) {
                    if (ssFaceValidationDesignVO.getDarkTitleFont().getColor() != 0) {
                        titleText.setTextColor(ssFaceValidationDesignVO.getDarkTitleFont().getColor());
                    }
                    if (ssFaceValidationDesignVO.getDarkTitleFont().getFontTypeFace() != null) {
                        titleText.setTypeface(ssFaceValidationDesignVO.getDarkTitleFont().getFontTypeFace());
                    }
                    if (ssFaceValidationDesignVO.getDarkTitleFont().getSize() != 0) {
                        titleText.setTextSize(ssFaceValidationDesignVO.getDarkTitleFont().getSize());
                    }
                    if (ssFaceValidationDesignVO.getDarkTitleFont().getTextAlignmentType() != null){
                        switch (ssFaceValidationDesignVO.getDarkTitleFont().getTextAlignmentType()) {
                            // Padding is in raw pixels, and the wider side sits opposite the text:
                            // middle gets 80 on both sides, right gets 87 left and 30 right, and
                            // any other alignment type gets start alignment with 30 left and 87
                            // right.
                            case ComponentAlignmentTypeMiddle :
                                titleText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                titleText.setPadding(80, 0, 80, 0);
                                break;
                            case ComponentAlignmentTypeRight :
                                titleText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                                titleText.setPadding(87, 0, 30, 0);
                                break;
                            default : // Default left padding
                                titleText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                titleText.setPadding(30, 0, 87, 0);
                        }
                    }
                }
                // Same rules and padding table as the title font, applied to the instruction text.
                if (ssFaceValidationDesignVO.getInstructionFont() != null) {
                    if (ssFaceValidationDesignVO.getInstructionFont().getColor() != 0) {
                        instructionText.setTextColor(ssFaceValidationDesignVO.getInstructionFont().getColor());
                    }
                    if (ssFaceValidationDesignVO.getInstructionFont().getFontTypeFace() != null) {
                        instructionText.setTypeface(ssFaceValidationDesignVO.getInstructionFont().getFontTypeFace());
                    }
                    if (ssFaceValidationDesignVO.getInstructionFont().getSize() != 0) {
                        instructionText.setTextSize(ssFaceValidationDesignVO.getInstructionFont().getSize());
                    }
                    if (ssFaceValidationDesignVO.getInstructionFont().getTextAlignmentType() != null){
                        switch (ssFaceValidationDesignVO.getInstructionFont().getTextAlignmentType()) {
                            case ComponentAlignmentTypeMiddle :
                                instructionText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                instructionText.setPadding(80, 0, 80, 0);
                                break;
                            case ComponentAlignmentTypeRight :
                                instructionText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                                instructionText.setPadding(87, 0, 30, 0);
                                break;
                            default : // Default left padding
                                instructionText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                instructionText.setPadding(30, 0, 87, 0);
                        }

                    }
                }
                // The Start button takes its text colour state list, background, typeface and size
                // from the design, each only when set.
                if (ssFaceValidationDesignVO.getStartRecordButton() != null) {
                    if (ssFaceValidationDesignVO.getStartRecordButton().getTextColorStateList() != null) {
                        startRecordButton.setTextColor(ssFaceValidationDesignVO.getStartRecordButton().getTextColorStateList());
                    }
                    if (ssFaceValidationDesignVO.getStartRecordButton().getBackgroundDrawable() != null) {
                        startRecordButton.setBackground(ssFaceValidationDesignVO.getStartRecordButton().getBackgroundDrawable());
                    }
                    if (ssFaceValidationDesignVO.getStartRecordButton().getTextTypeface() != null) {
                        startRecordButton.setTypeface(ssFaceValidationDesignVO.getStartRecordButton().getTextTypeface());
                    }
                    if (ssFaceValidationDesignVO.getStartRecordButton().getTextSize() != 0) {
                        startRecordButton.setTextSize(ssFaceValidationDesignVO.getStartRecordButton().getTextSize());
                    }
                }
                // The partner image is made visible only when the design supplies a drawable;
                // otherwise its visibility from the layout is left as it is.
                if (ssFaceValidationDesignVO.getImagePartner() != null &&
                   ssFaceValidationDesignVO.getImagePartner().getDrawable() != null) {
                    partnerImage.setVisibility(View.VISIBLE);
                    partnerImage.setPadding(0, 0, 10, 0);
                    partnerImage.setImageDrawable(ssFaceValidationDesignVO.getImagePartner().getDrawable());
                }
            }
        }
    }

    private void setupListeners() {
        backButton2.setOnClickListener(this::btnBackOnClicked);
        tipsButton.setOnClickListener(this::onTipsButtonClick);
        startRecordButton.setOnClickListener(this::onStartRecordButtonClick);
        // Status and error text start as GONE; resetViews later makes statusText INVISIBLE, which
        // keeps its space in the layout.
        statusText.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        // The credit logo is hidden when the core config disables it.
        if (!CoreEnvironment.getCoreConfig().isCreditLogoEnabled()) {
            creditLogoImage.setVisibility(View.GONE);
        }
    }

    // --- Camera Setup ---
    private void initCamera() {
        // The mobile service type picks the preview view, the frame processor and the adapter's
        // camera backend together. The processor's FaceScanListener is what feeds the detection
        // flags.
        camera = new CameraAdapter(WalletSdkUtil.getMobileServiceType(this), this, getPreviewView(), createImageProcessor());
        camera.setDirection(CameraAPI.CameraDirection.FRONT);
    }

    private View getPreviewView() {
        // Huawei uses the lens engine preview. Every other type, Google included, falls to default
        // and uses the CameraX PreviewView, and the view not used is hidden.
        switch (WalletSdkUtil.getMobileServiceType(this)) {
            default :
                lensEnginePreview.setVisibility(View.GONE);
                return previewView;
            case HUAWEI_MOBILE_SERVICE :
                previewView.setVisibility(View.GONE);
                return lensEnginePreview;
        }
    }
    private CustomImageProcessor createImageProcessor() {

        // Types other than Google and Huawei get null, and that null is what CameraAdapter
        // receives.
        switch (WalletSdkUtil.getMobileServiceType(this)) {
            case GOOGLE_MOBILE_SERVICE :
                return createGoogleScanner();
            case HUAWEI_MOBILE_SERVICE :
                return createHuaweiScanner();
        }
        return null;
    }

    // --- Scanner Strategy ---
    private GoogleMlKitFaceProcessor createGoogleScanner() {
        // INSTANCE is one shared processor, so reset clears state from earlier scans and
        // setListener replaces whatever listener the still-image step installed last time.
        GoogleMlKitFaceProcessor captureEngine = GoogleMlKitFaceProcessor.INSTANCE;
        captureEngine.reset();
        captureEngine.setListener(createCaptureListener());
        return captureEngine;
    }

    private HuaweiFaceProcessor createHuaweiScanner() {
        // Huawei gets a fresh processor on each call, so there is nothing to reset.
        HuaweiFaceProcessor captureEngine = new HuaweiFaceProcessor(createCaptureListener());
        return captureEngine;
    }

    /**
     * Live-frame listener: keeps the detection flags current and starts still analysis once the
     * camera hands back a picture.
     */
    private FaceScanListener createCaptureListener() {
        return new FaceScanListener() {
            @Override public void onFaceDetected(boolean faceDetected, boolean eyesOpen, boolean headStraight) {
            }
            @Override public void onImageCaptured(Bitmap bitmap) {
                // Posted to the main looper because it updates previewImage. The still is analysed
                // again with a scanner listener bound to this bitmap, and that listener's
                // onFaceResult finishes validation.
                new Handler(Looper.getMainLooper()).post(() -> {
                    previewImage.setImageBitmap(bitmap);
                    switch (WalletSdkUtil.getMobileServiceType(WalletSdkFaceValidationActivity.this)) {
                        case HUAWEI_MOBILE_SERVICE :
                            (new HuaweiFaceProcessor(createScannerListener(WalletSdkFaceValidationActivity.this, bitmap))).analyseBitmap(WalletSdkFaceValidationActivity.this, bitmap);
                            break;
                        case GOOGLE_MOBILE_SERVICE :
                            // On Google the shared singleton's listener is switched from capture
                            // to scanner; the scanner's onError switches it back.
                            GoogleMlKitFaceProcessor faceEngine = GoogleMlKitFaceProcessor.INSTANCE;
                            faceEngine.setListener(createScannerListener(WalletSdkFaceValidationActivity.this, bitmap));
                            faceEngine.analyseStoredImage(WalletSdkFaceValidationActivity.this, bitmap);
                    }
                });
            }
            @Override public void onFrameProcessed(Rect face, int triggerWidth, int triggerHeight,
                                                   boolean hasNoViolations, boolean eyesOpenOrWearingGlasses, boolean headStraight) {
                if (face != null) {
                    // Maps the face rectangle from the processor's triggerWidth by triggerHeight
                    // image into mainLayout pixels so it can be compared with the guide box.
                    Rect boundaryRect = new Rect();
                    frameGuide.getDrawingRect(boundaryRect);
                    mainLayout.offsetDescendantRectToMyCoords(frameGuide, boundaryRect);
                    float viewWidth = mainLayout.getWidth();
                    float viewHeight = mainLayout.getHeight();
                    float xScale = (float) viewWidth / triggerWidth;
                    float yScale = (float) viewHeight / triggerHeight;
                    // Mirror X coordinates for front camera
                    Rect screenFace = new Rect();
                    // Example: layout 1080 wide and image 480 wide give xScale 2.25, so a face
                    // spanning x 100 to 200 becomes left 1080 − 450 = 630 and right 1080 − 225 =
                    // 855.
                    screenFace.left   = (int)(viewWidth - (face.right * xScale));
                    screenFace.right  = (int)(viewWidth - (face.left * xScale));
                    screenFace.top    = (int)(face.top * yScale);
                    screenFace.bottom = (int)(face.bottom * yScale);
                    // Rect.contains needs the whole face inside the guide box; a face extending
                    // past any edge counts as out of frame.
                    faceInFrame = boundaryRect.contains(screenFace);

                    // Update detection flags in one place
                    WalletSdkFaceValidationActivity.this.faceDetected = hasNoViolations;
                    WalletSdkFaceValidationActivity.this.eyesOpen = eyesOpenOrWearingGlasses;
                    WalletSdkFaceValidationActivity.this.headStraight = headStraight;
                }
            }
            @Override public void onFaceResult(FaceScanListener.FaceResult result) {
                // No-op: handled in createScannerListener
            }
            @Override public void onError(Exception e) {
                // Any processor error on the live stream logs the message and closes this screen.
                WalletSdkRuntime.getLogger().error(logTag+e.getMessage());
                finish();
            }
            @Override public void onCancel() {
                WalletSdkFaceValidationActivity.this.finish();
            }
        };
    }
    /**
     * Runs on every resume, so coming back from the background always returns to the idle screen,
     * even mid-scan; onPause has already cancelled that scan's timer.
     */
    private void resetViews() {
        backButton2.setEnabled(true);
        tipsButton.setEnabled(true);
        instructionText.setVisibility(View.VISIBLE);
        startRecordButton.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.VISIBLE);
        animationView.setFrame(0);
        statusText.setVisibility(View.INVISIBLE);
        errorText.setVisibility(View.GONE);
        loadingTimeStamp = null;
        previewImage.setImageBitmap(null);
    }

    // --- Lifecycle Methods ---
    @Override protected void onResume() {
        super.onResume();
        // Registering this instance lets the manager act on it later, including the close request
        // sent by the back button.
        WalletSdkViewControlManager.getInstance().setFaceValidationActivity(this);
        WalletSession.getInstance().setAppContext(this);
        resetViews();
        // A new camera and processor are built on every resume after the views are reset, then
        // started.
        initCamera();
        camera.start(this);
    }
    @Override protected void onPause() {
        super.onPause();
        // The timer's counters live inside startFaceTimer, so once it is cancelled the next Start
        // press counts from zero.
        camera.pause();
        if (faceTimer != null) faceTimer.cancel();
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        camera.close();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                     int[] grantResults) {
        // Results for any other request code go to super; an empty or denied result does nothing
        // further.
        if (requestCode != 2) {
            WalletSdkRuntime.getLogger().debug("Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            WalletSdkRuntime.getLogger().debug("Camera permission granted - initialize the camera source");
            // We have permission now, finish setting up detection camera
            camera.start(this);
            return;
        }
    }

    @Override
    public void btnBackOnClicked(View v) {
        // Back goes through the view control manager rather than calling finish here.
        WalletSdkViewControlManager.getInstance().closeFaceValidationActivity();
    }

    public void onStartRecordButtonClick(View v) {
        // Integer division drops the milliseconds before boxing, e.g. 12345678 ms becomes 12345.0.
        loadingTimeStamp = Double.valueOf(System.currentTimeMillis() / 1000L);
        backButton2.setEnabled(false);
        tipsButton.setEnabled(false);
        instructionText.setVisibility(View.GONE);
        startRecordButton.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        // The smile loops until the success or failed animation replaces it, and the timer decides
        // which one comes.
        playAnimation(smileAnimationFile, null);
        startFaceTimer();
    }

    public void onTipsButtonClick(View v) {
        EkycTipsDialogFragment ekycTipsDialogFragment = EkycTipsDialogFragment.newInstance(WalletSdkEnum.EkycTipsDialogType.EkycTipsDialogTypeSelfie);
        if(designVO != null && designVO.getFaceValidation() != null) {
            // Only the light title font's colour is passed on, even if it is 0.
            if (designVO.getFaceValidation() != null && designVO.getFaceValidation().getLightTitleFont() != null) {
                ekycTipsDialogFragment.setTitleColor(designVO.getFaceValidation().getLightTitleFont().getColor());
            }
        }
        ekycTipsDialogFragment.show(getSupportFragmentManager(), "TipsDialog");
    }

    private void startFaceTimer() {
        // One final array holds both counters so the anonymous task can change them: [0] counts
        // consecutive failing milliseconds and [1] consecutive passing ones. Each tick zeroes the
        // other counter, so only unbroken runs count.
        final int[] milliseconds = {0, 0}; // [timeout counter, pass timer]
        faceTimer = new TimerTask() {
            @Override public void run() {
                // Check face validation state using instance variables
                if (faceInFrame && faceDetected && eyesOpen && headStraight) {
                    milliseconds[0] = 0;
                    milliseconds[1] += 1000;
                } else {
                    milliseconds[0] += 1000;
                    milliseconds[1] = 0;
                }
                // Both outcomes cancel the task, so one run ends in one capture or one failure
                // animation. The camera and UI calls go through runOnUiThread because a TimerTask
                // runs on its Timer's own thread.
                if (milliseconds[1] > captureHoldMs) {
                    this.cancel();
                    runOnUiThread(() -> camera.takePicture());
                } else if (milliseconds[0] > timeoutMs) {
                    this.cancel();
                    runOnUiThread(() -> playAnimation(failedAnimationFile, null));
                }
            }
        };
        // First tick after one second, then one per second, on a new Timer created for each Start
        // press.
        new Timer().schedule(faceTimer, 1000, 1000);
    }
    /**
     * Still-image listener tied to one captured bitmap; only onFaceResult and onError act.
     */
    private FaceScanListener createScannerListener(Context context, Bitmap bitmap) {
        return new FaceScanListener() {
            @Override public void onFaceResult(FaceResult faceResult) {
                // The OCR data is only read when the session has an update profile model.
                SSUpdateProfileModelVO profileModel = WalletSession.getInstance().getUpdateProfileModel();
                // With no profile model or no threshold info, the metrics are skipped but
                // validation still completes.
                SSEkycOcrVO ekycOcrVO = profileModel != null ? profileModel.getEkycOcrVO() : null;
                if (ekycOcrVO != null  && ekycOcrVO.getEkycThresholdInfo() != null) {
                    // Values are formatted with a dot as decimal separator, which
                    // Double.parseDouble reads back in ImageConfirmationActivity.
                    String selfieOpenProb = String.format(Locale.US, "%.2f %.2f", faceResult.getLeftEyeOpenProb(), faceResult.getLeftEyeOpenProb());
                    // Each metric is stored as a two-decimal string, e.g. brightness 0.8567
                    // becomes "0.86"; the eye value holds two such numbers separated by a space.
                    ekycOcrVO.getEkycThresholdInfo().setSelfieBrightness(String.format(Locale.US, "%.2f", faceResult.getBrightness()));
                    ekycOcrVO.getEkycThresholdInfo().setSelfieSmileProb(String.format(Locale.US, "%.2f", faceResult.getSmileProb()));
                    ekycOcrVO.getEkycThresholdInfo().setSelfieEyeOpenProb(selfieOpenProb);
                    ekycOcrVO.getEkycThresholdInfo().setSelfieFaceWidthRatio(String.format(Locale.US, "%.2f", faceResult.getFaceWidthRatio()));
                    ekycOcrVO.getEkycThresholdInfo().setSelfieAngleXOffset(String.format(Locale.US, "%.2f", faceResult.getEulerAngleX()));
                    ekycOcrVO.getEkycThresholdInfo().setSelfieAngleYOffset(String.format(Locale.US, "%.2f", faceResult.getEulerAngleY()));
                    ekycOcrVO.getEkycThresholdInfo().setSelfieAngleZOffset(String.format(Locale.US, "%.2f", faceResult.getEulerAngleZ()));
                    // The updated OCR object is set back on the same session model it was read
                    // from.
                    WalletSession.getInstance().getUpdateProfileModel().setEkycOcrVO(ekycOcrVO);
                }
                // The Google singleton is stopped and reset on both service paths before
                // completing.
                GoogleMlKitFaceProcessor faceEngine = GoogleMlKitFaceProcessor.INSTANCE;
                faceEngine.stop();
                faceEngine.reset();
                completeValidation(bitmap);
            }
            @Override public void onImageCaptured(Bitmap bitmap) {
            }
            @Override public void onFaceDetected(boolean faceDetected, boolean eyesOpen, boolean headStraight) {
            }
            @Override public void onFrameProcessed(Rect face, int triggerWidth, int triggerHeight,
                                                   boolean hasNoViolations, boolean eyesOpenOrWearingGlasses, boolean headStraight) {
            }
            @Override public void onError(Exception e) {
                WalletSdkRuntime.getLogger().error(logTag+e.getMessage());
                // Runs on the UI thread because it changes views. Restoring the capture listener
                // on Google lets live frames update the flags again for a retry, and the failed
                // animation ends in showFailureState.
                runOnUiThread(() -> {
                    switch (WalletSdkUtil.getMobileServiceType(WalletSdkFaceValidationActivity.this)) {
                        case GOOGLE_MOBILE_SERVICE :
                            GoogleMlKitFaceProcessor.INSTANCE.setListener(createCaptureListener());
                            break;
                        default :
                            break;
                    }
                    playAnimation(failedAnimationFile, null);
                });
            }
            @Override public void onCancel() {
            }
        };
    }

    private void playAnimation(String fileName, Animator.AnimatorListener listener) {
        // Clean up previous animation state
        animationView.removeAllAnimatorListeners();
        animationView.cancelAnimation();
        // Set up new animation
        animationView.setAnimation(fileName);
        ViewOutlineProvider roundOutline = new ViewOutlineProvider() {
            @Override public void getOutline(View view, Outline outline) {
                // The corner radius is half the width, so a square view is clipped to a circle,
                // e.g. 240 by 240 gives radius 120.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getWidth() / 2.0f);
            }
        };
        animationView.setOutlineProvider(roundOutline);
        animationView.setClipToOutline(true);
        // Only the smile loops; success and failed play once so their end callbacks can fire.
        if (fileName.equalsIgnoreCase(smileAnimationFile))
            animationView.setRepeatCount(LottieDrawable.INFINITE);
        else
            animationView.setRepeatCount(0);
        // Add listeners and play animation
        if (listener == null) {
            // With no caller listener, a default one sets the status text for the smile and failed
            // files, and after the failed file ends it shows the failure state; the smile loops
            // forever, so its end never fires.
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {
                    animationView.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    if (fileName.equalsIgnoreCase(smileAnimationFile))
                        statusText.setText(getResources().getString(R.string.SSMOBILEWALLETSDK_FACE_VALIDATION_LOTTIE_STATUS_SMILE));
                    else if (fileName.equalsIgnoreCase(failedAnimationFile))
                        statusText.setText(getResources().getString(R.string.SSMOBILEWALLETSDK_FACE_VALIDATION_LOTTIE_STATUS_FAILED));
                }
                @Override public void onAnimationEnd(Animator animation) {
                    if (fileName.equalsIgnoreCase(failedAnimationFile)) {
                        statusText.setVisibility(View.GONE);
                        showFailureState();
                    }
                }
                @Override public void onAnimationCancel(Animator animation) {
                    animationView.setVisibility(View.INVISIBLE);
                    statusText.setVisibility(View.GONE);
                }
                @Override public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            // A caller listener, as used for success, replaces the default status handling
            // entirely.
            animationView.addAnimatorListener(listener);
        }

        animationView.playAnimation();
    }

    private void completeValidation(Bitmap bitmap) {
        // Play the success animation, then save the selfie and notify the callback
        setNavButtonsVisibility(false, false);
        playAnimation(successAnimationFile, new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                // Stops the timer in case it is still ticking.
                faceTimer.cancel();
                animationView.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getResources().getString(R.string.SSMOBILEWALLETSDK_FACE_VALIDATION_LOTTIE_STATUS_SUCCESS));
            }
            @Override public void onAnimationEnd(Animator animation) {
                // The selfie is saved before anything is notified, so the callback or confirmation
                // screen finds it in the session model.
                saveBiometricProfile(bitmap);
                if (faceValidationListener != null){
                    // Direct callback only when the intent asked for it and a profile model
                    // exists; otherwise the confirmation screen is opened with the callback.
                    if (confirmImageFromServer && WalletSession.getInstance().getUpdateProfileModel() != null) {
                        faceValidationListener.onFaceValidationSucceeded(WalletSession.getInstance().getUpdateProfileModel());
                    }
                    else {
                        WalletSdkViewControlManager.getInstance().openSelfieImageConfirmation(faceValidationListener);
                    }
                }
                else {
                    WalletSdkRuntime.getLogger().error(logTag + "== face scanner listener is null ");
                }

            }
            @Override public void onAnimationCancel(Animator animation) {
                animationView.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.GONE);
            }
            @Override public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void saveBiometricProfile(Bitmap bitmap) {

        // Nothing is saved unless both an update profile model and a user profile exist.
        if (WalletSession.getInstance().getUpdateProfileModel() != null && WalletSession.getInstance().getUpdateProfileModel().getUserProfile() != null) {
            SSUpdateProfileModelVO updateProfileModelVO = WalletSession.getInstance().getUpdateProfileModel();
            SSBiometricIdentificationVO ssBiometricIdentificationVO = new SSBiometricIdentificationVO();
            ssBiometricIdentificationVO.setBiometricType(SSMobileWalletCoreEnumType.BiometricType.BioMetricTypeFace);
            // The centre-cropped bitmap is stored as a Base64 face biometric, replacing any
            // earlier one on the user profile.
            ssBiometricIdentificationVO.setBiometricValue(UIUtil.convertBitmapToBase64String(WalletSdkUtil.cropBitmapCenter(bitmap)));
            updateProfileModelVO.getUserProfile().setBiometricIdentification(ssBiometricIdentificationVO);

            // A new analytics object carrying only the start timestamp replaces any previous one
            // on the model.
            SSAnalyticVO analyticVO = new SSAnalyticVO();
            analyticVO.setLoadingTimeStamp(loadingTimeStamp);
            updateProfileModelVO.setAnalytic(analyticVO);

            WalletSession.getInstance().setUpdateProfileModel(updateProfileModelVO);
        }
    }
    private void showFailureState() {
        // Runs the changes on the UI thread. Unlike resetViews, it leaves the animation view and
        // camera as they are and shows the error text, so the user can press Start again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                backButton2.setEnabled(true);
                tipsButton.setEnabled(true);
                instructionText.setVisibility(View.VISIBLE);
                startRecordButton.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
                loadingTimeStamp = null;
            }
        });
    }
}
