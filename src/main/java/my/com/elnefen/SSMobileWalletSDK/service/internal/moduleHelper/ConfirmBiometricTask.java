/*
 * Sends a biometric confirmation for the given login model to the wallet service, run as a task on
 * the helper's single background thread. It logs the step when info logging is enabled. The
 * callback it passes is built from this task, so the reply can reach the stored listener and
 * helper.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;

class ConfirmBiometricTask implements Runnable {
    final LoginModuleHelper helper;
    final Activity activity;
    final SSLoginModelVO loginModel;
    final SSWalletSdkListener listener;

    ConfirmBiometricTask(LoginModuleHelper helper, Activity activity,
                         SSLoginModelVO loginModel, SSWalletSdkListener listener) {
        this.helper = helper; this.activity = activity; this.loginModel = loginModel; this.listener = listener;}

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("LoginModuleHelper :: ===== performConfirmBiometric =====");
        }

        WalletService.getInstance().confirmBiometric(activity, loginModel, new BiometricConfirmCallback(this));
    }
}
