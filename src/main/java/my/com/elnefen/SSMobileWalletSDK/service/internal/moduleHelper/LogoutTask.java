/*
 * Sends a logout request to the wallet service from the helper's background thread, after logging
 * the step when info logging is on. The logout callback holds this task. The listener stored here
 * is the one LogoutCompleteTask notifies once the session is reset.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletService;

class LogoutTask implements Runnable {
    final LoginModuleHelper helper;
    final Context context;
    final SSWalletSdkListener listener;
    LogoutTask(LoginModuleHelper helper, Context context, SSWalletSdkListener listener) {
        this.helper = helper; this.context = context; this.listener = listener;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("LoginModuleHelper :: ===== performLogout =====");
        }
    WalletService.getInstance().logout(context, new LogoutCallback(this));
    }
}
