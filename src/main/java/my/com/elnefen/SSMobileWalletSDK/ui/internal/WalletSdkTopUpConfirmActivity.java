/*
 * Confirmation screen for a top-up. It shows the amount, the fee percentage, the processing fee
 * and the total from the SSTopUpModelVO passed in the intent. Confirm passes that same model to
 * the session's top-up result callback, and cancel reports a cancellation. onCreate binds views
 * first, then loads the design and model, applies the design and fills the labels, because the
 * last two steps write into the bound views.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSdkUtil;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSBindCardDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSTopUpDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

public class WalletSdkTopUpConfirmActivity extends SSCustomUIAppBaseActivity {

    private final String logTag = "WalletSdkTopUpConfirmActivity :: ";

    private Button confirmButton, cancelButton2;
    private TextView amountLabel, chargesTitleLabel, chargesLabel, totalLabel;
    /**
     * Session design, read in loadData and used only for the confirm button style.
     */
    private SSDesignVO design;
    /**
     * Model from the intent, returned unchanged on confirm. It stays null if the extra is absent.
     */
    private SSTopUpModelVO topUpModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setNavButtonsVisibility(false, false);
        super.setContentViewWithAnimation(R.layout.ss_activity_wallet_sdk_top_up_confirm, false);

        // Registers the screen with the session and the view control manager, which other SDK code
        // uses to reach it.
        WalletSession.getInstance().setAppContext(this);
        WalletSdkViewControlManager.getInstance().setTopUpConfirmActivity(this);

        bindViews();
        loadData();
        setUpDesignVO();
        showTopUpDetails();
    }

    private void onCancelClicked(View v){
        // Only notifies the callback; this method does not finish the activity.
        WalletSession.getInstance().getTopUpResultCallback().onTopUpResultCancelled();
    }

    private void onConfirmClicked(View v) {
        WalletSession.getInstance().getTopUpResultCallback().onTopUpResultSuccess(topUpModel);
    }

    private void loadData() {
        design = WalletSession.getInstance().getDesign();

        if (getIntent() != null){
            // A missing extra leaves the model null, and showTopUpDetails then leaves every label
            // as the layout set it.
            topUpModel = (SSTopUpModelVO) getIntent().getExtras().getSerializable("TopUp_Model_Vo");
        }
    }

    private void bindViews() {
        amountLabel = findViewById(R.id.sdk_topup_confirm_lbl_amount);
        chargesTitleLabel = findViewById(R.id.sdk_topup_confirm_lbl_charges_title);
        chargesLabel = findViewById(R.id.sdk_topup_confirm_lbl_charges);
        totalLabel = findViewById(R.id.sdk_topup_confirm_lbl_total);
        confirmButton = findViewById(R.id.sdk_topup_confirm_btn_confirm);
        cancelButton2 = findViewById(R.id.sdk_topup_confirm_btn_cancel);

        confirmButton.setOnClickListener(this::onConfirmClicked);
        cancelButton2.setOnClickListener(this::onCancelClicked);
    }

    private void showTopUpDetails() {
        // Skipped entirely when the model or its detail is missing.
        if (topUpModel != null && topUpModel.getTopUpDetail() != null) {
            SSTopUpDetailVO topUpDetailVO = topUpModel.getTopUpDetail();

            // The same currency code prefixes amount, fee and total, giving text like "<code>
            // 10.00".
            String currencyCode = this.getResources().getString(R.string.SSMOBILEWALLETSDK_WITHDRAW_CURRENCY);

            // Each label changes only when its field is non-empty, so a blank field keeps the
            // layout text.
            if (!StringFormatUtil.isEmptyString(topUpDetailVO.getAmount())) {
                amountLabel.setText(String.format("%s %s", currencyCode, WalletSdkUtil.formatCurrencyAmount(topUpDetailVO.getAmount(), WalletSdkUtil.getDefaultCurrencyFormat())));
            }

            Double chargePercentage = null;
            if (!StringFormatUtil.isEmptyString(topUpDetailVO.getChargePercentage())) {
                try {
                    // The value is divided by 100 before formatting. For example, "150" gives 1.5
                    // and shows "1.5", and "200" gives 2.0 and shows "2". The pattern drops
                    // trailing zeros and keeps up to 10 decimals, and US symbols make the
                    // separator a dot on any device locale.
                    chargePercentage = Double.parseDouble(topUpDetailVO.getChargePercentage())/100;
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
                    DecimalFormat formatter = new DecimalFormat("#.##########", symbols);
                    String formattedChargePercentage = formatter.format(chargePercentage);
                    // The formatted number fills the placeholder in the fee title string.
                    chargesTitleLabel.setText(String.format(this.getResources().getString(R.string.TOPUP_CONFIRM_ADMINISTRATION_FEE), formattedChargePercentage));
                } catch (NumberFormatException ignored) {
                }
            }

            if (!StringFormatUtil.isEmptyString(topUpDetailVO.getProcessingFee())) {
                chargesLabel.setText(String.format("%s %s", currencyCode, WalletSdkUtil.formatCurrencyAmount(topUpDetailVO.getProcessingFee(), WalletSdkUtil.getDefaultCurrencyFormat())));
            }

            if (!StringFormatUtil.isEmptyString(topUpDetailVO.getAmountAuthorized())) {
                // The total shows the authorized amount as given; it is not computed from amount
                // and fee.
                totalLabel.setText(String.format("%s %s", currencyCode, WalletSdkUtil.formatCurrencyAmount(topUpDetailVO.getAmountAuthorized(), WalletSdkUtil.getDefaultCurrencyFormat())));
            }
        }
    }

    /**
     * Reuses the bind-card submit-button design for the confirm button. Each attribute is applied
     * only when set: non-null, or a non-zero size.
     */
    private void setUpDesignVO(){
        if (design != null && design.getBindCard() != null && design.getBindCard().getSubmitButton() != null){
            SSBindCardDesignVO bindCardDesignVO = design.getBindCard();
            if (bindCardDesignVO.getSubmitButton().getTextColorStateList() != null){
                confirmButton.setTextColor(bindCardDesignVO.getSubmitButton().getTextColorStateList());
            }
            if (bindCardDesignVO.getSubmitButton().getBackgroundDrawable() != null){
                confirmButton.setBackground(bindCardDesignVO.getSubmitButton().getBackgroundDrawable());
            }
            if (bindCardDesignVO.getSubmitButton().getTextTypeface() != null){
                confirmButton.setTypeface(bindCardDesignVO.getSubmitButton().getTextTypeface());
            }
            if (bindCardDesignVO.getSubmitButton().getTextSize() != 0){
                confirmButton.setTextSize(bindCardDesignVO.getSubmitButton().getTextSize());
            }
        }
    }
}
