/*
 * Opens the gateway web flow for a callback launch. The card id comes from the parent task's
 * original request, or is null when no card is selected. The request and base URLs come from the
 * request given to this runnable. Web view events go to a GatewayLaunchCallbackWebViewListener
 * built from this runnable.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;

class GatewayLaunchCallbackRunnable implements Runnable{
    /**
     * The request that carries the gateway URLs; this is a different object from parent.request,
     * which supplies the card.
     */
    final SSSpendingPassthroughModelVO request;
    final GatewayLaunchCallbackTask parent;

    GatewayLaunchCallbackRunnable(GatewayLaunchCallbackTask parent, SSSpendingPassthroughModelVO request) {
        this.parent = parent;
        this.request = request;
    }

    @Override
    public void run() {
        // Obtain card Id
        String selectedCardId = parent.request.getSelectedWalletCard() == null ? null : parent.request.getSelectedWalletCard().getCardId();
        // Use Wallet OpenWebViewForFlow
        WalletSdkViewControlManager.getInstance().openWebViewForFlow(selectedCardId, request.getGatewayRequestUrl(), request.getGatewayBaseUrl(), null, new GatewayLaunchCallbackWebViewListener(this), null, null);
    }
}
