/*
 * Relays the service steps of a card unbind back through UnbindCardTask. The task's listener
 * carries the request, and its helper receives the outcome. Success goes through
 * notifyResponseCompleted rather than notifyResponse.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

/**
 * Result of UnbindCardTask's card unbind: the result or the error reaches the task's listener on
 * the UI thread.
 */
class UnbindCardCallback implements BaseServiceModel.ServiceCallback {
    /**
     * Supplies the listener and helper used below.
     */
    final UnbindCardTask task;

    UnbindCardCallback(UnbindCardTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        // serviceType is ignored. The listener's answer is returned unchanged to the service.
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // Uses notifyResponseCompleted, not notifyResponse. A result that is not an SSResponseVO
        // throws ClassCastException at the cast.
        task.helper.notifyResponseCompleted((SSResponseVO) resultObj, task.listener);
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        // The error is passed unchanged to the helper.
        task.helper.notifyError(error, task.listener);
    }
}
