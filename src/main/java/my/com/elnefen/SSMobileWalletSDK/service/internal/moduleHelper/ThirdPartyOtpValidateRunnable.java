/*
 * Task submitted by OtpModuleHelper.performThirdPartyOtpValidate. It requires a transaction
 * request id and an OTP value, and gathers every missing name into one input error 80001. A
 * request that passes goes to ResetPinModelService.performThirdPartyOtpValidate, together with a
 * ThirdPartyOtpValidateCallback that wraps this runnable. Nothing here compares the request with
 * the OTP saved in OtpModuleHelper.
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
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.ResetPinModelService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

class ThirdPartyOtpValidateRunnable implements Runnable {

    /**
     * Kept final and package-visible; the callback receives this runnable and so can reach the
     * helper, request, listener and activity.
     */
    final OtpModuleHelper helper;
    final SSOtpModelVO vo;
    final SSWalletSdkListener listener;
    final Activity activity;

    ThirdPartyOtpValidateRunnable(OtpModuleHelper helper,
                                  SSOtpModelVO vo,
                                  SSWalletSdkListener listener,
                                  Activity activity) {
        this.helper = helper;
        this.vo = vo;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {

        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
            WalletSdkRuntime.getLogger().info("OtpModuleHelper :: ===== performThirdPartyOTPValidate =====");

        String missingParamString = "";
        if (StringFormatUtil.isEmptyString(vo.getTransactionRequestId())) {
            missingParamString += "TransactionRequestId";
            missingParamString += ", ";
        }
        // vo.getOtp() must be non-null, because the value is read from it directly.
        if (StringFormatUtil.isEmptyString(vo.getOtp().getOtpValue())) {
            missingParamString += "OtpValue";
            missingParamString += ", ";
        }

        if (!StringFormatUtil.isEmptyString(missingParamString)) {
            // Example: with both fields missing, "TransactionRequestId, OtpValue, " becomes
            // "SSOtpModelVO :: TransactionRequestId, OtpValue".
            missingParamString = "SSOtpModelVO :: " + missingParamString.substring(0, missingParamString.length() - ", ".length());
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError(
                            "SSMobileWalletSdkErrorDomain",
                            SSErrorType.SSErrorTypeInputValidationAlert,
                            "80001",
                            null,
                            WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                            null,
                            missingParamString),
                    listener);
            // The task stops before any service call; the listener learns of the failure only
            // through reportError.
            return;
        }

        // Reached only when both fields are present; the service's result comes back through the
        // callback, not from this method.
        ResetPinModelService.getInstance().performThirdPartyOtpValidate(activity, vo, new ThirdPartyOtpValidateCallback(this));
    }
}
