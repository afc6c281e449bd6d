/*
 * Opens the gateway web flow and then closes the bind card activity. The card id is read from the
 * original request two levels up, through parent.parent.request, and is null when no card is
 * selected. The URLs come from this runnable's own request. Web view events go to a
 * GatewayLaunchDismissWebViewListener holding this runnable.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;

class GatewayLaunchDismissRunnable implements Runnable{
    final SSSpendingPassthroughModelVO request;
    final GatewayLaunchDismissOpenRunnable parent;

    GatewayLaunchDismissRunnable(GatewayLaunchDismissOpenRunnable parent, SSSpendingPassthroughModelVO request) {
        this.parent = parent;
        this.request = request;
    }


    @Override
    public void run() {
        // Obtain card Id
        String selectedCardId = parent.parent.request.getSelectedWalletCard() == null ? null : parent.parent.request.getSelectedWalletCard().getCardId();
        // Use Wallet OpenWebViewForFlow
        WalletSdkViewControlManager.getInstance().openWebViewForFlow(selectedCardId, request.getGatewayRequestUrl(), request.getGatewayBaseUrl(), null, new GatewayLaunchDismissWebViewListener(this), null, null);

        // Close bind card activity
        WalletSdkViewControlManager.getInstance().closeBindCardActivity();
    }
}
