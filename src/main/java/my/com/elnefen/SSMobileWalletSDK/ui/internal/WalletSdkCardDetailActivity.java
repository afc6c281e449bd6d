/*
 * Collects card or bank-account details for a wallet top-up or card-binding flow, checks them as
 * the user types, and hands a rebuilt model back through the session's top-up callback. onCreate
 * looks up the views, reads the models and the card-detail type from the intent and WalletSession,
 * applies the design, and then builds the set of visible fields. validateForm and validateField
 * drive error display and the submit button, triggered by text watchers, keyboard actions and taps
 * on the background. The camera button opens a card scanner; its result is stored in the
 * cardNumber and expiryDate fields, which onResume writes back into the inputs. A pause not caused
 * by the scanner, a failed scan or the cancel button ends the flow through cancelFlow, while
 * submit reports success with either a top-up model or a bind-card model.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.Manifest;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.PermissionUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;
import my.com.elnefen.SSMobileUtilEngine.common.DateUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletSDK.util.internal.CardScanCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.TopUpCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSBindCardDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBankVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBindCardDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSCurrencyFormatVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSParameterVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSTopUpDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

/**
 * All state lives in the instance fields declared at the end of the class, and onCreate fills them
 * before any listener is attached.
 */
public class WalletSdkCardDetailActivity extends SSCustomUIAppBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindViews, because every findViewById there resolves
        // against it. The calls that follow depend on their order: readIntentExtras supplies
        // designVO, cardDetailType and the models that setUpDesignVO and setUpView read.
        // updateCameraButton runs before setUpView so that the bank-account case can still hide
        // the camera button afterwards.
        super.setContentViewWithAnimation(R.layout.ss_activity_wallet_sdk_card_detail, Boolean.FALSE);

        // Disable screenshot
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // bind views
        bindViews();

        // read extras
        readIntentExtras();

        // design
        setUpDesignVO();

        // Update camera button visibility to hide option if the permission is denied
        updateCameraButton();

        // load view
        setUpView();

        // register callback listener
        registerCallbacks();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the pause so the next onResume can tell a return from the background apart from
        // the first resume after creation.
        paused = true;
    }

    @Override
    public void btnCancelOnClicked(View view) {
        // Cancelling follows the same path as leaving the app mid-flow: the keyboard is dismissed,
        // the presenter is told, and the flow is finished.
        cancelFlow();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-setting the stored number and date refills the inputs on every resume, which also
        // runs their text watchers (grouping spaces, slash insertion, validation).
        // registerCallbacks points the session and the view control manager at this instance again
        // before the fields change.
        if (!StringFormatUtil.isEmptyString(cardNumber)) {
            registerCallbacks();
            cardNumberLayout.getEditText().setText(cardNumber);
        }
        if (!StringFormatUtil.isEmptyString(this.expiryDate)) {
            registerCallbacks();
            issueDateLayout.getEditText().setText(this.expiryDate);
        }
        // Focus and a forced soft keyboard are requested on every resume, so the card-number field
        // is ready for input whether the screen is new or returning from the scanner.
        cardNumberEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // There are three cases. A return from the scanner only clears cameraOpened. A return
        // after any other pause cancels the whole flow. The first resume after onCreate does
        // nothing, because paused is still false. Without the cameraOpened check, opening the
        // scanner would cancel the flow when the user comes back.
        if (cameraOpened) {
            cameraOpened = false;
        } else {
            if (paused) {
                cancelFlow();
                paused = false;
            }
        }
    }

    /**
     * Hides the error area of all four layouts, including hidden ones. It runs before a full-form
     * validation and once at the end of setUpView.
     */
    private void clearErrors() {
        cardNumberLayout.setErrorEnabled(false);
        holderNameLayout.setErrorEnabled(false);
        issueDateLayout.setErrorEnabled(false);
        mobileNumberLayout.setErrorEnabled(false);
    }

    /**
     * Validates the visible fields in inputEditTexts and enables or disables the submit button.
     * With a null activeEditText, every field is checked using the caller's focus flag, and the
     * result is simply whether all of them passed. With an active field, its old error is cleared
     * and all fields are checked with errors shown. If any field fails, the active field is
     * checked again with the caller's focus flag, and the return value then reflects only that
     * field.
     */
    private boolean validateForm(TextInputEditText activeEditText, boolean focus) {
        boolean error = false;
        if (activeEditText == null) {
            clearErrors();

            for (TextInputEditText editText : inputEditTexts) {
                if (!validateField(editText, focus)) {
                    error = true;
                }
            }

            if (!error) {
                this.submitButton.setEnabled(true);
            } else {
                this.submitButton.setEnabled(false);
            }

            return !error;
        } else {

            // clear errors for active EditText
            if (activeEditText == this.cardNumberEdit) {
                cardNumberLayout.setErrorEnabled(false);
            } else if (activeEditText == this.holderNameEdit) {
                holderNameLayout.setErrorEnabled(false);
            } else if (activeEditText == this.issueDateEdit) {
                issueDateLayout.setErrorEnabled(false);
            } else if (activeEditText == this.mobileNumberEdit) {
                mobileNumberLayout.setErrorEnabled(false);
            }

            // validate every field
            for (TextInputEditText editText : inputEditTexts) {
                if (!validateField(editText, true)) {
                    error = true;
                }
            }

            if (!error) {
                this.submitButton.setEnabled(true);
                return true;
            } else {
                // Re-validating with focus false hides the error just shown on the active field.
                // Example: the user types a name while the card number has 12 digits. The card
                // field shows its invalid message, the name passes, and true is returned, but
                // submit keeps whatever state it already had.
                if (!validateField(activeEditText, focus)) {
                    this.submitButton.setEnabled(false);
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Returns true when the given field passes its rules, and sets or clears that field's error.
     * error holds the message of the last failing rule. fieldCleared marks an empty field so that
     * no message is displayed for it, even when focus is true. A field that is none of the four
     * leaves errorEditText null and passes without touching any layout.
     */
    private boolean validateField(TextInputEditText editText, boolean focus) {
        String text = editText.getText().toString();
        TextInputEditText errorEditText = null;
        boolean fieldCleared = false;
        String error = null;

        if (editText == this.cardNumberEdit) {
            // remove all spaces first
            text = text.replace(" ", "");
            // Spaces inserted by the card-number watcher are stripped first, so the length counts
            // digits only. For example, "4111 1111 1111 111" becomes 15 digits and fails the
            // 16-digit minimum.
            errorEditText = this.cardNumberEdit;
            if (this.cardDetailType != SSMobileWalletCoreEnumType.CardDetailType.CardDetailTypeLinkBankAcc) {
                if (StringFormatUtil.isEmptyString(text)) {
                    error = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_CARD_NUMBER_EMPTY);
                    fieldCleared = true;
                }

                // This check runs after the empty check and overwrites its message. Empty text is
                // also shorter than 16, so it ends with the invalid message, but fieldCleared is
                // still true and the message stays hidden. Bank-account numbers only need to be
                // non-empty.
                if (text.length() < 16) {
                    error = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_CARD_NUMBER_INVALID);
                }
            } else {
                if (StringFormatUtil.isEmptyString(text)) {
                    error = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_ACCOUNT_NUMBER_EMPTY);
                    fieldCleared = true;
                }
            }

        } else if (editText == this.issueDateEdit) {
            // The slash added by the date watcher is removed, so a complete entry such as "12/30"
            // becomes four characters and is checked against the MMyy pattern; any other length is
            // invalid. Whether the expiry or the issue messages are used depends on whether the
            // layout's hint matches the expiry-date label.
            text = text.replace("/", "");
            errorEditText = this.issueDateEdit;
            if (StringFormatUtil.isEmptyString(text)) {
                if (String.valueOf(this.issueDateLayout.getHint()).equals(getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_EXPIRY_DATE))) {
                    error = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_EXPIRY_DATE_EMPTY);
                } else {
                    error = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_ISSUE_DATE_EMPTY);
                }
                fieldCleared = true;
            } else {
                if (text.length() == 4) {
                    if (!DateUtil.checkDateFormat(text, "MMyy")) {
                        if (String.valueOf(this.issueDateLayout.getHint()).equals(getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_EXPIRY_DATE))) {
                            error = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_EXPIRY_DATE_INVALID);
                        } else {
                            error = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_ISSUE_DATE_INVALID);
                        }
                    }
                } else {
                    if (String.valueOf(this.issueDateLayout.getHint()).equals(getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_EXPIRY_DATE))) {
                        error = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_EXPIRY_DATE_INVALID);
                    } else {
                        error = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_ISSUE_DATE_INVALID);
                    }
                }
            }

        } else if (editText == this.holderNameEdit) {
            errorEditText = this.holderNameEdit;
            if (StringFormatUtil.isEmptyString(text)) {
                error = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_CARD_HOLDER_NAME_EMPTY);
                fieldCleared = true;
            }

        } else if (editText == this.mobileNumberEdit) {
            errorEditText = this.mobileNumberEdit;
            if (StringFormatUtil.isEmptyString(text)) {
                error = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_PHONE_NUMBER_EMPTY);
                fieldCleared = true;
            }

            // As with card numbers, empty text also fails this minimum and ends with the
            // minimum-length message while staying hidden. With the length filter of 11, accepted
            // numbers have 10 or 11 characters.
            if (text.length() < 10) {
                error = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_PHONE_NUMBER_MIN);
            }
        }

        // With focus false, the field's error area is hidden even though validation failed;
        // typing-time checks use this to keep errors off the field being edited. With focus true,
        // the message is set only for non-empty fields.
        if (error != null) {
            if (focus == false) {
                if (errorEditText == this.cardNumberEdit) {
                    cardNumberLayout.setErrorEnabled(false);
                }
                if (errorEditText == this.holderNameEdit) {
                    holderNameLayout.setErrorEnabled(false);
                }
                if (errorEditText == this.issueDateEdit) {
                    issueDateLayout.setErrorEnabled(false);
                }
                if (errorEditText == this.mobileNumberEdit) {
                    mobileNumberLayout.setErrorEnabled(false);
                }
            } else {
                // empty fields are not flagged with an error message
                if (fieldCleared == false) {
                    if (errorEditText == this.cardNumberEdit) {
                        cardNumberLayout.setError(error);
                    }
                    if (errorEditText == this.holderNameEdit) {
                        holderNameLayout.setError(error);
                    }
                    if (errorEditText == this.issueDateEdit) {
                        issueDateLayout.setError(error);
                    }
                    if (errorEditText == this.mobileNumberEdit) {
                        mobileNumberLayout.setError(error);
                    }
                }
            }

            return false;
        } else {
            // A passing field always has its error area hidden, which removes any message left
            // from an earlier failure.
            if (errorEditText == this.cardNumberEdit) {
                cardNumberLayout.setErrorEnabled(false);
            }
            if (errorEditText == this.holderNameEdit) {
                holderNameLayout.setErrorEnabled(false);
            }
            if (errorEditText == this.issueDateEdit) {
                issueDateLayout.setErrorEnabled(false);
            }
            if (errorEditText == this.mobileNumberEdit) {
                mobileNumberLayout.setErrorEnabled(false);
            }

            return true;
        }
    }

    /**
     * Handles the keyboard action key on each visible field. It validates and then moves focus
     * from card number to holder name, then to the date, then to the mobile number, and dismisses
     * the keyboard after the last visible field. The card number always validates on the action;
     * the other fields validate only while pendingValidation is set, and clear it afterwards.
     * Returning true consumes the action, so the keyboard's default handling does not run.
     */
    private TextView.OnEditorActionListener createEditorActionListener() {

        TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (v.equals(cardNumberEdit)) {
                    validateForm(cardNumberEdit, true);
                    holderNameEdit.requestFocus();
                } else if (v.equals(holderNameEdit)) {
                    if (pendingValidation) {
                        validateForm(holderNameEdit, true);
                        pendingValidation = false;
                    }
                    issueDateEdit.requestFocus();
                } else if (v.equals(issueDateEdit)) {
                    if (pendingValidation) {
                        validateForm(issueDateEdit, true);
                        pendingValidation = false;
                    }
                    if (mobileNumberLayout.getVisibility() == View.VISIBLE) {
                        mobileNumberEdit.requestFocus();
                    } else {
                        UIUtil.dismissKeyboard(WalletSdkCardDetailActivity.this);
                    }
                } else if (v.equals(mobileNumberEdit)) {
                    if (pendingValidation) {
                        validateForm(mobileNumberEdit, true);
                        pendingValidation = false;
                    }
                    UIUtil.dismissKeyboard(WalletSdkCardDetailActivity.this);
                }

                return true;
            }
        };

        return listener;
    }

    /**
     * Ends the whole flow: the keyboard is dismissed before the activity goes away, the presenter
     * is told the top-up was cancelled, and the view control manager finishes the flow. It is
     * reached from the cancel button, from a resume after an unrelated pause, and from a failed
     * card scan.
     */
    private void cancelFlow() {
        UIUtil.dismissKeyboard(this);
        this.presenter.onTopUpCancelled();
        WalletSdkViewControlManager.getInstance().finishFlow();
    }

    /**
     * The design and the callback come from the WalletSession singleton; everything else comes
     * from intent extras. isLinkCard selects which model supplies the prefilled card number and
     * expiry date: the bind-card model when linking, otherwise the top-up model, so the matching
     * extra must be present. The bank field list is read only when a bank extra was passed.
     */
    private void readIntentExtras() {
        this.designVO = WalletSession.getInstance().getDesign();
        this.presenter = WalletSession.getInstance().getTopUpCallback();
        if (null != this.getIntent()) {
            this.isLinkCard = this.getIntent().getBooleanExtra("Card_Detail_Is_Link_Card", false);
            this.bindCardWalletId = this.getIntent().getStringExtra("Bind_Card_Wallet_Id");
            this.topUpModelVO = (SSTopUpModelVO) this.getIntent().getExtras().getSerializable("Card_Detail_TopUp_Model_VO");
            this.bindCardModelVO = (SSBindCardModelVO) this.getIntent().getExtras().getSerializable("Card_Detail_BindCard_Model_VO");
            if (this.isLinkCard) {
                this.cardNumber = bindCardModelVO.getBindCardDetail().getCreditDebitCard().getCardNumber();
                this.expiryDate = bindCardModelVO.getBindCardDetail().getCreditDebitCard().getExpiryDate();
            } else {
                this.cardNumber = topUpModelVO.getTopUpDetail().getCreditDebitCard().getCardNumber();
                this.expiryDate = topUpModelVO.getTopUpDetail().getCreditDebitCard().getExpiryDate();
            }
            this.cardDetailType = (SSMobileWalletCoreEnumType.CardDetailType) this.getIntent().getExtras().getSerializable("Card_Detail_Type");
            this.bankVO = (SSBankVO) getIntent().getSerializableExtra("Card_Detail_Bank_Field_List");
            if (bankVO != null) {
                this.bankFieldList = bankVO.getBankFiedList();
            }
        }
    }

    /**
     * Looks up every view this activity uses. It must run before any other setup method, because
     * they all dereference these fields.
     */
    private void bindViews() {
        this.cardNumberLayout = (TextInputLayout) this.findViewById(R.id.til_card_detail_card_number);
        this.holderNameLayout = (TextInputLayout) this.findViewById(R.id.til_card_detail_holder_name);
        this.issueDateLayout = (TextInputLayout) this.findViewById(R.id.til_card_detail_issue_date);
        this.mobileNumberLayout = (TextInputLayout) this.findViewById(R.id.til_card_detail_mobile_number);
        this.cardNumberEdit = (TextInputEditText) this.findViewById(R.id.txt_card_detail_card_number);
        this.holderNameEdit = (TextInputEditText) this.findViewById(R.id.txt_card_detail_holder_name);
        this.issueDateEdit = (TextInputEditText) this.findViewById(R.id.txt_card_detail_issue_date);
        this.mobileNumberEdit = (TextInputEditText) this.findViewById(R.id.txt_card_detail_mobile_number);
        this.submitButton = (Button) this.findViewById(R.id.btn_card_detail_submit);
        this.cameraButton = (ImageButton) this.findViewById(R.id.btn_card_detail_camera);
        this.mainLayout = (ConstraintLayout) this.findViewById(R.id.main_layout_card_detail);
        this.titleLabel = (TextView) this.findViewById(R.id.lbl_card_detail_title);
        this.favouriteLayout = (LinearLayout) this.findViewById(R.id.add_favourite_layout);
        this.favouriteIcon = (ImageView) this.findViewById(R.id.img_selected);
        this.disclaimerText = (TextView) this.findViewById(R.id.lbl_disclaimer);
        this.disclaimerLayout = (LinearLayout) this.findViewById(R.id.layout_disclaimer);
        this.linkCardDisclaimer = (TextView) this.findViewById(R.id.lbl_link_card_disclaimer);
        this.poweredByLogo = (ImageView) this.findViewById(R.id.img_card_detail_poweredby_logo);
    }

    /**
     * Decides which inputs, labels, filters and extras are shown for the current flow, then builds
     * inputLayouts and inputEditTexts from the layouts that ended up visible. validateForm and the
     * editor listeners only iterate inputEditTexts, so visibility must be final before those lists
     * are built, and hidden fields are never validated.
     */
    private void setUpView() {
        // disable button
        this.submitButton.setEnabled(false);

        // Linking a card always treats it as a favourite and hides the toggle. Napas cards show a
        // charge disclaimer and hide the mobile number. Other gateways ask for a mobile number,
        // which then joins validation.
        if (this.isLinkCard) {
            // show disclaimer for link card (only for Napas)
            this.isFavourite = true;
            favouriteLayout.setVisibility(View.GONE);
            if (this.bindCardModelVO.getBindCardDetail().getGatewayType() == SSMobileWalletCoreEnumType.GatewayType.GatewayTypeNapas) {
                SSCurrencyFormatVO currencyFormatVO = WalletSdkUtil.getDefaultCurrencyFormat();
                disclaimerLayout.setVisibility(View.VISIBLE);
                // The bind-card amount is formatted with the default currency format, and the
                // currency suffix is appended as literal text before the result is inserted into
                // the disclaimer string.
                linkCardDisclaimer.setText(getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_CHARGE_DISCLAIMER,
                        WalletSdkUtil.formatCurrencyAmount(this.bindCardModelVO.getBindCardDetail().getAmount(), currencyFormatVO) + "VND"));

                // turn of mobile number input
                mobileNumberLayout.setVisibility(View.GONE);
            } else {
                // turn of disclaimer
                mobileNumberLayout.setVisibility(View.VISIBLE);
                disclaimerLayout.setVisibility(View.GONE);
                favouriteLayout.setVisibility(View.GONE);
            }
        } else {
            // turn of mobile number input
            mobileNumberLayout.setVisibility(View.GONE);

            // turn off disclaimer
            disclaimerLayout.setVisibility(View.GONE);

            // on favourite layout
            if (this.topUpModelVO.getTopUpDetail().getCreditDebitCard().isDefaultCard()) {
                // For a top-up, the favourite toggle is offered only when the card is not already
                // the default card.
                favouriteLayout.setVisibility(View.GONE);
            } else {
                favouriteLayout.setVisibility(View.VISIBLE);
            }
        }

        // The powered-by logo stays visible unless the core configuration turns it off.
        if (!CoreEnvironment.getCoreConfig().isPoweredByLogoEnabled()) {
            poweredByLogo.setVisibility(View.GONE);
        }

        // Only the bank-account case hides the date field and the camera button and leaves
        // issueDateLabel empty. The three card types set the same labels and show the date field.
        // Any other type keeps the empty default labels.
        switch (this.cardDetailType) {
            case CardDetailTypeLinkBankAcc:
                this.titleLabel.setText(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_BANK_DETAIL_TITLE);
                this.cardNumberLabel = getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_CARD_ACC_NUMBER);
                this.holderNameLabel = getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_CARD_ACC_HOLDER_NAME);
                this.issueDateLayout.setVisibility(View.GONE);
                this.cameraButton.setVisibility(View.GONE);
                break;
            case CardDetailTypeLinkBankCard:
                this.cardNumberLabel = getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_CARD_NUMBER);
                this.holderNameLabel = getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_CARD_HOLDER_NAME);
                this.issueDateLabel = getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_ISSUE_DATE);
                this.issueDateLayout.setVisibility(View.VISIBLE);
                break;
            case CardDetailTypeNapas:
                this.cardNumberLabel = getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_CARD_NUMBER);
                this.holderNameLabel = getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_CARD_HOLDER_NAME);
                this.issueDateLabel = getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_ISSUE_DATE);
                this.issueDateLayout.setVisibility(View.VISIBLE);
                break;
            case CardDetailTypeDomestic:
                this.cardNumberLabel = getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_CARD_NUMBER);
                this.holderNameLabel = getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_CARD_HOLDER_NAME);
                this.issueDateLabel = getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_ISSUE_DATE);
                this.issueDateLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // set input label
        this.cardNumberLayout.setHint(this.cardNumberLabel);
        this.holderNameLayout.setHint(this.holderNameLabel);
        this.issueDateLayout.setHint(this.issueDateLabel);

        // Account numbers take up to 20 characters of any kind. Card numbers allow digits and
        // spaces up to 19 characters, which is 16 digits plus the 3 spaces the watcher inserts.
        // The date allows 5 characters for MM/yy, and the mobile number allows up to 11.
        if (this.cardDetailType == SSMobileWalletCoreEnumType.CardDetailType.CardDetailTypeLinkBankAcc) {
            this.cardNumberLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else {
            this.cardNumberLayout.getEditText().setFilters(new InputFilter[]{new RegexInputFilter.NumericSpaceInputFilter(), new InputFilter.LengthFilter(19)});
        }
        this.issueDateLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        this.mobileNumberLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11), new RegexInputFilter.DtmfInputFilter()});

        // add each input view to the group
        this.inputLayouts = new ArrayList<>();
        this.inputLayouts.add(this.cardNumberLayout);
        this.inputLayouts.add(this.holderNameLayout);
        // Fields are added in the same order the keyboard action moves focus, and only when
        // visible.
        if (this.issueDateLayout.getVisibility() == View.VISIBLE) {
            this.inputLayouts.add(this.issueDateLayout);
        }
        if (this.mobileNumberLayout.getVisibility() == View.VISIBLE) {
            this.inputLayouts.add(this.mobileNumberLayout);
        }

        // add each input edittext view to the group
        this.inputEditTexts = new ArrayList<>();
        this.inputEditTexts.add(this.cardNumberEdit);
        this.inputEditTexts.add(this.holderNameEdit);
        if (this.issueDateLayout.getVisibility() == View.VISIBLE) {
            this.inputEditTexts.add(this.issueDateEdit);
        }
        if (this.mobileNumberLayout.getVisibility() == View.VISIBLE) {
            this.inputEditTexts.add(this.mobileNumberEdit);
        }

        // add return key click listener for IME option
        for (TextInputEditText editText : this.inputEditTexts) {
            // Each field gets its own listener instance, but all of them read and clear the shared
            // pendingValidation flag.
            editText.setOnEditorActionListener(createEditorActionListener());
        }

        // add text watcher
        setUpTextWatchers();

        // clear errors
        clearErrors();

        // add on click listener
        mainLayout.setOnClickListener(this::mainLayoutOnClicked);
        // Watchers are attached only after visibility is final, because setUpTextWatchers checks
        // visibility to decide which fields get watchers. Tapping the background runs a full
        // validation through mainLayoutOnClicked.
        cameraButton.setOnClickListener(this::btnCameraOnClicked);
        submitButton.setOnClickListener(this::btnSubmitOnClicked);
        favouriteLayout.setOnClickListener(this::btnFavouriteOnClicked);
    }

    /**
     * Applies optional styling from the session design. A property is applied only when it is set:
     * null objects and zero colours or sizes mean no override, so the layout's defaults remain.
     */
    private void setUpDesignVO() {
        if (null != this.designVO) {

            // set up toolbar design
            if (null != this.designVO.getToolbar()) {
                setToolbarDesign(this.designVO.getToolbar());
            }

            SSDesignVO desVO = this.designVO;

            if (null != desVO.getGradientDrawable()) {
                // A new drawable is created from the design's constant state, so this layout gets
                // its own drawable instance rather than the one held by the design object.
                cardGradientDrawable = (GradientDrawable) desVO.getGradientDrawable().getConstantState().newDrawable();
                this.mainLayout.setBackground(cardGradientDrawable);
            }

            if (null != desVO.getBindCard()) {
                SSBindCardDesignVO designVO = desVO.getBindCard();

                if (null != designVO.getTitleFont()) {
                    if (0 != designVO.getTitleFont().getColor()) {
                        this.titleLabel.setTextColor(designVO.getTitleFont().getColor());
                    }

                    if (null != designVO.getTitleFont().getFontTypeFace()) {
                        this.titleLabel.setTypeface(designVO.getTitleFont().getFontTypeFace());
                    }

                    if (0 != designVO.getTitleFont().getSize()) {
                        this.titleLabel.setTextSize(designVO.getTitleFont().getSize());
                    }

                    if (null != designVO.getTitleFont().getTextAlignmentType()) {
                        // Middle centres the title text, Right aligns it to the text end, and Left
                        // or any other value aligns it to the text start.
                        switch (designVO.getTitleFont().getTextAlignmentType()) {
                            case ComponentAlignmentTypeMiddle:
                                this.titleLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                break;
                            case ComponentAlignmentTypeRight:
                                this.titleLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                                break;
                            case ComponentAlignmentTypeLeft:
                                this.titleLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                break;
                            default:
                                this.titleLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                break;
                        }
                    }
                }

                if (null != designVO.getDisclaimerFont()) {
                    if (0 != designVO.getDisclaimerFont().getColor()) {
                        this.disclaimerText.setTextColor(designVO.getDisclaimerFont().getColor());
                    }

                    if (null != designVO.getDisclaimerFont().getFontTypeFace()) {
                        this.disclaimerText.setTypeface(designVO.getDisclaimerFont().getFontTypeFace());
                    }

                    if (0 != designVO.getDisclaimerFont().getSize()) {
                        this.disclaimerText.setTextSize(designVO.getDisclaimerFont().getSize());
                    }
                }

                if (null != designVO.getCardNumberFont()) {
                    if (0 != designVO.getCardNumberFont().getColor()) {
                        this.cardNumberEdit.setTextColor(designVO.getCardNumberFont().getColor());
                    }

                    if (null != designVO.getCardNumberFont().getFontTypeFace()) {
                        this.cardNumberEdit.setTypeface(designVO.getCardNumberFont().getFontTypeFace());
                    }

                    if (0 != designVO.getCardNumberFont().getSize()) {
                        this.cardNumberEdit.setTextSize(designVO.getCardNumberFont().getSize());
                    }

                    // update camera image
                    if (0 != designVO.getCameraImageColor()) {
                        // The camera colour is applied as a background tint only inside the
                        // card-number font block, so it takes effect only when a card-number font
                        // is configured.
                        this.cameraButton.setBackgroundTintList(ColorStateList.valueOf(designVO.getCameraImageColor()));
                    }
                }

                if (null != designVO.getExpiryDateFont()) {
                    if (0 != designVO.getExpiryDateFont().getColor()) {
                        this.holderNameEdit.setTextColor(designVO.getExpiryDateFont().getColor());
                    }

                    if (null != designVO.getExpiryDateFont().getFontTypeFace()) {
                        this.holderNameEdit.setTypeface(designVO.getExpiryDateFont().getFontTypeFace());
                    }

                    if (0 != designVO.getExpiryDateFont().getSize()) {
                        this.holderNameEdit.setTextSize(designVO.getExpiryDateFont().getSize());
                    }
                }

                if (null != designVO.getCvvFont()) {
                    if (0 != designVO.getCvvFont().getColor()) {
                        this.issueDateEdit.setTextColor(designVO.getCvvFont().getColor());
                    }

                    if (null != designVO.getCvvFont().getFontTypeFace()) {
                        this.issueDateEdit.setTypeface(designVO.getCvvFont().getFontTypeFace());
                    }

                    if (0 != designVO.getCvvFont().getSize()) {
                        this.issueDateEdit.setTextSize(designVO.getCvvFont().getSize());
                    }
                }

                if (null != designVO.getSubmitButton()) {
                    if (null != designVO.getSubmitButton().getTextColorStateList()) {
                        this.submitButton.setTextColor(designVO.getSubmitButton().getTextColorStateList());
                    }

                    if (null != designVO.getSubmitButton().getBackgroundDrawable()) {
                        this.submitButton.setBackground(designVO.getSubmitButton().getBackgroundDrawable());
                    }

                    if (null != designVO.getSubmitButton().getTextTypeface()) {
                        this.submitButton.setTypeface(designVO.getSubmitButton().getTextTypeface());
                    }

                    if (0 != designVO.getSubmitButton().getTextSize()) {
                        this.submitButton.setTextSize(designVO.getSubmitButton().getTextSize());
                    }

                    // Middle anchors both the start and the end of the submit button to the
                    // parent, which centres it. Right clears the start constraint and anchors only
                    // the end, pushing the button to the right edge. Other values keep the
                    // layout's constraints.
                    if (null != designVO.getSubmitButton().getButtonAlignmentType()) {
                        switch (designVO.getSubmitButton().getButtonAlignmentType()) {
                            case ComponentAlignmentTypeMiddle:
                                ConstraintSet constraintSet = new ConstraintSet();
                                constraintSet.clone(this.mainLayout);
                                constraintSet.connect(R.id.btn_card_detail_submit, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                                constraintSet.connect(R.id.btn_card_detail_submit, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                                constraintSet.applyTo(this.mainLayout);
                                break;
                            case ComponentAlignmentTypeRight:
                                ConstraintSet constraintSet1 = new ConstraintSet();
                                constraintSet1.clone(this.mainLayout);
                                constraintSet1.clear(R.id.btn_card_detail_submit, ConstraintSet.START);
                                constraintSet1.connect(R.id.btn_card_detail_submit, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                                constraintSet1.applyTo(this.mainLayout);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    public void btnCameraOnClicked(View view) {
        // Set before the scanner opens, so the pause and resume caused by the scanner screen do
        // not cancel the flow in onResume.
        cameraOpened = true;

        UIUtil.dismissKeyboard(this);

        // The scanned values are stored in the fields as well as written to the inputs, so
        // onResume can write them again once this screen returns.
        WalletSdkViewControlManager.getInstance().openCardScanner(new CardScanCallback() {
            @Override
            public void onCardScanned(CreditCard creditCard) {
                registerCallbacks();
                if (!StringFormatUtil.isEmptyString(creditCard.cardNumber)) {
                    cardNumber = creditCard.cardNumber;
                    cardNumberLayout.getEditText().setText(cardNumber);
                    // The expiry is formatted to the MM/yy shape the date field expects, with the
                    // year reduced to two digits: month 7 of year 2031 gives "07/31".
                    expiryDate = String.format(Locale.US, "%02d/%02d", creditCard.expiryMonth, creditCard.expiryYear % 100);
                    issueDateLayout.getEditText().setText(expiryDate);
                }
            }

            @Override
            public void onCardScanResult(boolean result) {
                registerCallbacks();
                // Clearing cardNumber stops later resumes from writing the scanned or intent
                // number back over what the user typed. A false result ends the flow.
                cardNumber = null;
                if (!result) {
                    cancelFlow();
                }
            }
        }, true);
    }

    public void btnFavouriteOnClicked(View view) {
        // Flips the flag and swaps the check icon. For a top-up, the flag is later sent as both
        // the save-as-favourite value and the bind-card-charge value.
        isFavourite = !isFavourite;
        if (isFavourite) {
            favouriteIcon.setImageDrawable(getDrawable(R.drawable.btn_select_selected));
        } else {
            favouriteIcon.setImageDrawable(getDrawable(R.drawable.btn_select_default));
        }
    }

    /**
     * Builds new value objects from the form and the incoming model and reports them through
     * presenter.onTopUpSuccess, passing either the top-up model or the bind-card model and null
     * for the other. No validation runs here: mainLayoutOnClicked is called with submitClicked
     * set, so it only dismisses the keyboard and resets the flag.
     */
    public void btnSubmitOnClicked(View view) {
        submitClicked = true;
        mainLayoutOnClicked(view);

        String cardNumber = this.cardNumberEdit.getText().toString();

        if (!StringFormatUtil.isEmptyString(cardNumber)) {
            // Removes the grouping spaces, so the reported number contains only what the user
            // typed.
            cardNumber = cardNumber.replaceAll(" ", "");
        }

        String expiryDate = "";
        if(issueDateEdit.getVisibility() == View.VISIBLE){
            expiryDate = this.issueDateEdit.getText().toString();
        }
        String cardHolderName = this.holderNameEdit.getText().toString();

        // The date goes into the expiry field or the issued-date field depending on which label
        // the date layout shows. If the hint matches neither label, no date is set.
        SSWalletCardVO cardVO = new SSWalletCardVO();
        // check the date type
        if (String.valueOf(issueDateLayout.getHint()).equals(getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_EXPIRY_DATE))) {
            cardVO.setExpiryDate(expiryDate);
        } else if (String.valueOf(issueDateLayout.getHint()).equals(getResources().getString(R.string.SSMOBILEWALLETSDK_CARD_DETAIL_ISSUE_DATE))) {
            cardVO.setIssuedDate(expiryDate);
        }

        if (this.isLinkCard) {
            // update bind card model object
            SSWalletCardVO walletCardVO = new SSWalletCardVO();
            // Only the card id of the selected wallet card is carried over into a fresh object.
            // Bank and profile ids, fee, amount, gateway and link method are copied from the
            // incoming bind-card model, and the mobile number comes from the input.
            walletCardVO.setCardId(this.bindCardModelVO.getSelectedWalletCard().getCardId());

            cardVO.setCardNumber(cardNumber);
            cardVO.setBankId(this.bindCardModelVO.getBindCardDetail().getCreditDebitCard().getBankId());
            cardVO.setCardHolderName(cardHolderName);
            cardVO.setProfileId(this.bindCardModelVO.getBindCardDetail().getCreditDebitCard().getProfileId());

            SSUserProfileVO profileVO = new SSUserProfileVO();
            profileVO.setMobileNo(this.mobileNumberLayout.getEditText().getText().toString());

            SSBindCardModelVO bindCardModelVO = new SSBindCardModelVO();

            SSBindCardDetailVO bindCardDetailVO = new SSBindCardDetailVO();

            bindCardDetailVO.setUserProfile(profileVO);
            bindCardDetailVO.setCreditDebitCard(cardVO);
            bindCardDetailVO.setProcessingFee(this.bindCardModelVO.getBindCardDetail().getProcessingFee());
            bindCardDetailVO.setAmount(this.bindCardModelVO.getBindCardDetail().getAmount());
            bindCardDetailVO.setGatewayType(this.bindCardModelVO.getBindCardDetail().getGatewayType());
            bindCardDetailVO.setLinkCardMethod(this.bindCardModelVO.getBindCardDetail().getLinkCardMethod());

            bindCardModelVO.setBindCardDetail(bindCardDetailVO);
            bindCardModelVO.setSelectedWalletCard(walletCardVO);
            this.presenter.onTopUpSuccess(null, bindCardModelVO);
        } else {
            SSWalletCardVO walletCardVO = new SSWalletCardVO();
            // The top-up result copies card, bank, profile and issuing-bank details from the
            // incoming model, while number and holder name come from the inputs. Amount, fee,
            // method and gateway carry over unchanged.
            walletCardVO.setCardId(this.topUpModelVO.getSelectedWalletCard().getCardId());

            cardVO.setBankId(this.topUpModelVO.getTopUpDetail().getCreditDebitCard().getBankId());
            cardVO.setCardNumber(cardNumber);
            cardVO.setCardHolderName(cardHolderName);
            cardVO.setCardId(this.topUpModelVO.getTopUpDetail().getCreditDebitCard().getCardId());
            cardVO.setProfileId(this.topUpModelVO.getTopUpDetail().getCreditDebitCard().getProfileId());
            cardVO.setIssuingBankName(this.topUpModelVO.getTopUpDetail().getCreditDebitCard().getIssuingBankName());

            cardVO.setSaveAsFavourite(this.isFavourite);
            cardVO.setBindCardCharge(this.isFavourite);

            SSTopUpModelVO topUpModelVO = new SSTopUpModelVO();

            SSTopUpDetailVO topUpDetailVO = new SSTopUpDetailVO();
            topUpDetailVO.setAmount(this.topUpModelVO.getTopUpDetail().getAmount());
            topUpDetailVO.setProcessingFee(this.topUpModelVO.getTopUpDetail().getProcessingFee());
            topUpDetailVO.setTopUpMethod(this.topUpModelVO.getTopUpDetail().getTopUpMethod());
            topUpDetailVO.setGatewayType(this.topUpModelVO.getTopUpDetail().getGatewayType());
            topUpDetailVO.setCreditDebitCard(cardVO);
            topUpModelVO.setTopUpDetail(topUpDetailVO);
            topUpModelVO.setSelectedWalletCard(walletCardVO);
            this.presenter.onTopUpSuccess(topUpModelVO, null);
        }
    }

    public boolean containsName(final List<SSParameterVO> list, final String name) {
        // Compares the name against each parameter's name, ignoring case, and stops at the first
        // match. An empty list gives false.
        return list.stream().filter(o -> o.getParamName().toLowerCase().equals(name.toLowerCase())).findFirst().isPresent();
    }

    public void mainLayoutOnClicked(View view) {
        // A tap on the background closes the keyboard and validates every visible field with
        // errors shown. The one exception is the tap forwarded by submit, which only consumes
        // submitClicked.
        UIUtil.dismissKeyboard(this);
        if (submitClicked) {
            submitClicked = false;
        } else {
            validateForm(null, true);
        }
    }

    private void updateCameraButton() {
        // Shows the scanner button only when camera permission is granted for the design's parent
        // activity. It runs at creation and whenever the card-number field becomes empty.
        if (PermissionUtil.check(WalletSession.getInstance().getDesign().getParentActivity(), Manifest.permission.CAMERA) != PermissionUtil.PermissionState.GRANT) {
            this.cameraButton.setVisibility(View.GONE);
        } else {
            this.cameraButton.setVisibility(View.VISIBLE);
        }
    }

    private void registerCallbacks() {
        // Makes this instance the current activity in the session and the card-detail activity in
        // the view control manager. It runs at creation, on resumes that have prefilled data, and
        // from both scanner callbacks.
        WalletSession.getInstance().setCurrentActivity(this);
        WalletSdkViewControlManager.getInstance().setCardDetailActivity(this);
    }

    private void setUpTextWatchers() {
        // Card number and holder name always get watchers. The date and mobile watchers are added
        // further down only if those layouts are visible, which setUpView has settled before
        // calling here.
        this.cardNumberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The camera button is available only while the card-number field is empty. It
                // hides once anything is typed, and clearing the field checks the permission
                // again.
                if (cardDetailType == SSMobileWalletCoreEnumType.CardDetailType.CardDetailTypeLinkBankAcc) {
                    cameraButton.setVisibility(View.GONE);
                } else {
                    if (cardNumberEdit.getText().length() != 0) {
                        cameraButton.setVisibility(View.GONE);
                    } else {
                        updateCameraButton();
                    }
                    int length = s.toString().length();
                    cardNumberLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps a space at every fifth position (indices 4, 9 and 14) and nowhere else.
                // Typing "41111" inserts a space at index 4, giving "4111 1". Deleting a digit
                // inside a group shifts the later spaces, and the loop removes and re-inserts
                // them. Each edit to s re-enters this watcher, and s.length() is read on every
                // pass, so the loop always sees the updated text.
                if (cardDetailType != SSMobileWalletCoreEnumType.CardDetailType.CardDetailTypeLinkBankAcc) {
                    // keep a space after every group of four digits
                    for (int i = 1; i < s.length(); i++) {
                        int checkLength = i + 1;
                        if (checkLength % 5 == 0
                                && s.charAt(i) != SPACE_CHAR) {
                            s.insert(i, String.valueOf(SPACE_CHAR));
                        } else if (checkLength % 5 > 0
                                && s.charAt(i) == SPACE_CHAR) {
                            s.delete(i, i + 1);
                        }
                    }
                    // Marks validation as pending for the keyboard-action handlers, then validates
                    // with errors shown on the other fields.
                    pendingValidation = true;
                    validateForm(cardNumberEdit, true);
                }
            }
        });

        this.cardNumberEdit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(final View v, final int keyCode,
                                 final KeyEvent event) {
                if (cardDetailType != SSMobileWalletCoreEnumType.CardDetailType.CardDetailTypeLinkBankAcc) {
                    // When a delete key is released and the character just before the cursor is a
                    // space, the cursor steps back over that space. This way the next delete
                    // removes a digit instead of a separator the watcher would re-insert.
                    // Returning false lets normal key handling continue.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            int start = cardNumberEdit.getSelectionEnd();
                            if (start > 0) {
                                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(cardNumberEdit.getText());
                                if (stringBuilder.charAt(start - 1) == SPACE_CHAR) {
                                    cardNumberEdit.setSelection(start - 1);
                                }
                            }
                        }
                    }
                }
                return false;
            }
        });

        this.holderNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                holderNameLayout.setErrorEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Validation runs with focus false, so the name field's own error stays hidden
                // while typing. Errors on the other fields are still shown, and the submit button
                // is updated.
                validateForm(holderNameEdit, false);
            }
        });

        if (this.mobileNumberLayout.getVisibility() == View.VISIBLE) {
            this.mobileNumberEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mobileNumberLayout.setErrorEnabled(false);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }


                @Override
                public void afterTextChanged(Editable s) {
                    // pendingValidation tracks whether the mobile number still fails, so the
                    // keyboard action on this field re-validates only when needed.
                    if (validateForm(mobileNumberEdit, false)) {
                        pendingValidation = false;
                    } else {
                        pendingValidation = true;
                    }
                }
            });
        }

        if (this.issueDateLayout.getVisibility() == View.VISIBLE) {
            this.issueDateEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Inserts the slash after the month and handles its deletion. When typing
                    // reaches two characters, "12" becomes "12/" with the cursor at the end. When
                    // a delete starts at index 2, the remaining text also loses its last
                    // character, so erasing the slash from "12/" leaves "1". Each setText
                    // re-enters this watcher.
                    String str = s.toString();
                    if (count > before) {
                        // Add
                        if (str.length() == 2) {
                            str += "/";
                            issueDateEdit.setText(str);
                            issueDateEdit.setSelection(issueDateEdit.getText().length());
                        }
                    } else {
                        // Delete
                        if (start == 2) {
                            str = str.substring(0, str.length() - 1);
                            issueDateEdit.setText(str);
                            issueDateEdit.setSelection(issueDateEdit.getText().length());
                        }
                    }
                    issueDateLayout.setErrorEnabled(false);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }


                @Override
                public void afterTextChanged(Editable s) {
                    // A date that lets validateForm pass moves focus to the mobile number, or
                    // closes the keyboard when the date is the last field. Otherwise validation
                    // stays pending for the keyboard action.
                    if (validateForm(issueDateEdit, false)) {
                        pendingValidation = false;
                        if (mobileNumberLayout.getVisibility() == View.VISIBLE) {
                            mobileNumberEdit.requestFocus();
                        } else {
                            UIUtil.dismissKeyboard(WalletSdkCardDetailActivity.this);
                        }
                    } else {
                        int length = s.toString().replace("/", "").length();
                        pendingValidation = true;
                    }
                }
            });
        }
    }

    private TextView titleLabel;
    private ImageView favouriteIcon;
    private LinearLayout favouriteLayout;
    private LinearLayout disclaimerLayout;
    private TextView linkCardDisclaimer;
    private ImageView poweredByLogo;
    private SSDesignVO designVO;
    /**
     * Session callback that receives both the cancel result and the success result of this screen.
     */
    private TopUpCallback presenter;
    private ArrayList<TextInputLayout> inputLayouts;
    /**
     * Visible inputs in focus order; this is the set validateForm checks.
     */
    private ArrayList<TextInputEditText> inputEditTexts;
    private SSBankVO bankVO;
    private List<SSParameterVO> bankFieldList;
    private SSTopUpModelVO topUpModelVO;
    /**
     * Chooses labels, filters and validation rules. The bank-account type treats the number field
     * as an account number with no date field.
     */
    private SSMobileWalletCoreEnumType.CardDetailType cardDetailType;
    private String bindCardWalletId;
    /**
     * Number written into the input on resume. It is taken from the intent model, replaced by a
     * scan, and cleared after a scan result.
     */
    private String cardNumber;
    /**
     * Date written into the date input on resume. It is taken from the intent model and replaced
     * by a scan in MM/yy form.
     */
    private String expiryDate;
    private SSBindCardModelVO bindCardModelVO;
    private TextInputLayout holderNameLayout;
    private TextInputLayout issueDateLayout;
    private TextInputLayout cardNumberLayout;
    private TextInputLayout mobileNumberLayout;
    private TextInputEditText cardNumberEdit;
    private TextInputEditText holderNameEdit;
    private TextInputEditText issueDateEdit;
    private TextInputEditText mobileNumberEdit;
    private Button submitButton;
    private ImageButton cameraButton;
    private ConstraintLayout mainLayout;
    private TextView disclaimerText;
    /**
     * The ASCII space, used as the card-number group separator by the watcher and the key
     * listener.
     */
    private static final char SPACE_CHAR = 0x20;

    // flag to determine if the activity is paused or not
    private boolean paused = false;

    // flag to determine if the card is favourite
    private boolean isFavourite = false;

    /**
     * Labels start empty. A type that does not set a label leaves an empty hint, which matches
     * neither date label when submitting.
     */
    private String issueDateLabel = "";
    private String cardNumberLabel = "";
    private String holderNameLabel = "";

    // flag to determine if the form should be validated on field text change
    private boolean pendingValidation = true;

    // flag to determine if the submit button is clicked
    private boolean submitClicked = false;

    // flag to determine if it's link bank card or not
    private boolean isLinkCard = false;

    // flag to determine the camera is opened or not
    private boolean cameraOpened = false;

    /**
     * Holds the background built in setUpDesignVO. It is static, so one value is shared by every
     * instance of this activity.
     */
    private static GradientDrawable cardGradientDrawable = null;
}
