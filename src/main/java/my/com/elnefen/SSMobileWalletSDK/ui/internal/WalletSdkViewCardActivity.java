/*
 * Shows one card's number, expiry, CVV and holder name in a window marked secure. The number,
 * expiry, CVV, card id and optional supplementary wallet id come from intent extras. The holder
 * name and pre-issue status come from the session: the wallet card list serves the primary wallet
 * and a supplementary id equal to getWalletId2, and any other id is looked up among the user
 * profiles' supplementary cards. onCreate binds views, loads data, applies design overrides and
 * then fills the fields, so the card image chosen from the number replaces a design image whenever
 * it matches. The screen registers with the session and the view control manager, and closing goes
 * through that manager.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSVisaCardDetailDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;

public class WalletSdkViewCardActivity extends SSCustomUIAppBaseActivity {

    private TextView titleView2;
    private TextView panTitleView;
    private TextView expiryTitleView;
    private TextView cvvTitleView;
    private TextView panView;
    private TextView descriptionView;
    private TextView cardholderNameView;
    private TextView expiryView;
    private TextView cvvView;
    private ConstraintLayout rootLayout;
    private ImageView cardImage;
    private LinearLayout bottomLayout;
    /**
     * Card number from the intent. populateCardFields and updateCardImage call methods on it, so
     * it must be present.
     */
    private String cardPan;
    /**
     * Expiry text with the year first and '-' separators, as populateCardFields splits it.
     */
    private String expiryDate;
    private String cvv;
    /**
     * Id used to find the card in the session's wallet card list.
     */
    private String cardId;
    private String cardholderName;
    private FrameLayout headerLayout;
    private ImageView logoImage;
    private SSDesignVO design;
    /**
     * Empty or absent means the card belongs to the primary wallet.
     */
    private String supplementWalletId;
    /**
     * When true, the holder name view is hidden. It is always false for a supplementary wallet
     * that does not match getWalletId2.
     */
    private boolean isPreIssueCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before bindViews looks up the views.
        super.setContentViewWithAnimation(R.layout.ss_visa_card_details, false);

        // FLAG_SECURE blocks screenshots and screen recording of the card number and CVV.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        bindViews();
        // An SSError from loadCardData is caught here, so the design and fields are still applied
        // with whatever values were loaded before it.
        try {
            loadCardData();
        } catch (SSError e) {
        }
        // Runs before populateCardFields, so updateCardImage can replace a design-supplied card
        // image.
        setUpDesignVO();
        populateCardFields();

        // Tapping the background closes the keyboard and moves focus to the root layout.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hide keyboard
                UIUtil.dismissKeyboard(WalletSdkViewCardActivity.this);
                //stop cursor blinking
                rootLayout.requestFocus();


            }
        });
        // Registration happens after setup, so the view control manager can later close this
        // activity.
        WalletSession.getInstance().setAppContext(this);
        WalletSdkViewControlManager.getInstance().setViewCardActivity(this);
    }

    private void updateCardImage(String cardPan) {
        // A number starting with "4" gets the default card image. One starting with "35", or whose
        // session card is of JCB type, gets the JCB image; any other number keeps the current
        // image. Because of the short-circuit, the JCB card-type lookup runs only when the number
        // starts with neither "4" nor "35".
        if (cardPan.startsWith("4")) {
            cardImage.setImageDrawable(getDrawable(R.drawable.img_card_sdk));
        } else if (cardPan.startsWith("35") || WalletSession.getInstance().findWalletCardInList(cardId).getCardType() == SSMobileWalletCoreEnumType.CardType.CardTypeJcb) {
            cardImage.setImageDrawable(getDrawable(R.drawable.img_card_sdk_jcb));
        }
    }

    @Override
    public void btnCancelOnClicked(View v)
    {
        // The base-class cancel button closes this screen through the manager.
        closeScreen();
    }

    private void closeScreen(){
        UIUtil.dismissKeyboard(WalletSdkViewCardActivity.this);
        // Closing is handled by the manager, which holds the reference registered in onCreate.
        WalletSdkViewControlManager.getInstance().closeViewCardActivity();
    }

    /*
     *************************************************************************************
     * PRIVATE METHODS
     ************************************************************************************
     */
    private void loadCardData() throws SSError {
        design = WalletSession.getInstance().getDesign();

        if (getIntent() != null) {
            cardPan = getIntent().getStringExtra("VISA_Card_Pan");
            expiryDate = getIntent().getStringExtra("VISA_Expiry_Date");
            cvv = getIntent().getStringExtra("VISA_Cvv");
            cardId = getIntent().getStringExtra("VISA_Card_Id");
            supplementWalletId = getIntent().getStringExtra("VISA_Supp_Wallet_ID");

            // The first two branches do the same wallet-card lookup by cardId; only a
            // supplementary id other than getWalletId2 searches the profiles.
            if (StringFormatUtil.isEmptyString(supplementWalletId)) {
                SSWalletCardVO walletCard = WalletSession.getInstance().findWalletCardInList(cardId);
                cardholderName = walletCard.getCardHolderName();
                isPreIssueCard = walletCard.isPreIssueCard();
            } else {
                if (supplementWalletId.equals(UserDataHandler.getInstance().getWalletId2())) {
                    SSWalletCardVO walletCard = WalletSession.getInstance().findWalletCardInList(cardId);
                    cardholderName = walletCard.getCardHolderName();
                    isPreIssueCard = walletCard.isPreIssueCard();
                } else {
                    // Every profile is checked and the last match wins. If none matches,
                    // cardholderName keeps its previous value, null on a fresh screen.
                    for (SSUserProfileVO userProfileVO : WalletSession.getInstance().getUserProfileList()) {
                        if (userProfileVO.getProfileSettings().getWalletId().equals(supplementWalletId)) {
                            cardholderName = userProfileVO.getProfileSettings().getSupplementCard().getCardHolderName();
                        }
                    }
                    // Supplementary cards from other profiles are never treated as pre-issue, so
                    // their holder name is shown.
                    isPreIssueCard = false;
                }
            }


        }
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.main_layout);
        titleView2 = (TextView) findViewById(R.id.lbl_card_detail_title);
        // The card fields and image sit inside the included home_visa_card_layout, so they are
        // looked up under that container.
        panTitleView = (TextView) findViewById(R.id.home_visa_card_layout).findViewById(R.id.lbl_card_pan_title);
        cardholderNameView = (TextView) findViewById(R.id.home_visa_card_layout).findViewById(R.id.lbl_card_holdername);
        panView = (TextView) findViewById(R.id.home_visa_card_layout).findViewById(R.id.lbl_card_pan);
        cvvTitleView = (TextView) findViewById(R.id.home_visa_card_layout).findViewById(R.id.lbl_cvv_title);
        cvvView = (TextView) findViewById(R.id.home_visa_card_layout).findViewById(R.id.lbl_cvv);
        expiryTitleView = (TextView) findViewById(R.id.home_visa_card_layout).findViewById(R.id.lbl_expiry_date_title);
        expiryView = (TextView) findViewById(R.id.home_visa_card_layout).findViewById(R.id.lbl_expiry_date);
        descriptionView = (TextView) findViewById(R.id.lbl_description);
        cardImage = (ImageView) findViewById(R.id.home_visa_card_layout).findViewById(R.id.visa_card_img);
        logoImage = (ImageView) findViewById(R.id.img_credit_fasspay);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear_layout);
        headerLayout = (FrameLayout) findViewById(R.id.visa_card_header);


    }

    private void populateCardFields() {
        // The number is grouped into sections of 4 digits by the string formatter.
        panView.setText(StringFormatUtil.formatCardNumberIntoSection(cardPan, 4));
        cvvView.setText(cvv);
        if (isPreIssueCard) {
            // INVISIBLE keeps the name's space in the layout, so the other card fields do not
            // shift.
            cardholderNameView.setVisibility(View.INVISIBLE);
        } else {
            cardholderNameView.setText(cardholderName);
        }
        // After splitting on '-', the first part must be the year (at least two characters) and
        // the second the month.
        String[] expiryDateArray = expiryDate.split("-");
        // expiry is shown as month/last two digits of the year
        expiryView.setText(expiryDateArray[1] + "/" + expiryDateArray[0].substring(expiryDateArray[0].length() - 2));
        // The image is chosen last from the number, after any design image has been set.
        updateCardImage(cardPan);

    }

    /**
     * Each override applies only when the design sets it: colours non-zero, typefaces non-null,
     * sizes non-zero. Anything unset keeps the layout style.
     */
    private void setUpDesignVO() {
        if (design != null) {
            if (design.getToolbar() != null) {
                setToolbarDesign(design.getToolbar());
            }
            if (design.getVisaCardDetail() != null) {
                SSVisaCardDetailDesignVO visaCardDetailDesignVO = design.getVisaCardDetail();
                // The design's gradient is set here. Under the same condition, the block at the
                // end then sets a solid background colour.
                if (visaCardDetailDesignVO.getBackgroundColor() != 0) {
                    rootLayout.setBackground(design.getGradientDrawable());
                }
                if (visaCardDetailDesignVO.getCardDetailTitleFont() != null) {
                    if (visaCardDetailDesignVO.getCardDetailTitleFont().getColor() != 0) {
                        titleView2.setTextColor(visaCardDetailDesignVO.getCardDetailTitleFont().getColor());
                    }
                }
                if (visaCardDetailDesignVO.getVisaCardHeaderColor() != 0) {
                    // This value is read as a colour resource id through getColor and tints the
                    // header's background, while the other colours are used as colour values
                    // directly.
                    headerLayout.getBackground().setTintList(ColorStateList.valueOf(this.getColor(visaCardDetailDesignVO.getVisaCardHeaderColor())));
                }
                if (visaCardDetailDesignVO.getCardPanTitle() != null) {
                    if (visaCardDetailDesignVO.getCardPanTitle().getColor() != 0) {
                        panTitleView.setTextColor(visaCardDetailDesignVO.getCardPanTitle().getColor());
                    }
                    if (visaCardDetailDesignVO.getCardPanTitle().getFontTypeFace() != null) {
                        panTitleView.setTypeface(visaCardDetailDesignVO.getCardPanTitle().getFontTypeFace());
                    }
                    if (visaCardDetailDesignVO.getCardPanTitle().getSize() != 0) {
                        panTitleView.setTextSize(visaCardDetailDesignVO.getCardPanTitle().getSize());
                    }
                }
                if (visaCardDetailDesignVO.getCardExpiryDateTitle() != null) {
                    if (visaCardDetailDesignVO.getCardExpiryDateTitle().getColor() != 0) {
                        expiryTitleView.setTextColor(visaCardDetailDesignVO.getCardExpiryDateTitle().getColor());
                    }
                    if (visaCardDetailDesignVO.getCardExpiryDateTitle().getFontTypeFace() != null) {
                        expiryTitleView.setTypeface(visaCardDetailDesignVO.getCardExpiryDateTitle().getFontTypeFace());
                    }
                    if (visaCardDetailDesignVO.getCardExpiryDateTitle().getSize() != 0) {
                        expiryTitleView.setTextSize(visaCardDetailDesignVO.getCardExpiryDateTitle().getSize());
                    }
                }
                if (visaCardDetailDesignVO.getCardCvvTitle() != null) {
                    if (visaCardDetailDesignVO.getCardCvvTitle().getColor() != 0) {
                        cvvTitleView.setTextColor(visaCardDetailDesignVO.getCardCvvTitle().getColor());
                    }
                    if (visaCardDetailDesignVO.getCardCvvTitle().getFontTypeFace() != null) {
                        cvvTitleView.setTypeface(visaCardDetailDesignVO.getCardCvvTitle().getFontTypeFace());
                    }
                    if (visaCardDetailDesignVO.getCardCvvTitle().getSize() != 0) {
                        cvvTitleView.setTextSize(visaCardDetailDesignVO.getCardCvvTitle().getSize());
                    }
                }
                if (visaCardDetailDesignVO.getCardPanFont() != null) {
                    if (visaCardDetailDesignVO.getCardPanFont().getColor() != 0) {
                        panView.setTextColor(visaCardDetailDesignVO.getCardPanFont().getColor());
                    }
                    if (visaCardDetailDesignVO.getCardPanFont().getFontTypeFace() != null) {
                        panView.setTypeface(visaCardDetailDesignVO.getCardPanFont().getFontTypeFace());
                    }
                    if (visaCardDetailDesignVO.getCardPanFont().getSize() != 0) {
                        panView.setTextSize(visaCardDetailDesignVO.getCardPanFont().getSize());
                    }
                }
                if (visaCardDetailDesignVO.getCardExpiryFont() != null) {
                    if (visaCardDetailDesignVO.getCardExpiryFont().getColor() != 0) {
                        expiryView.setTextColor(visaCardDetailDesignVO.getCardExpiryFont().getColor());
                    }
                    if (visaCardDetailDesignVO.getCardExpiryFont().getFontTypeFace() != null) {
                        expiryView.setTypeface(visaCardDetailDesignVO.getCardExpiryFont().getFontTypeFace());
                    }
                    if (visaCardDetailDesignVO.getCardExpiryFont().getSize() != 0) {
                        expiryView.setTextSize(visaCardDetailDesignVO.getCardExpiryFont().getSize());
                    }
                }
                if (visaCardDetailDesignVO.getCardCvvFont() != null) {
                    if (visaCardDetailDesignVO.getCardCvvFont().getColor() != 0) {
                        cvvView.setTextColor(visaCardDetailDesignVO.getCardCvvFont().getColor());
                    }
                    if (visaCardDetailDesignVO.getCardCvvFont().getFontTypeFace() != null) {
                        cvvView.setTypeface(visaCardDetailDesignVO.getCardCvvFont().getFontTypeFace());
                    }
                    if (visaCardDetailDesignVO.getCardCvvFont().getSize() != 0) {
                        cvvView.setTextSize(visaCardDetailDesignVO.getCardCvvFont().getSize());
                    }
                }
                if (visaCardDetailDesignVO.getCardholderNameFont() != null) {
                    if (visaCardDetailDesignVO.getCardholderNameFont().getColor() != 0) {
                        cardholderNameView.setTextColor(visaCardDetailDesignVO.getCardholderNameFont().getColor());
                    }
                    if (visaCardDetailDesignVO.getCardholderNameFont().getFontTypeFace() != null) {
                        cardholderNameView.setTypeface(visaCardDetailDesignVO.getCardholderNameFont().getFontTypeFace());
                    }
                    if (visaCardDetailDesignVO.getCardholderNameFont().getSize() != 0) {
                        cardholderNameView.setTextSize(visaCardDetailDesignVO.getCardholderNameFont().getSize());
                    }
                }
                if (visaCardDetailDesignVO.getCardDescriptionFont() != null) {
                    if (visaCardDetailDesignVO.getCardDescriptionFont().getColor() != 0) {
                        descriptionView.setTextColor(visaCardDetailDesignVO.getCardDescriptionFont().getColor());
                    }
                    if (visaCardDetailDesignVO.getCardDescriptionFont().getFontTypeFace() != null) {
                        descriptionView.setTypeface(visaCardDetailDesignVO.getCardDescriptionFont().getFontTypeFace());
                    }
                    if (visaCardDetailDesignVO.getCardDescriptionFont().getSize() != 0) {
                        descriptionView.setTextSize(visaCardDetailDesignVO.getCardDescriptionFont().getSize());
                    }
                }
                // updateCardImage may replace this image when the card number matches one of its
                // prefixes.
                if (visaCardDetailDesignVO.getVisaCardImage() != null) {
                    if (visaCardDetailDesignVO.getVisaCardImage().getDrawable() != null) {
                        cardImage.setImageDrawable(visaCardDetailDesignVO.getVisaCardImage().getDrawable());
                    }
                }
                // This runs last under the same condition as the gradient above, so the solid
                // colour replaces the gradient background.
                if (visaCardDetailDesignVO.getBackgroundColor() != 0) {
                    rootLayout.setBackgroundColor(visaCardDetailDesignVO.getBackgroundColor());
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
