package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

/**
 * Result of CheckStatusTask's spending passthrough status check: the status or the error reaches
 * the task's listener on the UI thread. A status checked makes the session's workflow the
 * passthrough check, which performSpendingPassthrough requires.
 */
class CheckStatusResultHandler implements BaseServiceModel.ServiceCallback {
    final CheckStatusTask task;

    CheckStatusResultHandler(CheckStatusTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        // The backend's reply is whatever the listener's onSubmitRequest returns.
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // The API type is stored before the listener is notified, so a performSpendingPassthrough
        // started from that notification already sees the recorded check.
        WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());
        // resultObj is cast to SSResponseVO and delivered through notifySuccess.
        task.helper.notifySuccess((SSResponseVO) resultObj, task.listener);
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        // A failed check leaves the session's API type as it was.
        task.helper.notifyError(error, task.listener);
    }
}
