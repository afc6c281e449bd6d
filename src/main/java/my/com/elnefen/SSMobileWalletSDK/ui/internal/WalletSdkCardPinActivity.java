/*
 * Runs a six-digit card PIN screen in one of four modes, Create, Confirm, Verify or Change, picked
 * by the caller through an intent extra, and steps between them as PINs are entered: Change checks
 * the existing PIN and moves to Create, Create keeps the new PIN and moves to Confirm, and a
 * Confirm mismatch shakes and rolls back to Create. Every outcome goes to the PinEntryCallback
 * taken from WalletSession, and the screen is closed through WalletSdkViewControlManager, which is
 * handed this activity in onCreate. Failed Verify and Change attempts raise a retry count stored
 * through UserDataHandler, and when isCartPinRetryExceeded reports true a blocked alert is shown.
 * Leaving the screen and coming back closes it and asks the callback for a retry.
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

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogManager;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.alertDialog.AlertDialogType;
import my.com.elnefen.SSMobileWalletSDK.util.internal.PinEntryCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.ResultListener;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSCardPinDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;

/**
 * Also registers as the session's ResultListener, so onSuccess and onError end the entry; the
 * state fields below are changed by the entry handler and by the shake and slide animation
 * callbacks.
 */
public class WalletSdkCardPinActivity  extends SSCustomUIAppBaseActivity implements ResultListener {

    // UI Views
    private ConstraintLayout mainLayout;
    private TextView titleLabel;
    private TextView descriptionLabel;
    private TextView errorLabel;
    private PinEntryEditText pinEntry;
    private Button forgotPinButton;
    private ImageView partnerImage;
    private ImageView pinIcon;
    private ImageView creditFasspayImage;
    private LinearLayout bottomLayout;

    // Data / State
    private WalletSdkEnum.CardPinEntryType pinEntryType;
    /**
     * Receives every outcome of this screen: entered PINs, errors, retry requests and forgot-PIN
     * requests; loaded in loadState.
     */
    private PinEntryCallback cardPinHandler;
    /**
     * First PIN typed in Create mode, compared in Confirm mode; set back to null on a mismatch and
     * after a confirmation, so a stale value is never compared again.
     */
    private String createdPin;
    /**
     * Existing PIN accepted in Verify or Change mode; in a Change flow it is still set when the
     * new PIN is confirmed and goes to the handler with it, in a plain Create flow it stays null.
     */
    private String verifiedPin;
    /**
     * Set by a Confirm mismatch and read when the shake ends, which is what triggers the rollback
     * to Create; cleared there and in updateUiForType.
     */
    private boolean pinMismatch;
    /**
     * Checked before the mismatch message is shown on rollback; updateUiForType and the rollback
     * itself both set it to true.
     */
    private boolean unmatchErrorShown;
    /**
     * Set in onPause and consumed in onResume, so a screen that was left and returned to is closed
     * with a retry request.
     */
    private boolean wasPaused = false;
    /**
     * Optional styling from the session; every part of it may be null.
     */
    private SSDesignVO designVo;

    // ---------------------------------------------------------------
    // Overridden lifecycle methods
    // ---------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindViews, since every findViewById there depends on it.
        super.setContentViewWithAnimation(R.layout.ss_activity_wallet_sdk_card_pin_entry, false);

        // Order matters: views must be bound first, loadState must fill designVo and pinEntryType
        // before setUpDesignVO and updateUiForType read them.
        bindViews();
        loadState();
        setUpDesignVO();
        updateUiForType();

        // Tapping the background closes the keyboard and moves focus off the PIN field; the Back
        // key on the PIN field reuses this handler through performClick.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Close Keyboard
                UIUtil.dismissKeyboard(WalletSdkCardPinActivity.this);
                mainLayout.requestFocus();
            }
        });

        // Registers this screen as the session's listener so a request result lands in onSuccess
        // or onError below.
        WalletSession.getInstance().setSdkListener(WalletSdkCardPinActivity.this);

        // Set activity instance
        WalletSdkViewControlManager.getInstance().setCardPinActivity(WalletSdkCardPinActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read in onResume; onCreate leaves it false, so the first resume after creation does not
        // close the screen.
        wasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // With increment false this only reads the stored retry state, but if the limit is already
        // reached it also shows the blocked alert; the keyboard is then kept hidden instead of
        // focusing the PIN field.
        if (pinEntryType == WalletSdkEnum.CardPinEntryType.CardPinEntryTypeVerify && incrementAndCheckAttempts(false)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            pinEntry.requestFocus();
        }

        // Runs after the focus step, so a screen resumed after a pause is still closed with
        // isRetry true and the callback's onPinEntryRetry is called.
        if (wasPaused) {
            // Resumed after the screen was left
            closePinEntry(true);
            wasPaused = false;
        }

    }

    // ---------------------------------------------------------------
    // Setup / bind helpers
    // ---------------------------------------------------------------

    private void bindViews() {
        // Every view used elsewhere is looked up once here; the later methods assume these lookups
        // found their views.
        mainLayout        = findViewById(R.id.main_layout_cdcvm);
        titleLabel        = findViewById(R.id.lbl_card_pin_title);
        descriptionLabel  = findViewById(R.id.lbl_card_pin_description);
        errorLabel        = findViewById(R.id.lbl_card_pin_error);
        pinEntry          = findViewById(R.id.card_pin_entry);
        forgotPinButton   = findViewById(R.id.btn_forgotCardPin);
        partnerImage      = findViewById(R.id.img_partner);
        pinIcon           = findViewById(R.id.icon_card_pin);
        creditFasspayImage= findViewById(R.id.img_credit_fasspay);
        bottomLayout      = findViewById(R.id.bottom_linear_layout);

        // Attach PIN entry listeners
        setupPinListeners();

        // Initial visibility states
        errorLabel.setVisibility(View.GONE);
        forgotPinButton.setVisibility(View.GONE);
    }

    /**
     * Sets up the listeners of the PIN entry field.
     */
    private void setupPinListeners() {
        // Guards the listener setup so a layout without the PIN field skips it instead of throwing
        // here.
        if (pinEntry != null) {
            // Listener for entire pin entered event
            pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    // Hands the full entry to the activity's handler, which rereads the field text
                    // and acts only when it holds six characters.
                    WalletSdkCardPinActivity.this.onPinEntered(str.toString());
                }
            });

            // Touch events are passed through
            pinEntry.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch to the view's own handling, so tapping
                    // still focuses the field and opens the keyboard.
                    return false;
                }
            });

            // OnKey Listener for when user press back
            pinEntry.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Both the down and the up events of Back are consumed here, each closing the
                    // keyboard through the background tap handler, so this key does not reach the
                    // activity while the field has focus.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { //sent by Back button to dismiss keyboard
                        mainLayout.performClick();
                        return true;
                    }
                    return false;
                }
            });

            // Listener triggered after shake animation
            pinEntry.setOnPinShakeAnimListener(new PinEntryEditText.OnPinShakeAnimListener() {
                @Override
                public void onShakeAnimEnd() {
                    // If PIN entry mismatched, rollback to "Create" mode
                    if(pinMismatch && pinEntryType == WalletSdkEnum.CardPinEntryType.CardPinEntryTypeConfirm) {
                        pinMismatch = false;
                        pinEntryType = WalletSdkEnum.CardPinEntryType.CardPinEntryTypeCreate;

                        // Clear earlier input and refresh UI
                        pinEntry.clearPin();

                        if(unmatchErrorShown) {
                            errorLabel.setText(getString(R.string.SSMOBILEWALLETSDK_CARD_PIN_INPUT_ERROR_UNMATCH));
                            errorLabel.setVisibility(View.VISIBLE);
                        }
                        unmatchErrorShown = true;
                        // The slide-out ends by running updateUiForType, which shows the Create
                        // title again; Create mode does not hide the error label, so the mismatch
                        // message stays on the screen.
                        slideOutContent();
                    }
                }

                @Override
                public void onShakeAnimStart(){
                }

                @Override
                public void onShakeAnimRepeat(){
                }
            });
        }
    }

    // ---------------------------------------------------------------
    // State / callback helpers
    // ---------------------------------------------------------------

    private void loadState() {
        // Design VO & callbacks
        designVo  = WalletSession.getInstance().getDesign();
        // Used directly in every result path, so the session must supply a callback before this
        // screen starts.
        cardPinHandler = WalletSession.getInstance().getPinEntryCallback();

        // PIN entry type passed from calling screen
        if (getIntent() != null) {
            // The caller chooses the mode through this serializable extra; updateUiForType and
            // onPinEntered both switch on it.
            pinEntryType = (WalletSdkEnum.CardPinEntryType) getIntent().getSerializableExtra("Card_Pin_View_Type_Intent");
        }
    }

    /**
     * Optionally counts a failed card PIN attempt and checks whether the retry limit is reached.
     * @param increment whether to increment the retry count first
     * @return true if retries exhausted (an alert is shown), otherwise false
     */
    private boolean incrementAndCheckAttempts(boolean increment) {
        // Example: with increment true and a stored count of 2, the count written back is 3, and
        // the result then rests only on isCartPinRetryExceeded.
        boolean retryExceeded;
        try {
            // 1 – increment counter if requested
            if(increment) {
                int retryCount = UserDataHandler.getInstance().getCartPinRetryCount();
                UserDataHandler.getInstance().setCartPinRetryCount(retryCount + 1);
            }

            retryExceeded = UserDataHandler.getInstance().isCartPinRetryExceeded();
        } catch (SSError ssError) {
            retryExceeded = true;    // treated as blocked when the state cannot be read or updated
        }

        {
            // 2 – Retry limit reached -> inform user
            if (retryExceeded) {
                // The keyboard is closed before either alert is shown.
                UIUtil.dismissKeyboard(this);

                // Verify mode gets a single OK alert that reports error 80107 and closes the
                // screen; every other mode gets the Reset or Cancel dialog.
                if (pinEntryType == WalletSdkEnum.CardPinEntryType.CardPinEntryTypeVerify) {
                    AlertDialogManager.show(WalletSession.getInstance().getAppContext(),
                            new AlertDialogListener(){
                                public void onButtonClicked(final int dialogReturnVal, final int dialogFlowType){
                                    // The error report and the close are run through SharedHandler
                                    // on the UI thread once OK is pressed, with 300L passed as the
                                    // second argument.
                                    SharedHandler.runOnUiThread(new Runnable() {
                                        public void run() {
                                            SSError ssError = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication,
                                                    "80107",
                                                    WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_CARD_PIN_BLOCKED_TITLE),
                                                    WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_CARD_PIN_BLOCKED_MSG),
                                                    null, null);
                                            cardPinHandler.onError(ssError);
                                            closePinEntry(false);
                                        }
                                    }, 300L);
                                }
                            }, AlertDialogType.AlertDialogTypeSingleAction, 1013,
                            WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_CARD_PIN_BLOCKED_TITLE),
                            WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_CARD_PIN_BLOCKED_MSG),
                            WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_GENERAL_BTN_TITLE_OK),
                            null);
                } else {
                    showPinBlockedDialog();
                }

                // onResume uses this result to keep the keyboard hidden; onPinEntered calls this
                // after a wrong PIN and ignores the result, relying on the alert it shows.
                return true; // retries exhausted
            }

        }

        return false;
    }

    /**
     * Displays the ‘Card PIN blocked’ alert with Reset / Cancel options.
     */
    private void showPinBlockedDialog() {
        // Uses this activity as the dialog context, while the Verify alert uses the session's
        // application context.
        AlertDialogManager.show(this,
                new AlertDialogListener() {
                    public void onButtonClicked(final int dialogReturnVal, final int dialogFlowType){
                        switch (dialogReturnVal) {
                            // Reset takes the same path as the forgot-PIN button, so the screen
                            // stays open and the callback is told through onPinEntrySuccess.
                            case DialogInterface.BUTTON_POSITIVE:   // user picked “Reset”
                                btnForgotCardPINOnClicked();
                                break;
                            // Cancel reports error 80108 and closes without asking for a retry;
                            // any other button value falls through and does nothing.
                            case DialogInterface.BUTTON_NEGATIVE:   // user picked “Cancel”
                                SSError ssError = new SSError("SSMobileWalletSdkErrorDomain",
                                        SSErrorType.SSErrorTypeApplication, "80108",
                                        WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_CARD_PIN_BLOCKED_TITLE),
                                        WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_CARD_PIN_BLOCKED_MSG),
                                        null, null);
                                cardPinHandler.onError(ssError);
                                closePinEntry(false);
                                break;
                        }
                    }
                },
                AlertDialogType.AlertDialogTypeTwoButtonsTwoActions, 0,
                WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_CARD_PIN_BLOCKED_TITLE),
                WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_CARD_PIN_BLOCKED_MSG),
                WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_GENERAL_BTN_TITLE_RESET_NOW),
                WalletSession.getInstance().getAppContext().getResources().getString(R.string.SSMOBILEWALLETSDK_GENERAL_BTN_TITLE_CANCEL));
    }

    /**
     * Checks whether the card PIN retry limit has been exceeded.
     * @return true if retries exhausted or the check fails, otherwise false
     */
    private boolean isPinBlocked() {
        // Read-only form of the retry check with no alert; updateUiForType calls it when it sets
        // up Change mode.
        try {
            return UserDataHandler.getInstance().isCartPinRetryExceeded();
        } catch (SSError ssError) {
            return true;    // treated as blocked when the state cannot be read
        }
    }

    private void closePinEntry(boolean isRetry) {
        // Closing is delegated to the view control manager, which holds this activity from
        // onCreate; the keyboard is dismissed first.
        UIUtil.dismissKeyboard(this);
        WalletSdkViewControlManager.getInstance().closeCardPinEntryActivity();

        // Only the cancel button and a return after a pause pass true; every success and error
        // path passes false.
        if(isRetry) {
            cardPinHandler.onPinEntryRetry();
        }
    }

    private void onPinConfirmed() {
        // Reports the current mode, Confirm, with the new PIN and, after a Change flow, the old
        // PIN verified earlier; the new PIN is then dropped and the field cleared before closing.
        cardPinHandler.onPinEntered(pinEntryType, createdPin, verifiedPin);
        createdPin = null;
        pinEntry.clearPin();
        closePinEntry(false);
    }

    private void onPinVerified() {
        // Verify success reports the mode only, with no PIN strings.
        cardPinHandler.onPinEntered(pinEntryType, null, null);
        closePinEntry(false);
    }

    private void onPinEntered(String strPIN) {
        // Empty entries are ignored; the field text, not the callback argument, decides below
        // whether six digits are present.
        if(!StringFormatUtil.isEmptyString(strPIN)) {

            // A new entry hides the error from the previous wrong or mismatched attempt.
            if(errorLabel.getVisibility() == View.VISIBLE) {
                errorLabel.setVisibility(View.GONE);
            }

            PinEntryEditText swPinEntryEditText = pinEntry;
            String strCardPIN = swPinEntryEditText.getText().toString();

            // Only an entry of exactly six characters is acted on; a shorter field text leaves the
            // screen waiting.
            if(strCardPIN.length() == 6) {
                switch (pinEntryType) {
                    case CardPinEntryTypeCreate: {
                        // The Create entry is kept and the mode moves to Confirm before the slide,
                        // so updateUiForType shows the Confirm texts when the slide-out ends.
                        createdPin = strPIN;
                        pinEntryType = WalletSdkEnum.CardPinEntryType.CardPinEntryTypeConfirm;
                        animatePhaseChange();
                        break;
                    }
                    case CardPinEntryTypeConfirm: {
                        // Compared with equalsIgnoreCase; if createdPin is null the comparison is
                        // false and the entry counts as a mismatch.
                        if (strPIN.equalsIgnoreCase(createdPin)) {
                            onPinConfirmed();
                        } else {
                            // The field is not cleared here: the shake-end handler sees
                            // pinMismatch, clears the field and rolls back to Create.
                            createdPin = null;
                            pinMismatch = true;
                            pinEntry.startShakeAnimation(getApplicationContext(), R.anim.ss_anim_shake);
                        }
                        break;
                    }
                    case CardPinEntryTypeVerify:
                    case CardPinEntryTypeChange: {
                        try {
                            // A true result from isCoreStateValidated counts as the correct PIN:
                            // it is saved as the old card PIN and the retry count is reset to 0
                            // before the mode is acted on.
                            if (UserDataHandler.getInstance().isCoreStateValidated(strPIN)) {
                                verifiedPin = strPIN;
                                // Store the verified PIN as the old PIN
                                UserDataHandler.getInstance().setOldCardPin(verifiedPin);
                                // Reset the retry count upon success
                                UserDataHandler.getInstance().setCartPinRetryCount(0);

                                if (pinEntryType == WalletSdkEnum.CardPinEntryType.CardPinEntryTypeVerify) {
                                    onPinVerified();
                                } else if (pinEntryType == WalletSdkEnum.CardPinEntryType.CardPinEntryTypeChange) {
                                    // Change continues to Create with verifiedPin kept, so the
                                    // later Confirm step reports both the new and the old PIN.
                                    pinEntryType = WalletSdkEnum.CardPinEntryType.CardPinEntryTypeCreate;
                                    animatePhaseChange();
                                }
                            } else {
                                // A wrong PIN clears the field, shakes, shows the invalid message
                                // and raises the retry count, which may bring up the blocked
                                // alert.
                                pinEntry.clearPin();
                                pinEntry.startShakeAnimation(getApplicationContext(), R.anim.ss_anim_shake);
                                errorLabel.setText(getString(R.string.SSMOBILEWALLETSDK_CARD_PIN_INPUT_ERROR_INVALID));
                                errorLabel.setVisibility(View.VISIBLE);
                                incrementAndCheckAttempts(true);
                            }
                        } catch (SSError ssError) {
                        }
                        break;
                    }
                }
            }
        }
    }

    private void updateUiForType() {
        // Runs from onCreate and at the end of each slide-out, so every mode change starts with an
        // empty field and a hidden forgot button.
        pinEntry.clearPin();

        forgotPinButton.setVisibility(View.GONE);
        pinMismatch = false;
        unmatchErrorShown = true;

        switch (pinEntryType) {
            case CardPinEntryTypeCreate: {
                try {
                    // The wording depends on hasCdcvm; if it throws SSError, the title and
                    // description keep whatever text they had.
                    if (UserDataHandler.getInstance().hasCdcvm()) {
                        titleLabel.setText(getString(R.string.SSMOBILEWALLETSDK_CARD_PIN_TITLE_CREATE));
                        descriptionLabel.setText(getString(R.string.SSMOBILEWALLETSDK_CARD_PIN_TITLE_CREATE_DESCRIPTION));
                    } else {
                        titleLabel.setText(getString(R.string.SSMOBILEWALLETSDK_CARD_PIN_TITLE_SETUP));
                        descriptionLabel.setText(getString(R.string.SSMOBILEWALLETSDK_CARD_PIN_TITLE_SETUP_DESCRIPTION));
                    }
                } catch (SSError ssError) {
                }
                break;
            }
            case CardPinEntryTypeConfirm: {
                titleLabel.setText(getString(R.string.SSMOBILEWALLETSDK_CARD_PIN_TITLE_CONFIRM));
                descriptionLabel.setText(getString(R.string.SSMOBILEWALLETSDK_CARD_PIN_TITLE_CONFIRM_DESCRIPTION));
                // Only Confirm hides the error label; the other modes leave it as it was.
                errorLabel.setVisibility(View.GONE);
                break;
            }
            case CardPinEntryTypeVerify: {
                titleLabel.setText(getString(R.string.SSMOBILEWALLETSDK_CARD_PIN_TITLE_ENTER));
                descriptionLabel.setText(getString(R.string.SSMOBILEWALLETSDK_CARD_PIN_TITLE_ENTER_DESCRIPTION));
                break;
            }
            case CardPinEntryTypeChange: {
                titleLabel.setText(getString(R.string.SSMOBILEWALLETSDK_CARD_PIN_TITLE_ENTER_EXISTING));
                descriptionLabel.setText(getString(R.string.SSMOBILEWALLETSDK_CARD_PIN_TITLE_ENTER_EXISTING_DESCRIPTION));
                forgotPinButton.setVisibility(View.VISIBLE);
                // The forgot-PIN button is shown and wired only in Change mode.
                forgotPinButton.setOnClickListener((view) -> btnForgotCardPINOnClicked());

                // The blocked state is checked each time the Change texts are set up, so a blocked
                // user sees the Reset or Cancel dialog at once.
                if (isPinBlocked()) {
                    // Show alert pop-up
                    showPinBlockedDialog();
                }
                break;
            }
        }
    }

    private void slideOutContent() {
        // Slides out to the right and back in from the left, the reverse of animatePhaseChange,
        // for the Confirm to Create rollback.
        Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.ss_slide_cdcvm_right_out);
        titleLabel.startAnimation(slideOutAnimation);
        descriptionLabel.startAnimation(slideOutAnimation);
        pinIcon.startAnimation(slideOutAnimation);

        // One Animation object drives all three views and the listener sits on it, so
        // updateUiForType runs once, when the slide-out ends, and the text changes while the views
        // are off screen.
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                updateUiForType();

                Animation slideInAnimation = AnimationUtils.loadAnimation(WalletSdkCardPinActivity.this, R.anim.ss_slide_cdcvm_left_in);
                titleLabel.startAnimation(slideInAnimation);
                descriptionLabel.startAnimation(slideInAnimation);
                pinIcon.startAnimation(slideInAnimation);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
    }

    private void setUpDesignVO(){
        // Each part of the design is optional; a null object or a zero value keeps what the layout
        // defines.
        if(designVo != null) {
            if(designVo.getToolbar() != null) {
                setToolbarDesign(designVo.getToolbar());
            }

            if(designVo.getGradientDrawable() != null) {
                mainLayout.setBackground(designVo.getGradientDrawable());
            }

            if(designVo.getCardPin() != null) {
                SSCardPinDesignVO cardPinDesign = designVo.getCardPin();

                ConstraintLayout containerLayout = findViewById(R.id.layout_entry);
                ConstraintSet entrySet = new ConstraintSet();
                // Left clears both sides of the icon and the end side of the PIN field and error
                // label, Right clears the start sides, and a null alignment clears both sides of
                // all three.
                if(cardPinDesign.getViewAlignmentType() != null) {
                    switch (cardPinDesign.getViewAlignmentType()) {
                        case ComponentAlignmentTypeLeft:
                            // The current constraints are cloned first so only the cleared ones
                            // change; applyTo writes them back to the container.
                            entrySet.clone(containerLayout);
                            entrySet.clear(R.id.icon_card_pin, ConstraintSet.START);
                            entrySet.clear(R.id.icon_card_pin, ConstraintSet.END);
                            titleLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                            descriptionLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                            entrySet.clear(R.id.card_pin_entry, ConstraintSet.END);
                            entrySet.clear(R.id.lbl_card_pin_error, ConstraintSet.END);
                            entrySet.applyTo(containerLayout);
                            break;
                        case  ComponentAlignmentTypeRight:
                            entrySet.clone(containerLayout);
                            entrySet.clear(R.id.icon_card_pin, ConstraintSet.START);
                            titleLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                            descriptionLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                            entrySet.clear(R.id.card_pin_entry, ConstraintSet.START);
                            entrySet.clear(R.id.lbl_card_pin_error, ConstraintSet.START);
                            entrySet.applyTo(containerLayout);
                            break;
                        default:
                            break;
                    }
                } else { // Set default if null
                    entrySet.clone(containerLayout);
                    entrySet.clear(R.id.icon_card_pin, ConstraintSet.START);
                    entrySet.clear(R.id.icon_card_pin, ConstraintSet.END);
                    titleLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    descriptionLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    entrySet.clear(R.id.card_pin_entry, ConstraintSet.START);
                    entrySet.clear(R.id.card_pin_entry, ConstraintSet.END);
                    entrySet.clear(R.id.lbl_card_pin_error, ConstraintSet.START);
                    entrySet.clear(R.id.lbl_card_pin_error, ConstraintSet.END);
                    entrySet.applyTo(containerLayout);
                }

                if (cardPinDesign.getTitleFont() != null) {
                    // Zero counts as unset for colors and sizes, so a color whose int value is 0,
                    // fully transparent black, cannot be chosen here.
                    if (cardPinDesign.getTitleFont().getColor() != 0) {
                        titleLabel.setTextColor(cardPinDesign.getTitleFont().getColor());
                    }
                    if (cardPinDesign.getTitleFont().getFontTypeFace() != null) {
                        titleLabel.setTypeface(cardPinDesign.getTitleFont().getFontTypeFace());
                    }
                    if (cardPinDesign.getTitleFont().getSize() != 0) {
                        titleLabel.setTextSize(cardPinDesign.getTitleFont().getSize());
                    }
                }

                if (cardPinDesign.getDescriptionFont() != null) {
                    if (cardPinDesign.getDescriptionFont().getColor() != 0) {
                        descriptionLabel.setTextColor(cardPinDesign.getDescriptionFont().getColor());
                    }
                    if (cardPinDesign.getDescriptionFont().getFontTypeFace() != null) {
                        descriptionLabel.setTypeface(cardPinDesign.getDescriptionFont().getFontTypeFace());
                    }
                    if (cardPinDesign.getDescriptionFont().getSize() != 0) {
                        descriptionLabel.setTextSize(cardPinDesign.getDescriptionFont().getSize());
                    }
                }

                if (cardPinDesign.getErrorFont() != null) {
                    if (cardPinDesign.getErrorFont().getColor() != 0) {
                        errorLabel.setTextColor(cardPinDesign.getErrorFont().getColor());
                    }
                    if (cardPinDesign.getErrorFont().getFontTypeFace() != null) {
                        errorLabel.setTypeface(cardPinDesign.getErrorFont().getFontTypeFace());
                    }
                    if (cardPinDesign.getErrorFont().getSize() != 0) {
                        errorLabel.setTextSize(cardPinDesign.getErrorFont().getSize());
                    }
                }

                if (cardPinDesign.getForgotPinButton() != null) {
                    if (cardPinDesign.getForgotPinButton().getTextColorStateList() != null) {
                        forgotPinButton.setTextColor(cardPinDesign.getForgotPinButton().getTextColorStateList());
                    }
                    if (cardPinDesign.getForgotPinButton().getBackgroundDrawable() != null) {
                        forgotPinButton.setBackground(cardPinDesign.getForgotPinButton().getBackgroundDrawable());
                    }
                    if (cardPinDesign.getForgotPinButton().getTextTypeface() != null) {
                        forgotPinButton.setTypeface(cardPinDesign.getForgotPinButton().getTextTypeface());
                    }
                    if (cardPinDesign.getForgotPinButton().getTextSize() != 0) {
                        forgotPinButton.setTextSize(cardPinDesign.getForgotPinButton().getTextSize());
                    }
                }

                if (cardPinDesign.getPin() != null) {
                    if (cardPinDesign.getPin().getPinLineColorStateList() != null) {
                        pinEntry.setPinLineColors(cardPinDesign.getPin().getPinLineColorStateList());
                    }
                    if (cardPinDesign.getPin().getPinTextColor() != 0) {
                        pinEntry.setTextColor(cardPinDesign.getPin().getPinTextColor());
                    }
                    if (cardPinDesign.getPin().getPinTextSize() != 0) {
                        pinEntry.setTextSize(cardPinDesign.getPin().getPinTextSize());
                    }
                }

                // The partner image is shown only when a drawable is supplied, with 10 pixels of
                // padding on its right.
                if (cardPinDesign.getImagePartner() != null && cardPinDesign.getImagePartner().getDrawable() != null) {
                    partnerImage.setVisibility(View.VISIBLE);
                    partnerImage.setPadding(0,0,10,0);
                    partnerImage.setImageDrawable(cardPinDesign.getImagePartner().getDrawable());
                }
            }
        }


    }

    private void animatePhaseChange() {
        // Slides out to the left and in from the right, for forward steps: Create to Confirm and
        // Change to Create.
        Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.ss_slide_cdcvm_left_out);
        titleLabel.startAnimation(slideOutAnimation);
        descriptionLabel.startAnimation(slideOutAnimation);
        pinIcon.startAnimation(slideOutAnimation);

        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The mode has already been changed by the caller, so the new texts are set while
                // the views are off screen.
                updateUiForType();

                Animation slideInAnimation = AnimationUtils.loadAnimation(WalletSdkCardPinActivity.this, R.anim.ss_slide_cdcvm_right_in);
                titleLabel.startAnimation(slideInAnimation);
                descriptionLabel.startAnimation(slideInAnimation);
                pinIcon.startAnimation(slideInAnimation);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Outcome of the request this screen was registered for as the session's result listener:
     * either way the entry is over, and an error goes to the PIN handler first.
     */
    @Override
    public void onSuccess() {
        // A successful request ends the entry without a retry request.
        closePinEntry(false);
    }

    @Override
    public void onError(SSError error) {
        cardPinHandler.onError(error);
        closePinEntry(false);
    }

    @Override
    public void btnCancelOnClicked(View signInButton) {
        closePinEntry(true);
    }

    public void btnForgotCardPINOnClicked(){
        // Clears the field and any error, then tells the callback through onPinEntrySuccess; this
        // screen is not closed here.
        pinEntry.clearPin();
        errorLabel.setVisibility(View.GONE);
        cardPinHandler.onPinEntrySuccess();
    }
}
