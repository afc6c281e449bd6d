/*
 * Checks a change-password request and, if it passes, sends it to the wallet service from the
 * helper's background thread. A missing login id or login type is reported through the SDK error
 * reporter with code 80001, and the task stops before any request goes out. Otherwise the OTP
 * saved earlier by the forgot-password flow, if there is one, is copied onto the model first. The
 * OTP is therefore only filled in here when that flow has saved one.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkApiType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSChangePasswordModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

class ChangePasswordTask implements Runnable {
    final LoginModuleHelper helper;
    final SSChangePasswordModelVO changeModel;
    final SSWalletSdkListener listener;
    final Activity activity;

    ChangePasswordTask(LoginModuleHelper helper, SSChangePasswordModelVO changeModel
            , SSWalletSdkListener listener, Activity activity) {
        this.helper = helper; this.changeModel = changeModel; this.listener = listener;
        this.activity = activity;
    }
    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("LoginModuleHelper :: ===== performChangePassword =====");
        }

        // Each missing field adds its name followed by ", ". An empty result means every required
        // field is present.
        String missingElementList = "";
        missingElementList += StringFormatUtil.isEmptyString(changeModel.getLoginId()) ? "LoginId, " : "";
        missingElementList += (changeModel.getLoginType() == null) ? "LoginType, " : "";

        if (!StringFormatUtil.isEmptyString(missingElementList)) {
            String srcErrorMsg = "SSChangePasswordModelVO :: ";
            // Drops the trailing ", " and puts the model name in front. With both fields missing,
            // "LoginId, LoginType, " becomes "SSChangePasswordModelVO :: LoginId, LoginType".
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
            return;
        }

        // Assign OTP
        SSOtpModelVO lastOtp = OtpModuleHelper.getInstance().getLastOtpModel(WalletSdkApiType.WalletSdkApiTypePerformForgotPassword);
        // Only a saved OTP with a non-null value replaces the model's OTP. Otherwise whatever OTP
        // the caller set stays in place.
        if (lastOtp != null && lastOtp.getOtp() != null)
            changeModel.setOtp(lastOtp.getOtp());

        // The change-password callback is given this task, which carries the listener and helper
        // it needs for the reply.
        WalletService.getInstance().changePassword(activity, changeModel, new ChangePasswordCallback(this));
    }
}
