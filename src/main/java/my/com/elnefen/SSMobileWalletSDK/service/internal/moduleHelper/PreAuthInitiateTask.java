/*
 * Validates a spending pre-auth request on the helper's single-thread executor, then passes the
 * caller's request unchanged to PreAuthModelService.initiateSpendingPreAuth with a
 * PreAuthInitiateCallback around this task. The checks run in a fixed order: required fields, then
 * the card's balance against the wallet's balance settings from UserDataHandler, then the amount's
 * range. The first failure is sent to the listener through SSMobileWalletSdkImpl.reportError and
 * stops the run.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkPreAuthListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.PreAuthModelService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;

class PreAuthInitiateTask implements Runnable {
    final PreAuthModuleHelper helper;
    final SSSpendingModelVO request;
    final SSWalletSdkPreAuthListener listener;
    final Activity activity;

    PreAuthInitiateTask(PreAuthModuleHelper helper, SSSpendingModelVO request, SSWalletSdkPreAuthListener listener, Activity activity) {
        this.helper = helper;
        this.request = request;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (null != WalletSdkRuntime.getLogger() && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("PreAuthModuleHelper :: ===== performPreAuthInitiate =====");
        }

        String errorMessage = "";

        // Missing fields accumulate as "Name, ". For example, an empty card id and Mid give
        // "CardId, Mid, ", which is trimmed below to "SSSpendingModelVO :: CardId, Mid".
        if (StringFormatUtil.isEmptyString(request.getSelectedWalletCard().getCardId())) {
            errorMessage += "CardId, ";
        }
        if (StringFormatUtil.isEmptyString(request.getSpendingDetail().getAmount())) {
            errorMessage += "Amount, ";
        }
        if (StringFormatUtil.isEmptyString(request.getSpendingDetail().getMid())) {
            errorMessage += "Mid, ";
        }

        if (!StringFormatUtil.isEmptyString(errorMessage)) {
            errorMessage = errorMessage.substring(0, errorMessage.length() - 2);
            errorMessage = "SSSpendingModelVO :: " + errorMessage;
            SSError error = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), null, errorMessage);
            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            return;
        }

        String cardIdSelected = request.getSelectedWalletCard().getCardId();

        Boolean isMultipleCardSharedBalance = null;
        Boolean isMultipleCardPartitionBalance = null;

        // The balance settings and the card balances are read inside this block. Only an SSError
        // thrown here skips the balance check and lets the amount checks run.
        try {
            isMultipleCardSharedBalance = UserDataHandler.getInstance().isMultipleCardSharedBalance();
            isMultipleCardPartitionBalance = UserDataHandler.getInstance().isMultipleCardPartitionBalance();

            // Frozen balance counts only when both the shared and the partition flags are true.
            // With balance "0" and frozen "500", the sum of 500 passes in the else branch, but
            // this branch rejects the zero balance with business error 80008.
            if (!(isMultipleCardSharedBalance && isMultipleCardPartitionBalance)) {
                Long cardBalance = Long.parseLong(WalletSession.getInstance().findWalletCardInList(cardIdSelected).getCardBalance());

                if (cardBalance <= 0) {
                    SSError SSErrorTypeBusinessAlert = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeBusiness, "80008",
                            null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_BALANCE_AMOUNT), null, null);
                    SSMobileWalletSdkImpl.getInstance().reportError(SSErrorTypeBusinessAlert, listener);
                    return;
                }
            } else {
                // The card is looked up in the session list once for each balance, and both
                // strings must parse as long.
                Long cardBalance = Long.parseLong(WalletSession.getInstance().findWalletCardInList(cardIdSelected).getCardBalance());
                Long cardFrozenBalance = Long.parseLong(WalletSession.getInstance().findWalletCardInList(cardIdSelected).getFrozenBalance());

                // Here a negative balance can be offset by frozen funds: for example, -100 plus
                // 300 is 200, which passes.
                if ((cardBalance + cardFrozenBalance) <= 0) {
                    SSError SSErrorTypeBusinessAlert = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeBusiness, "80008",
                            null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_BALANCE_AMOUNT), null, null);
                    SSMobileWalletSdkImpl.getInstance().reportError(SSErrorTypeBusinessAlert, listener);
                    return;
                }
            }
        } catch (SSError e) {
            // the balance check is skipped when the balance settings cannot be read
        }

        try {
            // The amount must be a positive whole number no larger than the e-money maximum from
            // UserDataHandler. For example, "0" gets the zero-amount message, and "150000" against
            // a maximum of "100000" gets the over-limit message. Both use code 80001.
            if (Long.parseLong(request.getSpendingDetail().getAmount()) <= 0) {
                SSError SSErrorTypeInputValidationAlert = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001",
                        null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_ZERO_AMOUNT), null, null);
                SSMobileWalletSdkImpl.getInstance().reportError(SSErrorTypeInputValidationAlert, listener);
                return;
            } else if (Long.parseLong(request.getSpendingDetail().getAmount()) > Long.parseLong(UserDataHandler.getInstance().getEmoneyMaxAmount())) {
                SSError SSErrorTypeInputValidationAlert = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001",
                        null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_AMOUNT_MORE_THAN_EMONEY_LIMIT), null, null);
                SSMobileWalletSdkImpl.getInstance().reportError(SSErrorTypeInputValidationAlert, listener);
                return;
            }
        } catch (SSError e) {
            // An SSError from reading the maximum amount is reported as application error 80000
            // and carries the original message.
            SSError error = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication, "80000",
                    null, e.getMessage(), null, null);
            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            return;
        } catch (NumberFormatException e) {
            // A non-integer amount such as "12.50" fails Long.parseLong and lands here as invalid
            // input with detail "SSSpendingModelVO :: Amount". A non-numeric maximum amount also
            // lands here.
            SSError error = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), null, "SSSpendingModelVO :: Amount");
            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            return;
        }

        // Reached only after every check has passed.
        PreAuthModelService.getSharedInstance().initiateSpendingPreAuth(activity, request, new PreAuthInitiateCallback(this));
    }
}
