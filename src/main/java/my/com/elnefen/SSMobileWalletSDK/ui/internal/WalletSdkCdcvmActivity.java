/*
 * Runs the six-digit CDCVM PIN screen in four modes (create, confirm, verify, change), held in
 * viewType and read from the launching intent. Each completed PIN from PinEntryEditText reaches
 * onPinEntered, which advances the mode. A PIN typed in Create is kept in firstPin until Confirm
 * matches it; it is then either saved locally or first sent as a hash through CdcvmModuleHelper.
 * Verify and Change check the PIN with UserDataHandler and count failed tries toward a block.
 * Results go out through the CdcvmCallback taken from WalletSession, and onCreate must bind views
 * and load the intent before configureViewForType switches on viewType and writes to the bound
 * labels.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SSFingerprintHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletCore.security.internal.CipherManager;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper.CdcvmModuleHelper;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogManager;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogType;
import my.com.elnefen.SSMobileWalletSDK.util.internal.CdcvmCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSCdcvmDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;

/**
 * Expects WalletSession to hold the design and CdcvmCallback before creation, and registers itself
 * with WalletSession and WalletSdkViewControlManager so dialogs and closing work from other
 * classes.
 */
public class WalletSdkCdcvmActivity extends SSCustomUIAppBaseActivity {

    /**
     * Root layout; clicking it, or pressing the back key in the PIN field, dismisses the keyboard
     * and moves focus here.
     */
    private ConstraintLayout mainLayout;

    /**
     * Current mode; onPinEntered and the shake handler change it as the flow moves Create to
     * Confirm, Confirm back to Create on mismatch, and Change to Create once the old PIN checks
     * out.
     */
    private WalletSdkEnum.CDCVMViewType viewType;

    private TextView titleLabel;
    private TextView descriptionLabel;
    private TextView errorLabel;
    /**
     * Custom PIN field; its entered listener drives onPinEntered and its shake-end listener
     * finishes the mismatch path.
     */
    private PinEntryEditText pinEntry;
    private Button forgotPinButton;
    private ImageView partnerImage;

    /**
     * Slides together with the title and description labels during every mode change.
     */
    private ImageView cdcvmIcon;
    private ImageView creditFasspayImage;
    private LinearLayout bottomLayout;

    /**
     * PIN typed in Create mode, held until Confirm compares against it; set to null on mismatch,
     * on a server business error, and after it is saved.
     */
    private String firstPin;
    /**
     * Set by onPause so that the next onResume closes the screen through closeSession(true).
     */
    private boolean wasPaused = false;

    /**
     * Optional styling from WalletSession; when null, setUpDesignVO changes nothing.
     */
    private SSDesignVO designVO;
    /**
     * Receives every outcome: onCdcvmViewAction, onCdcvmSuccess, onCdcvmCancelled and onError.
     */
    private CdcvmCallback listener;

    /**
     * Whether the shake-end handler shows the unmatch message; false only for the shake after a
     * server business error, and configureViewForType sets it back to true.
     */
    private boolean showUnmatchError;
    /**
     * Marks that the next shake end should return from Confirm to Create; wrong-PIN shakes in
     * Verify or Change leave it false, so their shake end changes nothing.
     */
    private boolean shakePending;

    // Cdcvm Helpers

    private void onPinAccepted(final String pin)
    {
        // Perform fingerprint enrollment
        try {
            // Enrollment runs only when CdcvmModuleHelper flags an operation in progress and
            // fingerprint is already on; both flags are cleared first and fingerprint is set back
            // on after enrollment returns. If enrollment throws SSError, the re-enable step is
            // skipped and only the error code is logged.
            if (CdcvmModuleHelper.getInstance().isPerforming() && UserDataHandler.getInstance().isFingerPrintEnabled()) {
                CdcvmModuleHelper.getInstance().setPerforming(false);
                UserDataHandler.getInstance().setFingerPrintEnabled(false);
                
                SSFingerprintHandler.performFingerprintEnrollment(this);

                UserDataHandler.getInstance().setFingerPrintEnabled(true);
            }
        }
        catch (SSError error)
        {
            WalletSdkRuntime.getLogger().info("performFingerprintEnrollment error :: " + error.getCode());
        }

        // Closes without the cancelled flag, so onCdcvmSuccess is not sent; the accepted PIN goes
        // out through onCdcvmViewAction with the current mode, which is Verify when reached from
        // onPinEntered.
        this.closeSession(false);
        this.listener.onCdcvmViewAction(this.viewType, pin);
    }

    private void onForgotPin()
    {
        // Used by the Change-mode forgot button and the positive button of the blocked dialog;
        // clears input and the error, then reports cancellation without closing the screen here.
        pinEntry.clear();
        errorLabel.setVisibility(View.GONE);
        listener.onCdcvmCancelled();
    }

    private boolean isPinCreated()
    {
        // Returns the retry-exceeded flag from UserDataHandler; if that read throws SSError the
        // result is true, so configureViewForType shows the blocked dialog in Change mode in that
        // case too.
        try
        {
            return UserDataHandler.getInstance().isCdcvmRetryExceeded();
        }
        catch (SSError e)
        {}

        return true;
    }

    /** Class initialization methods **/

    private void loadIntentData()
    {
        // Design and callback come from the session singleton; only viewType is read from the
        // intent, under the extra key "CDCVM_View_Type_Intent".
        this.designVO = WalletSession.getInstance().getDesign();
        this.listener = WalletSession.getInstance().getCdcvmCallback();

        if (this.getIntent() != null)
        {
            this.viewType = (WalletSdkEnum.CDCVMViewType)this.getIntent().getSerializableExtra("CDCVM_View_Type_Intent");
        }
    }

    private void bindViews()
    {
        // Needs the layout set by setContentViewWithAnimation first; the error label and forgot
        // button start hidden, and configureViewForType shows the button only in Change mode.
        this.mainLayout = this.findViewById(R.id.main_layout_cdcvm);
        this.titleLabel = this.findViewById(R.id.lbl_cdcvm_title);
        this.descriptionLabel = this.findViewById(R.id.lbl_cdcvm_description);
        this.errorLabel = this.findViewById(R.id.lbl_cdcvm_error);
        this.pinEntry = this.findViewById(R.id.cdcvm_pin_entry);

        this.forgotPinButton = this.findViewById(R.id.btn_cdcvm_forgotUserPin);

        this.partnerImage = this.findViewById(R.id.img_partner);
        this.creditFasspayImage = this.findViewById(R.id.img_credit_fasspay);

        this.partnerImage = this.findViewById(R.id.img_partner);

        this.cdcvmIcon = this.findViewById(R.id.icon_cdcvm);
        this.bottomLayout = this.findViewById(R.id.bottom_linear_layout);

        this.setupPinListeners();

        this.errorLabel.setVisibility(View.GONE);

        this.forgotPinButton.setVisibility(View.GONE);
    }

    /**
     * Every listener is skipped if the PIN field was not found in the layout.
     */
    private void setupPinListeners() {
        if (pinEntry != null) {
            pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    WalletSdkCdcvmActivity.this.onPinEntered(str.toString());
                }
            });
            // Returning false lets the field handle the touch in its normal way.
            pinEntry.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            pinEntry.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The back key is consumed and turned into a click on the root layout, which
                    // hides the keyboard instead of leaving the screen.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        mainLayout.performClick();
                        return true;
                    }
                    return false;
                }
            });
            pinEntry.setOnPinShakeAnimListener(new PinEntryEditText.OnPinShakeAnimListener() {
                @Override
                public void onShakeStart() {
                }

                @Override
                public void onShakeRepeat() {

                }

                @Override
                public void onShakeEnd() {
                    // Only a mismatch or a server business error sets shakePending, and it is
                    // acted on only while still in Confirm.
                    if (shakePending && viewType == WalletSdkEnum.CDCVMViewType.CDCVMViewTypeConfirm) {
                        // Switch view type back to Create
                        shakePending = false;
                        viewType = WalletSdkEnum.CDCVMViewType.CDCVMViewTypeCreate;

                        pinEntry.clear();

                        // Example: confirming 123456 after creating 654321 leaves showUnmatchError
                        // true, so the unmatch message appears; after the business-error dialog it
                        // is false, so the PIN resets silently, and the flag is then set back to
                        // true for the next round.
                        if (showUnmatchError) {
                            errorLabel.setText(getString(R.string.SSMOBILEWALLETSDK_CDCVM_INPUT_ERROR_UNMATCH));
                            errorLabel.setVisibility(View.VISIBLE);
                        }
                        showUnmatchError = true;
                        // Slides the labels out to the right and back, with configureViewForType
                        // rewriting them for Create between the two halves.
                        animateRightOutIn();
                    }
                }
            });
        }
    }

    private void resetPinEntry()
    {
        // Saves the confirmed firstPin locally and zeroes the retry count; an SSError here is
        // ignored and the flow still completes. Reached on a local confirm and after the server
        // accepts the new PIN.
        try {
            UserDataHandler.getInstance().setCdcvm(firstPin);
            UserDataHandler.getInstance().setCdcvmRetryCount(0);
        } catch (SSError e) {}

        this.firstPin = null;

        pinEntry.clear();
        // closeSession(false) skips onCdcvmSuccess; the result goes out as onCdcvmViewAction with
        // a null PIN while viewType is still Confirm.
        this.closeSession(false);
        this.listener.onCdcvmViewAction(this.viewType, null);
    }

    private void submitCdcvmPin()
    {
        // Sends the hash of firstPin, not the digits, through
        // CdcvmModuleHelper.performUpdateCdcvm; the local save in resetPinEntry happens only when
        // the service reports success.
        UIUtil.dismissKeyboard(this);

        SSLoginModelVO loginModelVO = new SSLoginModelVO();

        // firstPin must still hold the created PIN here; a mismatch or business error sets it to
        // null.
        loginModelVO.setCdcvmPinHash(CipherManager.getInstance().hash(this.firstPin));

        BaseServiceModel.ServiceCallback callback = new BaseServiceModel.ServiceCallback() {
            @Override
            public void onSuccess(SSMobileWalletCoreEnumType.ServiceType sType, Object response)
            {
                resetPinEntry();
            }

            @Override
            public void onFailure(SSMobileWalletCoreEnumType.ServiceType sType, SSError error)
            {
            	// Application-type errors and code 9301 of any type end the flow: the screen
            	// closes and the error goes to the listener. Business errors keep the screen open
            	// for another attempt, and any other type with another code triggers nothing here.
            	if (error.getType() == SSErrorType.SSErrorTypeApplication || error.getCode().equals("9301"))
            	{
                    UIUtil.dismissKeyboard(WalletSdkCdcvmActivity.this);
                    WalletSdkViewControlManager.getInstance().closeCdcvmActivity();

                    WalletSdkCdcvmActivity.this.listener.onError(error);
            	}
            	else if (error.getType() == SSErrorType.SSErrorTypeBusiness)
            	{

		            // Uses the session app context, which onCreate points at this activity.
		            AlertDialogManager.show(
		                    WalletSession.getInstance().getAppContext(),
		                    new AlertDialogListener() {
		                        @Override
		                        public void onButtonClicked(int buttonId, int tag) {

		                            // After the OK click and a 300 ms delay on the UI thread, the
		                            // flow restarts from Create by the same shake path as a
		                            // mismatch, but with showUnmatchError false so no mismatch
		                            // text appears.
		                            SharedHandler.runOnUiThread(new Runnable() {
		                                @Override
		                                public void run() {
                                            firstPin = null;
                                            shakePending = true;
                                            showUnmatchError = false;
                                            pinEntry.shake(getApplicationContext(), R.anim.ss_anim_shake);
		                                }
		                            }, 300L);
		                        }
		                    },
		                    AlertDialogType.AlertDialogTypeSingleAction,
		                    0,
		                    WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_GENERAL_ERROR_TITLE),
		                    error.getMessage(),
		                    WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_GENERAL_BTN_TITLE_OK),
		                    null);
            	}
            }

		    @Override
		    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType sType, String urlKey, String url) {
		       return null;
		    }
        };

        CdcvmModuleHelper.getInstance().performUpdateCdcvm(loginModelVO, this, callback);
    }

    // Ui view methods
    private void configureViewForType()
    {
        // Resets the forgot button, the shake flags and the input before setting the texts; runs
        // at creation and midway through each slide animation. Create mode leaves the error label
        // as it is, so an unmatch message shown before the slide stays visible, while Confirm
        // hides it.
        pinEntry.clear();
        forgotPinButton.setVisibility(View.GONE);

        shakePending = false;
        showUnmatchError = true;


        switch (this.viewType)
        {
            case CDCVMViewTypeCreate:
            	try {
					// The title tells a first-ever PIN apart from replacing one that
					// UserDataHandler already holds; if hasCdcvm throws, the texts are left
					// unchanged.
					if(!UserDataHandler.getInstance().hasCdcvm()) {
						this.titleLabel.setText(this.getString(R.string.SSMOBILEWALLETSDK_CDCVM_TITLE_CREATE));
						this.descriptionLabel.setText(this.getString(R.string.SSMOBILEWALLETSDK_CDCVM_TITLE_CREATE_DESCRIPTION));
					} else {
						this.titleLabel.setText(this.getString(R.string.SSMOBILEWALLETSDK_CDCVM_TITLE_SETUP));
                        this.descriptionLabel.setText(this.getString(R.string.SSMOBILEWALLETSDK_CDCVM_TITLE_SETUP_DESCRIPTION));
					}
				} catch (SSError e) {

				}

                break;
            case CDCVMViewTypeConfirm:
                this.titleLabel.setText(this.getString(R.string.SSMOBILEWALLETSDK_CDCVM_TITLE_CONFIRM));
                this.descriptionLabel.setText(this.getString(R.string.SSMOBILEWALLETSDK_CDCVM_TITLE_CONFIRM_DESCRIPTION));
                errorLabel.setVisibility(View.GONE);
                break;
            case CDCVMViewTypeVerify:
                this.titleLabel.setText(this.getString(R.string.SSMOBILEWALLETSDK_CDCVM_TITLE_ENTER));
                this.descriptionLabel.setText(this.getString(R.string.SSMOBILEWALLETSDK_CDCVM_TITLE_ENTER_DESCRIPTION));
                break;
            case CDCVMViewTypeChange:
                this.titleLabel.setText(this.getString(R.string.SSMOBILEWALLETSDK_CDCVM_TITLE_ENTER_EXISTING));
                this.descriptionLabel.setText(this.getString(R.string.SSMOBILEWALLETSDK_CDCVM_TITLE_ENTER_EXISTING_DESCRIPTION));

                // The forgot button shows only in Change mode, and its listener is reattached each
                // time this mode is configured.
                this.forgotPinButton.setVisibility(View.VISIBLE);
                this.forgotPinButton.setOnClickListener(view -> onForgotPin());

                // Entering Change mode while tries are exhausted, or when that check fails, opens
                // the blocked dialog at once.
                if (isPinCreated())
                {
                    showPinBlockedDialog();
                }
                break;
        }

        // Flushes the core config after every reconfiguration, including the first one from
        // onCreate.
        CoreEnvironment.getCoreConfig().flush();
    }

    private void showPinBlockedDialog()
    {
        // The positive button routes to onForgotPin; the negative one reports error 80103 and
        // closes without onCdcvmSuccess. Other button ids do nothing.
        AlertDialogManager.show(
                this,
                new AlertDialogListener() {
                    @Override
                    public void onButtonClicked(int buttonId, int tag) {
                        if (buttonId == DialogInterface.BUTTON_POSITIVE)
                        {
                            onForgotPin();
                        }
                        else if (buttonId == DialogInterface.BUTTON_NEGATIVE)
                        {
                            // Domain, type and code let the host tell the blocked-during-change
                            // case apart; title and message reuse the dialog's own strings.
                            SSError error =
                                    new SSError(
                                            "SSMobileWalletSdkErrorDomain",
                                            SSErrorType.SSErrorTypeApplication,
                                            "80103",
                                            WalletSession.getInstance()
                                                    .getAppContext()
                                                    .getResources()
                                                    .getString(R.string.SSMOBILEWALLETSDK_ALERT_CDCVM_BLOCKED_TITLE),
                                            WalletSession.getInstance()
                                                    .getAppContext()
                                                    .getResources()
                                                    .getString(
                                                            R.string.SSMOBILEWALLETSDK_ALERT_CDCVM_BLOCKED_CHANGE_PIN_MSG),
                                            null,
                                            null);

                            WalletSdkCdcvmActivity.this.listener.onError(error);

                            WalletSdkCdcvmActivity.this.closeSession(false);
                        }
                    }
                },
                AlertDialogType.AlertDialogTypeTwoButtonsTwoActions,
                0,
                WalletSession.getInstance()
                        .getAppContext()
                        .getResources()
                        .getString(R.string.SSMOBILEWALLETSDK_ALERT_CDCVM_BLOCKED_TITLE),
                WalletSession.getInstance()
                        .getAppContext()
                        .getResources()
                        .getString(R.string.SSMOBILEWALLETSDK_ALERT_CDCVM_BLOCKED_CHANGE_PIN_MSG),
                WalletSession.getInstance()
                        .getAppContext()
                        .getResources()
                        .getString(R.string.SSMOBILEWALLETSDK_GENERAL_BTN_TITLE_RESET_NOW),
                WalletSession.getInstance()
                        .getAppContext()
                        .getResources()
                        .getString(R.string.SSMOBILEWALLETSDK_GENERAL_BTN_TITLE_CANCEL));
    }

    /**
     * Each sub-setting is applied only when present, and numeric values of 0 for colors and sizes
     * count as unset, so a color value of 0 is never applied here.
     */
    private void setUpDesignVO() {
        if (this.designVO != null) {
            if (this.designVO.getToolbar() != null) {
                this.setToolbarDesign(this.designVO.getToolbar());
            }

            if (this.designVO.getGradientDrawable() != null) {
                this.mainLayout.setBackground(this.designVO.getGradientDrawable());
            }

            if (this.designVO.getCdcvm() != null) {
                SSCdcvmDesignVO cdcvmDesignVO = this.designVO.getCdcvm();
                // Holds the icon, labels, PIN field and error label; constraints change by cloning
                // it into a ConstraintSet, clearing sides and applying the set back.
                ConstraintLayout cdcvmEntryLayout = findViewById(R.id.layout_entry);

                if (cdcvmDesignVO.getViewAlignmentType() != null) {

                    switch(cdcvmDesignVO.getViewAlignmentType()) {
                        // Left: the icon loses both horizontal anchors, and the PIN field and
                        // error label lose their end anchors, so their remaining start anchors
                        // pull them left.
                        case ComponentAlignmentTypeLeft: {
                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(cdcvmEntryLayout);

                            // For Left Align
                            constraintSet.clear(R.id.icon_cdcvm, ConstraintSet.START);
                            constraintSet.clear(R.id.icon_cdcvm, ConstraintSet.END);
                            titleLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                            descriptionLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                            constraintSet.clear(R.id.cdcvm_pin_entry, ConstraintSet.END);
                            constraintSet.clear(R.id.lbl_cdcvm_error, ConstraintSet.END);

                            constraintSet.applyTo(cdcvmEntryLayout);
                        } break;
                        // Right: the icon keeps only its end anchor, and the PIN field and error
                        // label lose their start anchors so they hold to the end.
                        case ComponentAlignmentTypeRight: {
                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(cdcvmEntryLayout);

                            // For Right Align
                            constraintSet.clear(R.id.icon_cdcvm, ConstraintSet.START);
                            titleLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                            descriptionLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

                            constraintSet.clear(R.id.cdcvm_pin_entry, ConstraintSet.START);
                            constraintSet.clear(R.id.lbl_cdcvm_error, ConstraintSet.START);

                            constraintSet.applyTo(cdcvmEntryLayout);
                        } break;
                        // Any other alignment value keeps the constraints from the layout file.
                        default: {} break;
                    }
                } else {
                    // With no alignment given, every horizontal anchor of the icon, PIN field and
                    // error label is cleared and both labels align text to the start.
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(cdcvmEntryLayout);

                    constraintSet.clear(R.id.icon_cdcvm, ConstraintSet.START);
                    constraintSet.clear(R.id.icon_cdcvm, ConstraintSet.END);
                    titleLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    descriptionLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                    constraintSet.clear(R.id.cdcvm_pin_entry, ConstraintSet.START);
                    constraintSet.clear(R.id.cdcvm_pin_entry, ConstraintSet.END);

                    constraintSet.clear(R.id.lbl_cdcvm_error, ConstraintSet.START);
                    constraintSet.clear(R.id.lbl_cdcvm_error, ConstraintSet.END);

                    constraintSet.applyTo(cdcvmEntryLayout);
                }

                if (cdcvmDesignVO.getTitleFont() != null) {
                    if (cdcvmDesignVO.getTitleFont().getColor() != 0) {
                        titleLabel.setTextColor(cdcvmDesignVO.getTitleFont().getColor());
                    }
                    if (cdcvmDesignVO.getTitleFont().getFontTypeFace() != null) {
                        titleLabel.setTypeface(cdcvmDesignVO.getTitleFont().getFontTypeFace());
                    }
                    if (cdcvmDesignVO.getTitleFont().getSize() != 0) {
                        titleLabel.setTextSize(cdcvmDesignVO.getTitleFont().getSize());
                    }
                }

                if (cdcvmDesignVO.getDescriptionFont() != null) {
                    if (cdcvmDesignVO.getDescriptionFont().getColor() != 0) {
                        descriptionLabel.setTextColor(cdcvmDesignVO.getDescriptionFont().getColor());
                    }
                    if (cdcvmDesignVO.getDescriptionFont().getFontTypeFace() != null) {
                        descriptionLabel.setTypeface(cdcvmDesignVO.getDescriptionFont().getFontTypeFace());
                    }
                    if (cdcvmDesignVO.getDescriptionFont().getSize() != 0) {
                        descriptionLabel.setTextSize(cdcvmDesignVO.getDescriptionFont().getSize());
                    }
                }

                if (cdcvmDesignVO.getErrorFont() != null) {
                    if (cdcvmDesignVO.getErrorFont().getColor() != 0) {
                        errorLabel.setTextColor(cdcvmDesignVO.getErrorFont().getColor());
                    }
                    if (cdcvmDesignVO.getErrorFont().getFontTypeFace() != null) {
                        errorLabel.setTypeface(cdcvmDesignVO.getErrorFont().getFontTypeFace());
                    }
                    if (cdcvmDesignVO.getErrorFont().getSize() != 0) {
                        errorLabel.setTextSize(cdcvmDesignVO.getErrorFont().getSize());
                    }
                }

                if (cdcvmDesignVO.getForgotPinButton() != null) {
                    if (cdcvmDesignVO.getForgotPinButton().getTextColorStateList() != null) {
                        forgotPinButton.setTextColor(cdcvmDesignVO.getForgotPinButton().getTextColorStateList());
                    }
                    if (cdcvmDesignVO.getForgotPinButton().getBackgroundDrawable() != null) {
                        forgotPinButton.setBackground(cdcvmDesignVO.getForgotPinButton().getBackgroundDrawable());
                    }
                    if (cdcvmDesignVO.getForgotPinButton().getTextTypeface() != null) {
                        forgotPinButton.setTypeface(cdcvmDesignVO.getForgotPinButton().getTextTypeface());
                    }
                    if (cdcvmDesignVO.getForgotPinButton().getTextSize() != 0) {
                        forgotPinButton.setTextSize(cdcvmDesignVO.getForgotPinButton().getTextSize());
                    }
                }

                if (cdcvmDesignVO.getPin() != null) {
                    if (cdcvmDesignVO.getPin().getPinLineColorStateList() != null) {
                        pinEntry.setPinLineColors(cdcvmDesignVO.getPin().getPinLineColorStateList());
                    }
                    if (cdcvmDesignVO.getPin().getPinTextColor() != 0) {
                        pinEntry.setTextColor(cdcvmDesignVO.getPin().getPinTextColor());
                    }
                    if (cdcvmDesignVO.getPin().getPinTextSize() != 0) {
                        pinEntry.setTextSize(cdcvmDesignVO.getPin().getPinTextSize());
                    }
                }

                // The partner image is shown only with a drawable; the padding of 10 is in pixels,
                // on the right side only.
                if (cdcvmDesignVO.getImagePartner() != null && cdcvmDesignVO.getImagePartner().getDrawable() != null) {
                    this.partnerImage.setVisibility(View.VISIBLE);
                    this.partnerImage.setPadding(0, 0, 10, 0);
                    this.partnerImage.setImageDrawable(cdcvmDesignVO.getImagePartner().getDrawable());
                }
            }
        }
    }

    // Animation methods
    private void animateRightOutIn()
    {
        // Slide out to the right, used when going back to Create after a failed confirmation; the
        // texts are swapped in onAnimationEnd and the views then slide in from the left. One
        // Animation object is shared by the three views.
        Animation slideAnimation = AnimationUtils.loadAnimation(this, R.anim.ss_slide_cdcvm_right_out);

        this.titleLabel.startAnimation(slideAnimation);
        this.descriptionLabel.startAnimation(slideAnimation);
        this.cdcvmIcon.startAnimation(slideAnimation);

        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // configureViewForType runs here rather than before the slide, so the old texts
                // stay visible while they leave.
                configureViewForType();
                Animation slideAnimation = AnimationUtils.loadAnimation(WalletSdkCdcvmActivity.this, R.anim.ss_slide_cdcvm_left_in);

                titleLabel.startAnimation(slideAnimation);
                descriptionLabel.startAnimation(slideAnimation);
                cdcvmIcon.startAnimation(slideAnimation);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void animateLeftOutIn()
    {
        // Forward direction, for Create to Confirm and Change to Create: slide out left,
        // reconfigure, then slide in from the right.
        Animation slideAnimation = AnimationUtils.loadAnimation(this, R.anim.ss_slide_cdcvm_left_out);

        this.titleLabel.startAnimation(slideAnimation);
        this.descriptionLabel.startAnimation(slideAnimation);
        this.cdcvmIcon.startAnimation(slideAnimation);

        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                configureViewForType();
                Animation slideAnimation = AnimationUtils.loadAnimation(WalletSdkCdcvmActivity.this, R.anim.ss_slide_cdcvm_right_in);

                titleLabel.startAnimation(slideAnimation);
                descriptionLabel.startAnimation(slideAnimation);
                cdcvmIcon.startAnimation(slideAnimation);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /** Toolbar Button click events **/
    @Override
    public void btnCancelOnClicked(View view)
    {
        // The toolbar cancel goes through closeSession(true), which sends onCdcvmSuccess to the
        // listener.
        closeSession(true);
    }

    /** Instance creation methods **/
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Order matters: views must be bound before the design is applied, and viewType must be
        // loaded before configureViewForType switches on it.
        super.onCreate(savedInstanceState);
        super.setContentViewWithAnimation(R.layout.ss_activity_wallet_sdk_cdcvm, false);

        this.bindViews();
        this.loadIntentData();
        this.setUpDesignVO();
        this.configureViewForType();

        this.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.dismissKeyboard(WalletSdkCdcvmActivity.this);
                mainLayout.requestFocus();
            }
        });

        // Dialogs in this class use the session app context, and closeSession calls
        // closeCdcvmActivity on the manager this activity registers with.
        WalletSession.getInstance().setAppContext(this);
        WalletSdkViewControlManager.getInstance().setCdcvmActivity(this);
    }

    @Override
    public void onPause()
    {
        // Any pause marks the screen so that it closes on the next resume.
        super.onPause();
        wasPaused = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Verify mode with tries exhausted keeps the keyboard hidden, and checkPinBlocked(false)
        // also opens the blocked dialog as a side effect; otherwise the PIN field takes focus.
        if (this.viewType == WalletSdkEnum.CDCVMViewType.CDCVMViewTypeVerify && this.checkPinBlocked(false))
        {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        else
        {
            pinEntry.requestFocus();
        }

        // Returning from a pause closes the screen with the cancelled flag, which sends
        // onCdcvmSuccess; the focus and dialog steps above still run first.
        if (wasPaused) {
            this.closeSession(true);
            wasPaused = false;
        }
    }

    /**
     * Returns true and shows the matching dialog when UserDataHandler reports the retry limit
     * exceeded; increaseCount adds one failed try first. Example: a count of 2 becomes 3, and if
     * that exceeds the limit the dialog opens on this same wrong entry. Any SSError yields false.
     */
    private boolean checkPinBlocked(boolean increaseCount)
    {
        try
        {
            if (increaseCount)
            {
                int currentRetryCount = UserDataHandler.getInstance().getCdcvmRetryCount();
                UserDataHandler.getInstance().setCdcvmRetryCount(currentRetryCount + 1);
            }

            if (UserDataHandler.getInstance().isCdcvmRetryExceeded())
            {
                UIUtil.dismissKeyboard(this);

                // Verify gets a single-button dialog with tag 1011 whose only outcome is error
                // 80102 and closing; the other modes get the two-button dialog that offers a
                // reset.
                if (this.viewType == WalletSdkEnum.CDCVMViewType.CDCVMViewTypeVerify)
                {
                    AlertDialogManager.show(
                            WalletSession.getInstance().getAppContext(),
                            new AlertDialogListener() {
                                @Override
                                public void onButtonClicked(int buttonId, int tag) {
                                    // After any button and a 300 ms delay on the UI thread,
                                    // reports error 80102 and closes without onCdcvmSuccess.
                                    SharedHandler.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SSError error =
                                                    new SSError(
                                                            "SSMobileWalletSdkErrorDomain",
                                                            SSErrorType.SSErrorTypeApplication,
                                                            "80102",
                                                            WalletSession.getInstance()
                                                                    .getAppContext()
                                                                    .getResources()
                                                                    .getString(
                                                                            R.string.SSMOBILEWALLETSDK_ALERT_CDCVM_BLOCKED_TITLE),
                                                            WalletSession.getInstance()
                                                                    .getAppContext()
                                                                    .getResources()
                                                                    .getString(
                                                                            R.string.SSMOBILEWALLETSDK_ALERT_CDCVM_BLOCKED_MSG),
                                                            null,
                                                            null);

                                            listener.onError(error);

                                            WalletSdkCdcvmActivity.this.closeSession(false);
                                        }
                                    }, 300L);
                                }
                            },
                            AlertDialogType.AlertDialogTypeSingleAction,
                            1011,
                            WalletSession.getInstance()
                                    .getAppContext()
                                    .getResources()
                                    .getString(R.string.SSMOBILEWALLETSDK_ALERT_CDCVM_BLOCKED_TITLE),
                            WalletSession.getInstance()
                                    .getAppContext()
                                    .getResources()
                                    .getString(R.string.SSMOBILEWALLETSDK_ALERT_CDCVM_BLOCKED_MSG),
                            WalletSession.getInstance()
                                    .getAppContext()
                                    .getResources()
                                    .getString(R.string.SSMOBILEWALLETSDK_GENERAL_BTN_TITLE_OK),
                            null);
                }
                else
                {
                    this.showPinBlockedDialog();
                }

                return true;
            }
        }
        catch (SSError error)

        {
        }

        return false;
    }

    // Others Methods
    private void closeSession(boolean cancelled)
    {
        // The cancelled flag only decides whether onCdcvmSuccess is sent; closing always goes
        // through WalletSdkViewControlManager.
        UIUtil.dismissKeyboard(this);
        WalletSdkViewControlManager.getInstance().closeCdcvmActivity();

        if (cancelled)
        {
            this.listener.onCdcvmSuccess();
        }
    }

    // Pin Entered Methods
    private void onPinEntered(String pin){
        // Fires from the PIN field listener; partial input is ignored, and the length test reads
        // the field text, not the argument. Example: "12345" returns early, while six digits
        // proceed.
        if(StringFormatUtil.isEmptyString(pin))
            return;

        // Any non-empty entry clears an earlier error message before it is checked.
        if(errorLabel.getVisibility() == View.VISIBLE)
            errorLabel.setVisibility(View.GONE);

        if (pinEntry.getText().toString().length() != 6)
            return;

        switch (this.viewType) {
            case CDCVMViewTypeCreate: {
                // Set first pin and animate to confirm type
                this.firstPin = pin;
                this.viewType = WalletSdkEnum.CDCVMViewType.CDCVMViewTypeConfirm;
                this.animateLeftOutIn();
            }
            break;
            case CDCVMViewTypeConfirm:
                // If firstPin is null, equalsIgnoreCase returns false and the mismatch path runs.
                if (pin.equalsIgnoreCase(this.firstPin)) {
                    // Submit
                    if (UserDataHandler.getInstance().hasTransactionFeature(
                            SSMobileWalletCoreEnumType.TransactionFeatureType.TransactionFeatureTypeEcommerce)) {
                        this.submitCdcvmPin();
                    } else {
                        this.resetPinEntry();
                    }
                } else {
                    // Fail, reset to first pin entry
                    this.firstPin = null;
                    // The mode is not switched here; the shake-end listener does that once the
                    // animation finishes.
                    this.shakePending = true;
                    this.pinEntry.shake(getApplicationContext(), R.anim.ss_anim_shake);

                }
                break;
            // Verify falls through into Change; both check the PIN the same way and split only
            // after a match.
            case CDCVMViewTypeVerify:
                // Check pin
            case CDCVMViewTypeChange:
                try {
                    // A correct PIN resets the failed-try count to 0.
                    if (UserDataHandler.getInstance().isCoreStateValid(pin)) {
                        UserDataHandler.getInstance().setCdcvmRetryCount(0);
                    } else {
                        this.pinEntry.clear();
                        this.pinEntry.shake(getApplicationContext(), R.anim.ss_anim_shake);
                        this.errorLabel.setText(this.getString(R.string.SSMOBILEWALLETSDK_CDCVM_INPUT_ERROR_INVALID));
                        this.errorLabel.setVisibility(View.VISIBLE);

                        // Counts this failure and may open the blocked dialog at once; the break
                        // leaves the switch so neither success branch runs.
                        this.checkPinBlocked(true);

                        break;
                    }

                    // After a match, Verify finishes through onPinAccepted, while Change moves on
                    // to Create so that a new PIN can be set.
                    if (this.viewType == WalletSdkEnum.CDCVMViewType.CDCVMViewTypeVerify) {
                        this.onPinAccepted(pin);
                    } else if (this.viewType == WalletSdkEnum.CDCVMViewType.CDCVMViewTypeChange) {
                        this.viewType = WalletSdkEnum.CDCVMViewType.CDCVMViewTypeCreate;
                        this.animateLeftOutIn();
                    }
                } catch (SSError error) {
                }
                // An SSError from the check is swallowed, leaving the entered PIN and the mode as
                // they were.
                break;
            default:
                break;
        }
    }
}
