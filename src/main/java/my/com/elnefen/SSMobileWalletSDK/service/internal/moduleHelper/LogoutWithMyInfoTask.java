/*
 * Starts the MyInfo gateway flow on the helper's background thread. It stores the given design on
 * the session, then asks the wallet service for the initial MyInfo request. The callback it passes
 * is a gateway callback built around this task, and GatewayTask later uses that callback to open
 * the web view. Its log line matches the plain logout task's.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkMyInfoListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.designVo.SSDesignVO;

class LogoutWithMyInfoTask implements Runnable {
    final LoginModuleHelper helper;
    final SSDesignVO design;
    final Activity activity;
    final SSWalletSdkMyInfoListener listener;
    LogoutWithMyInfoTask(LoginModuleHelper helper, SSDesignVO design, Activity activity, SSWalletSdkMyInfoListener listener) {
        this.helper = helper; this.design = design; this.activity = activity; this.listener = listener;}
    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("LoginModuleHelper :: ===== performLogout =====");
        }
        // The design is stored before the service call, so it is already on the session before any
        // reply arrives.
        WalletSession.getInstance().setDesign(design);
        WalletService.getInstance().initialMyInfo(activity, new GatewayCallback(this));
    }
}
