package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

/**
 * Result of TopUpCheckStatusTask's top-up status check. The request goes to the listener's
 * check-status resolver; the status or the error reaches the listener on the UI thread.
 */
class CheckStatusCallback implements BaseServiceModel.ResultListener {
    final TopUpCheckStatusTask task;

    CheckStatusCallback(TopUpCheckStatusTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        return task.listener.onSubmitCheckStatusRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        task.helper.notifySuccess((SSResponseVO) resultObj, task.listener);
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        task.helper.notifyError(error, task.listener);
    }
}
