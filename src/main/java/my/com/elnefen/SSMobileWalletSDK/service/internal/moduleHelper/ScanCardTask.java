/*
 * Validates the input for card scanning and then opens the card detail screen, all on the helper's
 * executor thread. In top-up mode (flag false) it requires a card id, a top-up method and an
 * amount in the top-up model, and that card id must also appear in the session's wallet card list.
 * Any failure goes to reportError with the bind-card listener, and no screen is opened. In
 * bind-card mode no field is checked. On success the design is stored in the session, and a
 * ScanCardCallback built around this task receives the card detail result.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkBindCardListener;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSBankVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

class ScanCardTask implements Runnable {
    final TopUpModuleHelper helper;
    /**
     * Set from isBindCardMode in TopUpModuleHelper.scanCard; true means bind-card mode.
     */
    final boolean flag;
    final SSTopUpModelVO topUpModel;
    final SSWalletSdkBindCardListener listener;
    final SSDesignVO design;
    final SSBindCardModelVO bindCardModel;
    final SSBankVO bank;
    final SSMobileWalletCoreEnumType.CardDetailType type;

    ScanCardTask(TopUpModuleHelper helper, boolean flag, SSTopUpModelVO topUpModel, SSWalletSdkBindCardListener listener, SSDesignVO design, SSBindCardModelVO bindCardModel, SSBankVO bank, SSMobileWalletCoreEnumType.CardDetailType type) {
        this.helper = helper;
        this.flag = flag;
        this.topUpModel = topUpModel;
        this.listener = listener;
        this.design = design;
        this.bindCardModel = bindCardModel;
        this.bank = bank;
        this.type = type;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("TopUpModuleHelper :: ===== performCardOcr =====");
        }
        // Collects the names of missing fields, each followed by a comma and a space; an empty
        // string means every check passed.
        String errorMessage = "";
        if (!flag) {
            if (StringFormatUtil.isEmptyString(topUpModel.getSelectedWalletCard().getCardId())) {
                errorMessage += "cardId, ";
            }
            if (topUpModel.getTopUpDetail().getTopUpMethod() == null) {
                errorMessage += "topUpMethod, ";
            }
            if (topUpModel.getTopUpDetail().getAmount() == null) {
                errorMessage += "amount, ";
            }
        }
        // The substring drops the trailing separator, so "cardId, amount, " becomes
        // "SSTopUpModelVO :: cardId, amount".
        if (!StringFormatUtil.isEmptyString(errorMessage)) {
            if (flag) {
                errorMessage = "SSBindCardModelVO :: " + errorMessage.substring(0, errorMessage.length() - 2);
            } else {
                errorMessage = "SSTopUpModelVO :: " + errorMessage.substring(0, errorMessage.length() - 2);
            }
            // Code 80001 carries the localized invalid-input text, with the list of missing fields
            // as its detail.
            SSError error = new SSError("SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), null, errorMessage);
            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
        } else {
            // The design is stored in the session before the card lookup below, so it is stored
            // even when that lookup fails.
            WalletSession.getInstance().setDesign(design);
            if (!flag) {
                // A card id that passed the empty check can still be unknown to the session. That
                // case reports code 80003 and returns without opening any screen.
                SSWalletCardVO selectedCardVO = WalletSession.getInstance().findWalletCardInList(topUpModel.getSelectedWalletCard().getCardId());
                if (selectedCardVO == null) {
                    SSError error = new SSError(
                            "SSMobileWalletSdkErrorDomain",
                            SSErrorType.SSErrorTypeInputValidationAlert,
                            "80003",
                            null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);
                    SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
                    return;
                }
            }
            // The wallet id comes from the bind-card model in bind-card mode and from the top-up
            // model otherwise. Both models are passed whichever mode is active.
            WalletSdkViewControlManager.getInstance().openCardDetail(flag ? bindCardModel.getWalletId() : topUpModel.getWalletId(), topUpModel, bindCardModel, flag, bank, type, new ScanCardCallback(this));
        }
    }
}
