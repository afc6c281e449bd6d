/*
 * Opens the gateway web view for the card chosen in the originating design task's request, which
 * it reaches through callback.task. It uses the gateway request and base URLs from the service
 * response. The flow is given a new PreAuthDesignCompletionCallback built around this task, so
 * that callback can reach both the response and the design callback.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSPreAuthModelVO;

class PreAuthDesignCompletionTask implements Runnable {
    final PreAuthDesignCallback callback;
    final SSPreAuthModelVO response;

    PreAuthDesignCompletionTask(final PreAuthDesignCallback callback, final SSPreAuthModelVO response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // start forward gateway
        String cardId = callback.task.request.getSelectedWalletCard().getCardId();
        WalletSdkViewControlManager.getInstance().openWebViewForFlow(cardId, response.getGatewayRequestUrl(),
                response.getGatewayBaseUrl(), null, null, null,
                new PreAuthDesignCompletionCallback(PreAuthDesignCompletionTask.this));
    }
}
