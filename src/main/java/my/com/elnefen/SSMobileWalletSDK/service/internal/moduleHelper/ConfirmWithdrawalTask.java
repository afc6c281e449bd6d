/*
 * Validates a withdrawal confirmation on the helper's worker thread and, when it passes, hands it
 * to the withdrawal service. The checks run in a fixed order: required fields, then the card's
 * presence in the wallet session, then a match of card and transaction request id against the
 * helper's pending withdrawal. The first failure reports an SSError to the listener through the
 * SDK and ends the task. Only a request that passes every check reaches confirmWithdrawal, whose
 * result goes to a ConfirmResultCallback built from this task.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkWithdrawalListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WithdrawalService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWithdrawalModelVO;

class ConfirmWithdrawalTask implements Runnable {
    final WithdrawalModuleHelper moduleHelper;
    final SSWithdrawalModelVO vo;
    final SSWalletSdkWithdrawalListener listener;
    final Context context;

    ConfirmWithdrawalTask(WithdrawalModuleHelper moduleHelper, SSWithdrawalModelVO vo, SSWalletSdkWithdrawalListener listener, Context context) {
        this.moduleHelper = moduleHelper;
        this.vo = vo;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
            WalletSdkRuntime.getLogger().info("WithdrawalModuleHelper :: ===== performConfirmWithdrawal =====");
        }


        // Collects the name of every missing field, each followed by ", ", so one error can list
        // all of them rather than only the first.
        String invalidInputErrorMessage = "";
        if (vo.getSelectedWalletCard() == null || StringFormatUtil.isEmptyString(vo.getSelectedWalletCard().getCardId())) {
            invalidInputErrorMessage = invalidInputErrorMessage + "CardId" + ", ";
        }
        if (StringFormatUtil.isEmptyString(vo.getTransactionRequestId())) {
            invalidInputErrorMessage = invalidInputErrorMessage + "TransactionRequestId" + ", ";
        }

        if (!StringFormatUtil.isEmptyString(invalidInputErrorMessage)) {

            // Drops the trailing separator: with both fields missing, "CardId,
            // TransactionRequestId, " becomes "SSWithdrawalModelVO :: CardId,
            // TransactionRequestId", passed as the error's last argument next to the localized
            // invalid-input message.
            invalidInputErrorMessage = "SSWithdrawalModelVO :: " + invalidInputErrorMessage.substring(0, invalidInputErrorMessage.length() - 2);


            SSError error = new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    invalidInputErrorMessage
            );

            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            return;
        }

        // Reached only with a non-null card and a non-empty card id, since the block above returns
        // otherwise; the card must also be in the session's wallet card list.
        if (WalletSession.getInstance().findWalletCardInList(vo.getSelectedWalletCard().getCardId()) == null) {


            SSError error = new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80003",
                    null,
                    WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR),
                    null,
                    null
            );

            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            return;
        }


        // Compares against the withdrawal stored by setPendingWithdrawal. pendingWithdrawal and
        // its card are dereferenced without a check, so an earlier step must have set them. A
        // different card gets the same 80003 inner-SDK error as an unknown one.
        if (!vo.getSelectedWalletCard().getCardId().equals(moduleHelper.pendingWithdrawal.getSelectedWalletCard().getCardId())) {


            SSError error = new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80003",
                    null,
                    WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR),
                    null,
                    null
            );

            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            return;
        }

        // A matching card with a different transaction request id is reported as a business error
        // (80302), not as an input validation error.
        if (!vo.getTransactionRequestId().equals(moduleHelper.pendingWithdrawal.getTransactionRequestId())) {


            SSError error = new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeBusiness,
                    "80302",
                    null,
                    WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_WITHDRAW_TRANSACTION_REQUEST_ID_NOT_MATCH),
                    null,
                    null
            );

            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            return;
        }

        // Passes this task to the callback. OtpRequestTask later reads a wallet id through
        // getTask() on that callback.
        WithdrawalService.getInstance().confirmWithdrawal(context, vo, new ConfirmResultCallback(this));
    }
}
