/*
 * Runs the referral validation step of registration on the helper's background thread, queued by
 * registerAsync. An empty referral code is reported with code 80001 through the SDK error
 * reporter, and the task ends without a service call. Otherwise the model goes to the wallet
 * service with a callback that holds this task.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkRegistrationListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;

class ValidateReferralTask implements Runnable {
    final LoginModuleHelper helper;
    final SSRegisterModelVO registerModel;
    final SSWalletSdkRegistrationListener listener;
    final Activity activity;

    ValidateReferralTask(LoginModuleHelper helper, SSRegisterModelVO registerModel
            , SSWalletSdkRegistrationListener listener, Activity activity) {
        this.helper = helper; this.registerModel = registerModel; this.listener = listener;
        this.activity = activity;
    }
    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("LoginModuleHelper :: ===== performValidateReferral =====");
        }

        String missingElementList = "";

        // The referral code is the only required field, so the list is either empty or exactly
        // "ReferralCode, ".
        missingElementList += StringFormatUtil.isEmptyString(registerModel.getReferralCode()) ? "ReferralCode, " : "";

        if (!StringFormatUtil.isEmptyString(missingElementList)) {
            String srcErrorMsg = "SSRegisterModelVO :: ";
            // Trimming the trailing ", " gives the only possible message, "SSRegisterModelVO ::
            // ReferralCode".
            missingElementList = srcErrorMsg + missingElementList.substring(0, missingElementList.length() - 2);

            SSError error = new SSError("SSMobileWalletSdkErrorDomain"
                    , SSErrorType.SSErrorTypeInputValidationAlert
                    , "80001"
                    , null
                    , WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT)
                    , null
                    , missingElementList);
            // Validation of input data
            SSMobileWalletSdkImpl.getInstance().reportError(error,listener);
            // After this return the listener hears only the error, and no request is sent.
            return;
        }

        // Reached only with a non-empty referral code. The callback gets this task so it can reach
        // the listener and helper.
        WalletService.getInstance().validateReferral(activity, registerModel, new ValidateReferralCallback(this));
    }
}
