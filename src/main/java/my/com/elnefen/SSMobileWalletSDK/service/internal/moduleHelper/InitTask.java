/*
 * Initialises the wallet on the helper's background thread. It sets the app unique name on the
 * cipher manager, then prepares the user data handler and the locale. Finally it asks the wallet
 * service to init with a model that holds only the wallet id. The reply comes back through an init
 * callback that holds this task.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.security.internal.CipherManager;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletService;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSInitModelVO;

class InitTask implements Runnable {
    final LoginModuleHelper helper;

    final String appUniqueName;
    final Context context;
    final String walletId;
    final SSWalletSdkListener listener;

    InitTask(LoginModuleHelper helper, String appUniqueName, Context context,
             String walletId, SSWalletSdkListener listener) {
        this.helper = helper; this.appUniqueName = appUniqueName ; this.context = context;
        this.walletId = walletId;
        this.listener = listener;
    }

    @Override
    public void run(){
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("LoginModuleHelper :: ===== performInit =====");
        }

        // Clears the helper's initializing flag at the start of every init run.
        helper.initializing = false;

        CipherManager.getInstance().setAppUniqueName(appUniqueName);

        // This call sits outside the try block, so the catch below does not cover it.
        UserDataHandler.getInstance();
        try{
            // The name from the session config replaces the one set on the user data handler. Any
            // exception here, or while applying the locale, is swallowed and init carries on.
            UserDataHandler.getInstance().setAppUniqueName(
                    WalletSession.getInstance().getConfig().getAppUniqueName()); // overwrite
            WalletSdkViewControlManager.getInstance().applyLocale(context);
        }catch (Exception e){}

        SSInitModelVO initModel = new SSInitModelVO();
        // The wallet id is the only field set on the init model.
        initModel.setWalletId(this.walletId);

        WalletService.getInstance().init(context, initModel, new InitCallback(this));
    }
}
