/*
 * Closes the top-up web view, then hands the retrieved register model to the MyInfo listener, held
 * by the callback's task, as a completed response.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;

class MyInfoCompleteTask implements Runnable {
    final RetrieveMyInfoCallback callback;
    final SSRegisterModelVO registerModel;
    MyInfoCompleteTask(RetrieveMyInfoCallback callback, SSRegisterModelVO registerModel) { this.callback = callback; this.registerModel = registerModel;}
    @Override
    public void run() {
        WalletSdkViewControlManager.getInstance().closeTopUpWebView();
        callback.task.listener.onResponseCompleted(registerModel);
    }
}
