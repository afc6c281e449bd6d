/*
 * Opens a gateway web view for a wallet card that has already been selected. It takes the request
 * and base URLs from the model given here, and an OpenGatewaySelectedCardCallback built from this
 * runnable receives the outcome.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;

class OpenGatewaySelectedCardRunnable implements Runnable {
    final BindCardCallback callback;

    final SSBindCardModelVO bindCardModel;

    OpenGatewaySelectedCardRunnable(final BindCardCallback callback,
                                    final SSBindCardModelVO bindCardModel) {

        this.callback = callback;
        this.bindCardModel = bindCardModel;
    }

    @Override
    public void run() {

        // The card id is read from the original BindCardTask model through the callback, while the
        // URLs come from this runnable's model, which may be a different object.
        WalletSdkViewControlManager.getInstance().openWebViewForFlow(callback.task.bindCardModel.getSelectedWalletCard().getCardId(),
                bindCardModel.getGatewayRequestUrl(),
                bindCardModel.getGatewayBaseUrl(),
                null,
                null,
                new OpenGatewaySelectedCardCallback( this),
                null);
    }
}
