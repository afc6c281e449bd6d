/*
 * Service callback for GatewayLaunchTask's branch whose detail has no gateway type. Request
 * payloads go to the task's listener. A success moves to GatewayLaunchRunnable on the UI thread
 * with the returned passthrough model. A failure reaches notifyError without opening any screen.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;

/**
 * Result of GatewayLaunchTask's passthrough request for wallet spending (no gateway type). On
 * success GatewayLaunchRunnable opens the gateway web view; errors reach the listener as onError.
 */
class GatewayLaunchOpenRunnable implements BaseServiceModel.ServiceCallback {
    /**
     * GatewayLaunchWebViewListener reaches the activity, helper, listener and wallet id through
     * runnable.parent.task.
     */
    final GatewayLaunchTask task;
    /**
     * Holds the same reference as task.request.
     */
    final SSSpendingPassthroughModelVO request;

    GatewayLaunchOpenRunnable(GatewayLaunchTask task) {
        this.task = task;
        this.request = task.request;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // The cast assumes the service answers with an SSSpendingPassthroughModelVO.
        SharedHandler.runOnUiThread(new GatewayLaunchRunnable(this, (SSSpendingPassthroughModelVO) resultObj));
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        task.helper.notifyError(error, task.listener);
    }
}
