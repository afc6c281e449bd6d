/*
 * Opens a gateway web view for a credit or debit card. The card id comes from the model's
 * bind-card detail, and the request and base URLs come from the model's gateway fields. An
 * OpenGatewayCreditCardCallback built from this runnable receives the outcome; the remaining
 * arguments are passed as null.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;

class OpenGatewayCreditCardRunnable implements Runnable {

    final CreditCardGatewayCallback callback;

    final SSBindCardModelVO bindCardModel;

    OpenGatewayCreditCardRunnable(final CreditCardGatewayCallback callback, final SSBindCardModelVO bindCardModel) {

        this.callback = callback;
        this.bindCardModel = bindCardModel;

    }

    @Override
    public void run() {

        WalletSdkViewControlManager.getInstance().openWebViewForFlow(bindCardModel.getBindCardDetail().getCreditDebitCard().getCardId(),
                bindCardModel.getGatewayRequestUrl(),
                bindCardModel.getGatewayBaseUrl(),
                null,
                null,
                new OpenGatewayCreditCardCallback(this),
                null);
    }
}
