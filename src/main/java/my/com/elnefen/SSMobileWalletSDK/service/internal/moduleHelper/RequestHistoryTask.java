/*
 * Validates a request-history call on the helper's single worker thread. If the selected card has
 * a card id, it hands the model to WalletTransferService.fetchRequestHistory together with a
 * RequestHistoryCallback that wraps this task. The constructor only stores its arguments and run
 * does all the work. A missing card id ends the run with an 80001 input-validation error sent
 * through reportError to the listener, and the service is not called in that case.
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
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletTransferService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletTransferModelVO;

class RequestHistoryTask implements Runnable
{
    SSWalletTransferModelVO model;
    SSWalletSdkListener listener;
    Activity activity;
    WalletTransferModuleHelper owner;

    RequestHistoryTask(WalletTransferModuleHelper owner, SSWalletTransferModelVO modelData, SSWalletSdkListener listener, Activity activity )
    {
        this.owner = owner;
        this.model = modelData;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
        {
            WalletSdkRuntime.getLogger().info("WalletTransferModuleHelper :: ===== performRequestHistory =====");
        }

        // Missing field names are appended with a trailing ", " so that several checks can share
        // one error; an empty string means every check passed.
        String errorMessage = "";

        if(StringFormatUtil.isEmptyString(model.getSelectedWalletCard().getCardId())) {
            errorMessage += "cardId, ";
        }

        if (!StringFormatUtil.isEmptyString(errorMessage)) {
            // Drops the last two characters, the trailing separator, so "cardId, " becomes
            // "cardId" in the log message.
            final String logMsg = "SSWalletTransferModelVO :: " + errorMessage.substring(0, errorMessage.length() - 2);
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    logMsg), listener);
            return;
        }
        WalletTransferService.getInstance().fetchRequestHistory(activity, model, new RequestHistoryCallback(this));
    }
}
