package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.util.internal.RegisterCallback;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;

/**
 * Result of the MyInfo web view opened by GatewayTask. Whether the page finished or the user
 * cancelled it, the MyInfo data of its transaction request id is retrieved; RetrieveMyInfoCallback
 * then reports the data, the cancellation or the error.
 */
class GatewayWebViewListener implements RegisterCallback {
    final GatewayTask task;

    GatewayWebViewListener(GatewayTask task) {
        this.task = task;
    }

    @Override
    public void onRegisterResult(SSRegisterModelVO registerModelVO, boolean cancelledByUser) {
        // Walks back through the gateway callback to the LogoutWithMyInfoTask that started the
        // flow.
        LogoutWithMyInfoTask myInfoTask = task.callback.task;
        // cancelledByUser is not passed on; the retrieval runs whether the page finished or was
        // cancelled.
        myInfoTask.helper.performRetrieveMyInfo(myInfoTask.activity, registerModelVO, false, myInfoTask.listener);
    }
}
