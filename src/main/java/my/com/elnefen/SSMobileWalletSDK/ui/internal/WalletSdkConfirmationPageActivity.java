/*
 * Shows a form where the user confirms a residential address and, when an occupation is passed in,
 * a locked occupation and industry, then hands the result to the OccupationCallback held in
 * WalletSession. onCreate binds views, reads the design, callback and intent extras, styles the
 * views, wires listeners and prefills, in that order, because each later step reads fields the
 * earlier ones set. Text changes, taps outside the form and dialog picks all rerun validateInputs,
 * which enables the submit button once each required field is filled. State, occupation and
 * industry values come from ListDialogFragment lists fed by WalletSdkUtil rather than from typing.
 * Submitting joins the address parts into one comma-separated string, builds an SSOccupationVO
 * from the chosen ids, shows a staged loading dialog and calls the callback, while back cancels
 * through the same callback.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.dialogFragment.ListDialogFragment;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.dialogFragment.ListDialogListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.edittext.SSCustomClearableEditText;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.edittext.SSCustomClearableTextInputLayout;
import my.com.elnefen.SSMobileWalletSDK.util.internal.OccupationCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSConfirmationPageDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSIndustryVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSOccupationVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSParameterVO;

/**
 * The activity is itself the focus and text listener for its clearable fields, so every field
 * wired in setupListeners reports to the same handlers below.
 */
public class WalletSdkConfirmationPageActivity extends SSCustomUIAppBaseActivity implements SSCustomClearableEditText.FocusChangeListener, SSCustomClearableEditText.TextChangeListener {
    // UI Components
    private ConstraintLayout mainLayout;
    private ScrollView scrollView;
    private TextView titleText;
    private TextView subtitleText;
    private TextView addressSectionTitle;
    private TextView additionalInfoTitle;
    private TextView footerDisclaimer;
    private ImageView logoImageView;

    // Address fields
    private SSCustomClearableTextInputLayout addressOneLayout;
    private SSCustomClearableTextInputLayout addressTwoLayout;
    private SSCustomClearableTextInputLayout postalCodeLayout;
    private SSCustomClearableTextInputLayout addressCityLayout;
    private SSCustomClearableTextInputLayout addressStateLayout;
    private SSCustomClearableEditText addressOneEditText;
    private SSCustomClearableEditText addressTwoEditText;
    private SSCustomClearableEditText postalCodeEditText;
    private SSCustomClearableEditText cityEditText;
    private SSCustomClearableEditText stateEditText;
    private ImageButton stateDropdownButton;

    // Additional Info fields
    private LinearLayout additionalInfoLayout;
    private SSCustomClearableTextInputLayout occupationLayout;
    private SSCustomClearableEditText occupationEditText;
    private ImageButton occupationDropdownButton;
    private SSCustomClearableTextInputLayout industryLayout;
    private SSCustomClearableEditText industryEditText;
    private ImageButton industryDropdownButton;

    // Submit Button
    private Button submitButton;

    // Data
    private SSDesignVO design;
    private OccupationCallback presenter;
    private boolean isNric;
    private String residentialAddress;
    private SSOccupationVO occupation;
    private SSMobileWalletCoreEnumType.ProfileType profileType;

    /**
     * Parameter id of the chosen occupation, -1 until prefillFromOccupation or the occupation
     * dialog sets one; submit sends it as text, so id 12 becomes "12" and an unset id becomes
     * "-1".
     */
    private int occupationId = -1;
    /**
     * Set only by prefillFromOccupation; submit takes the industry from selectedIndustry instead.
     */
    private int industryId = -1;

    /**
     * Built from a list entry by prefillFromOccupation or the industry dialog; while it is null,
     * submit passes an SSOccupationVO with none of its fields set.
     */
    private SSIndustryVO selectedIndustry;

    /**
     * Required fields read by validateInputs and clearAllFocus: first address line, postcode, city
     * and state. The list is created in setupForm, so neither method may run before that.
     */
    private ArrayList<SSCustomClearableTextInputLayout> textInputLayouts;

    String placeholderText = "";

    @Override
    public void beforeTextChanged(View v, CharSequence s) {}

    @Override
    public void afterTextChanged(View v, Editable e) {
        validateInputs();
    }

    /**
     * Touch handler for fields whose value comes from a list. It acts on ACTION_UP only, so one
     * tap opens one dialog rather than one per touch event.
     */
    public boolean onDropdownEditTextClick(View v, MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if(v == addressStateLayout.getCustomEditText()){
                showStateDialog();
            }

            if(v == occupationLayout.getCustomEditText()){
                showOccupationDialog();
            }

            if( v == industryLayout.getCustomEditText()){
                showIndustryDialog();
            }
            // The touch is consumed below, so performClick keeps click handling and accessibility
            // events firing for the view.
            v.performClick();
        }

        // Returning true for every action consumes the touch, so the edit text's own handling
        // (cursor, keyboard) never runs for these fields.
        return true;
    }

    /**
     * For list-fed fields, gaining focus clears focus from the field's layout, and a loss of focus
     * opens that field's dialog; when the clear is reported back here as focus loss, a focus gain
     * ends in the dialog instead of the keyboard.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus){
        if (v instanceof EditText) {
            // Check if the EditText gained focus
            if (hasFocus) {
                if(v == occupationLayout.getCustomEditText()){
                    occupationLayout.clearFocus();
                }

                if(v == industryLayout.getCustomEditText()){
                    industryLayout.clearFocus();
                }

                if(v == addressStateLayout.getCustomEditText()){
                    addressStateLayout.clearFocus();
                }
            }

            if(!hasFocus){
                if(v == occupationLayout.getCustomEditText()){
                    showOccupationDialog();
                }

                if(v == industryLayout.getCustomEditText()){
                    showIndustryDialog();
                }

                if(v == addressStateLayout.getCustomEditText()){
                    showStateDialog();
                }
            }
        }
    }


    @Override
    public void textOnChanged(String text){

    }

    /**
     * Colors handed to every list dialog; they stay 0 unless the design supplies a non-zero title
     * or text-field color in applyDesign.
     */
    private int textFieldColor = 0x00000000;
    private int titleColor = 0x00000000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument is passed as Boolean.FALSE to the base class's content setter.
        setContentViewWithAnimation(R.layout.ss_activity_wallet_sdk_confirmation_page, Boolean.FALSE);
        setNavButtonsVisibility(true, false);
        setTitle(null);

        // Initialize views
        bindViews();

        // Load intent data
        loadIntentData();

        // Must follow bindViews, which supplies the views it styles, and loadIntentData, which
        // loads the design it reads.
        applyDesign();

        // Setup form
        setupForm();

        // Runs last, after setupForm has hidden the additional information section, so the
        // occupation and industry it fills are carried into submit without being shown.
        prefillFromOccupation();
    }

    private void clearAllFocus() {
        // Covers only the fields in textInputLayouts; each dialog calls this first so no field
        // keeps focus behind the dialog.
        for (SSCustomClearableTextInputLayout layout : textInputLayouts) {
            SSCustomClearableEditText editText = layout.getCustomEditText();
            editText.clearFocus();
        }
    }

    /**
     * Load intent data
     */
    private void loadIntentData() {
        // Get design
        design = WalletSession.getInstance().getDesign();

        // Get presenter
        presenter = WalletSession.getInstance().getOccupationCallback();

        // Get intent extras
        if (getIntent() != null) {
            // A missing extra counts as NRIC, which selects the NRIC address title in setupForm.
            isNric = getIntent().getBooleanExtra("Application_Form_Is_Nric", true);
            residentialAddress = getIntent().getStringExtra("Application_Form_Residential_Address");
            profileType = (SSMobileWalletCoreEnumType.ProfileType) getIntent().getSerializableExtra("Application_Form_Upgrade_Account_Type");
            // Absent extras leave these null; a null occupation makes prefillFromOccupation return
            // without locking anything.
            occupation = (SSOccupationVO) getIntent().getSerializableExtra("Application_Form_Occupation_Type");
        }
    }

    private void bindViews() {
        // Main layout
        mainLayout = findViewById(R.id.sdk_confirmation_page_main_layout);
        scrollView = findViewById(R.id.sdk_confirmation_page_layout_scrollview);

        // Header
        titleText = findViewById(R.id.sdk_confirmation_page_title);
        subtitleText = findViewById(R.id.sdk_confirmation_page_subtitle);

        // Address Section
        addressSectionTitle = findViewById(R.id.sdk_confirmation_page_section_address_title);
        addressOneLayout = findViewById(R.id.sdk_confirmation_page_section_address_til_address_one);
        addressTwoLayout = findViewById(R.id.sdk_confirmation_page_section_address_til_address_two);
        postalCodeLayout = findViewById(R.id.sdk_confirmation_page_section_address_til_address_postal);
        addressCityLayout = findViewById(R.id.sdk_confirmation_page_section_address_til_address_city);
        addressStateLayout = findViewById(R.id.sdk_confirmation_page_section_address_til_address_state);
        stateDropdownButton = findViewById(R.id.sdk_confirmation_page_section_address_btn_state_dropdown);

        // Additional Information Section
        additionalInfoLayout = findViewById(R.id.sdk_confirmation_page_layout_section_additional_information);
        additionalInfoTitle = findViewById(R.id.sdk_confirmation_page_section_additional_information_title);
        occupationLayout = findViewById(R.id.sdk_confirmation_page_section_additional_information_til_occupation);
        occupationEditText = findViewById(R.id.sdk_confirmation_page_section_additional_information_et_occupation);
        occupationDropdownButton = findViewById(R.id.sdk_confirmation_page_section_additional_information_btn_occupation_dropdown);
        industryLayout = findViewById(R.id.sdk_confirmation_page_section_additional_information_til_business);
        industryEditText = findViewById(R.id.sdk_confirmation_page_section_additional_information_et_business);
        industryDropdownButton = findViewById(R.id.sdk_confirmation_page_section_additional_information_btn_business_dropdown);

        // Footer
        footerDisclaimer = findViewById(R.id.sdk_confirmation_page_footer_disclaimer);

        // Submit Button
        submitButton = findViewById(R.id.sdk_confirmation_page_btn_submit);
    }


    private void applyInputFilters() {
        // setFilters replaces any filters the field already had. Lengths: 50 per address line, 5
        // for postcode, 25 for city; state gets none because it is filled from a list.
        addressOneLayout.getCustomEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        addressTwoLayout.getCustomEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        // Five characters here matches isValidPostcode, so a typed postcode can only fail by being
        // shorter, for example "1234".
        postalCodeLayout.getCustomEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        addressCityLayout.getCustomEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
    }


    /**
     * Apply design from VO
     */
    private void applyDesign() {
        // With no design the views keep the styling from the layout file.
        if (design != null) {
            // Apply toolbar design
            if (design.getToolbar() != null) {
                setToolbarDesign(design.getToolbar());
            }

            // Apply gradient background
            if (design.getGradientDrawable() != null) {
                // A new drawable from the design drawable's constant state is set, so the design's
                // own Drawable object is not the one attached to this layout.
                GradientDrawable newDrawable = (GradientDrawable) design.getGradientDrawable().getConstantState().newDrawable();
                mainLayout.setBackground(newDrawable);
            }

            // Apply confirmation page design
            if (design.getConfirmationPage() != null) {
                SSConfirmationPageDesignVO confirmationPageDesign = design.getConfirmationPage();

                // Title font design
                if (confirmationPageDesign.getTitleFont() != null) {
                    // A zero color or size is read as "not set", so the layout's default stays;
                    // titleColor is also saved for the list dialogs.
                    if (confirmationPageDesign.getTitleFont().getColor() != 0) {
                        titleText.setTextColor(confirmationPageDesign.getTitleFont().getColor());
                        titleColor = confirmationPageDesign.getTitleFont().getColor();
                    }
                    if (confirmationPageDesign.getTitleFont().getFontTypeFace() != null) {
                        titleText.setTypeface(confirmationPageDesign.getTitleFont().getFontTypeFace());
                    }
                    if (confirmationPageDesign.getTitleFont().getSize() != 0) {
                        titleText.setTextSize(confirmationPageDesign.getTitleFont().getSize());
                    }
                    if (confirmationPageDesign.getTitleFont().getTextAlignmentType() != null) {
                        // Middle maps to centered text, Right to end, and Left or any other value
                        // to start.
                        switch (confirmationPageDesign.getTitleFont().getTextAlignmentType()) {
                            case ComponentAlignmentTypeMiddle:
                                titleText.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                break;

                            case ComponentAlignmentTypeLeft:
                                titleText.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_START);
                                break;

                            case ComponentAlignmentTypeRight:
                                titleText.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);
                                break;

                            default:
                                titleText.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_START);
                                break;
                        }
                    }
                }

                // Section Title design
                if (confirmationPageDesign.getSectionTitleFont() != null) {
                    // Apply to both section titles
                    ArrayList<TextView> textViews = new ArrayList<TextView>()
                    {{
                        add(addressSectionTitle);
                        add(additionalInfoTitle);
                    }};

                    for(TextView textView: textViews) {
                        if (confirmationPageDesign.getSectionTitleFont().getColor() != 0) {
                            textView.setTextColor(confirmationPageDesign.getSectionTitleFont().getColor());
                        }

                        if (confirmationPageDesign.getSectionTitleFont().getFontTypeFace() != null) {
                            textView.setTypeface(confirmationPageDesign.getSectionTitleFont().getFontTypeFace());
                        }

                        if (confirmationPageDesign.getSectionTitleFont().getSize() != 0) {
                            textView.setTextSize(confirmationPageDesign.getSectionTitleFont().getSize());
                        }

                        if (confirmationPageDesign.getSectionTitleFont().getTextAlignmentType() != null) {
                            switch (confirmationPageDesign.getSectionTitleFont().getTextAlignmentType()) {
                                case ComponentAlignmentTypeMiddle:
                                    textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                    break;

                                case ComponentAlignmentTypeLeft:
                                    textView.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_START);
                                    break;

                                case ComponentAlignmentTypeRight:
                                    textView.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);
                                    break;

                                default:
                                    textView.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_START);
                                    break;
                            }
                        }
                    }
                }

                // Input Text field font design
                if (confirmationPageDesign.getTextFieldFont() != null) {
                    // Apply design to all text input layouts
                    ArrayList<SSCustomClearableEditText> customClearableEditTextArrayList = new ArrayList<SSCustomClearableEditText>()
                    {{
                        add(addressOneLayout.getCustomEditText());
                        add(addressTwoLayout.getCustomEditText());
                        add(postalCodeLayout.getCustomEditText());
                        add(addressCityLayout.getCustomEditText());
                        add(addressStateLayout.getCustomEditText());
                        add(occupationLayout.getCustomEditText());
                        add(industryLayout.getCustomEditText());
                    }};

                    for(SSCustomClearableEditText customClearableEditText : customClearableEditTextArrayList) {
                        if (confirmationPageDesign.getTextFieldFont().getColor() != 0) {
                            customClearableEditText.setTextColor(confirmationPageDesign.getTextFieldFont().getColor());
                            // Every field gets the same color; the last assignment is kept for the
                            // item text in the list dialogs.
                            textFieldColor = confirmationPageDesign.getTextFieldFont().getColor();
                        }

                        if (confirmationPageDesign.getTextFieldFont().getFontTypeFace() != null) {
                            customClearableEditText.setCustomFontWithTypeFace(confirmationPageDesign.getTextFieldFont().getFontTypeFace());
                        }

                        if (confirmationPageDesign.getTextFieldFont().getSize() != 0) {
                            customClearableEditText.setTextSize(confirmationPageDesign.getTextFieldFont().getSize());
                        }
                    }
                }

                // Dropdown Icon design
                if (confirmationPageDesign.getDropdownIcon() != null) {
                    ArrayList<ImageButton> imageButtons = new ArrayList<ImageButton>()
                    {{
                       add(stateDropdownButton);
                       add(occupationDropdownButton);
                       add(industryDropdownButton);
                    }};

                    for(ImageButton imageButton : imageButtons) {
                        imageButton.setImageDrawable(confirmationPageDesign.getDropdownIcon().getDrawable());
                    }
                }

                // Submit Button design
                if (confirmationPageDesign.getSubmitButton() != null) {
                    // Each submit button property is applied only when the design gives it, so
                    // unset ones keep the layout's look.
                    if (confirmationPageDesign.getSubmitButton().getTextColorStateList() != null) {
                        submitButton.setTextColor(confirmationPageDesign.getSubmitButton().getTextColorStateList());
                    }
                    if (confirmationPageDesign.getSubmitButton().getBackgroundDrawable() != null) {
                        submitButton.setBackground(confirmationPageDesign.getSubmitButton().getBackgroundDrawable());
                    }
                    if (confirmationPageDesign.getSubmitButton().getTextTypeface() != null) {
                        submitButton.setTypeface(confirmationPageDesign.getSubmitButton().getTextTypeface());
                    }
                    if (confirmationPageDesign.getSubmitButton().getTextSize() != 0) {
                        submitButton.setTextSize(confirmationPageDesign.getSubmitButton().getTextSize());
                    }
                }
            }
        }
    }

    /**
     * Setup form fields
     */
    private void setupForm() {
        // Initialize text input layouts list
        textInputLayouts = new ArrayList<SSCustomClearableTextInputLayout>();

        // Add text input layouts
        textInputLayouts.add(addressOneLayout);
        // The second address line is left out, so an empty line two never blocks submit;
        // onSubmitClicked then drops it from the joined address.
        textInputLayouts.add(postalCodeLayout);
        textInputLayouts.add(addressCityLayout);
        textInputLayouts.add(addressStateLayout);

        // Set address section title based on NRIC status
        if (isNric) {
            // Only the section title differs between NRIC and passport; both use the same fields.
            addressSectionTitle.setText(getString(R.string.SSMOBILEWALLETSDK_CONFIRMATION_PAGE_SECTION_ADDRESS_TITLE_NRIC));
        } else {
            addressSectionTitle.setText(getString(R.string.SSMOBILEWALLETSDK_CONFIRMATION_PAGE_SECTION_ADDRESS_TITLE_PASSPORT));
        }

        // The occupation and industry section is always hidden here; prefilled values still reach
        // submit through occupationId and selectedIndustry.
        additionalInfoLayout.setVisibility(View.GONE);

        // Filters are applied after the views are bound and before listeners, so no text change
        // fires while they are set.
        applyInputFilters();

        // Setup listeners
        setupListeners();

        // Validate inputs
        validateInputs();
    }

    /**
     * Setup event listeners
     */
    private void setupListeners() {
        mainLayout.setOnClickListener(this::onMainLayoutClicked);

        scrollView.setOnClickListener(this::onMainLayoutClicked);

        for (SSCustomClearableTextInputLayout textInputLayout : textInputLayouts) {
            // Dropdown fields get the consuming touch handler; of the layouts in textInputLayouts
            // only the state field matches, while occupation and industry open through their
            // dropdown buttons.
            if(textInputLayout == addressStateLayout
                    || textInputLayout == occupationLayout
                    || textInputLayout == industryLayout){
                textInputLayout.getCustomEditText().setOnTouchListener(this::onDropdownEditTextClick);
            }

            textInputLayout.getCustomEditText().setCustomClearableEditTextOnFocusChangeListener(this);
            textInputLayout.getCustomEditText().setCustomClearableEditTextOnTextChangeListener(this);
            // Passing null as the selection action mode callback is handed to the custom edit text
            // for every listed field.
            textInputLayout.getCustomEditText().setCustomSelectionActionModeCallback(null);
        }

        stateDropdownButton.setOnClickListener(this::onDropdownIconClick);
        occupationDropdownButton.setOnClickListener(this::onDropdownIconClick);
        industryDropdownButton.setOnClickListener(this::onDropdownIconClick);
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    /**
     * Validate all inputs
     */
    private boolean validateInputs() {
        // Errors are cleared first so a message from an earlier run disappears once the field is
        // fixed.
        addressOneLayout.clearError();
        addressTwoLayout.clearError();
        postalCodeLayout.clearError();
        addressCityLayout.clearError();
        addressStateLayout.clearError();

        boolean postalCodeValid = true;
        // An empty postcode passes here and is caught by the required-field loop below; "12345"
        // passes, while "123" shows the postcode error.
        if (postalCodeLayout.getText().isEmpty() || isValidPostcode(postalCodeLayout.getText())) {
            postalCodeValid = true;
        } else {
            postalCodeLayout.setCustomError(getString(R.string.SSMOBILEWALLETSDK_CONFIRMATION_PAGE_SECTION_ADDRESS_FIELD_POSTCODE_ERROR));
            postalCodeValid = false;
        }

        // Two flags: the submit button follows only the required-field check, but the return value
        // also needs a valid postcode. With every field filled and postcode "123", the button is
        // enabled yet onSubmitClicked gets false and does nothing.
        boolean valid = true;

        // Check all text input layouts
        for (SSCustomClearableTextInputLayout textInputLayout : textInputLayouts) {
            // Text is trimmed, so a field holding only spaces counts as empty.
            String text = textInputLayout.getText().trim();
            if (StringFormatUtil.isEmptyString(text)) {
                // An empty required field disables submit without showing an error message.
                textInputLayout.clearError();
                valid = false;
            }
        }

        // Update submit button state
        submitButton.setEnabled(valid);

        // Return validation result
        return valid && postalCodeValid;
    }


    /**
     * Fill in and lock the occupation and industry fields from the passed occupation
     */
    private void prefillFromOccupation() {
        // Without a passed occupation both fields stay editable and empty.
        if (occupation == null) return;

        // Occupation
        occupationDropdownButton.setEnabled(false);
        occupationLayout.setClickable(false);
        occupationLayout.setEnabled(false);
        occupationEditText.setEnabled(false);
        // Gray text with disabled controls marks the occupation as fixed by the caller.
        occupationEditText.setTextColor(Color.GRAY);

        for (SSParameterVO occupationVO : WalletSdkUtil.getOccupationList(this)) {
            // The id string comes from getOccupationTypeId, or from the enum's string id when that
            // is null and the enum is set, and is compared against each list entry.
            String occupationTypeId = occupation.getOccupationTypeId() == null && occupation.getOccupationType() != null ? occupation.getOccupationType().getStringId() : occupation.getOccupationTypeId();
            // Ids are compared as strings, so paramId 7 matches "7"; with no match the field stays
            // empty and occupationId stays -1.
            if (String.valueOf(occupationVO.getParamId()).equals(occupationTypeId)) {
                occupationLayout.setText(occupationVO.getParamName());
                occupationId = occupationVO.getParamId();
                break;
            }
        }

        // Industry
        industryDropdownButton.setEnabled(false);
        industryLayout.setClickable(false);
        industryLayout.setEnabled(false);
        industryEditText.setEnabled(false);
        industryEditText.setTextColor(Color.GRAY);

        for (SSParameterVO industryVO : WalletSdkUtil.getIndustryList(this)) {
            // Same lookup as for occupation: the explicit industry id first, then the enum's
            // string id.
            String industryTypeId = occupation.getIndustryTypeId() == null && occupation.getIndustryType() != null ? occupation.getIndustryType().getStringId() : occupation.getIndustryTypeId();
            if (String.valueOf(industryVO.getParamId()).equals(industryTypeId)) {
                industryLayout.setText(industryVO.getParamName());
                industryId = industryVO.getParamId();

                // selectedIndustry is what submit reads, so the prefilled industry is sent even
                // though the field is locked.
                selectedIndustry = new SSIndustryVO();
                selectedIndustry.setIndustryTypeId(String.valueOf(industryVO.getParamId()));
                selectedIndustry.setIndustryName(industryVO.getParamName());
                break;
            }
        }
    }


    /**
     * Main layout click handler
     */
    public void onMainLayoutClicked(View view) {
        // Tapping outside the fields hides the keyboard and revalidates, so errors and the button
        // state match the final text.
        UIUtil.dismissKeyboard(this);
        validateInputs();
    }

    /**
     * Back button click handler
     */
    @Override
    public void btnBackOnClicked(View view) {
        // The callback learns of the cancel before the view control manager closes this page.
        presenter.onOccupationCancelled();
        WalletSdkViewControlManager.getInstance().closeConfirmationPageActivity();
    }

    // ==================== Dropdown Dialogs ====================

    /**
     * Show state selection dialog
     */
    private void showStateDialog() {
        // Focus is cleared before the dialog so the state field does not keep a focus that would
        // reopen a dialog when it is later lost.
        clearAllFocus();

        ArrayList<SSParameterVO> params = WalletSdkUtil.getStateList(this);

        ListDialogFragment dialog = ListDialogFragment.newInstance(getString(R.string.SSMOBILEWALLETSDK_CONFIRMATION_PAGE_DIALOG_TITLE_STATE));
        dialog.setItemTextColor(textFieldColor);
        dialog.setTitleColor(titleColor);
        // States come from WalletSdkUtil each time the dialog opens.
        dialog.setItems(params);
        dialog.setListener(new ListDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onItemSelected(SSParameterVO selection) {
                // Only the state name is stored; the list entry's id is not kept.
                addressStateLayout.setText(selection.getParamName());
                validateInputs();
            }
        });

        // Each dialog kind is shown with its own fragment tag.
        dialog.show(getSupportFragmentManager(), "StateListDialog");
    }


    private void showOccupationDialog(){
        clearAllFocus();

        ArrayList<SSParameterVO> occupations = WalletSdkUtil.getOccupationList(this);

        ListDialogFragment dialog = ListDialogFragment.newInstance(getString(R.string.SSMOBILEWALLETSDK_CONFIRMATION_PAGE_DIALOG_TITLE_OCCUPATION));
        dialog.setItemTextColor(textFieldColor);
        dialog.setTitleColor(titleColor);
        dialog.setItems(occupations);
        dialog.setListener(new ListDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onItemSelected(SSParameterVO selection) {
                occupationLayout.setText(selection.getParamName());
                // Both the displayed name and the id are stored, because submit sends the id, not
                // the text.
                occupationId = selection.getParamId();

                validateInputs();
            }
        });

        dialog.show(getSupportFragmentManager(), "OccupationListDialog");
    }

    /**
     * Show business category selection dialog
     */
    private void showIndustryDialog() {
        clearAllFocus();

        ArrayList<SSParameterVO> industries = WalletSdkUtil.getIndustryList(this);

        ListDialogFragment dialog = ListDialogFragment.newInstance(getString(R.string.SSMOBILEWALLETSDK_CONFIRMATION_PAGE_DIALOG_TITLE_BUSINESS));
        dialog.setItemTextColor(textFieldColor);
        dialog.setTitleColor(titleColor);
        dialog.setItems(industries);
        dialog.setListener(new ListDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onItemSelected(SSParameterVO selection) {
                industryLayout.setText(selection.getParamName());

                // A new SSIndustryVO replaces any earlier choice, holding the name and the id as a
                // string, for example 3 becomes "3".
                selectedIndustry = new SSIndustryVO();
                selectedIndustry.setIndustryName(selection.getParamName());
                selectedIndustry.setIndustryTypeId(String.valueOf(selection.getParamId()));

                validateInputs();
            }
        });

        dialog.show(getSupportFragmentManager(), "BusinessCategoryDialogFragment");
    }

    /**
     * Handle dropdown icon clicks
     */
    public void onDropdownIconClick(View view) {
        // One handler serves all three dropdown buttons by comparing the clicked view to each.
        if (view == occupationDropdownButton) {
            showOccupationDialog();
        }

        if(view == industryDropdownButton){
            showIndustryDialog();
        }

        if(view == stateDropdownButton){
            showStateDialog();
        }
    }

    /**
     * Submit button click handler
     */
    public void onSubmitClicked(View view) {
        // The full check runs again, so a filled form with a bad postcode does not submit even
        // though the button is enabled.
        if (validateInputs()) {
            // Build address string, leaving out line 2 when it is empty
            String addressString;
            // With line two filled the result reads like "No 1, Jalan A, 50450, City, State"; with
            // it empty, "No 1, 50450, City, State".
            if (!StringFormatUtil.isEmptyString(addressTwoLayout.getText())) {
                // Both line1 and line2 exist
                addressString = String.format("%s, %s, %s, %s, %s",
                        addressOneLayout.getText(),
                        addressTwoLayout.getText(),
                        postalCodeLayout.getText(),
                        addressCityLayout.getText(),
                        addressStateLayout.getText());
            } else {
                // Only line1 exists, skip line2
                addressString = String.format("%s, %s, %s, %s",
                        addressOneLayout.getText(),
                        postalCodeLayout.getText(),
                        addressCityLayout.getText(),
                        addressStateLayout.getText());
            }

            // Prepare occupation VO
            SSOccupationVO occupationVO = new SSOccupationVO();

            // Occupation and industry are set together only when an industry exists; occupationId
            // is sent even if it is still -1.
            if(selectedIndustry != null) {
                occupationVO.setOccupationTypeId(String.valueOf(occupationId));
                occupationVO.setIndustryTypeId(selectedIndustry.getIndustryTypeId());
                occupationVO.setIndustryValue(selectedIndustry.getIndustryName());
                occupationVO.setIndustryType(selectedIndustry.getIndustryType());
                // The occupation enum is looked up from the same int id that is sent as text
                // above.
                occupationVO.setOccupationType(SSMobileWalletCoreEnumType.OccupationType.fromId(occupationId));
            }

            // Validate presenter exists before calling
            if (presenter == null) {
                // With no callback the method returns before the loading dialog appears, so a tap
                // produces no visible change.
                return;
            }

            // Show loading dialog with submit message
            LoadingSubtextDialog.showWithMessages(
                    WalletSdkConfirmationPageActivity.this,
                    R.style.SSFadeInOutAnim,
                    getString(R.string.SSMOBILEWALLETSDK_LOADING_VIEW_MSG_SUBMIT_APPLICATION_TITLE),
                    getString(R.string.SSMOBILEWALLETSDK_LOADING_VIEW_MSG_SUBMIT_APPLICATION_SUBTITLE)
            );

            // Show verification message after 1.5 seconds
            new android.os.CountDownTimer(1500, 1000) {
                // Only the finish matters; ticks every 1000 ms within the 1500 ms run are ignored.
                @Override
                public void onTick(long millisUntilFinished) {
                }

                // After 1.5 seconds the loading dialog is called again with the verification title
                // and subtitle in place of the submit ones.
                @Override
                public void onFinish() {
                    // Update dialog to show verification message
                    LoadingSubtextDialog.showWithMessages(
                            WalletSdkConfirmationPageActivity.this,
                            R.style.SSFadeInOutAnim,
                            getString(R.string.SSMOBILEWALLETSDK_LOADING_VIEW_MSG_VERIFY_APPLICATION_TITLE),
                            getString(R.string.SSMOBILEWALLETSDK_LOADING_VIEW_MSG_VERIFY_APPLICATION_SUBTITLE)
                    );
                }
            }.start();

            // The callback is called right away, not after the timer; the timer only changes the
            // loading text while the callback's work goes on.
            presenter.onOccupationSelected(addressString, occupationVO);
        }
    }

    private boolean isValidPostcode(String postcode) {
        // Only the length is checked: exactly five characters passes, so "12345" is valid and
        // "1234" is not.
        return postcode.length() == 5;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume so the view control manager points at this instance and
        // WalletSession at its presenter. closeConfirmationPageActivity and later callbacks then
        // reach them after the activity comes back to the front.
        WalletSdkViewControlManager.getInstance().setConfirmationPageActivity(this);
        WalletSession.getInstance().setOccupationCallback(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A loading dialog that onSubmitClicked left showing is dismissed when the activity is
        // destroyed before anything else closes it.
        if(LoadingSubtextDialog.isDisplayed()){
            LoadingSubtextDialog.dismissLoading();
        }
    }
}
