/*
 * Runs a MyInfo retrieval on the helper's background thread. performRetrieveMyInfo queues it after
 * showing the loading dialog. The callback holds this task, so the completion and cancel tasks
 * reach the listener through it.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkMyInfoListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;

class RetrieveMyInfoTask implements Runnable {
    final LoginModuleHelper helper;
    final Activity activity;
    final SSRegisterModelVO registerModel;
    final SSWalletSdkMyInfoListener listener;
    final boolean isForAccountLink;

    RetrieveMyInfoTask(LoginModuleHelper helper, Activity activity,
                           SSRegisterModelVO registerModel, SSWalletSdkMyInfoListener listener,
                       boolean isForAccountLink) {
        this.helper = helper; this.activity = activity; this.registerModel = registerModel; this.listener = listener;
        this.isForAccountLink = isForAccountLink;
    }

    @Override
    public void run()
    {
        // Set before the request is sent, so any further performRetrieveMyInfo calls are ignored
        // until the flag is cleared, for example by resetProcess or setMyInfoInProgress.
        helper.myInfoInProgress = true;
        WalletService.getInstance().retrieveMyInfo(activity, registerModel, new RetrieveMyInfoCallback(this));
    }
}
