/*
 * Collects a payment card's number, expiry and CVV in a secure window, checks them as the user
 * types, and hands the result to the session's bind-card callback. onCreate binds views, reads the
 * mode and prefilled values from the intent and session, and applies the session design. It then
 * sets up either a full editable form or a stored-card form where only the CVV can be edited. Text
 * watchers and keyboard actions all lead into updateSubmitState, which runs validateInput over the
 * fields and turns the submit button on or off. Shared flags (autoAdvance, submitted, paused,
 * cameraLaunched, termsClicked) coordinate focus moves, the submit path and whether coming back to
 * the screen cancels the flow.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.Manifest;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Locale;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.PermissionUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;
import my.com.elnefen.SSMobileUtilEngine.common.DateUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnvironment;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.util.internal.BindCardCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.CardScanCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSBindCardDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBindCardDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import text.ClickableSpans.HighlightClickableSpan;
import text.ClickableSpans.SpanTouchMovementMethod;

/**
 * Screen for entering or confirming card details; every exit other than submit goes through
 * cancelBindCard, which notifies the callback and asks the view manager to close this activity.
 */
public class WalletSdkBindCardActivity extends SSCustomUIAppBaseActivity {
    private static final char SPACE_CHAR = ' ';
    /**
     * Static, so the background drawable built in setUpDesignVO is held at class level rather than
     * per instance; each onCreate whose design has a gradient replaces it.
     */
    private static GradientDrawable gradientDrawable;
    private SSDesignVO designVO;
    private BindCardCallback bindCardHandler;
    /**
     * Mode read from the intent; BindCardNewEntry and VisaCardEntry give the full editable form,
     * and any other value gives the stored-card form driven by walletCard.
     */
    private WalletSdkEnum.BindCardViewType bindCardViewType;
    private String walletId;
    private String profileId;
    /**
     * panNumber and expiryDate are optional prefills from the intent, placed into their fields as
     * they are, and a successful card scan overwrites both.
     */
    private String panNumber;
    private String expiryDate;
    /**
     * Stored card looked up in the session snapshot by the intent's card id and set only when that
     * extra is present; the stored-card form and BindCardSubsequentCharge submits read it, so
     * those modes need the extra.
     */
    private SSWalletCardVO walletCard;
    private TextInputLayout cardNumberLayout;
    private TextInputLayout expiryDateLayout;
    private TextInputLayout cvvLayout;
    private TextInputEditText cardNumberEditText;
    private TextInputEditText expiryDateEditText;
    private TextInputEditText cvvEditText;
    /**
     * Both lists are filled only for new-card entry, in the order number, expiry, CVV;
     * updateSubmitState iterates inputEditTexts only under the same isNewCardEntry check.
     */
    private ArrayList<TextInputLayout> inputLayouts;
    private ArrayList<TextInputEditText> inputEditTexts;
    private Button submitButton;
    private ImageButton cameraButton;
    private ConstraintLayout mainLayout;
    private ImageView cardTypeImage;
    private ImageView partnerImage;
    private ImageView creditFasspayImage;
    private LinearLayout cardLogoLayout;
    private TextView titleLabel;
    private TextView disclaimerLabel;
    private TextView topupChargeDisclaimer;
    private LinearLayout dateAndCvvLayout;
    private TextView bottomDisclaimer;
    /**
     * Set by onPause and cleared at the end of onResume; a resume that follows a pause cancels the
     * flow unless cameraLaunched or termsClicked shows that this screen itself opened the other
     * screen.
     */
    private boolean paused = false;
    /**
     * Re-armed by edits (always for the card number, and for expiry and CVV only while the form is
     * still invalid) and cleared once a check passes, so the keyboard's next/done action only
     * reruns validation with errors shown when something changed since then.
     */
    private boolean autoAdvance = true;
    /**
     * Lets btnSubmitOnClicked reuse mainLayoutOnClicked to dismiss the keyboard without its
     * validation pass; mainLayoutOnClicked resets it.
     */
    private boolean submitted = false;
    private boolean cameraLaunched = false;
    private boolean termsClicked = false;

    /**
     * Colours each subStrings[i] and attaches a click span to its first occurrence in text,
     * pairing strings and spans by index, so both arrays must be the same length.
     */
    private SpannableStringBuilder buildClickableText(String text, String[] subStrings, HighlightClickableSpan[] clickableSpans) {
        SpannableStringBuilder spannableMessage = new SpannableStringBuilder(text);
        for (int i = 0; i < subStrings.length; i++) {
            HighlightClickableSpan span = clickableSpans[i];
            String clickableString = subStrings[i];
            // indexOf returns -1 when the substring is absent; setSpan then rejects the negative
            // range with IndexOutOfBoundsException, and the catch swallows it so that entry is
            // simply left plain.
            int startIndex = text.indexOf(clickableString);
            try {
                spannableMessage.setSpan(new ForegroundColorSpan(ContextCompat.getColor(WalletSdkBindCardActivity.this, android.R.color.white)), startIndex, startIndex + clickableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableMessage.setSpan(span, startIndex, startIndex + clickableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException ignored) { }
        }
        return spannableMessage;
    }

    /**
     * Checks one field and returns whether it is valid. With showError false any error on that
     * field is hidden; with true an error is shown only for non-empty invalid input, so an empty
     * field fails silently. A view that is none of the three fields gets no message and counts as
     * valid.
     */
    private boolean validateInput(TextInputEditText textInputEditText, boolean showError) {
        String input = textInputEditText.getText().toString();
        String errorMsg = null;
        boolean empty = false;

        TextInputEditText finalTextInput = null;
        if (textInputEditText == cardNumberEditText) {
            // Spaces inserted by the formatting watcher are stripped first, so "4111 1111" is
            // checked as "41111111".
            input = input.replace(" ", "");
            finalTextInput = cardNumberEditText;
            if (!StringFormatUtil.isEmptyString(input)) {
                if (!StringFormatUtil.checkCreditCardNumberFormat(input)) {
                    errorMsg = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_CARD_NUMBER_INVALID);
                }
            } else {
                empty = true;
                errorMsg = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_CARD_NUMBER_EMPTY);
            }
        } else if (textInputEditText == expiryDateEditText) {
            // Example: "12/30" becomes "1230", which must be exactly four characters that parse as
            // MMyy; a well-formed date that DateUtil reports as expired gets the same invalid
            // message.
            input = input.replace("/", "");
            finalTextInput = expiryDateEditText;
            if (!StringFormatUtil.isEmptyString(input)) {
                if (!(input.length() == 4 && DateUtil.checkDateFormat(input, "MMyy"))) {
                    errorMsg = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_EXPIRY_DATE_INVALID);
                } else if (DateUtil.isDateExpired(input, "MMyy")) {
                    errorMsg = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_EXPIRY_DATE_INVALID);
                }
            } else {
                errorMsg = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_EXPIRY_DATE_EMPTY);
                empty = true;
            }
        } else if (textInputEditText == cvvEditText) {
            finalTextInput = cvvEditText;
            if (!StringFormatUtil.isEmptyString(input)) {
                // Exactly three digits are required, matching the LengthFilter(3) set on the CVV
                // field.
                if (!(input.length() == 3 && StringFormatUtil.checkNumericFormat(input))) {
                    errorMsg = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_CVV_INVALID);
                }
            } else {
                empty = true;
                errorMsg = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_ERROR_CVV_EMPTY);
            }
        }
        // Errors are shown or hidden per layout by comparing finalTextInput with each field,
        // because it only records which of the three was checked.
        if (errorMsg != null) {
            if (!showError) {
                if (finalTextInput == cardNumberEditText) {
                    cardNumberLayout.setErrorEnabled(false);
                }
                if (finalTextInput == expiryDateEditText) {
                    expiryDateLayout.setErrorEnabled(false);
                }
                if (finalTextInput == cvvEditText) {
                    cvvLayout.setErrorEnabled(false);
                }
            } else if (!empty) {
                if (finalTextInput == cardNumberEditText) {
                    cardNumberLayout.setError(errorMsg);
                }
                if (finalTextInput == expiryDateEditText) {
                    expiryDateLayout.setError(errorMsg);
                }
                if (finalTextInput == cvvEditText) {
                    cvvLayout.setError(errorMsg);
                }
            }
            return false;
        }
        // Valid input clears any error shown earlier on that field.
        if (finalTextInput == cardNumberEditText) {
            cardNumberLayout.setErrorEnabled(false);
        }
        if (finalTextInput == expiryDateEditText) {
            expiryDateLayout.setErrorEnabled(false);
        }
        if (finalTextInput == cvvEditText) {
            cvvLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The camera permission is checked against the host's parent activity from the session design,
     * not against this activity; the button is hidden unless the permission is granted.
     */
    private void updateCameraButtonVisibility(){
        if(PermissionUtil.check(WalletSession.getInstance().getDesign().getParentActivity(), Manifest.permission.CAMERA)
                != PermissionUtil.PermissionState.GRANT){
            this.cameraButton.setVisibility(View.GONE);
        }else{
            this.cameraButton.setVisibility(View.VISIBLE);
        }
    }

    private void clearFocusAll(){
        cardNumberLayout.clearFocus();
        expiryDateLayout.clearFocus();
        cvvLayout.clearFocus();
    }

    /**
     * From the card number it validates with errors shown and moves to expiry; from expiry it
     * moves to CVV; from CVV it dismisses the keyboard and parks focus on the main layout.
     * Returning true consumes the action, so the default editor-action handling does not also run.
     */
    private TextView.OnEditorActionListener createEditorActionListener(){
        TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(textView.equals(cardNumberEditText)){
                    updateSubmitState(cardNumberEditText, true);
                    expiryDateEditText.requestFocus();
                }else if(textView.equals(expiryDateEditText)){
                    // Validation runs here only if an edit since the last passing check left
                    // autoAdvance set; the focus move happens either way.
                    if(autoAdvance){
                        updateSubmitState(expiryDateEditText, true);
                        autoAdvance = false;
                    }
                    cvvEditText.requestFocus();
                }else if(textView.equals(cvvEditText)){
                    if(autoAdvance){
                        updateSubmitState(cvvEditText, true);
                        autoAdvance = false;
                    }
                    UIUtil.dismissKeyboard(WalletSdkBindCardActivity.this);
                    mainLayout.requestFocus();
                }
                return true;
            }
        };
        return listener;
    }

    /**
     * The keyboard is dismissed before the callback hears of the cancel and the manager closes the
     * screen.
     */
    private void cancelBindCard(){
        UIUtil.dismissKeyboard(this);
        bindCardHandler.onBindCardCancelled();
        WalletSdkViewControlManager.getInstance().closeBindCardActivity();
    }
    private void readIntentExtras() {
        // Design and callback come from the session singleton, not the intent, so they must be set
        // there before this activity starts.
        designVO = WalletSession.getInstance().getDesign();
        bindCardHandler = WalletSession.getInstance().getBindCardCallback();
        if (getIntent() != null) {
            // Extras are read by fixed keys; a missing string extra leaves its field null.
            bindCardViewType = (WalletSdkEnum.BindCardViewType) getIntent().getSerializableExtra("Bind_Card_Type_Mode");
            walletId = getIntent().getStringExtra("Bind_Card_Wallet_Id");
            profileId = getIntent().getStringExtra("Bind_Card_Profile_Id");
            panNumber = getIntent().getStringExtra("Bind_Card_Pan_Number");
            expiryDate = getIntent().getStringExtra("Bind_Card_Expiry_Date");
            // Without this extra walletCard stays null.
            if (getIntent().getStringExtra("Bind_Card_DebitCredit_Card_Id") != null) {
                walletCard = WalletSession.getInstance().findCardInSnapshot(getIntent().getStringExtra("Bind_Card_DebitCredit_Card_Id"));
            }
        }
    }
    /**
     * Must run before any other setup, since every later step reads these view fields.
     */
    private void bindViews() {
        cardNumberLayout = findViewById(R.id.til_bindcard_card_number);
        expiryDateLayout = findViewById(R.id.til_bindcard_expiry_date);
        cvvLayout = findViewById(R.id.til_bindcard_card_cvv);
        cardNumberEditText = findViewById(R.id.txt_bindcard_card_number);
        expiryDateEditText = findViewById(R.id.txt_bindcard_expiry_date);
        cvvEditText = findViewById(R.id.txt_bindcard_card_cvv);
        submitButton = findViewById(R.id.btn_bindcard_submit);
        cameraButton = findViewById(R.id.btn_bindcard_camera);
        mainLayout = findViewById(R.id.main_layout_bindcard);
        cardTypeImage = findViewById(R.id.img_bindcard_card_type);
        titleLabel = findViewById(R.id.lbl_bindcard_title);
        disclaimerLabel = findViewById(R.id.lbl_disclaimer);
        topupChargeDisclaimer = findViewById(R.id.lbl_topup_charge_disclaimer);
        partnerImage = findViewById(R.id.img_partner);
        creditFasspayImage = findViewById(R.id.img_credit_fasspay);
        dateAndCvvLayout = findViewById(R.id.layout_bindcard_date_and_cvv);
        bottomDisclaimer = findViewById(R.id.lbl_bottom_disclaimer);
        cardLogoLayout = findViewById(R.id.layout_card_logo);
    }

    private void clearErrors(){
        cardNumberLayout.setErrorEnabled(false);
        expiryDateLayout.setErrorEnabled(false);
        cvvLayout.setErrorEnabled(false);
    }

    /**
     * Points the session and the view manager at this instance; it runs again after the card
     * scanner returns so both refer back to this screen.
     */
    private void registerCallbacks(){
        WalletSession.getInstance().setAppContext(WalletSdkBindCardActivity.this);
        WalletSdkViewControlManager.getInstance().setBindCardActivity(WalletSdkBindCardActivity.this);
    }

    /**
     * New-card entry gets watchers on all three fields; the stored-card form, whose number and
     * expiry are read-only, watches only the CVV.
     */
    private void setupTextWatchers(){
        if(isNewCardEntry()){
            cardNumberEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The camera shortcut is offered only while the number field is empty, and
                    // even then only if camera permission is granted.
                    if (cardNumberEditText.getText().length() != 0) {
                        cameraButton.setVisibility(View.GONE);
                    } else {
                        updateCameraButtonVisibility();
                    }
                    cardNumberLayout.setErrorEnabled(false);
                    String cardNumberInput = s.toString();
                    // Two characters are enough for detectCardType's two-digit prefixes; below
                    // that the generic logo and the three-digit CVV limit are restored.
                    if (cardNumberInput.length() >= 2) {
                        detectCardType(cardNumberInput);
                    } else if (cardNumberInput.length() < 2) {
                        cardTypeImage.setImageResource(R.drawable.logo_cards_entry);
                        cvvLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // keep a space after every group of four digits
                    for(int i = 1; i < s.length(); i++){
                        // Positions 4, 9 and 14 (every fifth character) must hold a space, and no
                        // other position may. Example: typing "12345" inserts a space at index 4,
                        // giving "1234 5"; 16 digits end up as 19 characters, the LengthFilter
                        // limit.
                        if((i+1)%5 == 0 && s.charAt(i)!=SPACE_CHAR){
                            s.insert(i, String.valueOf(SPACE_CHAR));
                        }else if((i+1)%5 > 0 && s.charAt(i)==SPACE_CHAR){
                            s.delete(i, i+1);
                        }
                    }
                    // Any edit re-arms autoAdvance, then the form is rechecked without showing
                    // this field's own error.
                    autoAdvance = true;
                    updateSubmitState(cardNumberEditText, false);
                }
            });

            cardNumberEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // When delete is released right after a space, the cursor steps back over that
                    // space so the next delete removes a digit rather than the separator that
                    // afterTextChanged would put back.
                    if(keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_UP){
                        int selectedIndex = cardNumberEditText.getSelectionEnd();
                        if(selectedIndex>0){
                            SpannableStringBuilder currentText = new SpannableStringBuilder(cardNumberEditText.getText());
                            if(currentText.charAt(selectedIndex-1)==SPACE_CHAR){
                                cardNumberEditText.setSelection(selectedIndex-1);
                            }
                        }
                    }
                    return false;
                }
            });

            expiryDateEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String input = s.toString();
                    // count > before means characters were added; anything else is treated as a
                    // deletion.
                    if(count>before){
                        // if string length==2, add '/'
                        if(input.length() == 2){
                            // Example: typing "1" then "2" gives "12", which becomes "12/" with
                            // the cursor moved to the end, so typing continues after the slash.
                            input = input +"/";
                            expiryDateEditText.setText(input);
                            expiryDateEditText.setSelection(expiryDateEditText.getText().length());
                        }
                    }else{
                        // deleting at index 2 also drops the last remaining character
                        if (start==2){
                            input = input.substring(0, input.length()-1);
                            expiryDateEditText.setText(input);
                            expiryDateEditText.setSelection(expiryDateEditText.getText().length());
                        }
                    }
                    expiryDateLayout.setErrorEnabled(false);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A complete, valid form sends focus to CVV and clears autoAdvance; otherwise
                    // four expiry digits, valid or not, still move focus to CVV.
                    if(updateSubmitState(expiryDateEditText,false)){
                        autoAdvance = false;
                        cvvEditText.requestFocus();
                    }else{
                        if(s.toString().replace("/", "").length()==4){
                            cvvEditText.requestFocus();
                        }
                        autoAdvance = true;
                    }
                }
            });
        }
        cvvEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cvvLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the CVV makes the whole form valid, the keyboard is hidden and focus leaves
                // the fields.
                if (updateSubmitState(cvvEditText, false)) {
                    autoAdvance = false;
                    UIUtil.dismissKeyboard(WalletSdkBindCardActivity.this);
                    mainLayout.requestFocus();
                } else {
                    autoAdvance = true;
                }
            }
        });
    }

    /**
     * Applies the session design; every setting is optional, and a null object, a null typeface,
     * or a colour or size of 0 leaves the layout's own value.
     */
    private void setUpDesignVO() {
        SSBindCardDesignVO bindCardDesignVO;
        if (designVO != null) {
            if (designVO.getToolbar() != null) {
                setToolbarDesign(designVO.getToolbar());
            }
            if (designVO.getGradientDrawable() != null) {
                // The background is a new drawable built from the design's constant state, not the
                // design's drawable instance itself.
                gradientDrawable = (GradientDrawable) designVO.getGradientDrawable().getConstantState().newDrawable();
                mainLayout.setBackground(gradientDrawable);
            }
            if (designVO.getBindCard() != null) {
                bindCardDesignVO = designVO.getBindCard();
                if (bindCardDesignVO.getTitleFont() != null) {
                    if (bindCardDesignVO.getTitleFont().getColor() != 0) {
                        titleLabel.setTextColor(bindCardDesignVO.getTitleFont().getColor());
                    }
                    if (bindCardDesignVO.getTitleFont().getFontTypeFace() != null) {
                        titleLabel.setTypeface(bindCardDesignVO.getTitleFont().getFontTypeFace());
                    }
                    if (bindCardDesignVO.getTitleFont().getSize() != 0) {
                        titleLabel.setTextSize(bindCardDesignVO.getTitleFont().getSize());
                    }
                    if (bindCardDesignVO.getTitleFont().getTextAlignmentType() != null) {
                        // Left and any unlisted alignment map to text start, Middle to centre and
                        // Right to text end; the disclaimer block below uses the same mapping.
                        switch (bindCardDesignVO.getTitleFont().getTextAlignmentType()) {
                            case ComponentAlignmentTypeLeft:
                                titleLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                break;
                            case ComponentAlignmentTypeMiddle:
                                titleLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                break;
                            case ComponentAlignmentTypeRight:
                                titleLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                                break;
                            default:
                                titleLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                break;
                        }
                    }
                }
                if (bindCardDesignVO.getDisclaimerFont() != null) {
                    if (bindCardDesignVO.getDisclaimerFont().getColor() != 0) {
                        disclaimerLabel.setTextColor(bindCardDesignVO.getDisclaimerFont().getColor());
                    }
                    if (bindCardDesignVO.getDisclaimerFont().getFontTypeFace() != null) {
                        disclaimerLabel.setTypeface(bindCardDesignVO.getDisclaimerFont().getFontTypeFace());
                    }
                    if (bindCardDesignVO.getDisclaimerFont().getSize() != 0) {
                        disclaimerLabel.setTextSize(bindCardDesignVO.getDisclaimerFont().getSize());
                    }
                    if (bindCardDesignVO.getDisclaimerFont().getTextAlignmentType() != null) {
                        switch (bindCardDesignVO.getDisclaimerFont().getTextAlignmentType()) {
                            case ComponentAlignmentTypeLeft:
                                disclaimerLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                break;
                            case ComponentAlignmentTypeMiddle:
                                disclaimerLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                break;
                            case ComponentAlignmentTypeRight:
                                disclaimerLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                                break;
                            default:
                                disclaimerLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                break;
                        }
                    }
                }
                if (bindCardDesignVO.getCardNumberFont() != null) {
                    if (bindCardDesignVO.getCardNumberFont().getColor() != 0) {
                        cardNumberEditText.setTextColor(bindCardDesignVO.getCardNumberFont().getColor());
                    }
                    if (bindCardDesignVO.getCardNumberFont().getFontTypeFace() != null) {
                        cardNumberEditText.setTypeface(bindCardDesignVO.getCardNumberFont().getFontTypeFace());
                    }
                    if (bindCardDesignVO.getCardNumberFont().getSize() != 0) {
                        cardNumberEditText.setTextSize(bindCardDesignVO.getCardNumberFont().getSize());
                    }
                    // The camera tint is applied only when a card number font is also configured.
                    if(bindCardDesignVO.getCameraImageColor() != 0){
                        this.cameraButton.setBackgroundTintList(ColorStateList.valueOf(bindCardDesignVO.getCameraImageColor()));
                    }
                }
                if (bindCardDesignVO.getExpiryDateFont() != null) {
                    if (bindCardDesignVO.getExpiryDateFont().getColor() != 0) {
                        expiryDateEditText.setTextColor(bindCardDesignVO.getExpiryDateFont().getColor());
                    }
                    if (bindCardDesignVO.getExpiryDateFont().getFontTypeFace() != null) {
                        expiryDateEditText.setTypeface(bindCardDesignVO.getExpiryDateFont().getFontTypeFace());
                    }
                    if (bindCardDesignVO.getExpiryDateFont().getSize() != 0) {
                        expiryDateEditText.setTextSize(bindCardDesignVO.getExpiryDateFont().getSize());
                    }
                }
                if (bindCardDesignVO.getCvvFont() != null) {
                    if (bindCardDesignVO.getCvvFont().getColor() != 0) {
                        cvvEditText.setTextColor(bindCardDesignVO.getCvvFont().getColor());
                    }
                    if (bindCardDesignVO.getCvvFont().getFontTypeFace() != null) {
                        cvvEditText.setTypeface(bindCardDesignVO.getCvvFont().getFontTypeFace());
                    }
                    if (bindCardDesignVO.getCvvFont().getSize() != 0) {
                        cvvEditText.setTextSize(bindCardDesignVO.getCvvFont().getSize());
                    }
                }
                if (bindCardDesignVO.getSubmitButton() != null) {
                    if (bindCardDesignVO.getSubmitButton().getTextColorStateList() != null) {
                        submitButton.setTextColor(bindCardDesignVO.getSubmitButton().getTextColorStateList());
                    }
                    if (bindCardDesignVO.getSubmitButton().getBackgroundDrawable() != null) {
                        submitButton.setBackground(bindCardDesignVO.getSubmitButton().getBackgroundDrawable());
                    }
                    if (bindCardDesignVO.getSubmitButton().getTextTypeface() != null) {
                        submitButton.setTypeface(bindCardDesignVO.getSubmitButton().getTextTypeface());
                    }
                    if (bindCardDesignVO.getSubmitButton().getTextSize() != 0) {
                        submitButton.setTextSize(bindCardDesignVO.getSubmitButton().getTextSize());
                    }
                    // Middle pins the submit button's start and end to the parent, centring it;
                    // Right clears its start constraint and pins its end; any other value keeps
                    // the layout's constraints.
                    if (bindCardDesignVO.getSubmitButton().getButtonAlignmentType() != null) {
                        ConstraintSet constraintSet;
                        switch (bindCardDesignVO.getSubmitButton().getButtonAlignmentType()) {
                            case ComponentAlignmentTypeMiddle:
                                constraintSet = new ConstraintSet();
                                constraintSet.clone(mainLayout);
                                constraintSet.connect(R.id.btn_bindcard_submit, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                                constraintSet.connect(R.id.btn_bindcard_submit, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                                constraintSet.applyTo(mainLayout);
                                break;
                            case ComponentAlignmentTypeRight:
                                constraintSet = new ConstraintSet();
                                constraintSet.clone(mainLayout);
                                constraintSet.clear(R.id.btn_bindcard_submit, ConstraintSet.START);
                                constraintSet.connect(R.id.btn_bindcard_submit, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                                constraintSet.applyTo(mainLayout);
                                break;
                            default:
                                break;
                        }
                    }
                }
                if ((bindCardDesignVO.getPartnerImage() != null) &&
                        (bindCardDesignVO.getPartnerImage().getDrawable() != null)) {
                    partnerImage.setVisibility(View.VISIBLE);
                    // A right padding of 10 pixels separates the partner image from what follows
                    // it.
                    partnerImage.setPadding(0, 0, 10, 0);
                    partnerImage.setImageDrawable(bindCardDesignVO.getPartnerImage().getDrawable());
                }
            }
        }
    }

    /**
     * True for the editable form; this decides which watchers, filters and set of checks apply
     * across the screen.
     */
    private boolean isNewCardEntry(){
        return (bindCardViewType == WalletSdkEnum.BindCardViewType.BindCardNewEntry || bindCardViewType == WalletSdkEnum.BindCardViewType.VisaCardEntry);
    }

    /**
     * Sets up the form for the current mode; bindViews and readIntentExtras must have run first,
     * and the stored-card branch needs walletCard to have been found.
     */
    private void setupView(){
        if (bindCardViewType == WalletSdkEnum.BindCardViewType.VisaCardEntry) {
            bottomDisclaimer.setVisibility(View.GONE);
            disclaimerLabel.setText(R.string.SSMOBILEWALLETSDK_ACTIVATE_CARD_DISCLAIMER);
            cardLogoLayout.setVisibility(View.GONE);
        } else{
            bottomDisclaimer.setVisibility(View.GONE);
            setupTermsDisclaimer();
            // If reading the top-up setting throws SSError, the top-up disclaimer keeps the
            // visibility it has in the layout.
            try {
                if (UserDataHandler.getInstance().isTopupChargeEnabled()) {
                    topupChargeDisclaimer.setVisibility(View.VISIBLE);
                } else {
                    topupChargeDisclaimer.setVisibility(View.GONE);
                }
            } catch (SSError e) {
                // do nothing
            }
        }
        // Submit stays disabled until updateSubmitState finds the required fields valid.
        submitButton.setEnabled(false);
        cvvLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        if(isNewCardEntry()){
            // The number field accepts digits and spaces up to 19 characters (16 digits plus three
            // spaces); expiry allows 5 characters for "MM/YY".
            cardNumberLayout.getEditText().setFilters(new InputFilter[]{new RegexInputFilter.NumericSpaceInputFilter(), new InputFilter.LengthFilter(19)});
            expiryDateLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            inputLayouts = new ArrayList<TextInputLayout>();
            inputLayouts.add(cardNumberLayout);
            inputLayouts.add(expiryDateLayout);
            inputLayouts.add(cvvLayout);

            inputEditTexts = new ArrayList<TextInputEditText>();
            inputEditTexts.add(cardNumberEditText);
            inputEditTexts.add(expiryDateEditText);
            inputEditTexts.add(cvvEditText);

            for (TextInputEditText editText: inputEditTexts) {
                // Each field gets its own listener, which branches on the view it receives.
                editText.setOnEditorActionListener(createEditorActionListener());
            }
        }else{
            cameraButton.setVisibility(View.INVISIBLE);
            disclaimerLabel.setVisibility(View.GONE);
            titleLabel.setText(R.string.SSMOBILEWALLETSDK_BIND_CARD_TITLE_SC);
            // Stored-card mode shows the saved card's number and expiry as read-only text and its
            // logo from the saved type, leaving only the CVV to enter.
            showCardLogo(walletCard);
            cardTypeImage.setVisibility(View.VISIBLE);
            cvvEditText.setOnEditorActionListener(createEditorActionListener());
            cardNumberLayout.getEditText().setText(walletCard.getCardNumber());
            expiryDateLayout.getEditText().setText(walletCard.getExpiryDate());
            cardNumberLayout.getEditText().setFocusable(false);
            expiryDateLayout.getEditText().setFocusable(false);
            cardNumberLayout.getEditText().setLongClickable(false);
            expiryDateLayout.getEditText().setLongClickable(false);
            cardNumberLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
            expiryDateLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        }
        // Watchers are attached before the prefills below, so prefilled text goes through the
        // spacing and slash handling.
        setupTextWatchers();
        clearErrors();
        // Prefilled values from the intent replace whatever the fields held.
        if (!StringFormatUtil.isEmptyString(panNumber)) {
            cardNumberLayout.getEditText().setText(panNumber);
            detectCardType(panNumber);
        }
        if (!StringFormatUtil.isEmptyString(expiryDate)) {
            expiryDateLayout.getEditText().setText(expiryDate);
        }
        // creditFasspayImage stays visible unless the core config turns this flag off.
        if(!CoreEnvironment.getCoreConfig().isCreditFasspayEnabled()){
            creditFasspayImage.setVisibility(View.GONE);
        }

        mainLayout.setOnClickListener(this::mainLayoutOnClicked);
        cameraButton.setOnClickListener(this::btnCameraOnClicked);
        submitButton.setOnClickListener(this::btnSubmitOnClicked);
    }

    /**
     * Sets cameraLaunched so the onResume after the scanner closes does not cancel binding; the
     * scanner's results are written back into the number and expiry fields.
     */
    public void btnCameraOnClicked(View view){
        this.cameraLaunched = true;
        UIUtil.dismissKeyboard(WalletSdkBindCardActivity.this);
        WalletSdkViewControlManager.getInstance().openCardScanner(new CardScanCallback() {
            @Override
            public void onCardScanned(CreditCard scannedCard) {
                // Re-registers this screen with the session and the view manager before the fields
                // are touched.
                registerCallbacks();
                //Set panNumber and expiryDate if scan is successful
                if (!StringFormatUtil.isEmptyString(scannedCard.cardNumber)) {
                    panNumber = scannedCard.cardNumber;
                    String month = "";
                    // Pads single-digit months, so March becomes "03". The expiry year is cut to
                    // its last two digits, matching "MM/YY".
                    if (scannedCard.expiryMonth < 10) {
                        month = "0" + String.valueOf(scannedCard.expiryMonth);
                    } else {
                        month = String.valueOf(scannedCard.expiryMonth);
                    }
                    // Example: expiryMonth 3 with a year whose last two digits are 5 gives
                    // "03/05".
                    expiryDate = month + "/" + String.format(Locale.US, "%02d", scannedCard.expiryYear % 100);
                    cardNumberLayout.getEditText().setText(panNumber);
                    expiryDateLayout.getEditText().setText(expiryDate);
                    detectCardType(panNumber);
                }
            }

            @Override
            public void onCardScanResult(boolean state) {
                registerCallbacks();
                panNumber = null;
                if(!state){
                    cancelBindCard();
                }
            }
        }, false);
    }

    @Override
    public void btnCancelOnClicked(View view){
        cancelBindCard();
    }

    /**
     * Builds the card request from the current field values and passes it to the callback; closing
     * the screen is left to whoever handles that callback.
     */
    public void btnSubmitOnClicked(View view){
        this.submitted = true;
        // With submitted set, this call only dismisses the keyboard and resets the flag, skipping
        // the validation pass.
        mainLayoutOnClicked(view);
        String cardNumber = cardNumberEditText.getText().toString();
        if(!StringFormatUtil.isEmptyString(cardNumber)){
            // Spaces are stripped from the number; expiry and CVV are sent as typed, the expiry
            // with its slash.
            cardNumber = cardNumber.replaceAll(" ", "");
        }
        String expiry = expiryDateEditText.getText().toString();
        String cvv = cvvEditText.getText().toString();
        SSWalletCardVO debitCreditCardVO = new SSWalletCardVO();
        debitCreditCardVO.setCardNumber(cardNumber);
        debitCreditCardVO.setExpiryDate(expiry);
        debitCreditCardVO.setCvv(cvv);
        // A card id is attached only in BindCardSubsequentCharge mode, which relies on walletCard
        // being set.
        if(bindCardViewType.equals(WalletSdkEnum.BindCardViewType.BindCardSubsequentCharge)){
            debitCreditCardVO.setCardId(walletCard.getCardId());
        }
        debitCreditCardVO.setProfileId(profileId);

        SSBindCardModelVO bindCardModelVO = new SSBindCardModelVO();
        SSBindCardDetailVO bindCardDetailVO = new SSBindCardDetailVO();

        bindCardModelVO.setWalletId(walletId);
        bindCardModelVO.setBindCardDetail(bindCardDetailVO);
        bindCardModelVO.getBindCardDetail().setCreditDebitCard(debitCreditCardVO);

        bindCardHandler.onBindCardSuccess(bindCardModelVO);
    }

    /**
     * Tapping the background hides the keyboard and rechecks every required field with errors
     * shown, unless the tap came through submit.
     */
    public void mainLayoutOnClicked(View view){
        UIUtil.dismissKeyboard(WalletSdkBindCardActivity.this);
        if(this.submitted) {
            this.submitted = false;
        }else{
            updateSubmitState(null, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentViewWithAnimation(R.layout.ss_activity_wallet_sdk_bindcard,Boolean.FALSE);
        // FLAG_SECURE marks the window as secure, so Android blocks screenshots and display on
        // non-secure screens while card data is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Views come first, then intent and session data, then design, camera visibility and the
        // mode-dependent form, and finally registration with the session.
        bindViews();
        readIntentExtras();
        setUpDesignVO();
        updateCameraButtonVisibility();
        setupView();
        registerCallbacks();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume puts focus on the number field and asks the input method to show the soft
        // keyboard.
        cardNumberEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // Each flag absorbs exactly one resume: coming back from the scanner or the terms screen
        // keeps the form, and any other return after a pause cancels it.
        if (cameraLaunched) {
            this.cameraLaunched = false;
        }else if(termsClicked){
            this.termsClicked = false;
        //Cancel bind card when mobile wallet is backgrounded
        } else if (paused) {
            cancelBindCard();
        }
        paused = false;
    }

    /**
     * Turns the disclaimer text into one with a tappable terms link that opens the terms screen.
     */
    private void setupTermsDisclaimer() {
        String tncString = getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_DISCLAIMER_TNC_CLICKABLE);
        String[] subStrings = {tncString};
        SSBindCardDesignVO bindCardDesignVO = designVO.getBindCard();

        int clickableColor = ContextCompat.getColor(WalletSdkBindCardActivity.this, R.color.ss_general_active_color);
        int textClickColor = clickableColor;
        // The terms font colour replaces the default active colour whenever that font is set.
        if (bindCardDesignVO != null
                && bindCardDesignVO.getTermsOfServiceFont() != null) {
            textClickColor = bindCardDesignVO.getTermsOfServiceFont().getColor();
        }

        HighlightClickableSpan termsClickableSpan = new HighlightClickableSpan(textClickColor,
                ContextCompat.getColor(WalletSdkBindCardActivity.this, R.color.button_title_primary),
                ContextCompat.getColor(WalletSdkBindCardActivity.this, android.R.color.transparent)) {
            @Override
            public void onClick(View widget) {
                // termsClicked stops the following onResume from cancelling, and focus is cleared
                // before the terms screen opens.
                termsClicked = true;
                clearFocusAll();
                WalletSdkViewControlManager.getInstance().openTermsOfService();
            }
        };

        HighlightClickableSpan[] clickableSpans = {termsClickableSpan};
        SpannableStringBuilder tncSpannableMessage = buildClickableText(getResources().getString(R.string.SSMOBILEWALLETSDK_BIND_CARD_DISCLAIMER), subStrings, clickableSpans);
        disclaimerLabel.setText(tncSpannableMessage);
        // The spans only receive clicks once a movement method is set on the label.
        disclaimerLabel.setMovementMethod(new SpanTouchMovementMethod());
    }

    /**
     * Returns whether the form counts as ready and updates the submit button. With null it checks
     * every required field using the given showError. With a field it checks all required fields
     * with errors shown and enables submit if all pass; otherwise it falls back to checking only
     * that field with showError.
     */
    private boolean updateSubmitState(TextInputEditText editText, boolean showError){
        if(editText==null){
            // All errors are cleared before rechecking, so only the current results show.
            clearErrors();

            boolean anyErrors = false;
            if(isNewCardEntry()){
                for(TextInputEditText textInputEditText: inputEditTexts){
                    if(!validateInput(textInputEditText, showError)){
                        anyErrors = true;
                    }
                }
            }else{
                if(!validateInput(cvvEditText, showError)){
                    anyErrors = true;
                }
            }
            if(!anyErrors){
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
            return !anyErrors;
        }
        if(editText == cardNumberEditText){
            cardNumberLayout.setErrorEnabled(false);
        }else if(editText == expiryDateEditText){
            expiryDateLayout.setErrorEnabled(false);
        }else if(editText == cvvEditText){
            cvvLayout.setErrorEnabled(false);
        }
        if(isNewCardEntry()){
            boolean anyErrors = false;
            for(TextInputEditText textInputEditText: inputEditTexts){
                if(!validateInput(textInputEditText, true)){
                    anyErrors = true;
                }
            }
            if(!anyErrors){
                submitButton.setEnabled(true);
                return true;
            }
        }else{
            if(validateInput(cvvEditText,true)){
                submitButton.setEnabled(true);
                return true;
            }
        }
        // Reached only when some required field fails: a valid edited field returns true but
        // leaves the button's enabled state as it was.
        if(validateInput(editText,showError)){
            return true;
        }
        submitButton.setEnabled(false);
        return false;
    }

    /**
     * A null type, or any type without its own drawable, shows the generic card logo.
     */
    private void showCardLogo(SSWalletCardVO debitCreditCardVO) {
        if (debitCreditCardVO.getCardType() == null) {
            cardTypeImage.setImageResource(R.drawable.logo_cards_entry);
            return;
        }
        switch (debitCreditCardVO.getCardType()) {
            case CardTypeVisa:
                cardTypeImage.setImageResource(R.drawable.logo_visa_entry);
                break;
            case CardTypeMccs:
                cardTypeImage.setImageResource(R.drawable.logo_cards_entry);
                break;
            case CardTypeMaster:
                cardTypeImage.setImageResource(R.drawable.logo_master_entry);
                break;
            case CardTypeMaestro:
                cardTypeImage.setImageResource(R.drawable.logo_cards_entry);
                break;
            case CardTypeAmex:
                cardTypeImage.setImageResource(R.drawable.logo_cards_entry);
                break;
            case CardTypeJcb:
                cardTypeImage.setImageResource(R.drawable.logo_jcb_entry);
                break;
            case CardTypeUnionPay:
                cardTypeImage.setImageResource(R.drawable.logo_unionpay_entry);
                break;
            case CardTypeCIMBNiagaDebit:
                cardTypeImage.setImageResource(R.drawable.logo_cards_entry);
                break;
            case CardTypeCIMBNiagaBizcard:
                cardTypeImage.setImageResource(R.drawable.logo_cards_entry);
                break;
            default:
                cardTypeImage.setImageResource(R.drawable.logo_cards_entry);
                break;
        }
    }

    /**
     * Guesses the type from the number's prefix and updates only the logo; the CVV length filter
     * is not changed here. Each pass of the loop tries every prefix rule against one two-digit
     * range and stops at the first match; a miss sets id -1 and moves on. Example: "55..." fails
     * at "51" to "54" and matches at "55", giving id 1; "99..." ends at -1 after all eleven
     * ranges.
     */
    private void detectCardType(String cardNumber) {
        SSWalletCardVO debitCreditCardVO = new SSWalletCardVO();

        String[] rangeSubstr = {"51", "52", "53", "54", "55", "22", "23", "24", "25", "26","27"};

        for (String range : rangeSubstr) {
            // The "4", "34"/"37", "35" and "62" checks do not depend on the range, so they always
            // match on the first pass.
            if (cardNumber.startsWith("4")) {
                debitCreditCardVO.setCardType(SSMobileWalletCoreEnumType.CardType.fromId(0));
                break;
            } else if (cardNumber.startsWith(range)) {
                debitCreditCardVO.setCardType(SSMobileWalletCoreEnumType.CardType.fromId(1));
                break;
            } else if (cardNumber.startsWith("34") || cardNumber.startsWith("37")) {
                debitCreditCardVO.setCardType(SSMobileWalletCoreEnumType.CardType.fromId(2));
                break;
            } else if (cardNumber.startsWith("35")) {
                debitCreditCardVO.setCardType(SSMobileWalletCoreEnumType.CardType.fromId(3));
                break;
            } else if (cardNumber.startsWith("62")) {
                debitCreditCardVO.setCardType(SSMobileWalletCoreEnumType.CardType.fromId(7));
                break;
            }
            debitCreditCardVO.setCardType(SSMobileWalletCoreEnumType.CardType.fromId(-1));
        }
        showCardLogo(debitCreditCardVO);
    }
}
