/*
 * Completes the wallet init call. Request payloads are sent by InitTask's listener. On success,
 * both WalletSession flags are set before the response is reported, so a listener reacting to it
 * already sees an active session and init as the completed step. A failure leaves the session
 * unchanged.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

/**
 * Result of InitTask's wallet init. A successful init opens the SDK session and records init as the
 * completed workflow step, which later calls (login, register) require.
 */
class InitCallback implements BaseServiceModel.ServiceCallback {
    final InitTask task;

    InitCallback(InitTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // Set only on success; a failed init does not activate the session.
        WalletSession.getInstance().setSessionActive(true);
        // getApiType holds the type of the call in progress, here init, which becomes the recorded
        // completed step.
        WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());
        task.helper.notifyResponse((SSResponseVO) resultObj, task.listener);
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        // No session state is touched on failure.
        task.helper.notifyError(error, task.listener);
    }
}
