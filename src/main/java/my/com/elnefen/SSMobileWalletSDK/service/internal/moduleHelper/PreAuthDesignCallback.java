/*
 * Sits between the pre-auth service call and the web view step. It lets the request through the
 * listener, hands a successful result on, and reports a failure through the helper.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSPreAuthModelVO;

/**
 * Result of PreAuthDesignTask's pre-auth request. On success PreAuthDesignCompletionTask opens the
 * gateway web view with the returned URLs; errors reach the listener as onError.
 */
class PreAuthDesignCallback implements BaseServiceModel.ServiceCallback {
    final PreAuthDesignTask task;

    PreAuthDesignCallback(PreAuthDesignTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        // The string the listener returns is given back to the service as the resolved request.
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // The result is cast to SSPreAuthModelVO and handed, together with this callback, to a
        // completion task posted through SharedHandler.runOnUiThread, so the next step can still
        // reach the original task.
        SharedHandler.runOnUiThread(new PreAuthDesignCompletionTask(this, (SSPreAuthModelVO) resultObj));
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        // A failure skips the web view and reaches the listener through the helper's notifyError.
        task.helper.notifyError(error, task.listener);
    }
}
