/*
 * Rejects a login whose id is empty or whose type is null before any network call is made. Both
 * gaps go into one input-validation error, so the caller sees every problem at once. When nothing
 * is missing, the task passes itself to LoginCallback, which can then reach the helper, listener
 * and activity after the service answers.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkLoginListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;

/**
 * Checks the login identity, then asks WalletService to log in. newDeviceTag sends the request to
 * the "/auth" path. The result comes back through LoginCallback.
 */
class LoginTask implements Runnable {
    final LoginModuleHelper helper;
    final SSLoginModelVO loginModel;
    final boolean newDeviceTag;
    final SSWalletSdkLoginListener listener;
    final Activity activity;

    /**
     * Only stores references and checks nothing, so loginModel must be non-null by the time run
     * dereferences it.
     */
    LoginTask(LoginModuleHelper helper, SSLoginModelVO loginModel, boolean newDeviceTag,
              SSWalletSdkLoginListener listener, Activity activity) {
        this.helper = helper; this.loginModel = loginModel; this.newDeviceTag = newDeviceTag;
        this.listener = listener; this.activity = activity;
    }

    @Override
    public void run() {
        // getLogger is tested for null before isInfoEnabled is called, so a missing logger skips
        // the message instead of throwing.
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("LoginModuleHelper :: ===== performLogin =====");
        }

        // Each missing field adds its name plus ", ". An empty id and a null type give "LoginId,
        // LoginType, ".
        String missingElementList = "";
        missingElementList += StringFormatUtil.isEmptyString(loginModel.getLoginId()) ? "LoginId, " : "";
        missingElementList += (loginModel.getLoginType() == null) ? "LoginType, " : "";

        if (!StringFormatUtil.isEmptyString(missingElementList)) {
            // Dropping the last two characters removes the trailing ", ", which gives
            // "SSLoginModelVO :: LoginId, LoginType".
            missingElementList = "SSLoginModelVO :: " + missingElementList.substring(0, missingElementList.length() - 2);

            SSError error = new SSError("SSMobileWalletSdkErrorDomain"
                            , SSErrorType.SSErrorTypeInputValidationAlert
                            , "80001"
                            , null
                            , WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT)
                            , null
                            , missingElementList);
            // Validation of input data
            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            // The early return keeps a login request with incomplete input from being sent.
            return;
        }

        WalletService.getInstance().login(activity, loginModel, new LoginCallback(this), newDeviceTag);
    }
}
