/*
 * Checks the first registration request and sends it to the wallet service from the helper's
 * background thread. Only the mobile number and its country code are required; if either is
 * missing, it is reported with code 80001 and the task ends. Otherwise a missing login type is
 * filled in from the mobile number. The reply goes through a register callback that holds this
 * task, and RegisterOtpTask later reads that task.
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
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkRegistrationListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;

class RegisterTask implements Runnable {
    final LoginModuleHelper helper;
    final SSRegisterModelVO registerModel;
    final SSWalletSdkRegistrationListener listener;
    final Activity activity;

    RegisterTask(LoginModuleHelper helper, SSRegisterModelVO registerModel,
                 SSWalletSdkRegistrationListener listener, Activity activity) {
        this.helper = helper; this.registerModel = registerModel; this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("LoginModuleHelper :: ===== performRegister =====");
        }

        // Each missing field adds its name and ", ". The user profile must be non-null, since both
        // checks read from it.
        String missingElementList = "";
        missingElementList += StringFormatUtil.isEmptyString(
                registerModel.getUserProfile().getMobileNo()) ? "MobileNo, " : "";
        missingElementList += StringFormatUtil.isEmptyString(
                registerModel.getUserProfile().getMobileNoCountryCode()) ? "MobileNoCountryCode, " : "";

        if (!StringFormatUtil.isEmptyString(missingElementList)) {
            String srcErrorMsg = "SSRegisterModelVO :: ";
            // Example: with only the country code missing, "MobileNoCountryCode, " becomes
            // "SSRegisterModelVO :: MobileNoCountryCode".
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
        if (registerModel.getLoginType() == null) {
            // With no login type, the mobile number doubles as the login id. This changes the
            // caller's model, which RegisterOtpTask later reads to build the OTP model.
            registerModel.setLoginId(registerModel.getUserProfile().getMobileNo());
            registerModel.setLoginType(SSMobileWalletCoreEnumType.LoginType.LoginTypeMobileNo);
        }

        // Reached only when both mobile fields are present.
        WalletService.getInstance().register(activity, registerModel, new RegisterCallback(this));
    }
}
