/*
 * Finishes a top-up bind-card check: it closes the bind-card screen, then the top-up web view, and
 * then passes the model to the listener of the task behind the given status callback.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;

class CompleteBindCardRunnable implements Runnable {

    final BindCardTopUpStatusCallback callback;

    final SSBindCardModelVO bindCardModel;

    CompleteBindCardRunnable(final BindCardTopUpStatusCallback callback,
                             final SSBindCardModelVO bindCardModel) {

        this.callback = callback;
        this.bindCardModel = bindCardModel;
    }

    @Override
    public void run() {

        WalletSdkViewControlManager.getInstance().closeBindCardActivity();
        WalletSdkViewControlManager.getInstance().closeTopUpWebView();

        // The listener is reached through the callback's task, so it is the one the check was
        // started with.
        callback.task.listener.onResponseCompleted(bindCardModel);
    }
}
