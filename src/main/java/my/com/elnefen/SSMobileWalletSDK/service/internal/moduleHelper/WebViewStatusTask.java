/*
 * Closes the top-up web view, then passes the checked model to the listener held by the callback's
 * task.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

class WebViewStatusTask implements Runnable {
    final WebViewStatusCallback callback;
    final SSTopUpModelVO topUpModel;

    WebViewStatusTask(WebViewStatusCallback callback, SSTopUpModelVO topUpModel) {
        this.callback = callback;
        this.topUpModel = topUpModel;
    }

    @Override
    public void run() {
        WalletSdkViewControlManager.getInstance().closeTopUpWebView();
        // The listener is called directly on whichever thread runs this task.
        callback.task.listener.onResponseCompleted(topUpModel);
    }
}
