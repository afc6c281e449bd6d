/*
 * Closes the top-up web view, then tells the MyInfo listener, reached through the callback's task,
 * that retrieval was cancelled.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;

class CancelMyInfoTask implements Runnable {
    final RetrieveMyInfoCallback callback;
    CancelMyInfoTask(RetrieveMyInfoCallback callback) { this.callback = callback;}
    @Override
    public void run() {
        WalletSdkViewControlManager.getInstance().closeTopUpWebView();
        callback.task.listener.onCancelledRetrieveMyInfo();
    }
}
