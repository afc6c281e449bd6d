/*
 * Runs an account removal request as a task on the helper's single background thread. It logs the
 * step when info logging is on, then passes the activity and login model to the wallet service.
 * The callback it passes is built around this task, so the task's package-visible listener and
 * helper fields stay reachable from it.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkLoginListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;

class AccountRemovalTask implements Runnable {
    final LoginModuleHelper helper;
    final Activity activity;
    final SSLoginModelVO loginModel;
    final SSWalletSdkLoginListener listener;
    AccountRemovalTask(LoginModuleHelper helper, Activity activity
            , SSLoginModelVO loginModel, SSWalletSdkLoginListener listener) {
        this.helper = helper; this.activity = activity; this.loginModel = loginModel; this.listener = listener;
    }
    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("LoginModuleHelper :: ===== performAccountRemoval =====");
        }
        // The callback gets this task itself, not just the listener, so any reply path can read
        // the helper as well as the listener.
        WalletService.getInstance().removeAccount(activity, loginModel, new AccountRemovalCallback(this));
    }
}
