/*
 * Closes the top-up flow and the bind-card screen, then opens the payment gateway page in the SDK
 * web view. A GatewayStartCallback that reads this task receives the page's outcome.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

class GatewayStartTask implements Runnable {
    final GatewayRequestTask task;
    final SSTopUpModelVO topUpModel;

    GatewayStartTask(GatewayRequestTask task, SSTopUpModelVO topUpModel) {
        this.task = task;
        this.topUpModel = topUpModel;
    }

    @Override
    public void run() {
        // Prefers the ecommerce gateway URL when it is non-empty and falls back to the gateway
        // request URL otherwise.
        String tempURL = topUpModel.getGatewayRequestUrl();
        if (!StringFormatUtil.isEmptyString(topUpModel.getEcomGatewayRequestUrl())) {
            tempURL = topUpModel.getEcomGatewayRequestUrl();
        }
        // Both screens are closed before the web view is opened. The card id passed to the web
        // view is taken from the request task's model, not from this task's model.
        WalletSdkViewControlManager.getInstance().closeTopUpFlow();
        WalletSdkViewControlManager.getInstance().closeBindCardActivity();
        WalletSdkViewControlManager.getInstance().openWebViewForFlow(task.topUpModel.getSelectedWalletCard().getCardId(), tempURL, topUpModel.getGatewayBaseUrl(), new GatewayStartCallback(this), null, null, null);
    }
}
