/*
 * Validates a top-up of a supplement card, made as a P2P transfer from a selected wallet card, and
 * submits it through WalletTransferService with a TopUpSupCardCallback holding this task. Checks
 * run in a fixed order, and each failure ends the task with an SSError through reportError. The
 * order is: required fields; the selected card's presence in WalletSession; every amount parsing
 * as a long; each amount above zero and not above the e-money maximum from UserDataHandler; and
 * the card's balance above zero. Only after all checks pass is the channel type written into every
 * transfer entry. Later checks rely on earlier ones, so the order must be kept.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletTransferService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletTransferDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletTransferModelVO;

class TopUpSupCardTask implements Runnable {
    final CardMaintenanceModuleHelper helper;
    final SSWalletTransferModelVO model;
    final SSWalletSdkListener listener;
    final Activity activity;

    TopUpSupCardTask(CardMaintenanceModuleHelper helper, SSWalletTransferModelVO model, SSWalletSdkListener listener, Activity activity) {
        this.helper = helper;
        this.model = model;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null) {
            if (WalletSdkRuntime.getLogger().isInfoEnabled())
                WalletSdkRuntime.getLogger().info("CardMaintenanceModuleHelper :: ===== performTopUpSupCard =====");
        }

        // ==========================
        // Validate model VO objects
        // ==========================
        String paramsIncomplete = "";

        // Only the first P2P entry is checked for a non-empty amount and wallet id. The list must
        // hold at least one entry, since get(0) is called without a size check.
        if (StringFormatUtil.isEmptyString(this.model.getSelectedWalletCard().getCardId()))
            paramsIncomplete = paramsIncomplete + "cardId, ";

        if (StringFormatUtil.isEmptyString(this.model.getP2pList().get(0).getAmount()))
            paramsIncomplete = paramsIncomplete + "amount, ";

        if (StringFormatUtil.isEmptyString(this.model.getP2pList().get(0).getUserProfile().getProfileSettings().getWalletId()))
            paramsIncomplete = paramsIncomplete + "profileSettings.walletId, ";

        // Detail example: a missing cardId and amount give "SSWalletTransferModelVO :: cardId,
        // amount".
        if (!StringFormatUtil.isEmptyString(paramsIncomplete)) {
            SSError err = new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    "SSWalletTransferModelVO :: " + paramsIncomplete.substring(0,paramsIncomplete.length()-2));

            SSMobileWalletSdkImpl.getInstance().reportError(err, listener);

            return;
        }

        // =================
        // Check that the selected card exists in the wallet session
        // =================
        if(WalletSession.getInstance().findWalletCardInList(this.model.getSelectedWalletCard().getCardId()) == null) {
            SSError err = new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80003",
                    null,
                    WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR),
                    null,
                    null);

            SSMobileWalletSdkImpl.getInstance().reportError(err, listener);

            return;
        }

        // ---- Validate amount value -----
        for (SSWalletTransferDetailVO transaction : this.model.getP2pList()) {
            if (!helper.isNumeric(transaction.getAmount())) {
                SSError err = new SSError(
                        "SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeInputValidationAlert,
                        "80005",
                        null,
                        WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_AMOUNT_EVM),
                        null,
                        null);

                SSMobileWalletSdkImpl.getInstance().reportError(err, listener);

                return;
            }
        }

        // ---- Validate amount value less than 0 -----
        try {
            for (SSWalletTransferDetailVO transaction : this.model.getP2pList()) {
                // Amounts of zero or less end the task; "-5" passes isNumeric but stops here.
                if (Long.parseLong(transaction.getAmount()) <= 0) {
                    SSError err = new SSError(
                            "SSMobileWalletSdkErrorDomain",
                            SSErrorType.SSErrorTypeInputValidationAlert,
                            "80001",
                            null,
                            WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_ZERO_AMOUNT),
                            null,
                            null);

                    SSMobileWalletSdkImpl.getInstance().reportError(err, listener);

                    return;
                }
                // Check for emoney limit on top up emoney
                if (Long.parseLong(transaction.getAmount()) > Long.parseLong(UserDataHandler.getInstance().getEmoneyMaxAmount())) {
                    SSError err = new SSError(
                            "SSMobileWalletSdkErrorDomain",
                            SSErrorType.SSErrorTypeInputValidationAlert,
                            "80001",
                            null,
                            WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_AMOUNT_MORE_THAN_EMONEY_LIMIT),
                            null,
                            null);

                    SSMobileWalletSdkImpl.getInstance().reportError(err, listener);

                    return;
                }
            }
        } catch (SSError ex) {
            SSError err1 = new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeApplication,
                    "80000",
                    null,
                    ex.getMessage(),
                    null,
                    null);
            SSMobileWalletSdkImpl.getInstance().reportError(err1, listener);
            return;
        }


        // ---- Validate balance -----
        if(Long.parseLong(WalletSession.getInstance().findWalletCardInList(this.model.getSelectedWalletCard().getCardId()).getCardBalance()) <= 0) {
            SSError err = new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeBusiness,
                    "80011",
                    null,
                    WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_ZERO_BALANCE_FOR_TRANSFER),
                    null,
                    null);
            SSMobileWalletSdkImpl.getInstance().reportError(err, listener);
            return;
        }


        // Inject the channel type
        for (SSWalletTransferDetailVO transaction : model.getP2pList()) {
            transaction.setChannelType(SSMobileWalletCoreEnumType.ChannelType.ChannelTypeFundTransferP2P);
        }

        // Use Wallet transfer service to perform P2P transfer
        WalletTransferService.getInstance().submitP2PTransfer(this.activity, this.model, new TopUpSupCardCallback(this));
    }
}
