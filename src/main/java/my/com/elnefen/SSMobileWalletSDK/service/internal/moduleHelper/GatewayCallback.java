/*
 * Relays the MyInfo init call of the logout flow. Request payloads are sent by the logout task's
 * listener. A success is cast to SSRegisterModelVO and posted to the UI thread as GatewayTask. A
 * failure goes to the helper's notifyError.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;

/**
 * Result of LogoutWithMyInfoTask's initialMyInfo call. The gateway URLs it returns are opened in
 * the MyInfo web view by GatewayTask.
 */
class GatewayCallback implements BaseServiceModel.ServiceCallback {
    /**
     * Supplies the listener and helper; GatewayWebViewListener later reaches this task through
     * GatewayTask's callback field.
     */
    final LogoutWithMyInfoTask task;

    GatewayCallback(LogoutWithMyInfoTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        // The listener sends the SDK-built payload and returns the backend's answer as a string.
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // Posted through SharedHandler because the web view must be opened on Android's main
        // thread.
        SharedHandler.runOnUiThread(new GatewayTask(this, (SSRegisterModelVO) resultObj));
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        task.helper.notifyError(error, task.listener);
    }
}
