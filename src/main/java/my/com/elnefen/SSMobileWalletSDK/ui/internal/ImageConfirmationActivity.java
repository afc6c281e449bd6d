/*
 * Shows the captured ID document (NRIC or passport) or selfie image for the user to confirm, reads
 * the document with on-device text recognition, and records the scores and quality metrics in the
 * shared WalletSession. onCreate binds views, loads session and intent state, applies design and
 * calls setupViews, which decodes the base64 image on a background thread and, in ID mode, crops
 * it and starts OCR through Google ML Kit or Huawei ML Kit. OCR results go through
 * handleNricResult or handlePassportResult into scannerAnalysisSuccess, which replaces the
 * session's update-profile model. showResult then reads that model back on the UI thread to check
 * passport expiry and image quality and to wire the two buttons. Selfie mode reuses the same
 * screen: setSelfieMode flips the flag and reruns setupViews, and the button handlers branch on it
 * to retake, continue, or report success to the eKYC or face-validation callback.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;

import io.card.payment.util.MobileServiceType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.BiometricType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.IdentificationType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum.EkycTipsDialogType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.dialogFragment.AlertDialogFragment;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.dialogFragment.AlertDialogFragmentListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.dialogFragment.EkycTipsDialogFragment;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.BrightnessAnalyzer;
import my.com.elnefen.SSMobileWalletSDK.util.internal.EkycCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.FaceValidationCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.MatchingUtils;
import my.com.elnefen.SSMobileWalletSDK.util.internal.UpdateProfileCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSTextScannerDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.CountryVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSAnalyticVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSEkycOcrVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.internal.EkycThresholdInfoVO;
import my.com.elnefen.SSMobileWalletSDK.vo.internal.LocalTextBlockVO;
import my.com.elnefen.SSMobileWalletSDK.vo.internal.MLKitNricInfoVO;
import my.com.elnefen.SSMobileWalletSDK.vo.internal.NRICInfoVO;
import my.com.elnefen.SSMobileWalletSDK.vo.internal.PassportInfoVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;
import wallet.card.CardFormatFacade;

/**
 * Acts as the face-validation callback while the face validation activity is open
 * (openFaceValidation registers it in the session), and as the listener for the passport-expiry
 * alert dialogs, which it tells apart by fragment tag.
 */
public class ImageConfirmationActivity extends SSCustomUIAppBaseActivity implements FaceValidationCallback, AlertDialogFragmentListener
{
    /**
     * Prefix for logger messages so they can be traced to this screen.
     */
    private final String logTag = "WalletSdkImageConfirmationActivity :: ";
    private SSAnalyticVO analytic;

    private TextView titleView3;
    private LinearLayout previewFrame;
    private ImageView previewImage;
    private TextView qualityLabel;
    private TextView bodyTitleView;
    private TextView bodyPoint1View;
    private TextView bodyPoint2View;
    private TextView disclaimerView;
    private TextView errorView;
    private Button tipsButton;
    private Button primaryButton;
    private Button secondaryButton;

    private SSDesignVO designVO;
    protected EkycCallback ekycListener;
    protected FaceValidationCallback faceValidationListener;
    private UpdateProfileCallback errorListener;
    protected IdentificationType identificationType;
    /**
     * True when the profile's identification type is passport; recomputed on each setupViews run
     * and used to pick the title and the preview and crop ratios.
     */
    protected boolean passportMode;
    private String identificationNo;
    private String fullName;
    /**
     * Number of months a passport must still be valid; 6 is kept when the server value cannot be
     * parsed, and showResult converts it to days as months times 30.
     */
    private int expiryMonthsLimit = 6;
    /**
     * Minimum OCR matching accuracy read from UserDataHandler and passed to the NRIC and passport
     * parsers; stays 0.0 if parsing fails.
     */
    private double matchingThreshold;
    /**
     * Set from the intent extra; when true, an ID confirmation continues into selfie confirmation
     * instead of finishing, and back from selfie returns to the ID view.
     */
    private boolean highLimitFromServer;

    /**
     * Switches the whole screen between ID-document confirmation and selfie confirmation; only
     * changed through setSelfieMode, which also rebuilds the views.
     */
    private boolean selfieMode = false;
    /**
     * Optional selfie image override; when non-empty, setupViews displays it instead of the
     * session's biometric value, and onPrimaryClicked writes it into the face biometric. Both
     * retake paths clear it.
     */
    private String biometricValue = "";
    /**
     * Full decoded ID image; written on the background thread in setupViews, hence volatile, and
     * recycled in onDestroy.
     */
    private volatile Bitmap identificationBitmap;

    /**
     * Request code checked in onActivityResult; a RESULT_OK with this code counts as an eKYC retry
     * and returns the screen to ID mode.
     */
    private final int requestCode2 = 10001;
    /**
     * These two tags are used both as the dialog fragment tag in showExpiryDialog and as the key
     * alertDialogHandlerButtonDidClicked receives back, so they must stay distinct.
     */
    private final String dialogExpiryInsufficientTag = "DialogExpiryInsufficient";
    private final String dialogExpiryNotFoundTag = "DialogExpiryNotFound";
    /**
     * The image actually shown, analysed and uploaded: the cropped or uncropped ID image, or the
     * decoded selfie. Written on the background thread and read on the UI thread, hence volatile;
     * null makes showResult report error 9994.
     */
    private volatile Bitmap croppedBitmap = null;
    private volatile boolean processing = false;
    /**
     * Base64 of the confirmed image, filled in by the background task in uploadSelfieOrImage and
     * read in its completion callback, so it is volatile for cross-thread visibility.
     */
    private volatile String base64Image = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /* Setup Nav Buttons */
        super.setNavButtonsVisibility(true, false);

        /* Set Main View to R.layout.ss_activity_wallet_sdk_image_confirmation */
        super.setContentViewWithAnimation(R.layout.ss_activity_wallet_sdk_image_confirmation, false);

        // Order matters: views must be bound before setUpDesignVO styles them, designVO must be
        // loaded before setUpDesignVO reads it, and identificationType must be loaded before
        // setupViews dereferences it.
        this.bindViews();
        this.loadProfileState();
        this.setUpDesignVO();
        this.setupViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Releases the native pixel memory of both bitmaps; croppedBitmap can be the very same
        // object as identificationBitmap when no crop was needed.
        if (identificationBitmap != null)
        {
            identificationBitmap.recycle();
            identificationBitmap = null;
        }

        if (croppedBitmap != null)
        {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }
    }

    //region private custom methods
    private void bindViews()
    {
        // Looks up every view this screen mutates; the click listeners set here are replaced later
        // by updateButtons once the image quality is known.
        titleView3 = findViewById(R.id.sdk_image_confirmation_title);
        previewFrame = findViewById(R.id.sdk_image_confirmation_preview_frame);
        previewImage = findViewById(R.id.sdk_image_confirmation_preview);
        qualityLabel = findViewById(R.id.sdk_image_confirmation_lbl_image_quality);
        bodyTitleView = findViewById(R.id.sdk_image_confirmation_body_title);
        errorView = findViewById(R.id.sdk_image_confirmation_error);
        bodyPoint1View = findViewById(R.id.sdk_image_confirmation_body_point_1);
        bodyPoint2View = findViewById(R.id.sdk_image_confirmation_body_point_2);
        disclaimerView = findViewById(R.id.sdk_image_confirmation_lbl_disclaimer);
        tipsButton = findViewById(R.id.sdk_image_confirmation_button_tips);
        primaryButton = findViewById(R.id.sdk_image_confirmation_button_primary);
        secondaryButton = findViewById(R.id.sdk_image_confirmation_button_secondary);

        tipsButton.setOnClickListener(this::onTipsClicked);
        primaryButton.setOnClickListener(this::onPrimaryClicked);
        secondaryButton.setOnClickListener(this::onSecondaryClicked);
    }

    /**
     * Copies callbacks and design from the WalletSession singleton, reads the intent flags, parses
     * server-provided thresholds, and caches the identification type, number and name from the
     * session's user profile.
     */
    private void loadProfileState()
    {
        this.designVO = WalletSession.getInstance().getDesign();
        this.ekycListener = WalletSession.getInstance().getEkycCallback();
        this.faceValidationListener = WalletSession.getInstance().getFaceValidationCallback();
        this.errorListener = WalletSession.getInstance().getUpdateProfileCallback();

        // Both extras default to false, so a screen opened without them starts as a plain ID
        // confirmation.
        if (this.getIntent() != null)
        {
            highLimitFromServer = this.getIntent().getBooleanExtra("High_Limit_Confirm_Image_From_Server", false);
            selfieMode = this.getIntent().getBooleanExtra("High_Limit_Confirm_Image_Selfie", false);
        }

        // The two parses share one try block: if the accuracy value fails, the months value is
        // never parsed and keeps its default of 6; if only the months value fails, the parsed
        // threshold is kept and the limit stays 6.
        try
        {
            matchingThreshold = Double.parseDouble(UserDataHandler.getInstance().getOcrMatchAccuracy());
            expiryMonthsLimit = Integer.parseInt(UserDataHandler.getInstance().getPassportExpiryMonths());
        }
        catch (NumberFormatException | SSError e)
        {
            WalletSdkRuntime.getLogger().error(logTag + e.getMessage());
        }

        // If the session has no user profile, identificationType, identificationNo and fullName
        // stay null; later null checks on identificationNo and fullName in the result handlers
        // rely on this.
        if(WalletSession.getInstance().getUpdateProfileModel().getUserProfile() != null)
        {
            identificationType = WalletSession.getInstance().getUpdateProfileModel().getUserProfile().getIdentificationType();
            identificationNo = WalletSession.getInstance().getUpdateProfileModel().getUserProfile().getIdentificationNo();
            fullName = WalletSession.getInstance().getUpdateProfileModel().getUserProfile().getFullName();
        }
    }

    /**
     * Rebuilds the screen for the current mode: shows the loading dialog, sets texts and preview
     * aspect ratio, then loads the image off the UI thread. In ID mode it runs OCR, whose
     * callbacks end in showResult; in selfie mode it calls showResult directly, and showResult
     * dismisses the loading dialog.
     */
    private void setupViews()
    {
        // Clearing the preview first prevents the previous mode's image from showing while the new
        // one is decoded.
        LoadingViewDialog.showLoading(this, R.style.SSFadeInOutAnim);
        previewImage.setImageBitmap(null);

        // Compared by id rather than by enum identity; the result also drives the crop ratio used
        // on the background thread.
        passportMode = identificationType.getId() == IdentificationType.IdentificationTypePassport.getId();

        String title = getString(passportMode ? R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_TITLE_PASSPORT : R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_TITLE_IC);

        // Selfie mode overrides the passport or IC title chosen above and swaps in the selfie
        // instructions.
        if (selfieMode)
        {
            title = getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_TITLE_SELFIE);
            bodyTitleView.setText(getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_SELFIE_BODY_TITLE));
            bodyPoint1View.setText(getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_SELFIE_BODY_POINT_1));
            bodyPoint2View.setText(getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_SELFIE_BODY_POINT_2));
        }
        else
        {
            bodyTitleView.setText(getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_BODY_TITLE));
            bodyPoint1View.setText(getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_BODY_POINT_1));
            bodyPoint2View.setText(getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_BODY_POINT_2));
        }
        titleView3.setText(title);

        this.showBodyViews();

        // With ConstraintLayout's "h," prefix the height is derived from the width, so a 100:60
        // ratio makes the frame 60% as tall as it is wide; selfie uses a square, passport 100:70,
        // IC 100:60.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) previewFrame.getLayoutParams();
        if (selfieMode)
        {
            // Square frame for selfie images.
            layoutParams.dimensionRatio = "h, 100:100";
        }
        else if (passportMode)
        {
            layoutParams.dimensionRatio = "h, 100:70";
        }
        else
        {
            layoutParams.dimensionRatio = "h, 100:60";
        }
        previewFrame.setLayoutParams(layoutParams);

        // Bitmap decoding and cropping run on a background thread; every path either hands off to
        // OCR or calls showResult, which marshals back to the UI thread.
        SharedHandler.runBgThread(() ->
        {
            if (!selfieMode)
            {
                // An empty front image skips both decoding and OCR, so no showResult call follows
                // in that case.
                String front = WalletSession.getInstance().getUpdateProfileModel().getUserProfile().getIdentificationImage();
                if (!StringFormatUtil.isEmptyString(front))
                {
                    identificationBitmap = UIUtil.convertBase64StringToBitmap(front);
                    int width = identificationBitmap.getWidth();
                    int height = identificationBitmap.getHeight();

                    // Height-to-width ratio of the decoded image, compared against the expected
                    // card ratio (0.7 for passport, 0.6305638 otherwise).
                    float ratio = (float) height / width;
                    float expectedRatio = passportMode ? 0.7F : 0.6305638F;

                    // The previous cropped bitmap is released before a new one is assigned, since
                    // setupViews can run again after a mode switch.
                    if (croppedBitmap != null)
                        croppedBitmap.recycle();

                    // Check aspect ratio (threshold is 1.0)
                    if (Math.abs(ratio - expectedRatio) > 1)
                    {
                        // Crop a band centred vertically: take 7/8 of the width and multiply by
                        // the expected ratio. For a 1000 x 2000 IC image the ratio is 2.0, which
                        // differs from 0.6305638 by about 1.37, more than 1, so cropHeight = (1000
                        // - 125) * 0.6305638 ≈ 551.7.
                        float cropHeight = (float) width - (width / 8f);
                        cropHeight *= expectedRatio;

                        // The cast applies to the difference before dividing, so for the example
                        // above (int)(2000 - 551.7) = 1448 and cropTop = 724; createBitmap then
                        // takes rows 724 to 1274 across the full width.
                        int cropTop = (int) (height - cropHeight) / 2;

                        croppedBitmap = Bitmap.createBitmap(identificationBitmap, 0, cropTop, width, (int) cropHeight);
                    }
                    else
                    {
                        // Images close enough to the expected ratio are used as-is, so
                        // croppedBitmap and identificationBitmap then point to the same bitmap.
                        croppedBitmap = identificationBitmap;
                    }
                    // Called from the background thread; the OCR engines deliver their results
                    // through listeners that finish in showResult.
                    this.runOcrByMobileService();
                }
            }
            else
            {
                // An explicit biometricValue wins over the face image stored in the session
                // profile; if both are empty, croppedBitmap stays unchanged.
                String value = StringFormatUtil.isEmptyString(biometricValue) ? WalletSession.getInstance().getUpdateProfileModel().getUserProfile().getBiometricIdentification().getBiometricValue() : biometricValue;
                if (!StringFormatUtil.isEmptyString(value))
                {
                    croppedBitmap = UIUtil.convertBase64StringToBitmap(value);
                }
                // No OCR for selfies; showResult only previews the image and evaluates selfie
                // quality from the stored eKYC data.
                showResult();
            }
        });
    }

    /**
     * In this class the call does nothing; uploadSelfieOrImage invokes it on the UI thread, after
     * dismissing the loading dialog, instead of storing the image when session sync is enabled.
     */
    protected void bypassOCR(String base64Img)
    {

    }

    //region Face Validation Result Callback (FaceValidationCallback)
    @Override
    public void onFaceValidationSucceeded(SSUpdateProfileModelVO updateProfileModelVO)
    {
        /* Close face validation activity and switch to the selfie confirmation */
        WalletSdkViewControlManager.getInstance().closeFaceValidationActivity();
        // setSelfieMode posts to the UI thread, so the switch to selfie confirmation takes effect
        // after the face validation activity is asked to close.
        setSelfieMode(true);
    }

    /**
     * Cancelling face validation only closes that activity and leaves this screen in its current
     * mode.
     */
    @Override
    public void onFaceValidationCancelled()
    {
        /* Close face validation activity */
        WalletSdkViewControlManager.getInstance().closeFaceValidationActivity();
    }

    @Override
    public void onError(SSError sdkError)
    {

    }

    /**
     * The tag identifies which expiry dialog was acknowledged; the request code is not used here.
     */
    @Override
    public void alertDialogHandlerButtonDidClicked(int requestCode, String tag)
    {
        if (Objects.equals(tag, dialogExpiryInsufficientTag))
        {
            // A passport valid for too few months ends the flow with error 80706 through the eKYC
            // callback, reusing the same formatted message the dialog showed.
            this.ekycListener.onError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication, "80706", null, getResources().getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_ERROR_PASSPORT_EXPIRED_MSG, expiryMonthsLimit),null, null));
        }
        else if (Objects.equals(tag, dialogExpiryNotFoundTag))
        {
            // An unreadable expiry date is treated as a request to retake the ID image, exactly as
            // if the secondary button had been pressed.
            this.onSecondaryClicked(null);
        }
    }

    /**
     * Huawei path: analyses croppedBitmap with the HMS local text analyzer, builds the NRIC or
     * passport result from the plain recognised string, and always finishes with showResult on
     * success or failure.
     */
    private void runHuaweiOcr()
    {
        // croppedBitmap must already be set; setupViews assigns it before calling
        // runOcrByMobileService.
        MLFrame frame = MLFrame.fromBitmap(croppedBitmap);

        MLTextAnalyzer analyzer = MLAnalyzerFactory.getInstance().getLocalTextAnalyzer();
        // The HMS result arrives asynchronously; the handlers run before showResult so that
        // showResult reads the updated session model.
        analyzer.asyncAnalyseFrame(frame).addOnSuccessListener(new OnSuccessListener<MLText>()
        {
            @Override
            public void onSuccess(MLText mlText)
            {
                WalletSdkRuntime.getLogger().debug(mlText.getStringValue());
                // Identity comparison with the enum constant; any other identification type skips
                // parsing and only calls showResult.
                if (identificationType == IdentificationType.IdentificationTypeNRIC)
                {
                    NRICInfoVO nricInfoVO = new NRICInfoVO();
                    nricInfoVO.setOcrDebugFromHMS(mlText);
                    nricInfoVO.processHMSText(mlText.getStringValue(), fullName, matchingThreshold);
                    handleNricResult(nricInfoVO);
                }
                else if (identificationType == IdentificationType.IdentificationTypePassport)
                {
                    SparseArray<LocalTextBlockVO> passportInfoList = new SparseArray<>();
                    // Empty recognised text skips passport analysis, so the session model is left
                    // as it was and showResult runs alone.
                    if (StringFormatUtil.isEmptyString(mlText.getStringValue()))
                    {
                        showResult();
                        return;
                    }
                    // HMS returns one string, so lines are split on newlines and keyed by
                    // position, e.g. "P<ABC\nDOE" becomes entries 0 and 1, mirroring the per-line
                    // list the Google path builds.
                    String[] textParts = mlText.getStringValue().split("\\n");

                    for (int i = 0; i < textParts.length; i++)
                    {
                        passportInfoList.put(i, new LocalTextBlockVO(textParts[i]));
                    }
                    // The passport parser receives the expected name and number and the accuracy
                    // threshold, and the full image bounds as the passport area.
                    PassportInfoVO passportInfoVO = new PassportInfoVO(fullName, identificationNo, matchingThreshold);
                    passportInfoVO.setOcrDebugFromHMS(mlText);
                    passportInfoVO.setPassportRect(new Rect(0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight()));
                    passportInfoVO.analysePassport(passportInfoList);
                    handlePassportResult(passportInfoVO);
                }
                // Reached after either handler, including after handlePassportResult has reported
                // a detected Malaysian passport and skipped storing the result.
                showResult();
            }
        }).addOnFailureListener(e ->
        {
            // On OCR failure nothing is stored; showResult still previews the image and rebuilds
            // the buttons from whatever model the session already holds.
            WalletSdkRuntime.getLogger().error(logTag + e.getMessage());
            showResult();
        });
    }

    /**
     * Google path: runs ML Kit text recognition on croppedBitmap, parses the result for NRIC or
     * passport, then runs ML Kit face detection on the same image before storing the result and
     * calling showResult. Both clients are closed from completion listeners.
     */
    private void runGoogleOcr()
    {
        TextRecognizer googleOcrAnalyzer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        InputImage inputImage = InputImage.fromBitmap(croppedBitmap, 0);
        // Created up front so the nested face-detection listeners can pass the same parsed objects
        // to the result handlers; handleNricResult accepts this as its NRICInfoVO argument.
        final MLKitNricInfoVO nricVO = new MLKitNricInfoVO();
        final PassportInfoVO passportInfoVO = new PassportInfoVO(fullName, identificationNo, matchingThreshold);

        // Google Play services Task listeners added without an executor run on the main thread, so
        // the nested face detection is started from there.
        Task<Text> result = googleOcrAnalyzer.process(inputImage).addOnSuccessListener(visionText ->
        {
            if (identificationType == IdentificationType.IdentificationTypeNRIC)
            {
                nricVO.processMLKitText(visionText, fullName, matchingThreshold);
            }
            else if (identificationType == IdentificationType.IdentificationTypePassport)
            {
                // Flattens ML Kit's blocks and lines into one list indexed in reading order, so
                // the passport parser sees the same per-line shape as in the Huawei path.
                SparseArray<LocalTextBlockVO> detectedLinesList = new SparseArray<>();
                int idx = 0;
                for (Text.TextBlock block : visionText.getTextBlocks())
                {
                    for (Text.Line line : block.getLines())
                    {
                        // The index keeps counting across blocks: two blocks of 2 and 3 lines give
                        // keys 0 to 4.
                        detectedLinesList.put(idx++, new LocalTextBlockVO(line.getText()));
                    }
                }

                /* Run the analysePassport on OCR retrieved text */
                passportInfoVO.setOcrDebugFromMLKit(visionText);
                passportInfoVO.setPassportRect(new Rect(0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight()));
                // Only this path supplies the reference country list from the bundled JSON asset;
                // an unreadable asset yields an empty list.
                passportInfoVO.setReferenceCountryCodeList(loadCountryList());
                passportInfoVO.analysePassport(detectedLinesList);
            }

            /* detect faces */
            MatchingUtils.setFaceMatchFlag(false);

            // The face-match flag is reset before detection so a failed detection leaves it false;
            // fast mode without classification only needs to know whether any face exists.
            FaceDetectorOptions faceDetectorOptions =
                    new FaceDetectorOptions.Builder()
                            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
                            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                            .build();

            FaceDetector detector = FaceDetection.getClient(faceDetectorOptions);

            // Both success and failure call the same result handler and then showResult, so the
            // OCR text is stored even when face detection fails; only the face-match flag differs.
            Task<List<Face>> faceResult =
                    detector.process(inputImage)
                            .addOnSuccessListener(
                                    faces ->
                                    {
                                        // True for one or more detected faces, false for an empty
                                        // list.
                                        MatchingUtils.setFaceMatchFlag(faces.size() > 0);

                                        if (identificationType == IdentificationType.IdentificationTypeNRIC)
                                        {
                                            handleNricResult(nricVO);
                                        }
                                        else
                                        {
                                            handlePassportResult(passportInfoVO);
                                        }
                                        showResult();
                                    })
                            .addOnFailureListener(e ->
                            {
                                WalletSdkRuntime.getLogger().error(logTag + e.getMessage());
                                if (identificationType == IdentificationType.IdentificationTypeNRIC)
                                {
                                    handleNricResult(nricVO);
                                }
                                else
                                {
                                    handlePassportResult(passportInfoVO);
                                }
                                showResult();
                            })
                            .addOnCompleteListener(v ->
                            {
                                // The detector is released once its task completes in either
                                // outcome.
                                detector.close();
                            });

        }).addOnFailureListener(e ->
        {
            WalletSdkRuntime.getLogger().error(logTag + e.getMessage());
            showResult();
        }).addOnCompleteListener(task ->
        {
            // The recognizer is closed when the text task completes; face detection started in the
            // success listener uses its own client, so it is not affected.
            googleOcrAnalyzer.close();
        });
    }

    /**
     * Scores the parsed NRIC against the profile's identification number and name, fills an
     * SSEkycOcrVO with the OCR fields, face presence and scores, and stores the result via
     * scannerAnalysisSuccess with the NRIC address.
     */
    private void handleNricResult(NRICInfoVO nricVO)
    {
        SSEkycOcrVO ekycOcrVO = new SSEkycOcrVO();

        String ocrDebugValue = "";
        double idMatchingScore = 0.0;
        double nameMatchingScore = 0.0;

        // Without a profile number the ID score stays 0.0 and the scanned number is kept as read.
        if (identificationNo != null)
        {
            idMatchingScore = MatchingUtils.diceBigramSimilarity(nricVO.getNricNo(), identificationNo);

            // A score below 1.0 gets a second chance: if ocrConfusionRatio returns exactly 1.0,
            // the mismatch is accepted, the score is forced to 1.0, the scanned number is replaced
            // by the profile number, and an override message records the original score.
            if (idMatchingScore < 1.0)
            {
                double ratio = MatchingUtils.ocrConfusionRatio(nricVO.getNricNo(), identificationNo);
                if (ratio == 1.0)
                {
                    // The message receives the original score scaled to percent, e.g. 0.8 becomes
                    // 80, together with the forced 100 and both numbers.
                    ocrDebugValue = MatchingUtils.buildOverrideMessage(idMatchingScore * 100, 100, nricVO.getNricNo(), identificationNo);
                    idMatchingScore = 1.0;
                    nricVO.setNricNo(identificationNo);
                }
            }
        }

        // Both names are upper-cased so the bigram comparison ignores case; without a profile name
        // the score stays 0.0.
        if (fullName != null)
        {
            nameMatchingScore = MatchingUtils.diceBigramSimilarity(nricVO.getFullName().toUpperCase(), fullName.toUpperCase());
        }

        /* Then, fill the OCR output into ekycOcrVO */
        try
        {
            // These setters run in one try block; getEkycRetryCount can throw SSError
            // (onActivityResult catches the same error around it), and if it does, the debug text
            // and both scores are left unset.
            ekycOcrVO.setOcrIdentificationNoFront(nricVO.getNricNo());
            ekycOcrVO.setOcrFullName(nricVO.getFullName());
            ekycOcrVO.setOcrAddress(nricVO.getAddress());
            ekycOcrVO.setOcrFrontFaceDetected(
                    MatchingUtils.hasFace(getApplicationContext(), croppedBitmap));
            // Face presence is computed again here with MatchingUtils.hasFace on the displayed
            // image, independently of the ML Kit face-match flag.
            ekycOcrVO.setOcrRetryCounter(UserDataHandler.getInstance().getEkycRetryCount());
            // An override message, if one was built, replaces the parser's own debug output.
            if (!StringFormatUtil.isEmptyString(ocrDebugValue))
            {
                ekycOcrVO.setOcrDebug(ocrDebugValue);
            }
            else
            {
                ekycOcrVO.setOcrDebug(nricVO.getOcrDebugValue());
            }
            // Stored as percentages: a similarity of 0.85 becomes 85.0.
            ekycOcrVO.setIdMatchingScore(idMatchingScore * 100);
            ekycOcrVO.setNameMatchingScore(nameMatchingScore * 100);
        }
        catch (SSError e)
        {
            // The error is only logged; the partly filled ekycOcrVO is still stored below.
            WalletSdkRuntime.getLogger().error(logTag + e);
        }

        /* After that, to set the userProfile by using SSUserProfileVO */
        SSUserProfileVO userProfileVO = new SSUserProfileVO();

        /* set the userProfileVO's IdentificationType -> IdentificationType.IdentificationTypeNRIC */
        userProfileVO.setIdentificationType(IdentificationType.IdentificationTypeNRIC);
        /* then, set the userProfileVO's nric address */
        userProfileVO.setResidentialAddress(nricVO.getAddress());
        /* store the result in the session */
        scannerAnalysisSuccess(userProfileVO, ekycOcrVO);
    }

    /**
     * Same scoring and storage as handleNricResult for passports, except that a detected Malaysian
     * passport aborts with a failure callback, and the stored profile carries country code and
     * expiry date instead of an address.
     */
    private void handlePassportResult(PassportInfoVO passportVO)
    {
        SSEkycOcrVO ekycOcrVO = new SSEkycOcrVO();
        // Returns before anything is stored, so the session model and its expiry date stay as they
        // were; the callers still call showResult afterwards.
        if (passportVO.isMalaysianPassportDetected())
        {
            notifyPassportError();
            return;
        }
        String ocrDebugValue = "";
        double idMatchingScore = 0.0;
        double nameMatchingScore = 0.0;

        // Scores only when both the scanned and profile numbers are non-empty; otherwise the ID
        // score stays 0.0.
        if (!StringFormatUtil.isEmptyString(passportVO.getScannedPassportNumber()) && !StringFormatUtil.isEmptyString(identificationNo))
        {
            // Upper-cased on both sides for the similarity score, while the confusion ratio below
            // receives the values as read.
            idMatchingScore = MatchingUtils.diceBigramSimilarity(passportVO.getScannedPassportNumber().toUpperCase(), identificationNo.toUpperCase());

            if (idMatchingScore < 1.0)
            {
                // Same override rule as for NRIC: a confusion ratio of exactly 1.0 turns a partial
                // match into a full one and replaces the scanned passport number with the
                // profile's.
                double ratio = MatchingUtils.ocrConfusionRatio(passportVO.getScannedPassportNumber(), identificationNo);
                if (ratio == 1.0)
                {
                    ocrDebugValue = MatchingUtils.buildOverrideMessage(idMatchingScore * 100, 100, passportVO.getScannedPassportNumber(), identificationNo);
                    idMatchingScore = 1.0;
                    passportVO.setScannedPassportNumber(identificationNo);
                }
            }
        }

        // Name score is computed only when both names are non-empty.
        if (!StringFormatUtil.isEmptyString(passportVO.getScannedFullName()) && !StringFormatUtil.isEmptyString(fullName))
        {
            nameMatchingScore = MatchingUtils.diceBigramSimilarity(passportVO.getScannedFullName().toUpperCase(), fullName.toUpperCase());
        }

        try
        {
            // As in the NRIC handler, an SSError from getEkycRetryCount skips the debug text and
            // scores but the result is still stored.
            ekycOcrVO.setOcrIdentificationNoFront(passportVO.getScannedPassportNumber());
            ekycOcrVO.setOcrFullName(passportVO.getScannedFullName());
            ekycOcrVO.setOcrFrontFaceDetected(MatchingUtils.hasFace(getApplicationContext(), croppedBitmap));
            ekycOcrVO.setOcrRetryCounter(UserDataHandler.getInstance().getEkycRetryCount());

            if (!StringFormatUtil.isEmptyString(ocrDebugValue))
            {
                ekycOcrVO.setOcrDebug(ocrDebugValue);
            }
            else
            {
                ekycOcrVO.setOcrDebug(passportVO.getOcrDebugValue());
            }
            ekycOcrVO.setIdMatchingScore(idMatchingScore * 100);
            ekycOcrVO.setNameMatchingScore(nameMatchingScore * 100);
        }
        catch (SSError e)
        {
            WalletSdkRuntime.getLogger().error(logTag + e);
        }
        /* After that, to set the userProfile by using SSUserProfileVO */
        SSUserProfileVO userProfileVO = new SSUserProfileVO();

        /* set the userProfileVO's IdentificationType -> IdentificationType.IdentificationTypePassport */
        userProfileVO.setIdentificationType(IdentificationType.IdentificationTypePassport);
        /* then, set the passport's country code , expiry date */
        userProfileVO.setPassportCountryCode(passportVO.getPassportCountryCode());
        // showResult later reads this expiry date back from the session and parses it as yyMMdd.
        userProfileVO.setPassportExpiryDate(passportVO.getPassportExpiryDate());
        /* store the result in the session */
        this.scannerAnalysisSuccess(userProfileVO, ekycOcrVO);
    }
    //endregion

    private void notifyPassportError()
    {
        // A fresh model carrying only the passport-info error flag is sent; the session's own
        // model is not changed.
        SSUpdateProfileModelVO updateProfileModelVO = new SSUpdateProfileModelVO();
        updateProfileModelVO.setHasPassportInfoError(true);

        // The callback is posted to the UI thread because handlePassportResult can be reached from
        // an OCR listener thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ekycListener.onEkycFailure(updateProfileModelVO, ImageConfirmationActivity.this);
            }
        });
    }

    /**
     * Registers this activity as the face-validation callback before launching, so
     * onFaceValidationSucceeded and onFaceValidationCancelled come back here.
     */
    private void openFaceValidation()
    {
        WalletSession.getInstance().setFaceValidationCallback(this);

        /* ask to open facial confirmation(comparison) page, pass in current instance for later callback */
        Intent intent = new Intent(this, WalletSdkFaceValidationActivity.class);

        // Forwards the high-limit flag so the face validation screen runs in the same flow.
        intent.putExtra("High_Limit_Confirm_Image_From_Server", highLimitFromServer);
        startActivity(intent);
    }

    /**
     * Launches the text scanner for the current identification type, forwarding its id and the
     * high-limit flag so a retake continues in the same flow.
     */
    private void openTextScanner()
    {
        Intent intent = new Intent(this, WalletSdkTextScannerActivity.class);
        intent.putExtra("High_Limit_User_Profile_Identification_type_id", identificationType.getId());
        intent.putExtra("High_Limit_Confirm_Image_From_Server", this.highLimitFromServer);
        this.startActivity(intent);
    }

    /**
     * Only a RESULT_OK for requestCode2 is handled; any other result is passed to the base class
     * only.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCode2 && resultCode == RESULT_OK)
        {
            try
            {
                // Increments the persisted retry counter that later goes into SSEkycOcrVO; an
                // SSError during read or write is ignored and the switch below still happens.
                int ekycRetry = UserDataHandler.getInstance().getEkycRetryCount();
                ekycRetry += 1;
                UserDataHandler.getInstance().setEkycRetryCount(ekycRetry);
            }
            catch (SSError ignored)
            {

            }
            // Returns to ID confirmation, which rebuilds the view and reruns OCR.
            setSelfieMode(false);
        }
    }

    /**
     * Completes an OCR or selfie result: measures croppedBitmap brightness into the threshold
     * info, logs the fields, fills the profile with cached identity and the session's biometric
     * data, and replaces the session's update-profile model with a new one.
     */
    protected void scannerAnalysisSuccess(SSUserProfileVO userProfile, SSEkycOcrVO ekycOcrVO)
    {
        // Brightness is recorded only when there is an image; otherwise the threshold info keeps
        // whatever brightness it had.
        if (croppedBitmap != null)
        {
            BrightnessAnalyzer.Companion brightnessAnalyzer = BrightnessAnalyzer.Companion;
            double brightness = brightnessAnalyzer.calculateBrightness(this, croppedBitmap);
            // Locale.US forces a period decimal separator, e.g. 123.456 becomes "123.46", so
            // Double.parseDouble in isIdBrightnessSufficient can read it back on any device
            // locale.
            ekycOcrVO.getEkycThresholdInfo().setIdBrightness(String.format(Locale.US, "%.2f", brightness));
        }

        // Debug dump of the values about to be stored.
        Log.d(logTag, "\n===== analysePassportScanOutput =====\n\nocrIdentificationNoFront -> " + ekycOcrVO.getOcrIdentificationNoFront() + "\nocrFullName -> " + ekycOcrVO.getOcrFullName() + "\nocrAddress -> "
                + ekycOcrVO.getOcrAddress() + "\nocrFrontFaceDetected -> " + ekycOcrVO.isOcrFrontFaceDetected() + "\nidMatchingScore -> " + ekycOcrVO.getIdMatchingScore()
                + "\nnameMatchingScore -> " + ekycOcrVO.getNameMatchingScore() + "\nocrDebug -> \n" + ekycOcrVO.getOcrDebug() + "\n\n======================================");


        // Identity fields always come from the profile loaded at startup, not from OCR, so the
        // scanned values live only in ekycOcrVO.
        userProfile.setIdentificationNo(this.identificationNo);
        userProfile.setFullName(this.fullName);
        // Biometric data is taken from the session's current profile before the model is replaced
        // below.
        userProfile.setBiometricIdentification(WalletSession.getInstance().getUpdateProfileModel().getUserProfile().getBiometricIdentification());

        /* Wrap into SSUpdateProfileModel */
        SSUpdateProfileModelVO updateProfileModelVO = new SSUpdateProfileModelVO();
        updateProfileModelVO.setUserProfile(userProfile);
        updateProfileModelVO.setEkycOcrVO(ekycOcrVO);
        updateProfileModelVO.setAnalytic(analytic);
        // Replaces the session model with a new object, so earlier references to the old model do
        // not see later changes; showResult and updateButtons read this new one.
        WalletSession.getInstance().setUpdateProfileModel(updateProfileModelVO);
    }

    /**
     * Picks the OCR engine from the device's mobile service type; for any other service type
     * neither engine runs and no showResult call follows.
     */
    private void runOcrByMobileService()
    {
        MobileServiceType mobileServiceType = WalletSdkUtil.getMobileServiceType(this);
        if (mobileServiceType == MobileServiceType.GOOGLE_MOBILE_SERVICE)
        {
            runGoogleOcr();
        }
        else if (mobileServiceType == MobileServiceType.HUAWEI_MOBILE_SERVICE)
        {
            runHuaweiOcr();
        }
    }

    /**
     * Confirms the displayed image: encodes it on a background thread, then either passes it to
     * bypassOCR when session sync is enabled, or stores it as the identification image and moves
     * on to selfie mode or reports eKYC success.
     */
    private void uploadSelfieOrImage()
    {
        // Nothing is uploaded without a displayed image, and the loading dialog is not shown.
        if (croppedBitmap == null)
        {
            return;
        }

        // Dismissed on both branches of the completion callback below.
        LoadingViewDialog.showLoading(this, R.style.SSFadeInOutAnim);

        // captureViewBitmap receives both the bitmap and the preview view, and its result is
        // base64-encoded into the volatile field for the completion callback.
        new WalletSdkUtil.BackgroundRunner().runInBackground(() ->
        {
            base64Image = UIUtil.convertBitmapToBase64String(CardFormatFacade.captureViewBitmap(croppedBitmap, previewImage));
        }, new WalletSdkUtil.BackgroundRunner.CompletionCallback()
        {
            @Override
            public void onComplete()
            {
                // With sync enabled the image is handed to bypassOCR on the UI thread and the
                // session profile is not updated here.
                if (WalletSession.getInstance().isSyncEnabled())
                {
                    runOnUiThread(() ->
                    {
                        LoadingViewDialog.dismissLoading();
                        bypassOCR(base64Image);
                    });
                }
                else
                {
                    // Works on the session's current model, so the change is visible to every
                    // later reader of the session.
                    SSUpdateProfileModelVO updateProfileModelVO = WalletSession.getInstance().getUpdateProfileModel();

                    /* eKYC, keep the confirmed image as the identification image */
                    updateProfileModelVO.getUserProfile().setIdentificationImage(base64Image);

                    // In a high-limit ID confirmation the next step is the selfie, so success is
                    // reported only from a selfie or outside the high-limit flow.
                    if (!selfieMode && highLimitFromServer)
                    {
                        setSelfieMode(true);
                    }
                    else
                    {
                        ekycListener.onEkycSuccess(updateProfileModelVO);
                    }

                    // Dismissed after the mode switch or callback has been triggered;
                    // setSelfieMode itself shows the loading dialog again through setupViews.
                    runOnUiThread(LoadingViewDialog::dismissLoading);
                }
            }
        });
    }

    /**
     * Reads the bundled country list asset into CountryVO objects with Gson; on a missing asset or
     * malformed JSON it returns an empty list rather than failing the passport analysis.
     */
    private List<CountryVO> loadCountryList()
    {
        // Read json file
        Gson gson = new Gson();
        BufferedReader bufferedReader;
        List<CountryVO> countries;
        try
        {
            String jsonFileName = "countryFinalList.json";
            // Reads the file name from the app's assets with the platform default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(getAssets().open(jsonFileName)));
            countries = gson.fromJson(bufferedReader, new TypeToken<List<CountryVO>>()
            {
            }.getType());
        }
        catch (JsonParseException | IOException e)
        {
            // Falls back to an empty list so the caller can still pass a non-null reference list
            // to the passport parser.
            countries = new ArrayList<>();
        }
        return countries;
    }

    /**
     * Compares the stored ID brightness with the server threshold; a brightness equal to the
     * threshold passes, and an unparsable value makes the check fail.
     */
    private boolean isIdBrightnessSufficient(SSEkycOcrVO ekycOcrVO)
    {
        try
        {
            // Thresholds come from user data through the companion factory.
            EkycThresholdInfoVO thresholdInfo = EkycThresholdInfoVO.Companion.getFromUserData();

            double ekycOcrBrightness = Double.parseDouble(ekycOcrVO.getEkycThresholdInfo().getIdBrightness());
            double idBrightnessThreshold = Double.parseDouble(thresholdInfo.getIdBrightness());

            // For example a brightness of 85.00 with a threshold of 80 passes, while 79.99 fails.
            return !(ekycOcrBrightness < idBrightnessThreshold);
        }
        catch (NumberFormatException e)
        {
            WalletSdkRuntime.getLogger().error(logTag + e.getMessage());
        }
        // Reached only after a NumberFormatException, so unreadable numbers count as insufficient
        // quality.
        return false;
    }

    /**
     * Checks the selfie metrics against server thresholds in order: brightness, both eye-open
     * probabilities, then face width ratio; the first failure returns false, and any unparsable
     * number also returns false.
     */
    private boolean isSelfieQualitySufficient(SSEkycOcrVO ekycOcrVO)
    {
        try
        {
            double ekycOcrSmileProb = Double.parseDouble(ekycOcrVO.getEkycThresholdInfo().getSelfieSmileProb());

            // In the high-limit flow a smile probability of zero or below skips every other check.
            if (highLimitFromServer && ekycOcrSmileProb <= 0.0)
            {
                return true;
            }

            EkycThresholdInfoVO thresholdInfo = EkycThresholdInfoVO.Companion.getFromUserData();

            double ekycOcrBrightness = Double.parseDouble(ekycOcrVO.getEkycThresholdInfo().getSelfieBrightness());
            double brightnessThreshold = Double.parseDouble(thresholdInfo.getSelfieBrightness());

            if (ekycOcrBrightness < brightnessThreshold)
            {
                return false;
            }

            String eyeOpenProb = ekycOcrVO.getEkycThresholdInfo().getSelfieEyeOpenProb();
            // Eye-open probabilities are stored as one string with left and right values separated
            // by a space.
            String[] eyeOpenProbSplit = eyeOpenProb.split(" ");

            // The eye check applies only when exactly two values are present; any other count
            // skips it without failing.
            if (eyeOpenProbSplit.length == 2)
            {
                double leftEyeOpenProb = Double.parseDouble(eyeOpenProbSplit[0]);
                double rightEyeOpenProb = Double.parseDouble(eyeOpenProbSplit[1]);
                double eyeOpenProbThreshold = Double.parseDouble(thresholdInfo.getSelfieEyeOpenProb());

                // Each eye is checked separately: with a threshold of 0.5, "0.9 0.4" fails on the
                // right eye.
                if (leftEyeOpenProb < eyeOpenProbThreshold || rightEyeOpenProb < eyeOpenProbThreshold)
                {
                    return false;
                }
            }

            // The last check; a ratio equal to the threshold passes.
            double faceWidthRatio = Double.parseDouble(ekycOcrVO.getEkycThresholdInfo().getSelfieFaceWidthRatio());
            double faceWidthRatioThreshold = Double.parseDouble(thresholdInfo.getSelfieFaceWidthRatio());

            return !(faceWidthRatio < faceWidthRatioThreshold);
        }
        catch (NumberFormatException e)
        {
            WalletSdkRuntime.getLogger().error(logTag + e.getMessage());
        }
        return false;
    }

    /**
     * Reports whether the screen is currently in selfie confirmation.
     */
    public boolean getStatusFlagSelfieConfirmation()
    {
        return this.selfieMode;
    }

    /**
     * Applies the optional toolbar and text-scanner design from the session; each property is
     * applied only when set, with null, zero colour and zero size treated as unset.
     */
    public void setUpDesignVO()
    {
        if (this.designVO != null)
        {
            /* set Nav Bar Design */
            if (this.designVO.getToolbar() != null)
            {
                super.setToolbarDesign(this.designVO.getToolbar());
            }

            if (this.designVO.getTextScanner() != null)
            {
                SSTextScannerDesignVO ssTextScannerDesignVO = this.designVO.getTextScanner();

                if (ssTextScannerDesignVO.getLightTitleFont() != null)
                {
                    // A colour of 0 counts as unset here, so a fully transparent black cannot be
                    // applied through this design.
                    if (ssTextScannerDesignVO.getLightTitleFont().getColor() != 0)
                    {
                        this.titleView3.setTextColor(ssTextScannerDesignVO.getLightTitleFont().getColor());
                    }
                    if (ssTextScannerDesignVO.getLightTitleFont().getFontTypeFace() != null)
                    {
                        this.titleView3.setTypeface(ssTextScannerDesignVO.getLightTitleFont().getFontTypeFace());
                    }
                    if (ssTextScannerDesignVO.getLightTitleFont().getSize() != 0)
                    {
                        this.titleView3.setTextSize(ssTextScannerDesignVO.getLightTitleFont().getSize());
                    }
                    if (ssTextScannerDesignVO.getLightTitleFont().getTextAlignmentType() != null)
                    {
                        // Alignment also changes the title's horizontal padding, given in pixels
                        // by setPadding: centred gets 80 on both sides, right and left get 87 on
                        // the far side and 30 on the near side.
                        switch (ssTextScannerDesignVO.getLightTitleFont().getTextAlignmentType())
                        {
                            case ComponentAlignmentTypeMiddle:
                            {
                                this.titleView3.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                // Symmetric padding keeps the centred title clear of the
                                // navigation buttons on both sides.
                                this.titleView3.setPadding(80, 0, 80, 0);
                            }
                            break;

                            case ComponentAlignmentTypeRight:
                            {
                                this.titleView3.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                                this.titleView3.setPadding(87, 0, 30, 0);
                            }
                            break;

                            default:
                            {
                                this.titleView3.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                this.titleView3.setPadding(30, 0, 87, 0);
                            }
                            break;
                        }
                    }
                }

                if (ssTextScannerDesignVO.getConfirmationInstructionIcon() != null)
                {
                    // The same drawable is set on both instruction lines; setCompoundDrawables
                    // uses the bounds the drawable already carries rather than its intrinsic size.
                    this.bodyPoint1View.setCompoundDrawables(ssTextScannerDesignVO.getConfirmationInstructionIcon().getDrawable(), null, null, null);
                    this.bodyPoint2View.setCompoundDrawables(ssTextScannerDesignVO.getConfirmationInstructionIcon().getDrawable(), null, null, null);
                }

                if (ssTextScannerDesignVO.getScannerConfirmationButton() != null)
                {
                    // Only the primary button is styled; the secondary button keeps its layout
                    // appearance.
                    if (ssTextScannerDesignVO.getScannerConfirmationButton().getTextColorStateList() != null)
                    {
                        this.primaryButton.setTextColor(ssTextScannerDesignVO.getScannerConfirmationButton().getTextColorStateList());
                    }
                    if (ssTextScannerDesignVO.getScannerConfirmationButton().getBackgroundDrawable() != null)
                    {
                        this.primaryButton.setBackground(ssTextScannerDesignVO.getScannerConfirmationButton().getBackgroundDrawable());
                    }
                    if (ssTextScannerDesignVO.getScannerConfirmationButton().getTextTypeface() != null)
                    {
                        this.primaryButton.setTypeface(ssTextScannerDesignVO.getScannerConfirmationButton().getTextTypeface());
                    }
                    if (ssTextScannerDesignVO.getScannerConfirmationButton().getTextSize() != 0)
                    {
                        this.primaryButton.setTextSize(ssTextScannerDesignVO.getScannerConfirmationButton().getTextSize());
                    }
                }
            }
        }
    }

    /**
     * Runs each time the screen returns to the foreground.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Makes the session use this activity as its context while it is in front, e.g. after
        // coming back from face validation.
        WalletSession.getInstance().setAppContext(this);
    }

    /**
     * Final step of every setupViews path: on the UI thread it dismisses loading, shows
     * croppedBitmap, checks the passport expiry in ID mode and rebuilds the buttons; without an
     * image it reports error 9994 to the eKYC callback, or else the profile-update callback.
     */
    private void showResult()
    {
        runOnUiThread(() ->
        {
            LoadingViewDialog.dismissLoading();
            // A null croppedBitmap means decoding failed or nothing was found; the buttons are not
            // rebuilt in that case.
            if (this.croppedBitmap != null)
            {
                previewImage.setImageBitmap(this.croppedBitmap);
                // Expiry is checked only for passports in ID mode, using the date stored in the
                // session by handlePassportResult or an earlier run.
                if (!this.selfieMode && this.identificationType == IdentificationType.IdentificationTypePassport)
                {
                    String expiryDate = WalletSession.getInstance().getUpdateProfileModel().getUserProfile().getPassportExpiryDate();
                    // A missing date becomes an empty string, which fails to parse and so shows
                    // the expiry-not-found dialog.
                    expiryDate = (expiryDate == null) ? "" : expiryDate;

                    try
                    {
                        // The "yy" pattern resolves two-digit years into 2000 to 2099, so "300115"
                        // parses as 15 January 2030.
                        LocalDate ldt = LocalDate.parse(expiryDate, DateTimeFormatter.ofPattern("yyMMdd"));
                        LocalDate currentDate = LocalDate.now();

                        // Months are approximated as 30 days: the default of 6 months gives 180
                        // days.
                        int expiryDays = expiryMonthsLimit * 30;

                        // Expiry within the limit, on the limit, or already past (a negative day
                        // count) shows the insufficient-validity dialog; the buttons are still
                        // rebuilt underneath.
                        if (ChronoUnit.DAYS.between(currentDate, ldt) <= expiryDays)
                        {
                            showExpiryDialog(dialogExpiryInsufficientTag);
                        }
                    }
                    catch (DateTimeParseException e)
                    {
                        // An unparsable expiry date asks the user to retake, which
                        // alertDialogHandlerButtonDidClicked routes to onSecondaryClicked.
                        showExpiryDialog(dialogExpiryNotFoundTag);
                    }
                }
                this.updateButtons();
            }
            else
            {
                // Only one callback receives the error: the eKYC callback if present, otherwise
                // the profile-update callback.
                WalletSdkRuntime.getLogger().error(logTag + "croppedBitmap is NULL");
                SSError sdkError = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication, "9994", "", "", null, null);

                if (ekycListener != null)
                {
                    ekycListener.onError(sdkError);
                }
                else if (errorListener != null)
                {
                    errorListener.onError(sdkError);
                }
            }
        });
    }

    /**
     * Rebuilds both buttons from the session's eKYC data: when quality passes, primary confirms
     * and secondary retakes; when it fails, the labels and handlers are swapped so the prominent
     * button retakes and the quality warning is shown.
     */
    private void updateButtons()
    {
        try
        {
            // A missing model or ekycOcrVO surfaces as a NullPointerException inside the quality
            // checks.
            SSEkycOcrVO ekycOcrVO = WalletSession.getInstance().getUpdateProfileModel().getEkycOcrVO();
            // Called from showResult's UI-thread lambda, so runOnUiThread runs this action
            // immediately on the same thread, and a NullPointerException inside it is still caught
            // by the surrounding try.
            runOnUiThread(() ->
            {
                // Existing handlers are cleared first so a failed check cannot leave stale actions
                // attached.
                this.primaryButton.setOnClickListener(null);
                this.secondaryButton.setOnClickListener(null);
                if (selfieMode)
                {
                    if (isSelfieQualitySufficient(ekycOcrVO))
                    {
                        qualityLabel.setVisibility(View.GONE);
                        disclaimerView.setVisibility(View.GONE);
                        this.primaryButton.setText(getResources().getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_BUTTON_PRIMARY));
                        this.secondaryButton.setText(getResources().getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_BUTTON_SECONDARY));

                        this.primaryButton.setOnClickListener(this::onPrimaryClicked);
                        this.secondaryButton.setOnClickListener(this::onSecondaryClicked);
                    }
                    else
                    {
                        qualityLabel.setVisibility(View.VISIBLE);
                        disclaimerView.setVisibility(View.VISIBLE);
                        // Swapped labels: the primary button now reads as retake and triggers
                        // onSecondaryClicked, while the secondary one still allows confirming.
                        this.primaryButton.setText(getResources().getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_BUTTON_SECONDARY));
                        this.secondaryButton.setText(getResources().getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_BUTTON_PRIMARY));

                        this.primaryButton.setOnClickListener(this::onSecondaryClicked);
                        this.secondaryButton.setOnClickListener(this::onPrimaryClicked);
                    }
                }
                else
                {
                    // ID mode only checks brightness, and the disclaimer is left as it was.
                    if (isIdBrightnessSufficient(ekycOcrVO))
                    {
                        qualityLabel.setVisibility(View.GONE);
                        this.primaryButton.setText(getResources().getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_BUTTON_PRIMARY));
                        this.secondaryButton.setText(getResources().getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_BUTTON_SECONDARY));

                        this.primaryButton.setOnClickListener(this::onPrimaryClicked);
                        this.secondaryButton.setOnClickListener(this::onSecondaryClicked);
                    }
                    else
                    {
                        // Same swap as the selfie case when the ID image is too dark.
                        qualityLabel.setVisibility(View.VISIBLE);
                        this.primaryButton.setText(getResources().getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_BUTTON_SECONDARY));
                        this.secondaryButton.setText(getResources().getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_BUTTON_PRIMARY));

                        this.primaryButton.setOnClickListener(this::onSecondaryClicked);
                        this.secondaryButton.setOnClickListener(this::onPrimaryClicked);
                    }
                }
            });
        }
        catch (NullPointerException e)
        {
            WalletSdkRuntime.getLogger().error(logTag + e.getMessage());
        }
    }
    //endregion

    //region on View Tap methods
    @Override
    public void btnBackOnClicked(View view)
    {
        // In selfie mode back clears the selfie override and either returns to ID confirmation
        // (high-limit flow) or closes the selfie confirmation; in ID mode it closes the ID
        // confirmation, and in the high-limit flow also reports the eKYC flow as cancelled.
        if (selfieMode)
        {
            biometricValue = "";
            // In the high-limit flow ID and selfie share this activity, so back from selfie
            // switches mode instead of closing.
            if (highLimitFromServer)
            {
                setSelfieMode(false);
            }
            else
            {
                WalletSdkViewControlManager.getInstance().closeSelfieImageConfirmationActivity((Intent) null);
            }
        }
        else
        {
            // The activity is closed before the cancel callback is sent.
            WalletSdkViewControlManager.getInstance().closeIdImageConfirmationActivity((Intent) null);
            if (highLimitFromServer)
            {
                ekycListener.onEkycCancelled();
            }
        }
    }

    /**
     * Confirm action: in ID mode it uploads the image; in selfie mode it stores the session
     * profile and reports success to the eKYC callback in the high-limit flow, or to the
     * face-validation callback otherwise.
     */
    private void onPrimaryClicked(View unused)
    {
        if (!this.selfieMode)
        {
            uploadSelfieOrImage();
        }
        else
        {
            // The profile is taken from the session and modified in place.
            SSUserProfileVO userProfile = WalletSession.getInstance().getUpdateProfileModel().getUserProfile();

            if (userProfile.getBiometricIdentification() != null)
            {
                // The override is written only when the stored biometric type is face and
                // biometricValue is non-empty.
                if (userProfile.getBiometricIdentification().getBiometricType().getId() == BiometricType.BioMetricTypeFace.getId())
                {
                    if (!StringFormatUtil.isEmptyString(this.biometricValue))
                        userProfile.getBiometricIdentification().setBiometricValue(this.biometricValue);
                }
            }

            // Rewraps the profile with the existing ekycOcrVO, which also records fresh brightness
            // for the selfie into its threshold info.
            this.scannerAnalysisSuccess(userProfile, WalletSession.getInstance().getUpdateProfileModel().getEkycOcrVO());
            // The session model is read again after scannerAnalysisSuccess because that call
            // replaced it.
            if (this.highLimitFromServer)
            {
                if (this.ekycListener != null)
                {
                    if (WalletSession.getInstance().getUpdateProfileModel() != null)
                    {
                        this.ekycListener.onEkycSuccess(WalletSession.getInstance().getUpdateProfileModel());
                    }
                }
            }
            else
            {
                // Outside the high-limit flow the selfie result goes to the face-validation
                // callback instead, with the same session model.
                if (this.faceValidationListener != null)
                {
                    if (WalletSession.getInstance().getUpdateProfileModel() != null)
                    {
                        this.faceValidationListener.onFaceValidationSucceeded(WalletSession.getInstance().getUpdateProfileModel());
                    }
                }
            }

        }
    }

    /**
     * Retake action: in ID mode it reopens the text scanner if none is alive and closes this
     * confirmation; in selfie mode it clears the override and opens face validation if none is
     * alive, otherwise closes the selfie confirmation.
     */
    private void onSecondaryClicked(View unused)
    {
        if (!this.selfieMode)
        {
            // Avoids starting a second scanner when one is still on the back stack; closing this
            // screen then returns to it.
            if (WalletSdkViewControlManager.getInstance().getTextScannerActivity() == null)
            {
                this.openTextScanner();
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("Ekyc_Image_Confirmation_Retake", true);
            // The close call is given null, so the retake extra set on resultIntent is not
            // delivered.
            WalletSdkViewControlManager.getInstance().closeIdImageConfirmationActivity((Intent) null);
        }
        else
        {
            // Clearing the override makes the next setupViews use the session's biometric value.
            this.biometricValue = "";
            // Opening face validation keeps this activity open; it returns here through
            // onFaceValidationSucceeded, which switches back to selfie mode.
            if (WalletSdkViewControlManager.getInstance().getFaceValidationActivity() == null)
            {
                this.openFaceValidation();
            }
            else
            {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("Ekyc_Image_Confirmation_Retake", true);
                WalletSdkViewControlManager.getInstance().closeSelfieImageConfirmationActivity((Intent) null);
            }
        }
    }

    /**
     * Shows the eKYC tips dialog for the current mode and document type, tinting its title with
     * the light title font colour from the matching design section when available.
     */
    private void onTipsClicked(View unused)
    {
        if (this.selfieMode)
        {
            EkycTipsDialogFragment tipsDialog = EkycTipsDialogFragment.newInstance(EkycTipsDialogType.EkycTipsDialogTypeSelfie);
            if (this.designVO != null && this.designVO.getFaceValidation() != null && this.designVO.getFaceValidation().getLightTitleFont() != null)
                tipsDialog.setTitleColor(this.designVO.getFaceValidation().getLightTitleFont().getColor());
            tipsDialog.show(getSupportFragmentManager(), "TipsDialog");
        }
        else
        {
            // Any identification type other than NRIC gets the passport tips.
            EkycTipsDialogFragment tipsDialog = EkycTipsDialogFragment.newInstance(this.identificationType == IdentificationType.IdentificationTypeNRIC ? EkycTipsDialogType.EkycTipsDialogTypeNRIC : EkycTipsDialogType.EkycTipsDialogTypePassport);
            if (this.designVO != null && this.designVO.getTextScanner() != null && this.designVO.getTextScanner().getLightTitleFont() != null)
                tipsDialog.setTitleColor(this.designVO.getTextScanner().getLightTitleFont().getColor());
            tipsDialog.show(getSupportFragmentManager(), "TipsDialog");
        }
    }

    /**
     * Makes the instruction title and both bullet points visible; setupViews calls it on every
     * rebuild.
     */
    private void showBodyViews()
    {
        bodyTitleView.setVisibility(View.VISIBLE);
        bodyPoint1View.setVisibility(View.VISIBLE);
        bodyPoint2View.setVisibility(View.VISIBLE);
    }

    private void hideBodyViews()
    {
        bodyTitleView.setVisibility(View.GONE);
        bodyPoint1View.setVisibility(View.GONE);
        bodyPoint2View.setVisibility(View.GONE);
    }

    /**
     * Posts the mode change to the UI thread, where setupViews rebuilds the screen and reloads the
     * image for the new mode.
     */
    private void setSelfieMode(boolean isSelfieMode)
    {
        this.runOnUiThread(() ->
        {
            // The flag is set on the UI thread before setupViews runs, so every view update and
            // the background task it starts see the new mode.
            this.selfieMode = isSelfieMode;
            ConstraintLayout layout = findViewById(R.id.sdk_image_confirmation_main_layout);
            layout.invalidate();
            // setupViews shows the loading dialog again and reruns OCR in ID mode or selfie
            // evaluation in selfie mode.
            this.setupViews();
        });
    }

    /**
     * Builds the passport-expiry alert for the given tag; the insufficient case formats the month
     * limit into its message, and the not-found case asks for a retake.
     */
    private void showExpiryDialog(String type)
    {
        AlertDialogFragment alertDialog = AlertDialogFragment.newInstance();
        if (Objects.equals(type, dialogExpiryInsufficientTag))
        {
            alertDialog.setTitle(getResources().getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_ERROR_PASSPORT_EXPIRED_TITLE));
            alertDialog.setMessage(getResources().getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_ERROR_PASSPORT_EXPIRED_MSG, expiryMonthsLimit));
            alertDialog.setUnderlinedMessage(getResources().getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_ERROR_PASSPORT_EXPIRED_BUTTON));
        }
        else if (Objects.equals(type, dialogExpiryNotFoundTag))
        {
            alertDialog.setTitle(getResources().getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_ERROR_PASSPORT_EXPIRY_NOT_FOUND_TITLE));
            alertDialog.setMessage(getResources().getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_ERROR_PASSPORT_EXPIRY_NOT_FOUND_MSG));
            alertDialog.setUnderlinedMessage(getResources().getString(R.string.SSMOBILEWALLETSDK_IMAGE_CONFIRMATION_ERROR_PASSPORT_EXPIRY_NOT_FOUND_BUTTON));
        }
        // The type is also used as the fragment tag, so the button callback can tell which dialog
        // was acknowledged.
        alertDialog.show(getSupportFragmentManager(), type);
    }
    //endregion
}
