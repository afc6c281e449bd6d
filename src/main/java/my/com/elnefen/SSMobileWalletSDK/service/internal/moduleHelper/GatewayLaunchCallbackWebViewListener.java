package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.util.internal.SpendingPassthroughCallback;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;

/**
 * Result of the gateway web view opened by GatewayLaunchCallbackRunnable. Whether the page
 * finished or the user closed it, the passthrough status of the request's wallet is checked.
 */
class GatewayLaunchCallbackWebViewListener implements SpendingPassthroughCallback {
    final GatewayLaunchCallbackRunnable runnable;

    GatewayLaunchCallbackWebViewListener(GatewayLaunchCallbackRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSpendingPassthroughResult(SSSpendingPassthroughModelVO spendingPassthroughModelVO, boolean cancelledByUser) {
        // Walks back from the runnable and its parent callback to the launching task.
        GatewayLaunchTask task = runnable.parent.task;
        // The web view result always takes the wallet id of the original request, overwriting any
        // id it carried.
        spendingPassthroughModelVO.setWalletId(task.request.getWalletId());
        // cancelledByUser is forwarded, so a closed page still leads to a status check.
        task.helper.isSilentSpendingCheckStatus(task.activity, spendingPassthroughModelVO, cancelledByUser, task.listener);
    }
}
