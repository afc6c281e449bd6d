/*
 * Closes the top-up web view, then hands the service response directly to the listener of the
 * PreAuthWebViewTask reached through callback.task. The listener is called on whichever thread
 * runs this task, because the call does not go through notifyResponse.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSPreAuthModelVO;

class PreAuthWebViewCompletionTask implements Runnable {
    final PreAuthWebViewCallback callback;
    final SSPreAuthModelVO response;

    PreAuthWebViewCompletionTask(final PreAuthWebViewCallback callback, final SSPreAuthModelVO response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        WalletSdkViewControlManager.getInstance().closeTopUpWebView();
        callback.task.listener.onResponseCompleted(response);
    }
}
