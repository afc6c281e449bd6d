package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileWalletSDK.util.internal.TopUpStatusCallback;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

/**
 * Result of the gateway web view opened by GatewayRedirectTask. Whether the page finished or the user
 * closed it, the top-up status is checked; a request id the page did not give is taken from the
 * top-up response.
 */
class GatewayRedirectCallback implements TopUpStatusCallback {
    final GatewayRedirectTask task;

    GatewayRedirectCallback(GatewayRedirectTask task) {
        this.task = task;
    }

    @Override
    public void onTopUpStatusResult(SSTopUpModelVO topUpModelVO, boolean cancelledByUser) {
        // A null or empty id from the page falls back to the id of the top-up response.
        if (StringFormatUtil.isEmptyString(topUpModelVO.getTransactionRequestId())) {
            topUpModelVO.setTransactionRequestId(task.topUpModel.getTransactionRequestId());
        }
        // task.task is the GatewayRequestTask that issued the top-up; its flag and listener carry
        // through to the status check.
        GatewayRequestTask request = task.task;
        request.helper.checkStatusFromWebView(request.activity, topUpModelVO, request.flag, request.listener);
    }
}
