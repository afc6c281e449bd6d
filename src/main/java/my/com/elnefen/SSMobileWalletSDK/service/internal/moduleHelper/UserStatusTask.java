/*
 * Checks on the executor thread that a wallet id was supplied, then asks WalletCardStatusModel to
 * load that wallet's status using the given integer status value. A missing id is reported through
 * SSMobileWalletSdkImpl and ends the task. Otherwise, a UserStatusCallback wrapping this task
 * receives the model's result.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletCardStatusModel;

class UserStatusTask implements Runnable {
    final UserProfileHelper helper;
    final String walletId;
    final SSWalletSdkListener listener;
    final Activity activity;
    final int status;


    UserStatusTask(UserProfileHelper helper, String walletId, SSWalletSdkListener listener, Activity activity, int status) {
        this.helper = helper;
        this.walletId = walletId;
        this.listener = listener;
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled())
            WalletSdkRuntime.getLogger().info("UserProfileModuleHelper :: ===== performUserCheckStatus =====");

        StringBuilder mandatoryField = new StringBuilder();

        // A null or empty id, as judged by StringFormatUtil, is the only failing case; example:
        // the builder becomes "walletId, " (10 characters), and substring(0, 8) leaves "walletId"
        // as the error detail.
        if (StringFormatUtil.isEmptyString(walletId)) mandatoryField.append("walletId").append(", ");

        if (!StringFormatUtil.isEmptyString(mandatoryField.toString())) {
            SSError sdkError = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), null, mandatoryField.substring(0,mandatoryField.length() - 2));

            SSMobileWalletSdkImpl.getInstance().reportError(sdkError, listener);
            return;
        }

        // The activity given at submission goes to the model; the callback keeps this task so its
        // listener can be reached later.
        WalletCardStatusModel.getInstance().loadWalletCardStatus(activity, walletId, status, new UserStatusCallback(this));
    }
}
