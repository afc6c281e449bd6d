/*
 * Finishes a direct status check. It closes the top-up web view, then hands the request to the
 * spending passthrough listener, which it reaches through parent.parent on the
 * DirectCheckStatusTask that started the check. The web view is closed before the listener is
 * called.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;

class DirectCompletionRunnable implements Runnable {
    final SSSpendingPassthroughModelVO request;
    final DirectCompletionTask parent;

    DirectCompletionRunnable(DirectCompletionTask parent, SSSpendingPassthroughModelVO request) {
        this.parent = parent;
        this.request = request;
    }

    @Override
    public void run() {
        // Close top up web page
        WalletSdkViewControlManager.getInstance().closeTopUpWebView();
        // Notify SDK Client with getTransactionRequestId
        parent.parent.listener.onResponseCompleted(request);
    }
}
