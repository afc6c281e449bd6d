/*
 * Connects ConfigureSupCardTask's request to that task's listener and helper: the listener answers
 * the outgoing request, and the helper forwards success or failure to the same listener.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

/**
 * Result of ConfigureSupCardTask's supplementary card settings update: the result or the error
 * reaches the task's listener on the UI thread.
 */
class ConfigureSupCardCallback implements BaseServiceModel.ServiceCallback {
    final ConfigureSupCardTask task;

    ConfigureSupCardCallback(ConfigureSupCardTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        // The listener's returned string goes back to the service as it is.
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // Any result type other than SSResponseVO would make this cast throw.
        task.helper.notifyResponse((SSResponseVO) resultObj, task.listener);
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        task.helper.notifyError(error, task.listener);
    }
}
