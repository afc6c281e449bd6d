/*
 * Opens the gateway web flow for a plain launch. The card id comes from the
 * GatewayLaunchOpenRunnable's request and is null when no card is selected. The request and base
 * URLs come from this runnable's own request. Web view events go to a GatewayLaunchWebViewListener
 * that holds this runnable.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;

class GatewayLaunchRunnable implements Runnable {
    final SSSpendingPassthroughModelVO request;
    final GatewayLaunchOpenRunnable parent;

    GatewayLaunchRunnable(GatewayLaunchOpenRunnable parent, SSSpendingPassthroughModelVO request) {
        this.parent = parent;
        this.request = request;
    }

    @Override
    public void run() {
        // Obtain card Id
        String selectedCardId = parent.request.getSelectedWalletCard() == null ? null : parent.request.getSelectedWalletCard().getCardId();
        // Use Wallet OpenWebViewForFlow
        WalletSdkViewControlManager.getInstance().openWebViewForFlow(selectedCardId, request.getGatewayRequestUrl(), request.getGatewayBaseUrl(), null, new GatewayLaunchWebViewListener(this), null, null);
    }
}
