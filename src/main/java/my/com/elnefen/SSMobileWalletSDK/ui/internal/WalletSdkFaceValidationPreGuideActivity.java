/*
 * Shows the screen that comes before face validation. On create it binds the views, reads the
 * face-validation callback, the user's identification type and the design from the WalletSession
 * singleton, applies any design overrides, and then fills in the tips image and subtitle and wires
 * the continue button. Continue hands navigation to WalletSdkViewControlManager, and back reports
 * cancellation through the session callback. On every resume the activity registers itself with
 * the view control manager and becomes the session's app context. bindViews must run before
 * applyDesign and setupContent, because both write to the bound views.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.IdentificationType;
import my.com.elnefen.SSMobileWalletSDK.util.internal.FaceValidationCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSFaceValidationDesignVO;

public class WalletSdkFaceValidationPreGuideActivity extends SSCustomUIAppBaseActivity {
    private FaceValidationCallback faceValidationListener;
    private IdentificationType identificationType;
    private SSDesignVO designVO;

    // UI references
    private ImageView tipsImageView;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView stepOneImage;
    private ImageView stepTwoImage;
    private ImageView stepThreeImage;
    private Button continueButton;

    /**
     * Opening face validation is left to the view control manager; this activity does not finish
     * itself here.
     */
    private void onContinueClicked(View v) {
        WalletSdkViewControlManager.getInstance().openFaceValidation();
    }

    /**
     * Session values are read once at creation, so later changes in the session are not seen by
     * this screen. The user profile must be present, because its identification type is read
     * without a null check.
     */
    private void loadData() {
        faceValidationListener = WalletSession.getInstance().getFaceValidationCallback();
        identificationType =
                WalletSession.getInstance().getUserProfile().getIdentificationType();
        designVO = WalletSession.getInstance().getDesign();
    }

    private void bindViews() {
        tipsImageView = findViewById(R.id.sdk_preguide_img_tips);
        titleText = findViewById(R.id.sdk_preguide_tv_title);
        subtitleText = findViewById(R.id.sdk_preguide_tv_subtitle);
        stepOneImage = findViewById(R.id.sdk_preguide_img_step_1);
        stepTwoImage = findViewById(R.id.sdk_preguide_img_step_2);
        stepThreeImage = findViewById(R.id.sdk_preguide_img_step_3);
        continueButton = findViewById(R.id.sdk_preguide_btn_continue);
    }

    /**
     * Each override applies only when it is set: a colour or size of 0, or a null typeface or
     * drawable, keeps the layout default. For example, a title font with colour 0 and size 18
     * changes only the text size to 18.
     */
    private void applyDesign() {
        if (designVO == null) return;

        if (designVO.getToolbar() != null) {
            super.setToolbarDesign(designVO.getToolbar());
        }

        if (designVO.getFaceValidation() != null) {
            SSFaceValidationDesignVO faceValidation = designVO.getFaceValidation();
            if (faceValidation.getLightTitleFont() != null) {
                if (faceValidation.getLightTitleFont().getColor() != 0) {
                    titleText.setTextColor(faceValidation.getLightTitleFont().getColor());
                }
                if (faceValidation.getLightTitleFont().getFontTypeFace() != null) {
                    titleText.setTypeface(
                            faceValidation.getLightTitleFont().getFontTypeFace());
                }
                if (faceValidation.getLightTitleFont().getSize() != 0) {
                    titleText.setTextSize(faceValidation.getLightTitleFont().getSize());
                }
            }
            if (faceValidation.getPreGuideContinueButton() != null) {
                if (faceValidation.getPreGuideContinueButton().getTextColorStateList() != null) {
                    continueButton.setTextColor(
                            faceValidation.getPreGuideContinueButton().getTextColorStateList());
                }
                if (faceValidation.getPreGuideContinueButton().getBackgroundDrawable() != null) {
                    continueButton.setBackground(faceValidation.getPreGuideContinueButton().getBackgroundDrawable());
                }
                if (faceValidation.getPreGuideContinueButton().getTextTypeface() != null) {
                    continueButton.setTypeface(
                            faceValidation.getPreGuideContinueButton().getTextTypeface());
                }
                if (faceValidation.getPreGuideContinueButton().getTextSize() != 0) {
                    continueButton.setTextSize(faceValidation.getPreGuideContinueButton().getTextSize());
                }
            }
        }
    }

    private void setupContent() {
        // Load preguide tips image via Glide
        Glide.with(this).load(R.drawable.ss_selfie_preguide_tips).into(tipsImageView);

        // Set subtitle with ID type name
        String idTypeName;
        // Any type other than NRIC, including null, uses the passport label in lower case.
        if (identificationType == IdentificationType.IdentificationTypeNRIC) {
            idTypeName = getResources().getString(R.string.SSMOBILEWALLETSDK_GENERAL_ID_TYPE_IC);
        } else {
            idTypeName = getResources().getString(R.string.SSMOBILEWALLETSDK_GENERAL_ID_TYPE_PASSPORT).toLowerCase();
        }
        // The chosen type name is passed as the format argument of the subtitle string resource.
        subtitleText.setText(getResources().getString(R.string.SSMOBILEWALLETSDK_PREGUIDE_SUBTITLE, idTypeName));

        // Continue button
        continueButton.setOnClickListener(this::onContinueClicked);
    }

    @Override
    public void btnBackOnClicked(View view) {
        // Cancellation is reported only through the session callback that loadData stored; the
        // activity itself is not finished here.
        faceValidationListener.onFaceValidationCancelled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentViewWithAnimation(R.layout.activity_wallet_sdk_face_validation_pre_guide, false);
        super.setNavButtonsVisibility(true, false);

        // Step 1: Bind
        bindViews();
        // Step 2: Load data
        loadData();
        // Step 3: Design
        applyDesign();
        // Step 4: Content + click listeners
        setupContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registering on each resume keeps the manager pointing at the instance being shown,
        // and the session context is also moved to this activity.
        WalletSdkViewControlManager.getInstance().setFaceValidationPreGuideActivity(this);
        WalletSession.getInstance().setAppContext(this);
    }
}
