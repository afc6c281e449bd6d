/*
 * Checks a forgot-password request, fills in defaults and sends it to the wallet service from the
 * helper's background thread. Missing required profile fields are reported with error code 80001
 * and end the task. Otherwise the reply reaches the listener through a forgot-password callback
 * that holds this task. That callback's task is what ForgotPasswordOtpTask reads when it saves the
 * OTP for the change-password step.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkLoginListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSForgotPasswordModelVO;

class ForgotPasswordTask implements Runnable {
    final LoginModuleHelper helper;
    final SSForgotPasswordModelVO forgotModel;
    final SSWalletSdkLoginListener listener;
    final Activity activity;

    ForgotPasswordTask(LoginModuleHelper helper, SSForgotPasswordModelVO forgotModel
            , SSWalletSdkLoginListener listener, Activity activity) {
        this.helper = helper; this.forgotModel = forgotModel; this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("LoginModuleHelper :: ===== performForgotPassword =====");
        }

        // Collects the names of missing fields, each followed by ", ". The user profile must be
        // non-null, since every check reads from it directly.
        String missingElementList = "";
        missingElementList += StringFormatUtil.isEmptyString(forgotModel.getUserProfile().getMobileNo()) ? "MobileNo, " : "";
        missingElementList += StringFormatUtil.isEmptyString(forgotModel.getUserProfile().getMobileNoCountryCode()) ? "MobileNoCountryCode, " : "";
        // Identification number and nationality are required unless the mobile country code is
        // exactly "VN". A null country code also takes this branch, because "VN".equals(null) is
        // false.
        if(!"VN".equals(forgotModel.getUserProfile().getMobileNoCountryCode())) {
            missingElementList += StringFormatUtil.isEmptyString(forgotModel.getUserProfile().getIdentificationNo()) ? "IdentificationNo, " : "";
            missingElementList += StringFormatUtil.isEmptyString(forgotModel.getUserProfile().getNationalityCountryCode()) ? "NationalityCountryCode, " : "";
        }

        if (!StringFormatUtil.isEmptyString(missingElementList)) {
            String srcErrorMsg = "SSForgotPasswordModelVO :: ";
            // Example: with only IdentificationNo and NationalityCountryCode missing, the message
            // becomes "SSForgotPasswordModelVO :: IdentificationNo, NationalityCountryCode".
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

        // re-assign variable
        if (forgotModel.getLoginType() == null) {
            // With no login type given, the mobile number becomes the login id and the type is set
            // to mobile number. A login type set by the caller keeps the caller's own login id.
            forgotModel.setLoginId(forgotModel.getUserProfile().getMobileNo());
            forgotModel.setLoginType(SSMobileWalletCoreEnumType.LoginType.LoginTypeMobileNo);
        }

        // re-assign variable
        if (forgotModel.getUserProfile().getIdentificationType() == null)
            forgotModel.getUserProfile().setIdentificationType(SSMobileWalletCoreEnumType.IdentificationType.IdentificationTypeNRIC);

        // This same model object is later read by ForgotPasswordOtpTask for the login id, login
        // type and wallet id.
        WalletService.getInstance().forgotPassword(activity, forgotModel, new ForgotPasswordCallback(this));
    }
}
