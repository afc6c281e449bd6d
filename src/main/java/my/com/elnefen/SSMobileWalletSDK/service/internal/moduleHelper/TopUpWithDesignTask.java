package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkTopUpListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.BindCardCallback;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

/**
 * Top-up with the SDK's screens: checks the card to top up and that it is one of the session's
 * cards and stores the design. iPay88 and eGHL first take the paying card on the bind card screen
 * (this task is its callback); then the top-up starts (fee query, confirmation screen, gateway web
 * view).
 */
class TopUpWithDesignTask implements Runnable, BindCardCallback {
    final TopUpModuleHelper helper;
    final SSTopUpModelVO topUpModel;
    final SSWalletSdkTopUpListener listener;
    final SSDesignVO design;
    final Activity activity;

    TopUpWithDesignTask(TopUpModuleHelper helper, SSTopUpModelVO topUpModel, SSWalletSdkTopUpListener listener, SSDesignVO design, Activity activity) {
        this.helper = helper;
        this.topUpModel = topUpModel;
        this.listener = listener;
        this.design = design;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("TopUpModuleHelper :: ===== performTopUp =====");
        }

        // Each missing field adds "name, ", and the last two characters are cut, e.g.
        // "SSTopUpModelVO :: cardId".
        String errorMessage = "";
        if (StringFormatUtil.isEmptyString(topUpModel.getSelectedWalletCard().getCardId())) {
            errorMessage += "cardId, ";
        }
        if (!StringFormatUtil.isEmptyString(errorMessage)) {
            errorMessage = "SSTopUpModelVO :: " + errorMessage.substring(0, errorMessage.length() - 2);
            SSError error = new SSError("SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), null, errorMessage);
            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            // This return and the one below leave the session's design untouched and open no
            // screen.
            return;
        }

        // A card id missing from the session's cards gives code 80003 with the inner SDK error
        // text and no field name.
        if (WalletSession.getInstance().findWalletCardInList(topUpModel.getSelectedWalletCard().getCardId()) == null) {
            SSError error = new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80003",
                    null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);
            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            return;
        }

        // The screens open from the design's parent activity, so the design is stored first.
        WalletSession.getInstance().setDesign(design);

        // The model must hold a top-up detail; a null detail throws here.
        SSMobileWalletCoreEnumType.GatewayType gatewayType = topUpModel.getTopUpDetail().getGatewayType();
        if (gatewayType == SSMobileWalletCoreEnumType.GatewayType.GatewayTypeIPay88 || gatewayType == SSMobileWalletCoreEnumType.GatewayType.GatewayTypeEGHL) {
            // A stored card (with a card id) only needs its CVV; otherwise the whole card is entered.
            SSWalletCardVO card = topUpModel.getTopUpDetail().getCreditDebitCard();
            if (card == null) {
                // The screen always gets a card object. This empty one is not stored in the model;
                // onBindCardSuccess stores the entered card instead.
                card = new SSWalletCardVO();
            }
            if (!StringFormatUtil.isEmptyString(card.getCardId())) {
                // bindCardViewType is static on TopUpModuleHelper, so it is shared by all tasks,
                // and the last task to run sets it.
                TopUpModuleHelper.bindCardViewType = WalletSdkEnum.BindCardViewType.BindCardSubsequentCharge;
            } else {
                TopUpModuleHelper.bindCardViewType = WalletSdkEnum.BindCardViewType.BindCardNewEntry;
            }
            WalletSdkViewControlManager.getInstance().openBindCard(TopUpModuleHelper.bindCardViewType, topUpModel.getWalletId(), card, this);
        } else {
            // Other gateways start at once with whatever card the model already holds.
            startTopUp();
        }
    }

    /**
     * The card entered on the bind card screen joins the top-up, which then starts; the screen
     * stays open until the gateway web view replaces it.
     */
    @Override
    public void onBindCardSuccess(SSBindCardModelVO bindCardModelVO) {
        SSWalletCardVO enteredCard = bindCardModelVO.getBindCardDetail().getCreditDebitCard();
        SSWalletCardVO card = topUpModel.getTopUpDetail().getCreditDebitCard();
        if (card == null) {
            // Without a prior card, the entered card object itself becomes the model's card.
            topUpModel.getTopUpDetail().setCreditDebitCard(enteredCard);
        } else {
            // With a prior card, only the number, expiry and CVV are copied, so its card id and
            // other fields stay.
            card.setCardNumber(enteredCard.getCardNumber());
            card.setExpiryDate(enteredCard.getExpiryDate());
            card.setCvv(enteredCard.getCvv());
        }
        startTopUp();
    }

    @Override
    public void onBindCardResult(SSBindCardModelVO bindCardModelVO, boolean cancelledByUser) {
    }

    @Override
    public void onBindCardCancelled() {
        // A cancel reaches the listener only as onCancelledCardDetailEntry and is not reported as
        // an error.
        listener.onCancelledCardDetailEntry();
    }

    @Override
    public void onError(SSError error) {
        // Bind card screen errors reach the top-up listener unchanged.
        helper.notifyError(error, listener);
    }

    /**
     * startTopUp shows the loading dialog, which must happen on the UI thread.
     */
    private void startTopUp() {
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                helper.startTopUp(activity, topUpModel, false, listener);
            }
        });
    }
}
