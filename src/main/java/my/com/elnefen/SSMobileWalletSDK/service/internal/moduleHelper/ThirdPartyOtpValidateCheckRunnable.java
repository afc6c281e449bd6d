/*
 * Task submitted by OtpModuleHelper.performOtpVerify. It checks that the request carries a
 * transaction request id. If the id is missing it reports input error 80001 naming the field and
 * ends. Otherwise it calls ResetPinModelService.performOtpVerify with a
 * ThirdPartyOtpValidateCheckCallback built from this runnable. The task does not call
 * validateOtpRequest, so no previously saved OTP is needed.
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

class ThirdPartyOtpValidateCheckRunnable implements Runnable {

    /**
     * The fields are final and package-visible; the callback receives this runnable and so can
     * reach the helper, request, listener and activity.
     */
    final OtpModuleHelper helper;
    final SSOtpModelVO vo;
    final SSWalletSdkListener listener;
    final Activity activity;

    ThirdPartyOtpValidateCheckRunnable(OtpModuleHelper helper,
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
        // Logs the same banner as ThirdPartyOtpValidateRunnable, so log lines alone don't show
        // which task ran.
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
            WalletSdkRuntime.getLogger().info("OtpModuleHelper :: ===== performThirdPartyOTPValidate =====");

        String missingParamString = "";
        if (StringFormatUtil.isEmptyString(vo.getTransactionRequestId())) {
            missingParamString += "TransactionRequestId";
            missingParamString += ", ";
        }

        if (!StringFormatUtil.isEmptyString(missingParamString)) {
            // "TransactionRequestId, " is trimmed to "SSOtpModelVO :: TransactionRequestId" for
            // the error detail.
            missingParamString = "SSOtpModelVO :: " + missingParamString.substring(0, missingParamString.length() - ", ".length());
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain",
                            SSErrorType.SSErrorTypeInputValidationAlert,
                            "80001",
                            null,
                            WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                            null,
                            missingParamString),
                    listener);
            // The task ends here without calling the service; the listener hears about it only
            // through reportError.
            return;
        }

        // Unlike the validate task, no OTP value is required before verifying.
        ResetPinModelService.getInstance().performOtpVerify(activity, vo, new ThirdPartyOtpValidateCheckCallback(this));
    }
}
