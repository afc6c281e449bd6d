/*
 * Opens the payment gateway page in the SDK web view and hands the page's outcome to a
 * GatewayRedirectCallback that reads this task. Unlike GatewayStartTask, it leaves the current
 * top-up and bind-card screens open.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

class GatewayRedirectTask implements Runnable {
    final GatewayRequestTask task;
    final SSTopUpModelVO topUpModel;

    GatewayRedirectTask(GatewayRequestTask task, SSTopUpModelVO topUpModel) {
        this.task = task;
        this.topUpModel = topUpModel;
    }

    @Override
    public void run() {
        // The ecommerce gateway URL wins when it is non-empty; otherwise the plain gateway request
        // URL is loaded.
        String tempURL = topUpModel.getGatewayRequestUrl();
        if (!StringFormatUtil.isEmptyString(topUpModel.getEcomGatewayRequestUrl())) {
            tempURL = topUpModel.getEcomGatewayRequestUrl();
        }
        // The card id comes from the request task's model, while both URLs come from this task's
        // model.
        WalletSdkViewControlManager.getInstance().openWebViewForFlow(task.topUpModel.getSelectedWalletCard().getCardId(), tempURL, topUpModel.getGatewayBaseUrl(), new GatewayRedirectCallback(this), null, null, null);
    }
}
