/*
 * Opens the MyInfo web view at the gateway request URL from the service result, passing the
 * gateway base URL and a web view listener built around this task. It then makes the web view
 * visible. The register model supplies both URLs.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;

class GatewayTask implements Runnable {
    final GatewayCallback callback;
    final SSRegisterModelVO registerModel;

    GatewayTask(GatewayCallback callback,SSRegisterModelVO registerModel) {
        this.callback = callback; this.registerModel = registerModel;}

    @Override
    public void run() {
        WalletSdkViewControlManager.getInstance().openMyInfoWebView(registerModel.getGatewayRequestUrl(), registerModel.getGatewayBaseUrl(), new GatewayWebViewListener(this));
        WalletSdkViewControlManager.getInstance().showWebView();
    }
}
