/*
 * Runnable held by a CheckWithdrawalCallback that, when run, reports a business error with code
 * 80300 and the localized insufficient-balance message.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;

class InsufficientBalanceNotifier implements Runnable {
    private final CheckWithdrawalCallback outer;

    InsufficientBalanceNotifier(CheckWithdrawalCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {


        // This is the same error the request-side notifier builds, so check and request failures
        // look identical to the listener.
        SSError error = new SSError(
                "SSMobileWalletSdkErrorDomain",
                SSErrorType.SSErrorTypeBusiness,
                "80300",
                null,
                WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_WITHDRAW_INSUFFICIENT_BALANCE),
                null,
                null
        );

        // The listener is read through the outer callback's getTask() when this runs.
        SSMobileWalletSdkImpl.getInstance().reportError(error, outer.getTask().listener);
    }
}
